/*
 * Shows one flash card (a background, a letter image and a word image) and plays a clip when
 * either image is tapped. onCreateView inflates the layout, finds the three views and calls
 * setImageInViewPager, which decodes all three drawables at one shared sample size and puts them
 * on the views. Each tap handler first calls its stop method, which frees the earlier player and
 * disables the view. It then creates and starts a new player whose completion listener enables the
 * view again. onDestroyView recycles the bitmaps and releases the players.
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

public class fragment_y extends Fragment{

    private LinearLayout background;
    private ImageView word, letter;
    /**
     * Each player is created on a tap and is set to null only by its stop method after release;
     * onDestroyView releases them but leaves the references in place.
     */
    private MediaPlayer audioWord, audioLetter;
    /**
     * The decoded background, letter and word bitmaps are kept here so onDestroyView can recycle
     * them.
     */
    private Bitmap myBitmap1, myBitmap2, myBitmap3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.y_fragment, container, false);

        background = (LinearLayout) v.findViewById(R.id.frag2);
        letter = (ImageView) v.findViewById(R.id.letter);
        word = (ImageView) v.findViewById(R.id.word);

       // This must run after the three findViewById calls, because it sets images on those fields.
       setImageInViewPager();

       letter.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {

               // When the shared mute flag is set, the tap does nothing and the view stays
               // enabled.
               if(!Global.isMute){
                   // Frees any earlier letter player and disables the view, so further taps are
                   // not delivered until this clip completes and the listener below enables it
                   // again.
                   stopAudioLetterPlaying();

                   audioLetter = MediaPlayer.create(getContext(), R.raw.yletter);

                   audioLetter.start();

                   audioLetter.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                       @Override
                       public void onCompletion(MediaPlayer mediaPlayer) {
                           letter.setEnabled(true);
                       }
                   });
               }
           }
       });

       word.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {

               if(!Global.isMute){
                   stopAudioWordPlaying();

                   audioWord = MediaPlayer.create(getContext(), R.raw.yeyii);

                   audioWord.start();

                   audioWord.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                       @Override
                       public void onCompletion(MediaPlayer mediaPlayer) {
                           word.setEnabled(true);
                       }
                   });
               }
           }
       });

        return v;
    }

    /**
     * Stops and releases the current word player if there is one, then nulls the field so the next
     * call does not release it twice, and disables the word view. The click handler relies on this
     * to replace the player cleanly.
     */
    private void stopAudioWordPlaying(){

        if (audioWord != null){

            // isPlaying can throw IllegalStateException when the player is in a bad state;
            // catching it here lets release still run.
            try{
                if(audioWord.isPlaying()){
                    audioWord.stop();
                }
            }catch (IllegalStateException e){
                e.printStackTrace();
            }

            audioWord.release();
            audioWord = null;
        }
        word.setEnabled(false);

    }

    private void stopAudioLetterPlaying(){

        if (audioLetter != null){

            try{
                if(audioLetter.isPlaying()){
                    audioLetter.stop();
                }
            }catch (IllegalStateException e){
                e.printStackTrace();
            }

            audioLetter.release();
            audioLetter = null;
        }
        letter.setEnabled(false);

    }

    /**
     * Works in two passes. The bounds pass reads only sizes, and decodeResource returns null
     * there, so the bitmap fields hold null until the second pass decodes all three images at the
     * chosen sample size.
     */
    public void setImageInViewPager(){
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();

            options.inJustDecodeBounds = true;

            myBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.ybkrd, options);
            int maxWidth = options.outWidth, maxHeight = options.outHeight;
            myBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.yletter, options);
            maxWidth = Math.max(maxWidth, options.outWidth);
            maxHeight = Math.max(maxHeight, options.outHeight);
            myBitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.yword, options);
            maxWidth = Math.max(maxWidth, options.outWidth);
            maxHeight = Math.max(maxHeight, options.outHeight);

            // Each bounds pass overwrites outWidth and outHeight, so the largest of the three are
            // kept above; the sample size follows them and is applied to all three images. For
            // example, a 1500 by 1200 image gets size 2 and decodes at about 750 by 600.
            if (maxWidth <= 3000 && maxHeight <= 2000) {
                if (maxWidth <= 2000 && maxHeight <= 1500) {
                    if (maxWidth <= 1000 && maxHeight <= 1000) {
                        // Only when both of the largest dimensions are at most 1000 is the image
                        // decoded at full size; for example, 800 by 900 lands here.
                        options.inSampleSize = 1;
                    } else {
                        options.inSampleSize = 2;
                    }
                } else {
                    options.inSampleSize = 3;
                }
            } else {
                // A width over 3000 or a height over 2000 takes this branch; for example, 3200 by
                // 1000 gets size 4.
                options.inSampleSize = 4;
            }

            // Switches back to full decoding; the same options object carries the one sample size
            // into all three decodes below.
            options.inJustDecodeBounds = false;

            myBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.ybkrd, options);
            myBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.yletter, options);
            myBitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.yword, options);

            // A decode that fails leaves null, and in that case the view keeps whatever the layout
            // gave it.
            if (myBitmap1 != null) {
                try {
                    Drawable bkg = new BitmapDrawable(getResources(), myBitmap1);
                    background.setBackground(bkg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (myBitmap2 != null) {
                try {
                    if(letter != null) {
                        letter.setImageBitmap(myBitmap2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (myBitmap3 != null) {
                try {
                    if(word != null) {
                        word.setImageBitmap(myBitmap3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }catch(OutOfMemoryError e){
            // On running out of memory, the error is printed and a collection is requested; any
            // image not yet set stays as the layout defined it.
            e.printStackTrace();
            System.gc();
        }
    }

    /**
     * Recycles each bitmap and nulls its field so nothing draws a recycled bitmap later; the two
     * players are released if present.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (myBitmap1 !=null) {
            myBitmap1.recycle();
            myBitmap1 = null;
        }
        if (myBitmap2 !=null) {
            myBitmap2.recycle();
            myBitmap2 = null;
        }
        if(myBitmap3 != null){
            myBitmap3.recycle();
            myBitmap3 = null;
        }
        if(audioLetter != null){
            audioLetter.release();
        }
        if(audioWord != null){
            audioWord.release();
        }
    }

}
