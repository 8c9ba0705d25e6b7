package com.pritator.Abdiiboruu.Mukera;

import android.media.AudioManager;

import com.pritator.R;

/**
 * State shared by every screen: the mute switch of the main menu, the audio manager of the naming
 * screen and the clips that celebrate a win.
 */
public class Global {

    /**
     * Static, so it starts false in each process and lasts until the process ends.
     */
    public static boolean isMute = false;
    public static AudioManager am;
    /**
     * popAnimation picks one of these at random.
     */
    public static int[] winningMusic = {R.raw.winningmusic1, R.raw.winningmusic2};
}
