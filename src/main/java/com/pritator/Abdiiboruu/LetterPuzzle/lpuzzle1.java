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
 * LPuzzle1.java
 * <p/>
 * Purpose: Letter puzzle page where letter images are dragged into their
 * target slots; every drop is handled by the OnDragListener.
 */

public class lpuzzle1 extends Fragment implements View.OnDragListener{

    /**
     * Every draggable letter gets this tag, and the drag's ClipData is built from it, so it must
     * stay a String.
     */
    private static final String IMAGEVIEW_TAG = "The Android Logo";
    private ImageView myImage1,myImage2,myImage3,myImage5;
    public ImageView myview;
    public int counter=0;
    private ImageButton home;
    private View rootView;
    private boolean isAlreadyExecuted = false;//makes sure the winning feedback is executed only once

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated once per view creation; onDrag compares drop targets against views looked up
        // from this root.
        rootView = inflater.inflate(R.layout.mydrag_drop1, container, false);
        try{
            myview = (ImageView) rootView.findViewById(R.id.mfigure);

            myImage1 = (ImageView) rootView.findViewById(R.id.image1);
            myImage2 = (ImageView) rootView.findViewById(R.id.image2);
            myImage3 = (ImageView) rootView.findViewById(R.id.image3);
            // The tag must be set before any touch can start a drag, because onTouch casts it to
            // CharSequence.
            myImage1.setTag(IMAGEVIEW_TAG);
            myImage2.setTag(IMAGEVIEW_TAG);
            myImage3.setTag(IMAGEVIEW_TAG);

            // One listener instance serves all three letters; it tells them apart only by the view
            // passed to onTouch.
            MyTouchListener myTouchListener = new MyTouchListener();
            myImage1.setOnTouchListener(myTouchListener);
            myImage2.setOnTouchListener(myTouchListener);
            myImage3.setOnTouchListener(myTouchListener);

            // Each slot gets its own drop listener; which slot is correct for which letter is
            // decided in onDrag by view identity.
            rootView.findViewById(R.id.mylinear1).setOnDragListener(this);
            rootView.findViewById(R.id.mylinear2).setOnDragListener(this);
            rootView.findViewById(R.id.mylinear3).setOnDragListener(this);
            // The background also listens, so a drop outside every slot still reaches ACTION_DROP
            // and takes the wrong-drop branch, which makes the letter visible again.
            rootView.findViewById(R.id.mainscreen).setOnDragListener(this);


        }catch (OutOfMemoryError e){
            e.printStackTrace();
            System.gc();
        }

        return rootView;
    }
    /**
     * Plays the blink animation on the given view; it is used for the final word figure once the
     * puzzle is solved.
     */
    public void blink(View view) {

        final Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.blink);
        view.startAnimation(animation);
    }

    /*Touch listener that starts dragging the touched letter image,
    using a default DragShadowBuilder as the drag shadow*/
    class MyTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A drag starts on finger down, so a simple tap also hides the letter until ACTION_UP
            // shows it again.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ClipData.Item item = new ClipData.Item((CharSequence) v.getTag());

            /*copy the tag from the View to the ClipData*/
                ClipData dragData = new ClipData(v.getTag().toString(),
                        new String[] {ClipDescription.MIMETYPE_TEXT_PLAIN}, item);

                View.DragShadowBuilder myShadow = new View.DragShadowBuilder(v);
                // The dragged view itself is passed as local state; onDrag reads it back with
                // getLocalState() to know which letter was dropped.
                v.startDrag(dragData, myShadow, v, 0);    /*start dragging immediately following a user touch action on a view*/

                // The original is hidden so only the shadow appears to move; every drop branch
                // sets it visible again.
                v.setVisibility(View.INVISIBLE);    /*change the visibility while the "dragging" was starting*/
                return true;
                //return true == event consumed
            }else if(event.getAction() == MotionEvent.ACTION_UP){
                 /*When the touch is released, the View should be visible again*/
                v.setVisibility(View.VISIBLE);
                return true;
            }
            else{
                return false;
                //return false == event not consumed
            }
        }

    }

    /**
     * All events return true, including ACTION_DRAG_STARTED, so this container keeps receiving the
     * later events and the ACTION_DROP for this drag.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {

            case DragEvent.ACTION_DRAG_STARTED:
                // The local state is always the letter view, because MyTouchListener is the only
                // place that starts drags here.
                View view1 = (View) event.getLocalState();
                switch (view1.getId()){
                }
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                break;

            case DragEvent.ACTION_DROP:
                /*dropped, reassign the View to the new ViewGroup (control/check the explicitly(exact) target-container)*/
                View view = (View) event.getLocalState();    /* the local state is the dragged View passed to startDrag()*/
                // Each letter id maps to exactly one accepted slot; any other container runs the
                // wrong-drop branch.
                switch (view.getId()){
                    case R.id.image1:
                        // This is an identity check against the slot view, so the branch runs only
                        // when the drop landed on that exact container.
                        if (v == rootView.findViewById(R.id.mylinear2)) {
                            // The count goes up at most once per letter, because the letter's
                            // touch listener is removed below and it can't be dragged again.
                            counter++;
                            ViewGroup viewgroup1 = (ViewGroup) view.getParent();
                            // The view must leave its old parent before addView; a view that still
                            // has a parent can't be added to another.
                            viewgroup1.removeView(view);
                            final MediaPlayer letterSound = MediaPlayer.create(getActivity(), R.raw.ija_j);
                            if (!Global.isMute) {//if not mute enable the sound
                                letterSound.start();
                            }
                            LinearLayout containView2 = (LinearLayout) v;
                            containView2.addView(view);
                            view.setVisibility(View.VISIBLE);
                            /*after moving the correctly dropped image,
                            disable the OnTouchListener so that it can't be dragged again */
                            view.setOnTouchListener(null);
                            // When sound is on, the win check waits until the letter sound
                            // finishes, so the word sound doesn't overlap it; when muted it runs
                            // at once.
                            if (!Global.isMute) {//if not mute enable the sound
                                letterSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.stop();
                                        mp.release();
                            /*check whether all letters are placed*/
                                        winningFeedback();
                                    }
                                });
                            }else{
                                letterSound.release();
                                winningFeedback();
                            }
                        } else {
                            // A wrong drop leaves the letter in its original place and only makes
                            // it visible again.
                            view.setVisibility(View.VISIBLE); /* make the dropped view visible again*/
                            //add sound effect when a wrong-view dropped into the wrong-target
                            final MediaPlayer wrongSound = MediaPlayer.create(getActivity(), R.raw.beep_wrong2);
                            if (!Global.isMute) {//if not mute enable the sound
                                wrongSound.start();
                            } else {
                                wrongSound.release();
                            }
                            wrongSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mp.stop();
                                    mp.release();
                                }
                            });
                        }
                        break;
                    case R.id.image2:
                        if (v == rootView.findViewById(R.id.mylinear3)) {
                            counter++;
                            ViewGroup viewgroup1 = (ViewGroup) view.getParent();
                            viewgroup1.removeView(view);
                            final MediaPlayer letterSound = MediaPlayer.create(getActivity(), R.raw.ija_a);
                            if (!Global.isMute) {//if not mute enable the sound
                                letterSound.start();
                            }
                            LinearLayout containView2 = (LinearLayout) v;
                            containView2.addView(view);
                            view.setVisibility(View.VISIBLE);
                            /*after moving the correctly dropped image,
                            disable the OnTouchListener so that it can't be dragged again */
                            view.setOnTouchListener(null);
                            if (!Global.isMute) {//if not mute enable the sound
                                letterSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.stop();
                                        mp.release();
                            /*check whether all letters are placed*/
                                        winningFeedback();
                                    }
                                });
                            }else{
                                letterSound.release();
                                winningFeedback();
                            }
                        } else {
                            view.setVisibility(View.VISIBLE); /* make the dropped view visible again*/
                            //add sound effect when a wrong-view dropped into the wrong-target
                            final MediaPlayer wrongSound = MediaPlayer.create(getActivity(), R.raw.beep_wrong2);
                            if (!Global.isMute) {//if not mute enable the sound
                                wrongSound.start();
                            } else {
                                wrongSound.release();
                            }
                            wrongSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mp.stop();
                                    mp.release();
                                }
                            });
                        }
                        break;
                    case R.id.image3:
                            if (v == rootView.findViewById(R.id.mylinear1)) {
                                counter++;
                                ViewGroup viewgroup1 = (ViewGroup) view.getParent();
                                viewgroup1.removeView(view);
                                final MediaPlayer letterSound = MediaPlayer.create(getActivity(), R.raw.ija_i);
                                if (!Global.isMute) {//if not mute enable the sound
                                    letterSound.start();
                                }
                                LinearLayout containView2 = (LinearLayout) v;
                                containView2.addView(view);
                                view.setVisibility(View.VISIBLE);
                                /*after moving the correctly dropped image,
                                disable the OnTouchListener so that it can't be dragged again */
                                view.setOnTouchListener(null);
                                if (!Global.isMute) {//if not mute enable the sound
                                    letterSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            mp.stop();
                                            mp.release();
                            /*check whether all letters are placed*/
                                            winningFeedback();
                                        }
                                    });
                                } else {
                                    letterSound.release();
                                    winningFeedback();
                                }
                            } else {
                                view.setVisibility(View.VISIBLE); /* make the dropped view visible again*/
                                //add sound effect when a wrong-view dropped into the wrong-target
                                final MediaPlayer wrongSound = MediaPlayer.create(getActivity(), R.raw.beep_wrong2);
                                if (!Global.isMute) {//if not mute enable the sound
                                    wrongSound.start();
                                } else {
                                    wrongSound.release();
                                }
                                wrongSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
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

            default:
                break;
        }
        return true;
    }


    /**
     * Runs after each correct drop; only the third one (counter == 3) triggers the win. The flag
     * makes a repeated call do nothing.
     */
    public void winningFeedback() {
        if (counter == 3 && !isAlreadyExecuted) {
            // The flag is set before any sound or animation starts, so a second completion
            // callback can't play the win again.
            isAlreadyExecuted = true;
            //call user defined function blink(View view)
        blink(myview);
            final MediaPlayer wordSound = MediaPlayer.create(getActivity(), R.raw.iword);

            if (!Global.isMute) {//if not mute enable the sound
                wordSound.start();

                /*MediaPlayer use different thread to perform its operaations, so if you wanna set something after playing completed*/
                wordSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.stop();
                        mp.release();

                        // The balloons start only after the word sound finishes, or at once when
                        // muted.
                        startPopBallons();
                    }
                });
            }else{
                wordSound.release();
                startPopBallons();
            }
        }
    }
    /**
     * The host activity must be Best_LetterPuzzle, or this cast throws.
     */
    public void startPopBallons(){
        // No activity once the screen has closed, as when it closes while the win clip plays.
        if (getActivity() == null) return;
        ((Best_LetterPuzzle) getActivity()).popAnimation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The counter and the win flag are reset here, because a re-created view starts again with
        // every letter unplaced.
        counter = 0;
        isAlreadyExecuted = false;

    }
    @Override
    public void onResume(){
        super.onResume();
    }
}
