package com.pritator.Abdiiboruu.LetterPuzzle;

import android.content.ClipData;
import android.content.ClipDescription;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pritator.Abdiiboruu.Mukera.Global;
import com.pritator.R;

/**
 * Drag-and-drop letter puzzle page: four images are dragged into four target layouts, and the page
 * counts as solved after four correct drops. The fragment listens to drag events on every target
 * layout and on the whole screen.
 */
public class lpuzzle6 extends Fragment implements View.OnDragListener {


    private ImageButton home;
    private ImageView myImage1;
    private ImageView myImage2;
    private ImageView myImage3;
    private ImageView myImage4;
    public ImageView myview;

    //declare variables to check if the right pictures are dropped into right linear layout/
    //and or to check if the linear layout is already occupied.
    public int counter = 0;
    /**
     * counter counts correct drops and reaches 4 only when every target holds an image. image1 and
     * image3 may each go into either mylinear2 or mylinear4, so these flags stop a second image
     * landing in a layout that is already taken. Both flags and the counter are cleared in
     * onDestroyView.
     */
    public boolean isLinear2Filled = false, isLinear4Filled = false;


    /**
     * Every draggable image carries this tag. onTouch casts the tag to CharSequence to build the
     * ClipData, so any tag set here must stay a CharSequence.
     */
    private static final String IMAGEVIEW_TAG = "The Android Logo";
    private MediaPlayer buttonSound;
    private View rootView;
    /**
     * Set once the winning feedback has started, so it plays only once per view lifetime even
     * though winningFeedback runs after every correct drop.
     */
    private boolean isAlreadyExecuted = false;

    public lpuzzle6() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(
                R.layout.mydrag_drop6, container, false);

        // If an OutOfMemoryError is caught, rootView is still returned, and the listeners set
        // before the failure stay registered.
        try {

            /*
            @ Register all the draggable views with an OnTouchListener to trigger the drag.
            */
            myview = (ImageView) rootView.findViewById(R.id.mfigure);
            myImage1 = (ImageView) rootView.findViewById(R.id.image1);
            myImage2 = (ImageView) rootView.findViewById(R.id.image2);
            myImage3 = (ImageView) rootView.findViewById(R.id.image3);
            myImage4 = (ImageView) rootView.findViewById(R.id.image4);

            myImage1.setTag(IMAGEVIEW_TAG);
            myImage2.setTag(IMAGEVIEW_TAG);
            myImage3.setTag(IMAGEVIEW_TAG);
            myImage4.setTag(IMAGEVIEW_TAG);


            MyTouchListener myTouchListener = new MyTouchListener();
            myImage1.setOnTouchListener(myTouchListener);
            myImage2.setOnTouchListener(myTouchListener);
            myImage3.setOnTouchListener(myTouchListener);
            myImage4.setOnTouchListener(myTouchListener);


            //Declare the views to drop the images
            rootView.findViewById(R.id.mylinear1).setOnDragListener(this);
            rootView.findViewById(R.id.mylinear2).setOnDragListener(this);
            rootView.findViewById(R.id.mylinear3).setOnDragListener(this);
            rootView.findViewById(R.id.mylinear4).setOnDragListener(this);


            //Main Linear/Screen also listens, so drops outside the linear layouts
            // are handled as wrong drops
            rootView.findViewById(R.id.mainscreen).setOnDragListener(this);

        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
            System.gc();
        }
    return rootView;
}


    //Animate image (Blinking)
    public void blink(View view) {
        Animation bAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.blink);
        view.startAnimation(bAnimation);
    }


    /**
     * Returns true for every action. Returning true on ACTION_DRAG_STARTED is what lets this
     * listener receive the later ACTION_DROP for the same drag.
     */
    public boolean onDrag(View v, DragEvent event)
    {
        /*
        Handle incoming drag events, and process them as required.
        */

        //Handle the incoming events
        switch(event.getAction())
        {
            case DragEvent.ACTION_DRAG_STARTED:
                /*
                A view has started being dragged.
                */

                //Get data and cast it into some view
                View oldView = (View) event.getLocalState();
                switch (oldView.getId()) {
                    case R.id.image1:
                        break;

                    case R.id.image2:

                        break;

                    case R.id.image3:

                        break;

                    case R.id.image4:
                        break;
                }

                break;

            case DragEvent.ACTION_DRAG_ENTERED:
                break;

            case DragEvent.ACTION_DRAG_EXITED:
                break;

            // The local state is the dragged image itself, passed as the localState argument to
            // startDrag in onTouch. Its id decides which target layouts count as correct.
            case DragEvent.ACTION_DROP:

                // DragShadow gets dropped

                //A view i.e. the dragged view (text or image) has been dropped
                View view = (View) event.getLocalState();

                //Layout the dragged view currently sits in
                ViewGroup owner = (ViewGroup) view.getParent();

                switch (view.getId()) {
                    // image1 is correct in mylinear2 or mylinear4, whichever is still free. A drop
                    // on an occupied layout, the main screen or any other target falls through to
                    // the wrong-drop branch.
                    case R.id.image1:


                        //Verify which image and where its suppose to be put
                        if(v == rootView.findViewById(R.id.mylinear2) && !isLinear2Filled)
                        {
                            // Increment and flag come before any sound, so a fast second drop
                            // already sees this layout as filled.
                            counter++;
                            isLinear2Filled = true;
                            //Remove view from the linear layout space in which it was
                            owner.removeView(view);

                            //Play a sound of the image that was dragged and dropped
                            MediaPlayer mpCorrectFeedback = MediaPlayer.create(getActivity(), R.raw.farda_a2);
                            if (!Global.isMute)
                            {
                                mpCorrectFeedback.start();
                            }

                            //Place the view into the new linear layout
                            LinearLayout containView = (LinearLayout) v;
                            containView.addView(view);


                            //Make the view that was dragged visible since it was dragged(set to invisible previously)and dropped onto the correct linear layout and then
                            //set on touch listener of the view to null.

                            view.setVisibility(View.VISIBLE);
                            // Clearing the touch listener locks the placed image so it cannot be
                            // dragged again.
                            view.setOnTouchListener(null);

                            //Once the sound has played, check whether the puzzle is complete.
                            if (!Global.isMute)
                            {
                                mpCorrectFeedback.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.stop();
                                        mp.release();
                                        winningFeedback();
                                    }
                                });
                            }
                            else
                            {
                                mpCorrectFeedback.release();
                                winningFeedback();
                            }
                        }

                        else if(v == rootView.findViewById(R.id.mylinear4) && !isLinear4Filled)
                        {
                            counter++;
                            isLinear4Filled = true;
                            //Remove view from the linear layout space in which it was
                            owner.removeView(view);

                            //Play a sound of the image that was dragged and dropped
                            MediaPlayer mpCorrectFeedback = MediaPlayer.create(getActivity(), R.raw.farda_a2);
                            if (!Global.isMute)
                            {
                                mpCorrectFeedback.start();
                            }

                            //Place the view into the new linear layout
                            LinearLayout containView = (LinearLayout) v;
                            containView.addView(view);

                            //Make the view that was dragged visible since it was dragged(set to invisible previously)and dropped onto the correct linear layout and then
                            //set on touch listener of the view to null.

                            view.setVisibility(View.VISIBLE);
                            view.setOnTouchListener(null);

                            //Once the sound has played, check whether the puzzle is complete.
                            if (!Global.isMute)
                            {
                                mpCorrectFeedback.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.stop();
                                        mp.release();
                                        winningFeedback();
                                    }
                                });
                            }
                            else
                            {
                                mpCorrectFeedback.release();
                                winningFeedback();
                            }
                        }

                        else
                        {
                            //Wrong drop: show the dragged view again and play the error sound.
                            view.setVisibility(View.VISIBLE);

                            MediaPlayer mpWrongFeedback = MediaPlayer.create(getActivity(), R.raw.beep_wrong2);

                            if (!Global.isMute)
                            {
                                mpWrongFeedback.start();
                            }
                            else
                            {
                                mpWrongFeedback.release();
                            }

                            // Releases the player once the error sound ends. The listener is set
                            // even when muted, though the player was then released above.
                            mpWrongFeedback.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mp.stop();
                                    mp.release();
                                }
                            });

                        }

                        break;

                    case R.id.image2:


                        //Verify which image and where its suppose to be put
                        if(v == rootView.findViewById(R.id.mylinear3))
                        {
                            counter++;
                            //Remove view from the linear layout space in which it was
                            owner.removeView(view);

                            //Play a sound of the image that was dragged and dropped
                            MediaPlayer mpCorrectFeedback = MediaPlayer.create(getActivity(), R.raw.nama_m);
                            if (!Global.isMute)
                            {
                                mpCorrectFeedback.start();
                            }

                            //Place the view into the new linear layout
                            LinearLayout containView = (LinearLayout) v;
                            containView.addView(view);

                            //Make the view that was dragged visible since it was dragged(set to invisible previously)and dropped onto the correct linear layout and then
                            //set on touch listener of the view to null.

                            view.setVisibility(View.VISIBLE);
                            view.setOnTouchListener(null);


                            //Once the sound has played, check whether the puzzle is complete.
                            if (!Global.isMute)
                            {
                                mpCorrectFeedback.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.stop();
                                        mp.release();
                                        winningFeedback();
                                    }
                                });
                            }
                            else
                            {
                                mpCorrectFeedback.release();
                                winningFeedback();
                            }
                        }

                        else
                        {
                            //Wrong drop: show the dragged view again and play the error sound.
                            view.setVisibility(View.VISIBLE);

                            MediaPlayer mpWrongFeedback = MediaPlayer.create(getActivity(), R.raw.beep_wrong2);

                            if (!Global.isMute)
                            {
                                mpWrongFeedback.start();
                            }
                            else
                            {
                                mpWrongFeedback.release();
                            }

                            mpWrongFeedback.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mp.stop();
                                    mp.release();
                                }
                            });

                        }

                        break;

                    // image3 shares the two targets of image1 and follows the same rules, so the
                    // order in which the two are placed does not matter.
                    case R.id.image3:


                        //Verify which image and where its suppose to be put
                        if(v == rootView.findViewById(R.id.mylinear2) && !isLinear2Filled)
                        {
                            counter++;
                            isLinear2Filled = true;
                            //Remove view from the linear layout space in which it was
                            owner.removeView(view);

                            //Play a sound of the image that was dragged and dropped
                            MediaPlayer mpCorrectFeedback = MediaPlayer.create(getActivity(), R.raw.farda_a2);
                            if (!Global.isMute)
                            {
                                mpCorrectFeedback.start();
                            }

                            //Place the view into the new linear layout
                            LinearLayout containView = (LinearLayout) v;
                            containView.addView(view);

                            //Make the view that was dragged visible since it was dragged(set to invisible previously)and dropped onto the correct linear layout and then
                            //set on touch listener of the view to null.

                            view.setVisibility(View.VISIBLE);
                            view.setOnTouchListener(null);


                            //Once the sound has played, check whether the puzzle is complete.
                            if (!Global.isMute)
                            {
                                mpCorrectFeedback.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.stop();
                                        mp.release();
                                        winningFeedback();
                                    }
                                });
                            }
                            else
                            {
                                mpCorrectFeedback.release();
                                winningFeedback();
                            }
                        }

                        else if(v == rootView.findViewById(R.id.mylinear4) && !isLinear4Filled)
                        {
                            counter++;
                            isLinear4Filled = true;
                            //Remove view from the linear layout space in which it was
                            owner.removeView(view);

                            //Play a sound of the image that was dragged and dropped
                            MediaPlayer mpCorrectFeedback = MediaPlayer.create(getActivity(), R.raw.farda_a2);
                            if (!Global.isMute)
                            {
                                mpCorrectFeedback.start();
                            }

                            //Place the view into the new linear layout
                            LinearLayout containView = (LinearLayout) v;
                            containView.addView(view);

                            //Make the view that was dragged visible since it was dragged(set to invisible previously)and dropped onto the correct linear layout and then
                            //set on touch listener of the view to null.

                            view.setVisibility(View.VISIBLE);
                            view.setOnTouchListener(null);


                            //Once the sound has played, check whether the puzzle is complete.
                            if (!Global.isMute)
                            {
                                mpCorrectFeedback.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.stop();
                                        mp.release();
                                        winningFeedback();
                                    }
                                });
                            }
                            else
                            {
                                mpCorrectFeedback.release();
                                winningFeedback();
                            }
                        }

                        else
                        {
                            //Wrong drop: show the dragged view again and play the error sound.
                            view.setVisibility(View.VISIBLE);

                            MediaPlayer mpWrongFeedback = MediaPlayer.create(getActivity(), R.raw.beep_wrong2);

                            if (!Global.isMute)
                            {
                                mpWrongFeedback.start();
                            }
                            else
                            {
                                mpWrongFeedback.release();
                            }

                            mpWrongFeedback.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mp.stop();
                                    mp.release();
                                }
                            });

                        }

                        break;

                    case R.id.image4:

                        //Verify which image and where its suppose to be put
                        if(v == rootView.findViewById(R.id.mylinear1))
                        {
                            counter++;
                            //Remove view from the linear layout space in which it was
                            owner.removeView(view);

                            //Play a sound of the image that was dragged and dropped
                            MediaPlayer mpCorrectFeedback = MediaPlayer.create(getActivity(), R.raw.nama_n);
                            if (!Global.isMute)
                            {
                                mpCorrectFeedback.start();
                            }

                            //Place the view into the new linear layout
                            LinearLayout containView = (LinearLayout) v;
                            containView.addView(view);

                            //Make the view that was dragged visible since it was dragged(set to invisible previously)and dropped onto the correct linear layout and then
                            //set on touch listener of the view to null.

                            view.setVisibility(View.VISIBLE);
                            view.setOnTouchListener(null);


                            //Once the sound has played, check whether the puzzle is complete.
                            if (!Global.isMute)
                            {
                                mpCorrectFeedback.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.stop();
                                        mp.release();
                                        winningFeedback();
                                    }
                                });
                            }
                            else
                            {
                                mpCorrectFeedback.release();
                                winningFeedback();
                            }
                        }

                        else
                        {
                            //Wrong drop: show the dragged view again and play the error sound.
                            view.setVisibility(View.VISIBLE);

                            MediaPlayer mpWrongFeedback = MediaPlayer.create(getActivity(), R.raw.beep_wrong2);

                            if (!Global.isMute)
                            {
                                mpWrongFeedback.start();
                            }
                            else
                            {
                                mpWrongFeedback.release();
                            }

                            mpWrongFeedback.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mp.stop();
                                    mp.release();
                                }
                            });

                        }
                        break;
                }


                break;

            case DragEvent.ACTION_DRAG_ENDED:
                // Every drag ends here, also one that brought no drop, such as one let go outside
                // the window, so the hidden piece is shown again.
                ((View) event.getLocalState()).setVisibility(View.VISIBLE);
                break;
        }
        return true;
    }


                    /**
                     * Called after each correct drop. It acts only when all four images are placed
                     * (counter == 4) and only the first time that state is reached. It then blinks
                     * the figure and plays the word sound, and the balloon animation starts after
                     * that sound, or immediately when muted.
                     */
                    public void winningFeedback()
                    {
                        if(counter == 4 && !isAlreadyExecuted)
                        {
                            // Set before anything else happens, so a second call arriving while
                            // the win sound plays does nothing.
                            isAlreadyExecuted = true;
                            blink(myview);
                            MediaPlayer winFeedback = MediaPlayer.create(getActivity(), R.raw.nword);

                            if (!Global.isMute)
                            {
                                winFeedback.start();

                                winFeedback.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.stop();
                                        mp.release();
                                        startPopBallons();
                                    }
                                });
                            }
                            else
                            {
                                winFeedback.release();
                                startPopBallons();
                            }
                        }
                    }

    /**
     * The host activity must be a Best_LetterPuzzle, or the cast throws ClassCastException.
     */
    public void startPopBallons()
    {
        //Start Bubble animation
        Best_LetterPuzzle activity = (Best_LetterPuzzle) getActivity();
        // None once the screen has closed, as when it closes while the win clip plays.
        if (activity == null) return;
        activity.popAnimation();
    }


    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The fragment instance can outlive its view. Resetting here lets a recreated view start
        // with an empty board and allows the win feedback to play again.
        counter = 0;
        isLinear2Filled = false;
        isLinear4Filled = false;
        isAlreadyExecuted = false;
    }


    public void onResume()
    {
        super.onResume();
    }


    //Touch listener that starts dragging the touched image
    class MyTouchListener implements View.OnTouchListener {


        /**
         * ACTION_DOWN starts the drag straight away, without waiting for movement, and hides the
         * original image while its shadow is dragged.
         */
        public boolean onTouch(View view, MotionEvent motionEvent) {

            boolean status = false;

            /*
            Create a data object that we need to transport, in this example, the data is the
            tag of the view that has been touched.
            */
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
            {

                ClipData.Item item = new ClipData.Item((CharSequence) view.getTag());
                String[] mimeTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};
                // The ClipData label and item both come from the tag, so onTouch fails on a view
                // with no tag.
                ClipData data = new ClipData(view.getTag().toString(), mimeTypes, item);

                /*
                Create a dragShadowBuilder object, DragShadowBuilder is responsible
                to get a shadow for the view
                */
                View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(
                        view);

                /*
                Start the drag, hide the original view and report the touch as handled.
                */
                view.startDrag(data, dragShadowBuilder, view, 0);
                view.setVisibility(View.INVISIBLE);
                status = true;
            }

            else if (motionEvent.getAction() == MotionEvent.ACTION_UP)
            {
                // Makes the image visible again if the touch is released while still being
                // reported to this listener.
                view.setVisibility(View.VISIBLE);
                status = true;
            }

            return status;
        }
    }
}
