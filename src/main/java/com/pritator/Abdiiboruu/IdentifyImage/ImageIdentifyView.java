/*
 * Runs one round of a pick-the-picture game: three drawables are decoded at one shared, reduced
 * size, and an audio clip can be replayed. The host first passes the resource ids through
 * setImageAudio and the answer number through setPosition. Once the view exists, onViewCreated
 * finds the image views and setImageInViewPager decodes, shows and wires them. A tap on the image
 * whose number equals position, while isChecked is false, sets isChecked and calls the host
 * BestImageIdentifyGame activity; any other tap plays the beep_wrong2 clip. onDestroyView recycles
 * the three bitmaps.
 */
package com.pritator.Abdiiboruu.IdentifyImage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pritator.R;

public class ImageIdentifyView extends Fragment {

    private View root;
    /**
     * Drawable ids of the three choices, set by setImageAudio; display1Image goes to image1,
     * display2Image to image2 and display3Image to image3.
     */
    private Integer display2Image;
    /**
     * Which image, numbered 1 to 3, a tap must hit to count; set by setPosition and compared on
     * each tap.
     */
    private Integer position;
    private Integer display3Image;
    private Integer display1Image;
    /**
     * Raw audio id that the replay button plays on each tap.
     */
    private Integer playedAudio;
    private Bitmap myBitmap1;
    private String audioText;
    private ImageView iview1;
    private ImageView iview2;
    private ImageView iview3;
    private ImageView replayButton;
    private ImageView wiimage;
    private MediaPlayer buttonSound;
    private CountDownTimer start1;
    private MediaPlayer silence;
    private Bitmap myBitmap2;
    private Bitmap myBitmap3;
    /**
     * Set by the first correct tap and never cleared, so each fragment instance reports a correct
     * answer to its activity at most once.
     */
    private boolean isChecked = false;
    /**
     * Frees each replay and wrong-answer player once its clip has played.
     */
    private final MediaPlayer.OnCompletionListener releaseWhenDone = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.release();
        }
    };

    public ImageIdentifyView() {

    }

    public static ImageIdentifyView newInstance() {
        return new ImageIdentifyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        root = inflater.inflate(R.layout.imageidentifyview, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            iview1 = (ImageView) view.findViewById(R.id.image1);
            iview2 = (ImageView) view.findViewById(R.id.image2);
            iview3 = (ImageView) view.findViewById(R.id.image3);
            replayButton = (ImageView) view.findViewById(R.id.replay);
        }catch (OutOfMemoryError e){
            e.printStackTrace();
            System.gc();
        }


        // Runs after the lookups above because it reads the four views they store.
        setImageInViewPager();

    }

    /**
     * Must be called before the view is created: setImageInViewPager unboxes these Integers, and a
     * null one throws NullPointerException.
     */
    public void setImageAudio(Integer image1Id, Integer image2Id, Integer image3Id, Integer audioId) {


        display1Image = image1Id;
        display2Image = image2Id;
        display3Image = image3Id;
        playedAudio = audioId;

    }


    /**
     * Must be set before the first tap; while isChecked is false, each tap compares this value
     * with 1, 2 or 3, and a null value throws NullPointerException on unboxing.
     */
    public void setPosition(Integer position) {

        this.position = position;

    }

    public void setImageInViewPager() {
        try {
            // Each replay tap creates a new player, so taps close together play overlapping
            // copies; releaseWhenDone frees each one.
            replayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaPlayer buttonSound = MediaPlayer.create(getActivity(), playedAudio);
                    buttonSound.start();
                    buttonSound.setOnCompletionListener(releaseWhenDone);
                }
            });
            BitmapFactory.Options options = new BitmapFactory.Options();
            // First pass reads only the sizes: with inJustDecodeBounds true, decodeResource
            // returns null and fills outWidth and outHeight, so no pixels are loaded yet.
            options.inJustDecodeBounds = true;
            myBitmap1 = BitmapFactory.decodeResource(getResources(), display1Image, options);
            int maxWidth = options.outWidth, maxHeight = options.outHeight;
            myBitmap2 = BitmapFactory.decodeResource(getResources(), display2Image, options);
            maxWidth = Math.max(maxWidth, options.outWidth);
            maxHeight = Math.max(maxHeight, options.outHeight);
            myBitmap3 = BitmapFactory.decodeResource(getResources(), display3Image, options);
            maxWidth = Math.max(maxWidth, options.outWidth);
            maxHeight = Math.max(maxHeight, options.outHeight);
            // The same options object is reused and keeps only the last size, so the largest width
            // and height of the three are checked here; all three then share one sample size.
            if (maxWidth > 3000 || maxHeight > 2000) {
                options.inSampleSize = 4;
            } else if (maxWidth > 2000 || maxHeight > 1500) {
                // Example: largest sizes of 2400 by 1200 fail the first test, pass 2400 > 2000
                // here, and decode at sample size 3; 800 by 600 matches no branch and keeps the
                // default of 1.
                options.inSampleSize = 3;
            }else if(maxWidth>1000 || maxHeight>1000){
                options.inSampleSize = 2;}
            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            // Second pass loads the pixels, replacing the null results of the bounds pass.
            myBitmap1 = BitmapFactory.decodeResource(getResources(), display1Image, options);
            myBitmap2 = BitmapFactory.decodeResource(getResources(), display2Image, options);
            myBitmap3 = BitmapFactory.decodeResource(getResources(), display3Image, options);

            // decodeResource returns null when a resource cannot be decoded; that image view is
            // then left as it was.
            if (myBitmap1 != null) {
                try {
                    if (iview1 != null) {
                        iview1.setImageBitmap(myBitmap1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (myBitmap2 != null) {
                try {
                    if (iview2 != null) {
                        iview2.setImageBitmap(myBitmap2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (myBitmap3 != null) {
                try {
                    if (iview3 != null) {
                        iview3.setImageBitmap(myBitmap3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            iview1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isChecked is shared by all three listeners: after one correct tap, every
                    // later tap, even on the right image, takes the beep branch.
                    if (!isChecked&&position == 1) {
                        isChecked=true;
                        ((BestImageIdentifyGame) getActivity()).setmChecked();
                        ((BestImageIdentifyGame) getActivity()).popAnimation();
                    } else {
                        // A new player for each wrong tap, freed by releaseWhenDone when its clip
                        // ends.
                        MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.beep_wrong2);
                        buttonSound.start();
                        buttonSound.setOnCompletionListener(releaseWhenDone);
                    }
                }
            });

            iview2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isChecked&&position == 2) {
                        isChecked=true;
                        ((BestImageIdentifyGame) getActivity()).setmChecked();
                        ((BestImageIdentifyGame) getActivity()).popAnimation();
                    } else {
                        MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.beep_wrong2);
                        buttonSound.start();
                        buttonSound.setOnCompletionListener(releaseWhenDone);
                    }

                }
            });

            iview3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isChecked&&position == 3) {
                        isChecked=true;
                        ((BestImageIdentifyGame) getActivity()).setmChecked();
                        ((BestImageIdentifyGame) getActivity()).popAnimation();
                    } else {
                        MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.beep_wrong2);
                        buttonSound.start();
                        buttonSound.setOnCompletionListener(releaseWhenDone);
                    }
                }
            });
        }catch (OutOfMemoryError e){
            e.printStackTrace();
            System.gc();
        }



    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Recycling frees each bitmap's pixel memory; setting the field to null keeps a second
        // onDestroyView from recycling it again, and the null check covers bitmaps that never
        // decoded.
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
        System.gc();
    }
}
