/*
 * Shows one flash card: onCreateView inflates i_fragment, and setImageInViewPager decodes three
 * drawables into the layout background and the letter and word image views. Tapping an image while
 * Global.isMute is false releases that image's previous player, disables the view and plays its
 * own raw clip. The completion listener then enables the view again. Each image owns one
 * MediaPlayer field, so a letter clip and a word clip can overlap. onDestroyView recycles the
 * bitmaps and releases both players, so they live only as long as the view.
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

public class fragment_i extends Fragment {


    /**
     * Bound in onCreateView before any listener runs; the stop helpers and the completion
     * listeners change their enabled state.
     */
    private ImageView letter;
    private ImageView word;
    private LinearLayout background;
    /**
     * Each holds the last player made for its image, or null before the first unmuted tap. A
     * finished clip keeps its player until the next tap or onDestroyView.
     */
    private MediaPlayer audioLetter;
    private MediaPlayer audioWord;
    /**
     * Kept in fields so that onDestroyView can recycle them once the views stop drawing them.
     */
    private Bitmap myBitmap1, myBitmap2, myBitmap3;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View v = inflater.inflate(R.layout.i_fragment, container, false);
        background=(LinearLayout)v.findViewById(R.id.frag2);
        letter=(ImageView)v.findViewById(R.id.letter);
        word=(ImageView)v.findViewById(R.id.word);
        // Must follow the findViewById calls, because it writes into background, letter and word.
        setImageInViewPager();
        letter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When muted, a tap creates no player and leaves the view enabled.
                if(!Global.isMute){
                    // Frees the earlier letter player before the field is overwritten. It also
                    // disables the view, so taps during playback are not handled.
                    stopAudioLetterPlaying();
                    audioLetter = MediaPlayer.create(getContext(),R.raw.iletter);
                    audioLetter.start();
                    // The listener only re-enables the view; the player stays allocated until the
                    // next tap or onDestroyView.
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
                if(!Global.isMute){
                    stopAudioWordPlaying();
                    audioWord = MediaPlayer.create(getContext(),R.raw.iword);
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
     * With no player this only disables the word view. isPlaying can throw IllegalStateException
     * in some player states, and catching it lets release and the null reset still run.
     */
    private void stopAudioWordPlaying(){
        if(audioWord!=null){
            try{
                if(audioWord.isPlaying()){
                    audioWord.stop();
                }
            }catch(IllegalStateException illegal){illegal.printStackTrace();}
            audioWord.release();
            audioWord=null;
        }
        word.setEnabled(false);
    }

    private void stopAudioLetterPlaying(){
        if(audioLetter!=null){
            try{
                if(audioLetter.isPlaying()){
                    audioLetter.stop();
                }
            }catch(IllegalStateException illegal){illegal.printStackTrace();}
            audioLetter.release();
            audioLetter=null;
        }
        letter.setEnabled(false);
    }


    /**
     * First reads the sizes of all three drawables without allocating pixels, then decodes each
     * one with the same options object. The bounds-only calls return null, so the fields hold
     * bitmaps only after the second pass.
     */
    public void setImageInViewPager(){
        try{
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            myBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.ibkrd, options);
            int maxWidth = options.outWidth, maxHeight = options.outHeight;
            myBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.iletter, options);
            maxWidth = Math.max(maxWidth, options.outWidth);
            maxHeight = Math.max(maxHeight, options.outHeight);
            myBitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.iword, options);
            maxWidth = Math.max(maxWidth, options.outWidth);
            maxHeight = Math.max(maxHeight, options.outHeight);
            // Each bounds decode leaves only its own size in options, so the largest width and
            // height are kept; they pick one sample size for all three. For example, 3200x1800
            // gives 4 and decodes at 800x450.
            if(maxWidth>3000 || maxHeight>2000 )options.inSampleSize=4;
            else if(maxWidth>2000 || maxHeight>1500 )options.inSampleSize=3;

            else if(maxWidth>1000 || maxHeight>1000 )options.inSampleSize=2;

            // Turns the shared options into a full decode; inSampleSize keeps the value chosen
            // above.
            options.inJustDecodeBounds = false;
            myBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.ibkrd, options);
            myBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.iletter, options);
            myBitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.iword, options);

            // Each image is applied only if it decoded, and in its own try, so one failure leaves
            // the other views set.
            if(myBitmap1!=null){
                try{
                    Drawable bkg=new BitmapDrawable(getResources(),myBitmap1);
                    background.setBackground(bkg);

                }
                catch(Exception e){e.printStackTrace();}

            }
            if(myBitmap2!=null){
                try{
                    if(letter!=null)letter.setImageBitmap(myBitmap2);

                }
                catch(Exception e){e.printStackTrace();}

            }
            if(myBitmap3!=null){
                try{
                    if(word!=null)word.setImageBitmap(myBitmap3);
                }
                catch(Exception e){e.printStackTrace();}
            }

        }catch(OutOfMemoryError e){e.printStackTrace();System.gc();}

    }
    /**
     * Recycles each bitmap after super tears down the view, and nulls its field so a repeat call
     * skips it; both players are then released if present.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(myBitmap1 != null) {
            myBitmap1.recycle();
            myBitmap1=null;
        }
        if(myBitmap2 != null) {
            myBitmap2.recycle();
            myBitmap2=null;
        }
        if(myBitmap3 != null) {
            myBitmap3.recycle();
            myBitmap3=null;
        }
        if(audioLetter!=null){
            audioLetter.release();}
        if(audioWord!=null){
            audioWord.release();
        }

    }
}
