/*
 * Builds one quiz page per ImageIdentifyElement on demand, by index. Each page is a fresh
 * ImageIdentifyView that gets the element's three pictures, its audio and its position; a
 * FragmentStatePagerAdapter may destroy pages and ask for them again.
 */
package com.pritator.Abdiiboruu.IdentifyImage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * One ImageIdentifyView page per quiz item, in the list's order.
 */
public class ImageIdentifyAdapter extends FragmentStatePagerAdapter {

    private ArrayList<ImageIdentifyElement> itemData;

    public ImageIdentifyAdapter(FragmentManager fm, ArrayList<ImageIdentifyElement> itemData) {
        super(fm);
        this.itemData = itemData;
    }

    @Override
    public Fragment getItem(int position) {
        ImageIdentifyElement item = itemData.get(position);
        ImageIdentifyView page = ImageIdentifyView.newInstance();
        page.setImageAudio(item.wordImage1, item.wordImage2, item.wordImage3, item.wordAudio);
        // This is the element's own position field, not the page index; the quiz test uses it to
        // choose which of image1 to image3 counts as the right answer.
        page.setPosition(item.position);
        return page;
    }

    @Override
    public int getCount() {
        return itemData.size();
    }
}
