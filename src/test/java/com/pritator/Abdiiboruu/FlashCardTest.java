/*
 * Opens the flash cards from the main menu and walks all twenty-six pages, checking each card's
 * background, letter and word pictures. On each card, tapping the letter and then the word must
 * play the expected raw clip and keep the view disabled until the clip ends. Size hints make
 * Robolectric report 2400-pixel backgrounds, which must come out 800 pixels wide on the card. A
 * final muted tap must play nothing and leave the view enabled.
 */
package com.pritator.Abdiiboruu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.pritator.Abdiiboruu.FlashCard.BestFlashCard;
import com.pritator.Abdiiboruu.FlashCard.fragment_a;
import com.pritator.Abdiiboruu.FlashCard.fragment_z;
import com.pritator.Abdiiboruu.Mukera.Global;
import com.pritator.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowBitmapFactory;

public class FlashCardTest extends GameTest {

    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyz";

    @Test
    public void twentySixCardsPlayTheirClipsAndWaitForThem() throws Exception {
        // Each background is far larger than its letter and word pictures.
        for (char c = 'a'; c <= 'z'; c++) {
            // Ids are found by name through reflection on R.drawable, for example 'a' gives the
            // field abkrd; a missing field throws NoSuchFieldException and fails the test.
            ShadowBitmapFactory.provideWidthAndHeightHints(R.drawable.class.getField(c + "bkrd").getInt(null), 2400, 1200);
        }
        ViewPager pager = (ViewPager) open(R.id.flashcards, BestFlashCard.class).get().findViewById(R.id.viewPager);
        assertEquals(26, pager.getAdapter().getCount());
        FragmentPagerAdapter cards = (FragmentPagerAdapter) pager.getAdapter();
        assertTrue(cards.getItem(0) instanceof fragment_a);
        assertTrue(cards.getItem(25) instanceof fragment_z);

        for (int i = 0; i < 26; i++) {
            // false skips the smooth scroll, and idle(0) runs pending main-looper work so the
            // page's view exists before getView.
            pager.setCurrentItem(i, false);
            idle(0);
            View card = cards.getItem(i).getView();
            assertEquals(800, ((BitmapDrawable) card.findViewById(R.id.frag2).getBackground()).getBitmap().getWidth());
            ImageView letter = (ImageView) card.findViewById(R.id.letter);
            ImageView word = (ImageView) card.findViewById(R.id.word);
            assertNotNull(letter.getDrawable());
            assertNotNull(word.getDrawable());

            String c = LETTERS.substring(i, i + 1);
            // Word clips are named by the letter plus "word", except for o, s and y, which have
            // their own raw names.
            String wordClip = c.equals("o") ? "okotte" : c.equals("s") ? "saa" : c.equals("y") ? "yeyii" : c + "word";
            tapAndWait(letter, R.raw.class.getField(c + "letter").getInt(null));
            tapAndWait(word, R.raw.class.getField(wordClip).getInt(null));
        }

        // Muted, a tap plays nothing and the view stays enabled.
        Global.isMute = true;
        View word = pager.findViewById(R.id.word);
        int before = played.size();
        word.performClick();
        idle(CLIP_MS);
        assertEquals(before, played.size());
        assertTrue(word.isEnabled());
    }

    /**
     * One millisecond after the tap, the clip must have started and the view must be disabled;
     * after CLIP_MS more, the view must be enabled again.
     */
    private void tapAndWait(View view, int clip) {
        view.performClick();
        idle(1);
        assertEquals(clip, lastPlayed());
        assertFalse(view.isEnabled());
        idle(CLIP_MS);
        assertTrue(view.isEnabled());
    }
}
