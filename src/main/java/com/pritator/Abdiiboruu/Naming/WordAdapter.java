/*
 * Makes one WordView page per word on demand, pairing each word with the sound resource at the
 * same index. The page count comes from the word list alone, so a shorter sound list makes get
 * throw IndexOutOfBoundsException at the missing index.
 */
package com.pritator.Abdiiboruu.Naming;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * One WordView page per word, each with the sound at the same index.
 */
public class WordAdapter extends FragmentStatePagerAdapter {

    private ArrayList<String> itemData;
    private ArrayList<Integer> soundData;

    public WordAdapter(FragmentManager fm, ArrayList<String> itemData, ArrayList<Integer> soundData) {
        super(fm);
        this.itemData = itemData;
        this.soundData = soundData;
    }

    @Override
    public Fragment getItem(int position) {
        WordView page = WordView.newInstance();
        page.setWord(itemData.get(position));
        page.setSound(soundData.get(position));
        return page;
    }

    @Override
    public int getCount() {
        return itemData.size();
    }
}
