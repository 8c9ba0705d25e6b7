/*
 * Plays the image quiz end to end over all eleven rounds. In each round it hears the word, replays
 * it, taps a wrong picture and then the right one. The right picture is found by matching the last
 * clip played against the audio of a fresh Images list and taking that element's position.
 * Afterwards it checks that every word was heard but not in list order, that pausing and resuming
 * twice is harmless, and that home and back both lead to the main menu.
 */
package com.pritator.Abdiiboruu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.pritator.Abdiiboruu.IdentifyImage.BestImageIdentifyGame;
import com.pritator.Abdiiboruu.IdentifyImage.ImageIdentifyElement;
import com.pritator.Abdiiboruu.IdentifyImage.Images;
import com.pritator.Abdiiboruu.Mukera.BestMainmenu;
import com.pritator.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class IdentifyImageTest extends GameTest {

    /**
     * Index 0 is a placeholder so that positions 1 to 3 map straight to image1 to image3.
     */
    private static final int[] PICTURES = {0, R.id.image1, R.id.image2, R.id.image3};

    @Test
    public void elevenShuffledRoundsOfHearingAWordAndTappingItsPicture() {
        // The first of aduu's pictures is large, its third small.
        ShadowBitmapFactory.provideWidthAndHeightHints(R.drawable.wi14, 2400, 1200);
        ActivityController<BestImageIdentifyGame> controller = open(R.id.identifyimage, BestImageIdentifyGame.class);
        BestImageIdentifyGame game = controller.get();
        ViewPager pager = (ViewPager) game.findViewById(R.id.viewPager);
        PagerAdapter rounds = pager.getAdapter();
        assertEquals(11, rounds.getCount());
        // The wait covers 1000 ms plus one whole clip and a millisecond, after which the title
        // clip must be the first clip played.
        idle(1000 + CLIP_MS + 1);
        assertEquals(R.raw.widentifytitle, (int) played.get(0));

        List<Integer> heard = new ArrayList<>();
        List<Integer> inOrder = new ArrayList<>();
        for (ImageIdentifyElement item : new Images().getWordItem()) {
            inOrder.add(item.wordAudio);
        }
        for (int round = 0; round < 11; round++) {
            int word = lastPlayed();
            heard.add(word);
            // The heard audio is looked up in inOrder to find its element, for example the third
            // element's audio gives the third element, whose position names the right picture.
            int right = new Images().getWordItem().get(inOrder.indexOf(word)).position;
            View page = ((Fragment) rounds.instantiateItem(pager, round)).getView();
            ImageView first = (ImageView) page.findViewById(R.id.image1);
            assertTrue(((BitmapDrawable) first.getDrawable()).getBitmap().getWidth() <= 1000);

            int before = created.size();
            page.findViewById(R.id.replay).performClick();
            idle(1);
            assertEquals(word, lastPlayed());
            // right % 3 + 1 always names a different picture: 1 gives 2, 2 gives 3 and 3 gives 1.
            page.findViewById(PICTURES[right % 3 + 1]).performClick();
            idle(1);
            assertEquals(R.raw.beep_wrong2, lastPlayed());
            assertEquals(round, pager.getCurrentItem());
            // The replay and the beep are released when they end.
            idle(CLIP_MS);
            assertReleasedSince(before);

            page.findViewById(PICTURES[right]).performClick();
            assertEquals(View.VISIBLE, game.findViewById(R.id.balloon1).getVisibility());
            idle(1000);
            // After a right answer the pager moves on within a second; on the last round it stays
            // at index 10.
            assertEquals(Math.min(round + 1, 10), pager.getCurrentItem());
            idle(1000 + 1);
        }
        assertEquals(new HashSet<>(inOrder), new HashSet<>(heard));
        // Same set but a different sequence shows the rounds were played shuffled.
        assertNotEquals(inOrder, heard);

        // Leaving and coming back twice after a right answer.
        controller.pause().resume().pause().resume();

        game.findViewById(R.id.home).performClick();
        assertEquals(BestMainmenu.class.getName(), started(game));
        game.onBackPressed();
        assertEquals(BestMainmenu.class.getName(), started(game));
    }
}
