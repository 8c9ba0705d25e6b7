/*
 * Shows one flash card: it inflates the card layout, decodes a background, a letter image and a
 * word image at one shared sample size, and puts them on a LinearLayout and two ImageViews.
 * Tapping the letter or word image plays that image's own sound clip unless Global.isMute is set.
 * Each tap releases the previous player for that image and disables the image until the new clip
 * completes. onCreateView must look up the views before setImageInViewPager runs, because that
 * method writes into them. onDestroyView recycles the three bitmaps and releases the players held
 * in the fields.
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

public class fragment_u extends Fragment {
    /**
     * Each image view both shows a decoded bitmap and starts its clip when tapped; it stays
     * disabled while that clip plays.
     */
    private ImageView letter;
    private ImageView word;

    /**
     * At most one player per image is held here; each tap replaces it, and onDestroyView releases
     * whatever is left.
     */
    private MediaPlayer audioLetter;
    private MediaPlayer audioWord;

    /**
     * Background, letter and word bitmaps are kept as fields so onDestroyView can recycle them
     * once the views are gone.
     */
    private Bitmap myBitmap1;
    private Bitmap myBitmap2;
    private Bitmap myBitmap3;

    private LinearLayout background;

    /**
     * The framework rebuilds fragments through a public no-argument constructor, so this one has
     * to stay.
     */
    public fragment_u(){}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the container to the framework.
        View v = inflater.inflate(R.layout.u_fragment, container, false);
        background = (LinearLayout) v.findViewById(R.id.frag2);
        letter = (ImageView) v.findViewById(R.id.letter);
        word = (ImageView) v.findViewById(R.id.word);
        // Runs only after the three views are looked up, since it sets their images and
        // background.
        setImageInViewPager();
        letter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mute flag is read on every tap, so a change applies from the next tap; while
                // muted a tap does nothing and the image stays enabled.
                if (!Global.isMute) {
                    stopAudioLetterPlaying();
                    // A new player is built for each tap, after the stop call has released the old
                    // one and disabled the image.
                    audioLetter = MediaPlayer.create(getContext(), R.raw.uletter);
                    audioLetter.start();
                    audioLetter.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Enabling the image again here is what lets the next tap through once
                            // the clip has ended.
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
                    audioWord = MediaPlayer.create(getContext(), R.raw.uword);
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
    // Releases any previous word playback and disables the view until the new one completes
    private void stopAudioWordPlaying(){
        if (audioWord != null) {
            try{
                if (audioWord.isPlaying()) {
                    audioWord.stop();
                }
            } catch (IllegalStateException e){
                e.printStackTrace();
            }
            audioWord.release();
            audioWord = null;
        }
        word.setEnabled(false);
    }
    // Releases any previous letter playback and disables the view until the new one completes
    private void stopAudioLetterPlaying(){
        if (audioLetter != null) {
            try{
                if (audioLetter.isPlaying()) {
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
    /**
     * Decodes in two passes: the first reads only the sizes, and the second decodes the pixels at
     * the chosen sample size.
     */
    public void setImageInViewPager(){
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, decodeResource returns null and only fills outWidth and
            // outHeight, so these fields hold null until the second pass.
            myBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.ubkrd, options);
            int maxWidth = options.outWidth, maxHeight = options.outHeight;
            myBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.uletter, options);
            maxWidth = Math.max(maxWidth, options.outWidth);
            maxHeight = Math.max(maxHeight, options.outHeight);
            myBitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.uword, options);
            maxWidth = Math.max(maxWidth, options.outWidth);
            maxHeight = Math.max(maxHeight, options.outHeight);

            // The options object is shared and keeps only the last size, so these are the largest
            // width and height of the three drawables. Example: 2400x1200 fails the first test and
            // passes the second, giving sample size 3, about a third on each side.
            if (maxWidth > 3000 || maxHeight > 2000)
                options.inSampleSize = 4;
            else if (maxWidth > 2000 || maxHeight > 1500)
                options.inSampleSize = 3;
            else if (maxWidth > 1000 || maxHeight > 1000)
                options.inSampleSize = 2;

            // If no threshold matched, inSampleSize keeps its default and the images decode at
            // full size. For example, a largest size of 900x700 fails all three tests. All three
            // images use the same factor.
            options.inJustDecodeBounds = false;
            myBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.ubkrd, options);
            myBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.uletter, options);
            myBitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.uword, options);

            // A failed decode leaves null, so each view changes only when its own bitmap was
            // decoded.
            if (myBitmap1 != null) {
                try {
                    // Wrapping the bitmap with the resources makes the drawable use the screen
                    // density.
                    Drawable bkg = new BitmapDrawable(getResources(), myBitmap1);
                    background.setBackground(bkg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (myBitmap2 != null) {
                try{
                    if (letter != null){
                        letter.setImageBitmap(myBitmap2);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            if (myBitmap3 != null) {
                try{
                    if (word != null){
                        word.setImageBitmap(myBitmap3);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }catch(OutOfMemoryError e){
            // An out-of-memory error in any decode skips every step after it; the error is logged
            // and a garbage collection is requested.
            e.printStackTrace();
            System.gc();
        }
    }
    /**
     * When the view is torn down, the bitmaps are recycled and their fields cleared so a new view
     * starts from null, and both players are released.
     */
    public void onDestroyView(){

        super.onDestroyView();
        if (myBitmap1 != null){
            myBitmap1.recycle();
            myBitmap1 = null;
        }

        if (myBitmap2 != null){
            myBitmap2.recycle();
            myBitmap2 = null;
        }
        if (myBitmap3 != null){
            myBitmap3.recycle();
            myBitmap3 = null;
        }

        if (audioLetter != null){
            audioLetter.release();
        }
        if (audioWord != null){
            audioWord.release();
        }
    }
}
