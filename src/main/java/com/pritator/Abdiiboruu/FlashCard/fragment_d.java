/*
 * Drives one flashcard page made of a background image, a letter image and a word image, where
 * each of the last two plays a sound clip on tap unless Global.isMute is set. onCreateView
 * inflates the layout, keeps the three views in fields and calls setImageInViewPager. That method
 * first reads only the drawables' sizes, picks one sample size from the largest width and height,
 * then decodes and applies all three images. A tap releases that image's earlier player and
 * disables its view until the new clip's completion callback enables it. onDestroyView recycles
 * the bitmaps and releases both players.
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

public class fragment_d extends Fragment {

    /**
     * Each holds the player from the latest tap on its image, or null once the stop method has
     * released it.
     */
    private MediaPlayer audioLetter, audioWord;
    /**
     * Stored so onDestroyView can recycle them: background first, then the letter image, then the
     * word image.
     */
    private Bitmap myBitmap1, myBitmap2, myBitmap3;
    private LinearLayout background;
    private ImageView letter, word;

    public fragment_d() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the framework adds the returned view to the container.
        View v = inflater.inflate(R.layout.d_fragment, container, false);
        background = (LinearLayout) v.findViewById(R.id.frag2);
        letter = (ImageView) v.findViewById(R.id.letter);
        word = (ImageView) v.findViewById(R.id.word);

        // Depends on the three fields just assigned, since it sets their images.
        setImageInViewPager();

        letter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With mute on, the tap has no effect and the view stays enabled.
                if(!Global.isMute){
                    // Releases the earlier letter player and disables the view, blocking taps
                    // until the new clip completes.
                    stopAudioLetterPlaying();
                    audioLetter = MediaPlayer.create(getContext(), R.raw.dletter);
                    audioLetter.start();
                    // This callback is what makes the view tappable again once the clip ends.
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
            public void onClick(View v) {

                if(!Global.isMute){
                    stopAudioWordPlaying();
                    audioWord = MediaPlayer.create(getContext(), R.raw.dword);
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
     * Releases the current word player, if any, then disables the word view; it runs right before
     * the click handler creates the next player.
     */
    private void stopAudioWordPlaying() {

        if(audioWord != null){

            // isPlaying and stop throw IllegalStateException in states that forbid them; catching
            // it lets release still run.
            try{
                if(audioWord.isPlaying()){
                    audioWord.stop();
                }
            } catch(IllegalStateException e){
                e.printStackTrace();
            }

            audioWord.release();
            audioWord = null;
        }
        // Happens even with no player present, so the first tap also disables the view until its
        // clip ends.
        word.setEnabled(false);
    }

    /**
     * Same sequence as stopAudioWordPlaying, for the letter player and letter view.
     */
    private void stopAudioLetterPlaying() {

        if(audioLetter != null) {

            try{
                if(audioLetter.isPlaying()){
                    audioLetter.stop();
                }
            } catch(IllegalStateException e){
                e.printStackTrace();
            }

            audioLetter.release();
            audioLetter = null;
        }

        letter.setEnabled(false);
    }

    /**
     * Two passes share one Options object: the first gathers the largest width and height, the
     * second decodes at a sample size picked from them.
     */
    public void setImageInViewPager() {

        try {

            BitmapFactory.Options bitFac = new BitmapFactory.Options();
            // In this mode decodeResource returns null and just fills outWidth and outHeight,
            // leaving all three fields null after the first pass.
            bitFac.inJustDecodeBounds = true;

            myBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.dbkrd, bitFac);
            int maxWidth = bitFac.outWidth, maxHeight = bitFac.outHeight;
            myBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.dletter, bitFac);
            // Each decode replaces outWidth and outHeight, so the maximum is taken right after
            // every call.
            maxWidth = Math.max(maxWidth, bitFac.outWidth);
            maxHeight = Math.max(maxHeight, bitFac.outHeight);
            myBitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.dword, bitFac);
            maxWidth = Math.max(maxWidth, bitFac.outWidth);
            maxHeight = Math.max(maxHeight, bitFac.outHeight);

            // The sizes are the three images' largest width and height. The chosen sample size
            // then applies to all three images. For example, 2400x1200 gets 3; 1200x800 gets 2,
            // which halves each side and keeps a quarter of the pixels.
            if(maxWidth > 3000 || maxHeight > 2000){

                bitFac.inSampleSize = 4;

            }else if(maxWidth > 2000 || maxHeight > 1500){

                bitFac.inSampleSize = 3;

            }else if(maxWidth > 1000 || maxHeight > 1000){

                bitFac.inSampleSize = 2;
            }

            // Cleared so the next calls decode real pixels, scaled by the inSampleSize set above.
            bitFac.inJustDecodeBounds = false;

            myBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.dbkrd, bitFac);
            myBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.dletter, bitFac);
            myBitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.dword, bitFac);

            // Each image is applied only when its decode succeeded, inside its own try, so one
            // failure leaves the others unaffected.
            if(myBitmap1 != null){

                try{
                    Drawable bkg = new BitmapDrawable(getResources(), myBitmap1);
                    background.setBackground(bkg);

                }catch(Exception e){

                    e.printStackTrace();
                }

            }

            if(myBitmap2 != null){

                try{
                    if(letter != null) letter.setImageBitmap(myBitmap2);

                }catch(Exception e){

                    e.printStackTrace();
                }

            }
            if(myBitmap3 != null){

                try{
                    if(word != null) word.setImageBitmap(myBitmap3);

                }catch(Exception e){

                    e.printStackTrace();
                }

            }

        }catch(OutOfMemoryError e){

            // An out-of-memory error during decoding skips every view update, so no image from
            // here appears; bitmaps decoded before it remain in the fields and are recycled in
            // onDestroyView.
            e.printStackTrace();
            System.gc();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Recycling frees the pixel memory of the images the destroyed views displayed; the field
        // is then set to null.
        if(myBitmap1 != null){

            myBitmap1.recycle();
            myBitmap1 = null;
        }

        if(myBitmap2 != null){

            myBitmap2.recycle();
            myBitmap2 = null;
        }

        if(myBitmap3 != null){

            myBitmap3.recycle();
            myBitmap3 = null;
        }

        // Releasing the players stops any clip that is still playing when the view goes away.
        if(audioLetter != null) {

            audioLetter.release();
        }

        if(audioWord != null){
            audioWord.release();
        }
    }
}
