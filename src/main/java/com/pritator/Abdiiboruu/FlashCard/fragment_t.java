/*
 * Shows a background image and two tappable images, letter and word, each of which plays a raw
 * audio clip when tapped unless Global.isMute is set. onCreateView inflates the layout, locates
 * the three views, calls setImageInViewPager to decode and place their bitmaps, then attaches tap
 * listeners. A tap releases the previous player and disables its view until the new clip
 * completes. onDestroyView recycles the bitmaps and releases the players.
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

public class fragment_t extends Fragment {

    /**
     * Decoded images kept for recycling in onDestroyView; 1 is shown as the background, 2 in
     * letter and 3 in word.
     */
    private Bitmap myBitmap1, myBitmap2, myBitmap3;

    private LinearLayout background;
    private ImageView letter, word;

    private MediaPlayer audioWord, audioLetter;

    public fragment_t() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.t_fragment, container, false);

        background = (LinearLayout) v.findViewById(R.id.frag2);
        letter = (ImageView) v.findViewById(R.id.letter);
        word = (ImageView) v.findViewById(R.id.word);

        // Depends on the view lookups above, as it assigns bitmaps to those three views.
        setImageInViewPager();

        letter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Muted taps are dropped with no sound and no change to the view.
                if (!Global.isMute) {
                    // Frees the old letter player and disables the view, so further taps are
                    // ignored until the completion listener below re-enables it.
                    stopAudioLetterPlaying();
                    audioLetter = MediaPlayer.create(getContext(), R.raw.tletter);
                    audioLetter.start();
                    audioLetter.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            letter.setEnabled(true);
                        }
                    });
                }
            }
        });

        word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Global.isMute) {
                    stopAudioWordPlaying();
                    audioWord = MediaPlayer.create(getContext(), R.raw.tword);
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

    /**
     * Stops and releases the word player if there is one, then always disables the word view;
     * IllegalStateException from isPlaying is printed and release still happens.
     */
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

    public void setImageInViewPager() {
        try {

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decoding: each call fills outWidth and outHeight and returns null, so
            // nothing is allocated yet.
            options.inJustDecodeBounds = true;

            // The Options object is shared, so after each of these calls its bounds hold that
            // image; the largest width and height of the three are kept.
            myBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.tbkrd, options);
            int maxWidth = options.outWidth, maxHeight = options.outHeight;
            myBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.tletter, options);
            maxWidth = Math.max(maxWidth, options.outWidth);
            maxHeight = Math.max(maxHeight, options.outHeight);
            myBitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.tword, options);
            maxWidth = Math.max(maxWidth, options.outWidth);
            maxHeight = Math.max(maxHeight, options.outHeight);

            // Example: largest width 1200 and largest height 800 fail the first two tests but pass
            // the third (1200 > 1000), giving inSampleSize 2 and halving both sides to 600 by 400.
            if (maxWidth > 3000 || maxHeight > 2000) {
                options.inSampleSize = 4;
            } else if (maxWidth > 2000 || maxHeight > 1500) {
                options.inSampleSize = 3;
            } else if (maxWidth > 1000 || maxHeight > 1000) {
                options.inSampleSize = 2;
            }

            // The full decodes below return bitmaps only once this flag is cleared.
            options.inJustDecodeBounds = false;

            // One sample size covers all three, so each is reduced by the same factor; a null
            // result leaves its view as is.
            myBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.tbkrd, options);
            myBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.tletter, options);
            myBitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.tword, options);

            // Each assignment sits in its own try so one failure does not prevent the others.
            if (myBitmap1 != null)
                try {
                    @SuppressWarnings("deprecation")
                    Drawable bkg = new BitmapDrawable(getResources(), myBitmap1);
                    background.setBackground(bkg);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            if (myBitmap2 != null)
                try {
                    if (letter != null)
                        letter.setImageBitmap(myBitmap2);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            if (myBitmap3 != null)
                try {
                    if (word != null)
                        word.setImageBitmap(myBitmap3);
                } catch (Exception e) {
                    e.printStackTrace();
                }

        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError anywhere in decoding exits here, leaving unassigned views as
            // inflated; System.gc() only asks for a collection.
            e.printStackTrace();
            System.gc();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulled after recycle so a repeat call skips them.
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
        // Only images tapped while unmuted have a player to release here.
        if (audioLetter != null) {
            audioLetter.release();
        }
        if (audioWord != null) {
            audioWord.release();
        }
    }
}
