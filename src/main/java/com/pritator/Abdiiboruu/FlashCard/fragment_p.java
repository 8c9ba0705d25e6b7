/*
 * Builds one flash card screen from a background, a letter image and a word image, and plays a
 * clip for the letter or word when its image is tapped. During onCreateView it binds the views,
 * measures the three drawables without decoding pixels, picks one sample size from the largest
 * sides, then decodes and shows each image. Each image owns a MediaPlayer field; a tap that
 * Global.isMute allows releases the old player, disables the image, and starts a new clip that
 * enables the image on completion. onDestroyView recycles the bitmaps and releases the players.
 */
package com.pritator.Abdiiboruu.FlashCard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pritator.Abdiiboruu.Mukera.Global;
import com.pritator.R;

public class fragment_p extends Fragment {

    /**
     * Decoded images kept as fields so onDestroyView can recycle them.
     */
    private Bitmap myBitmap1;
    private Bitmap myBitmap2;
    private Bitmap myBitmap3;

    /**
     * Looked up from the inflated layout; every other method expects them set.
     */
    private LinearLayout background;
    private ImageView letter;
    private ImageView word;

    /**
     * The player now tied to each image, or null once it has been released.
     */
    private MediaPlayer audioLetter;
    private MediaPlayer audioWord;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Unattached inflation, since the host container adds the returned view.
        View v = inflater.inflate(R.layout.p_fragment, container, false);
        background = (LinearLayout) v.findViewById(R.id.frag2);
        letter = (ImageView) v.findViewById(R.id.letter);
        word = (ImageView) v.findViewById(R.id.word);

        // Needs the three views found above, because it sets the decoded images into them.
        setImageInViewPager();
        letter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!Global.isMute) {
                    // Drops any earlier letter player and disables the image, so a fast second tap
                    // cannot start a second clip.
                    stopAudioLetterPlaying();
                    audioLetter = MediaPlayer.create(getContext(), R.raw.pletter);
                    audioLetter.start();
                    audioLetter.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Completion is the only place the letter image becomes tappable again
                            // after a tap.
                            letter.setEnabled(true);
                        }
                    });
                }
            }
        });

        word.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!Global.isMute) {
                    stopAudioWordPlaying();
                    // Same as the letter flow, with its own field and clip, so the word clip does
                    // not interrupt the letter clip.
                    audioWord = MediaPlayer.create(getContext(), R.raw.pword);
                    audioWord.start();
                    audioWord.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            word.setEnabled(true);
                        }
                    });
                }
            }
        });

        return v;
    }

    private void stopAudioWordPlaying() {
        if (audioWord != null) {
            try {
                if (audioWord.isPlaying()) {
                    audioWord.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            audioWord.release();
            // Cleared so a later call does not release the same player twice.
            audioWord = null;
        }
        word.setEnabled(false);
    }

    private void stopAudioLetterPlaying() {

        if (audioLetter != null) {
            try {
                if (audioLetter.isPlaying()) {
                    audioLetter.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            audioLetter.release();
            audioLetter = null;
        }
        letter.setEnabled(false);
    }

    /**
     * Public; onCreateView calls it after binding the views to load all three images and display
     * them.
     */
    public void setImageInViewPager() {
        BitmapFactory.Options options;
        try {
            options = new BitmapFactory.Options();
            // In bounds-only mode decodeResource returns null and fills outWidth and outHeight, so
            // no pixels are allocated.
            options.inJustDecodeBounds = true;
            myBitmap1 = BitmapFactory.decodeResource(this.getResources(), R.drawable.pbkrd, options);
            int maxWidth = options.outWidth, maxHeight = options.outHeight;
            myBitmap2 = BitmapFactory.decodeResource(this.getResources(), R.drawable.pletter, options);
            maxWidth = Math.max(maxWidth, options.outWidth);
            maxHeight = Math.max(maxHeight, options.outHeight);
            myBitmap3 = BitmapFactory.decodeResource(this.getResources(), R.drawable.pword, options);
            maxWidth = Math.max(maxWidth, options.outWidth);
            maxHeight = Math.max(maxHeight, options.outHeight);

            // One options object serves all three decodes and keeps only the last size, so the
            // largest width and height are kept above for the checks. Images at or under
            // 1000x1000 keep the default inSampleSize and are decoded at full size.
            if (maxWidth > 3000 || maxHeight > 2000) {
                // For example, 4000x1000 passes on width alone and decodes at a quarter size,
                // about 1000x250.
                options.inSampleSize = 4;
            } else if (maxWidth > 2000 || maxHeight > 1500) {
                options.inSampleSize = 3;
            } else if (maxWidth > 1000 || maxHeight > 1000) {
                options.inSampleSize = 2;
            }
            // Turning the flag off lets the three calls below return real bitmaps at the chosen
            // sample size.
            options.inJustDecodeBounds = false;

            myBitmap1 = BitmapFactory.decodeResource(this.getResources(), R.drawable.pbkrd, options);
            myBitmap2 = BitmapFactory.decodeResource(this.getResources(), R.drawable.pletter, options);
            myBitmap3 = BitmapFactory.decodeResource(this.getResources(), R.drawable.pword, options);


            // Each image is applied only if its decode returned a bitmap, guarded separately so
            // one failure does not stop the others.
            if (myBitmap1 != null) {
                try {
                    Drawable bkg;
                    bkg = new BitmapDrawable(this.getResources(), myBitmap1);
                    background.setBackground(bkg);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (myBitmap2 != null) {
                try {
                    if (letter != null) {
                        letter.setImageBitmap(myBitmap2);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }


            if (myBitmap3 != null) {
                try {
                    if (word != null) {
                        word.setImageBitmap(myBitmap3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
            System.gc();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pixel memory is freed once the views are gone; the nulled fields stop a later call from
        // recycling again.
        if (myBitmap1 != null) {
            myBitmap1.recycle();
            myBitmap1 = null;
        }
        if (myBitmap2 != null) {
            myBitmap2.recycle();
            myBitmap2 = null;
        }
        if (myBitmap3 != null) {
            myBitmap3.recycle();
            myBitmap3 = null;
        }
        if (audioLetter != null) {
            // Releases any player still held, even one still playing.
            audioLetter.release();
        }
        if (audioWord != null) {
            audioWord.release();
        }
    }
}
