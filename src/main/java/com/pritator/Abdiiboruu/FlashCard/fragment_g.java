/*
 * Displays one flash card page with a background, a letter image and a word image, and plays a
 * clip for the letter or the word on tap, unless the mute flag in Global is set. onCreateView
 * inflates the layout, finds the three views, fills them through setImageInViewPager, and then
 * installs the two tap handlers. Each tap releases that view's earlier player and disables the
 * view until the new clip's completion listener enables it. onDestroyView recycles the three
 * bitmaps and releases both players, so images are decoded again on every rebuild of the view.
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

public class fragment_g extends Fragment {

    private ImageView word;
    private ImageView letter;
    /**
     * Letter clip player; null until an unmuted tap, and set back to null whenever
     * stopAudioLetterPlaying releases it.
     */
    private MediaPlayer audioLetter;
    private MediaPlayer audioWord;
    /**
     * Background, letter and word images, in that order, kept for recycling in onDestroyView.
     */
    private Bitmap myBitmap1, myBitmap2, myBitmap3;
    private LinearLayout background;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // frag2 is cast to LinearLayout, so the layout must declare that id on a LinearLayout.
        View v = inflater.inflate(R.layout.g_fragment, container, false);
        background = (LinearLayout) v.findViewById(R.id.frag2);
        letter = (ImageView) v.findViewById(R.id.letter);
        word = (ImageView) v.findViewById(R.id.word);

        // Comes after the lookups because it writes the decoded images into those views.
        setImageInViewPager();

        letter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Global.isMute) {
                    // Any earlier letter player is released and the view disabled before the new
                    // player starts, so one letter clip plays at a time and repeat taps are
                    // ignored until it finishes.
                    stopAudioLetterPlaying();
                    audioLetter = MediaPlayer.create(getContext(), R.raw.gletter);
                    audioLetter.start();
                    audioLetter.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Re-enables the view disabled by the stop helper; when muted, the
                            // handler skips everything and the view stays enabled.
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
                    audioWord = MediaPlayer.create(getContext(), R.raw.gword);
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
            audioWord = null;
        }
        // Disabled even when no player existed, so the view takes taps again only after the new
        // clip's completion listener runs.
        word.setEnabled(false);
    }

    private void stopAudioLetterPlaying() {
        if (audioLetter != null) {
            try{
                if (audioLetter.isPlaying()){
                    audioLetter.stop();
                }
            } catch (IllegalStateException e){
                e.printStackTrace();
            }
            audioLetter.release();
            audioLetter = null;
        }
        letter.setEnabled(false);
    }

    public void setImageInViewPager(){
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decoding returns no bitmap and only sets outWidth and outHeight, so
            // these field values are replaced by the real decodes.
            options.inJustDecodeBounds = true;
            myBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.gbkrd, options);
            int maxWidth = options.outWidth, maxHeight = options.outHeight;
            myBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.gletter, options);
            maxWidth = Math.max(maxWidth, options.outWidth);
            maxHeight = Math.max(maxHeight, options.outHeight);
            myBitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.gword, options);
            maxWidth = Math.max(maxWidth, options.outWidth);
            // All three images share one sample size, chosen from their largest width and height:
            // 3200 x 1800 gives 4, 2400 x 1200 gives 3, 1200 x 800 gives 2, and 900 x 900 leaves
            // it unset, so they decode at full size.
            maxHeight = Math.max(maxHeight, options.outHeight);
            // Downsample large images to limit memory use
            if (maxWidth > 3000 || maxHeight > 2000)
                options.inSampleSize = 4;
            else if ((maxWidth > 2000 || maxHeight > 1500))
                options.inSampleSize = 3;
            else if (maxWidth > 1000 || maxHeight > 1000)
                options.inSampleSize = 2;
            // Must be turned off first, or the decodes below would again yield only bounds.
            options.inJustDecodeBounds = false;
            myBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.gbkrd, options);
            myBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.gletter, options);
            myBitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.gword, options);

            // Each image is set only if its decode returned a bitmap; a failed one leaves the view
            // with its layout content.
            if (myBitmap1!=null) {
                try {
                    Drawable bkg = new BitmapDrawable(getResources(), myBitmap1);
                    background.setBackground(bkg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (myBitmap2!=null) {
                try {
                    if (letter != null)
                        letter.setImageBitmap(myBitmap2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            if (myBitmap3!=null) {
                try {
                    if (word != null)
                        word.setImageBitmap(myBitmap3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        }
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // The bitmaps are recycled after the views are destroyed; the next onCreateView decodes
        // fresh copies.
        if(myBitmap1 != null) {
            myBitmap1.recycle();
            myBitmap1 = null;
        }
        if(myBitmap2 != null) {
            myBitmap2.recycle();
            myBitmap2 = null;
        }
        if(myBitmap3 != null) {
            myBitmap3.recycle();
            myBitmap3 = null;
        }
        // Frees any letter or word player still held when the view goes away.
        if(audioLetter != null) {
            audioLetter.release();
        }
        if(audioWord != null) {
            audioWord.release();
        }
    }
}
