/*
 * Builds a fixed list of eleven rounds in its constructor. Each round is an ImageIdentifyElement
 * made from three drawable ids, one raw audio id and a number that is 1, 2 or 3. Drawables repeat
 * across rounds; wi9, for example, appears in three of them.
 */
package com.pritator.Abdiiboruu.IdentifyImage;

import com.pritator.R;

import java.util.ArrayList;
import java.util.Random;

public class Images {

    private ArrayList<ImageIdentifyElement> words = new ArrayList<>();
    private Random randNo;

    public Images() {


        words.add(new ImageIdentifyElement(R.drawable.wi1, R.drawable.wi2, R.drawable.wi9, R.raw.aword, 1));

        words.add(new ImageIdentifyElement(R.drawable.wi3, R.drawable.wi5, R.drawable.wi4, R.raw.rword, 2));
        words.add(new ImageIdentifyElement(R.drawable.wi2, R.drawable.wi6, R.drawable.wi7, R.raw.sword, 1));
        words.add(new ImageIdentifyElement(R.drawable.wi9, R.drawable.wi8, R.drawable.wi10, R.raw.lenchaa, 3));
        words.add(new ImageIdentifyElement(R.drawable.wi11, R.drawable.wi7, R.drawable.wi12, R.raw.kword, 3));
        words.add(new ImageIdentifyElement(R.drawable.wi15, R.drawable.wi13, R.drawable.wi5, R.raw.ibida, 1));
        words.add(new ImageIdentifyElement(R.drawable.wi14, R.drawable.wi9, R.drawable.wi11, R.raw.aduu, 1));
        words.add(new ImageIdentifyElement(R.drawable.wi17, R.drawable.wi16, R.drawable.wi18, R.raw.dabaqula, 2));
        words.add(new ImageIdentifyElement(R.drawable.wi6, R.drawable.wi3, R.drawable.wi13, R.raw.kitaba, 3));
        words.add(new ImageIdentifyElement(R.drawable.wi10, R.drawable.wi18, R.drawable.wi1, R.raw.bword, 2));
        words.add(new ImageIdentifyElement(R.drawable.wi17, R.drawable.wi8, R.drawable.wi15, R.raw.qword, 1));

    }

    /**
     * Returns the list held by this object itself, not a copy, so changes a caller makes show up
     * in later calls.
     */
    public ArrayList<ImageIdentifyElement> getWordItem() {
        return words;
    }
}
