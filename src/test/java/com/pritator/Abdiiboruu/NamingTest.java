/*
 * Robolectric tests for the naming screen, driven through helpers inherited from GameTest. The
 * first test pages through every word in the ViewPager and checks the arrows, the text, the font
 * and the sound for each. It then records a take, watches the countdown and the buttons, plays the
 * take back and checks the music volume on leaving. The second test makes MediaRecorder fail to
 * prepare and checks that no success is reported. The font helper reads the typeface's family name
 * from its Robolectric shadow.
 */
package com.pritator.Abdiiboruu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pritator.Abdiiboruu.Mukera.BestMainmenu;
import com.pritator.Abdiiboruu.Naming.GoodRecordandPlay;
import com.pritator.Abdiiboruu.Naming.Words;
import com.pritator.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

public class NamingTest extends GameTest {

    @Test
    public void hearEachWordThenRecordAndPlayBack() {
        GoodRecordandPlay naming = open(R.id.naming, GoodRecordandPlay.class).get();
        ViewPager pager = (ViewPager) naming.findViewById(R.id.viewPager);
        View prev = naming.findViewById(R.id.larrow);
        View next = naming.findViewById(R.id.rarrow);
        Words words = new Words();
        // The pager holds 17 pages with indices 0 to 16, and both the loop bounds and the end
        // checks depend on that count.
        assertEquals(17, pager.getAdapter().getCount());

        for (int i = 0; i < 17; i++) {
            assertEquals(i, pager.getCurrentItem());
            // The previous arrow is hidden only on page 0, and the next arrow only on page 16.
            assertEquals(i == 0 ? View.INVISIBLE : View.VISIBLE, prev.getVisibility());
            assertEquals(i == 16 ? View.INVISIBLE : View.VISIBLE, next.getVisibility());
            // instantiateItem returns the page's Fragment, whose root view is the word's TextView.
            TextView word = (TextView) ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
            assertEquals(words.getWordItem().get(i), word.getText().toString());
            assertEquals("fonts/IceCreamPartySolid.ttf", font(word.getTypeface()));
            word.performClick();
            // Idling one millisecond lets the click start its sound before lastPlayed is read, and
            // CLIP_MS then lets the clip finish.
            idle(1);
            assertEquals(words.getSoundItem().get(i).intValue(), lastPlayed());
            idle(CLIP_MS);
            // No next click is made on page 16, where that arrow is hidden.
            if (i < 16) {
                next.performClick();
                idle(1000);
            }
        }
        assertEquals(16, pager.getCurrentItem());
        prev.performClick();
        idle(1000);
        assertEquals(15, pager.getCurrentItem());
        assertEquals(View.VISIBLE, next.getVisibility());

        View record = naming.findViewById(R.id.button);
        View play = naming.findViewById(R.id.button3);
        TextView countdown = (TextView) naming.findViewById(R.id.cntTimer);
        // Play stays disabled until a take exists.
        assertFalse(play.isEnabled());
        record.performClick();
        idle(1);
        assertFalse(record.isEnabled());
        String first = countdown.getText().toString();
        // At 3000 ms the countdown has fallen but the take is not yet finished, so play is still
        // disabled.
        idle(3000);
        assertTrue(Integer.parseInt(countdown.getText().toString()) < Integer.parseInt(first));
        assertFalse(play.isEnabled());
        // At 6000 ms the countdown text is cleared, the toast has been shown and both buttons are
        // enabled again.
        idle(3000);
        assertEquals("", countdown.getText().toString());
        assertEquals("Audio recorded successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(record.isEnabled());
        assertTrue(play.isEnabled());

        play.performClick();
        idle(1);
        assertEquals(DataSource.toDataSource(Environment.getExternalStorageDirectory().getAbsolutePath() + "/recording.3gp"),
                lastSource);
        AudioManager audio = (AudioManager) naming.getSystemService(Context.AUDIO_SERVICE);
        int loudest = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Playback sets the music stream to its maximum.
        assertEquals(loudest, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        naming.findViewById(R.id.home).performClick();
        assertEquals(BestMainmenu.class.getName(), started(naming));
        // Leaving sets the volume to 3 plus half the maximum, using integer division, so a maximum
        // of 15 gives 3 + 7 = 10.
        assertEquals(3 + loudest / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        naming.onBackPressed();
        assertEquals(BestMainmenu.class.getName(), started(naming));
    }

    @Test
    @Config(shadows = NoStorageRecorder.class)
    public void aTakeThatCannotBeRecordedIsNotReportedAsRecorded() {
        GoodRecordandPlay naming = open(R.id.naming, GoodRecordandPlay.class).get();
        View record = naming.findViewById(R.id.button);
        record.performClick();
        // Waiting 6000 ms covers the same recording window as the first test.
        idle(6000);
        assertTrue(record.isEnabled());
        assertFalse(naming.findViewById(R.id.button3).isEnabled());
        assertNull(ShadowToast.getLatestToast());
    }

    /** A recorder whose output cannot be written, as when storage is missing. */
    @Implements(MediaRecorder.class)
    public static class NoStorageRecorder {
        /**
         * prepare always throws, so every recording attempt fails before it starts.
         */
        @Implementation
        protected void prepare() throws IOException {
            throw new IOException("No storage");
        }
    }

    /**
     * The shadow keeps the family name the typeface was created from, here the asset path.
     */
    private static String font(Typeface typeface) {
        return ((ShadowLegacyTypeface) Shadow.extract(typeface)).getFontDescription().getFamilyName();
    }
}
