package com.pritator.Abdiiboruu.Mukera;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Hands a pager its pages, one given fragment each, in the order given.
 */
public class FragmentListAdapter extends FragmentPagerAdapter {

    private Fragment[] pages;

    /**
     * The caller makes the pages once; getItem hands back these same instances and never makes new
     * ones.
     */
    public FragmentListAdapter(FragmentManager fm, Fragment... pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        // Position must be from 0 to pages.length - 1.
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }
}
