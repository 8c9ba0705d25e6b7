package com.pritator.Abdiiboruu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import com.pritator.Abdiiboruu.Mukera.BestMainmenu;
import com.pritator.Abdiiboruu.Mukera.Global;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Runs the app as a child would: from the main menu, with every clip lasting CLIP_MS; played lists
 * the raw clips in the order they started (a millisecond after each start), lastSource the last
 * one's source, created every player made.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

    /**
     * Every fake clip lasts this long, so idling this long lets any clip that has started finish.
     */
    public static final int CLIP_MS = 500;
    public final List<Integer> played = new ArrayList<>();
    public DataSource lastSource;
    public final List<MediaPlayer> created = new ArrayList<>();
    /**
     * Compared by reference, so each player is recorded once, at its first start only.
     */
    private final Set<MediaPlayer> startedPlayers = Collections.newSetFromMap(new IdentityHashMap<>());

    @Before
    public void setUpSound() {
        // Mute is static and would otherwise carry over from an earlier test.
        Global.isMute = false;
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(player));
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            MediaInfo info = new MediaInfo(CLIP_MS, 0);
            // The start is recorded 1 ms into playback, so a test must idle at least 1 ms after a
            // tap before it reads played.
            info.scheduleEventAtOffset(1, (player, shadow) -> {
                if (startedPlayers.add(player)) {
                    played.add(shadow.getSourceResId());
                    lastSource = shadow.getDataSource();
                    // From here on a call in the wrong state, such as on a released player, fails as on a device.
                    shadow.setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
                }
            });
            return info;
        });
    }

    /** Starts the main menu, taps the given button and starts the activity it asks for. */
    public static <T extends Activity> ActivityController<T> open(int menuButton, Class<T> game) {
        // The menu is run through create, start and resume, as at launch.
        BestMainmenu menu = Robolectric.setupActivity(BestMainmenu.class);
        menu.findViewById(menuButton).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        // The game is built from the menu's own intent, so the button's target is checked as well.
        return Robolectric.buildActivity(game, next).setup();
    }

    /** The activity that the given one started last, or null. */
    public static String started(Activity activity) {
        // getNextStartedActivity takes the intent off the queue, so a second call sees the next
        // start or null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    public static void idle(long millis) {
        // Runs the main looper's tasks that fall due within this much fake time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Fails unless every player made since the given count has been released. */
    public void assertReleasedSince(int count) {
        // count is an earlier size of created. END is the state after release.
        for (MediaPlayer player : created.subList(count, created.size())) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }

    public int lastPlayed() {
        // Returns 0 when nothing has played; no resource id is 0.
        return played.isEmpty() ? 0 : played.get(played.size() - 1);
    }
}
