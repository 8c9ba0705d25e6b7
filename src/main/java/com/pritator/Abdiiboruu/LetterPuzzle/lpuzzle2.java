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
 * LPuzzle2.java
 * <p/>
 * Purpose: Letter puzzle page where letter images are dragged into their
 * target slots; every drop is handled by the OnDragListener.
 */

public class lpuzzle2 extends Fragment implements View.OnDragListener{

    /**
     * Every draggable letter gets this tag, and the drag's ClipData is built from it, so it must
     * stay a String.
     */
    private static final String IMAGEVIEW_TAG = "The Android Logo";
    private ImageView myImage1,myImage2,myImage3,myImage4,myImage5;
    public ImageView myview;
    public int counter=0;
    /**
     * The two slot flags exist because image3 and image5 are interchangeable. Either may fill
     * mylinear2 or mylinear5, and each slot may count only once.
     */
    public boolean isLinear2Filled = false;
    public boolean isLinear5Filled = false;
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
        rootView = inflater.inflate(R.layout.mydrag_drop2, container, false);
        try{
            myview = (ImageView) rootView.findViewById(R.id.mfigure);
            myImage1 = (ImageView) rootView.findViewById(R.id.image1);
            myImage2 = (ImageView) rootView.findViewById(R.id.image2);
            myImage3 = (ImageView) rootView.findViewById(R.id.image3);
            myImage4 = (ImageView) rootView.findViewById(R.id.image4);
            myImage5 = (ImageView) rootView.findViewById(R.id.image5);
            // The tags must be set before any touch can start a drag, because onTouch casts each
            // tag to CharSequence.
            myImage1.setTag(IMAGEVIEW_TAG);
            myImage2.setTag(IMAGEVIEW_TAG);
            myImage3.setTag(IMAGEVIEW_TAG);
            myImage4.setTag(IMAGEVIEW_TAG);
            myImage5.setTag(IMAGEVIEW_TAG);
            // One listener instance serves all five letters; it tells them apart only by the view
            // passed to onTouch.
            MyTouchListener myTouchListener = new MyTouchListener();
            myImage1.setOnTouchListener(myTouchListener);
            myImage2.setOnTouchListener(myTouchListener);
            myImage3.setOnTouchListener(myTouchListener);
            myImage4.setOnTouchListener(myTouchListener);
            myImage5.setOnTouchListener(myTouchListener);

            // Each of the five slots gets its own drop listener; slot matching happens in onDrag
            // by view identity.
            rootView.findViewById(R.id.mylinear1).setOnDragListener(this);
            rootView.findViewById(R.id.mylinear2).setOnDragListener(this);
            rootView.findViewById(R.id.mylinear3).setOnDragListener(this);
            rootView.findViewById(R.id.mylinear4).setOnDragListener(this);
            rootView.findViewById(R.id.mylinear5).setOnDragListener(this);
            // The background also listens, so a drop outside every slot still reaches ACTION_DROP
            // and takes the wrong-drop branch, which makes the letter visible again.
            rootView.findViewById(R.id.mainscreen).setOnDragListener(this);


        }catch (OutOfMemoryError e){
            e.printStackTrace();
            System.gc();
        }

        return rootView;
    }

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
                // The dragged view itself is the local state that onDrag uses to identify the
                // letter.
                v.startDrag(dragData, myShadow, v, 0);    /*start dragging immediately following a user touch action on a view*/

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
     * All events return true, so every container keeps getting drag events after
     * ACTION_DRAG_STARTED, including ACTION_DROP.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {

            case DragEvent.ACTION_DRAG_STARTED:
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
                // The fixed matches are image1 to mylinear4, image2 to mylinear3 and image4 to
                // mylinear1. image3 and image5 share mylinear2 and mylinear5.
                switch (view.getId()){
                    case R.id.image1:
                        if (v == rootView.findViewById(R.id.mylinear4)) {
                            // The count goes up once per letter, because its touch listener is
                            // removed after a correct placement.
                            counter++;
                            ViewGroup viewgroup1 = (ViewGroup) view.getParent();
                            // The view must leave its old parent before addView; a view with a
                            // parent can't be added elsewhere.
                            viewgroup1.removeView(view);
                            final MediaPlayer letterSound = MediaPlayer.create(getActivity(), R.raw.farda_d);
                            if (!Global.isMute) {//if not mute enable the sound
                                letterSound.start();
                            }
                            LinearLayout containView2 = (LinearLayout) v;
                            containView2.addView(view);
                            view.setVisibility(View.VISIBLE);
                            /*after moving the correctly dropped image,
                            disable the OnTouchListener so that it can't be dragged again */
                            view.setOnTouchListener(null);
                            // When sound is on, the win check runs in the completion callback
                            // after the letter sound; when muted it runs immediately.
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
                            // A wrong drop leaves the letter where it was and only makes it
                            // visible again.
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
                            final MediaPlayer letterSound = MediaPlayer.create(getActivity(), R.raw.farda_r);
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
                    case R.id.image3:
                        // The flag check stops a second letter from being counted in mylinear5
                        // once it is filled. A drop on a full slot falls through to the mylinear2
                        // test, and then to the wrong-drop branch.
                        if (v == rootView.findViewById(R.id.mylinear5) && !isLinear5Filled) {
                            //correct drop, increase the counter
                            counter++;
                            //make sure counter is incremented only one time for the mylinear5
                            isLinear5Filled = true;
                            //remove the letter from its original parent
                            ViewGroup viewgroup1 = (ViewGroup) view.getParent();
                            viewgroup1.removeView(view);
                            //then play the dropping sound
                            final MediaPlayer letterSound = MediaPlayer.create(getActivity(), R.raw.farda_a2);
                            if (!Global.isMute) {//if not mute enable the sound
                                letterSound.start();
                            }
                            //move the letter into the target slot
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
                        }else if (v == rootView.findViewById(R.id.mylinear2) && !isLinear2Filled) {
                            //correct drop, increase the counter
                            counter++;
                            //make sure counter is incremented only one time for the mylinear2
                            isLinear2Filled = true;
                            //remove the letter from its original parent
                            ViewGroup viewgroup1 = (ViewGroup) view.getParent();
                            viewgroup1.removeView(view);
                            //then play the dropping sound
                            final MediaPlayer letterSound = MediaPlayer.create(getActivity(), R.raw.farda_a2);
                            if (!Global.isMute) {//if not mute enable the sound
                                letterSound.start();
                            }
                            //move the letter into the target slot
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
                            }else {
                                letterSound.release();
                                winningFeedback();
                            }
                            }else {
                                // This branch covers drops on any other container and on a shared
                                // slot that is already filled.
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
                    case R.id.image4:
                        if (v == rootView.findViewById(R.id.mylinear1)) {
                            counter++;
                            ViewGroup viewgroup1 = (ViewGroup) view.getParent();
                            viewgroup1.removeView(view);
                            final MediaPlayer letterSound = MediaPlayer.create(getActivity(), R.raw.farda_f);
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
                    case R.id.image5:
                        // This mirrors image3. For example, if image3 filled mylinear5, then
                        // image5 is accepted only in mylinear2. Together they always add exactly 2
                        // to the counter.
                        if (v == rootView.findViewById(R.id.mylinear5) && !isLinear5Filled) {
                            //correct drop, increase the counter
                            counter++;
                            //make sure counter is incremented only one time for the mylinear5
                            isLinear5Filled = true;
                            //remove the letter from its original parent
                            ViewGroup viewgroup1 = (ViewGroup) view.getParent();
                            viewgroup1.removeView(view);
                            //then play the dropping sound
                            final MediaPlayer letterSound = MediaPlayer.create(getActivity(), R.raw.farda_a2);
                            if (!Global.isMute) {//if not mute enable the sound
                                letterSound.start();
                            }
                            //move the letter into the target slot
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
                        }else if (v == rootView.findViewById(R.id.mylinear2) && !isLinear2Filled) {
                            //correct drop, increase the counter
                            counter++;
                            //make sure counter is incremented only one time for the mylinear2
                            isLinear2Filled = true;
                            //remove the letter from its original parent
                            ViewGroup viewgroup1 = (ViewGroup) view.getParent();
                            viewgroup1.removeView(view);
                            //then play the dropping sound
                            final MediaPlayer letterSound = MediaPlayer.create(getActivity(), R.raw.farda_a2);
                            if (!Global.isMute) {//if not mute enable the sound
                                letterSound.start();
                            }
                            //move the letter into the target slot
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
                            // Same wrong-drop handling as for the other letters: the letter stays
                            // put and is shown again.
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
     * The win needs counter == 5: one each for image1, image2 and image4, plus two for the shared
     * slots. The flag keeps later calls from repeating it.
     */
    public void winningFeedback() {
        if (counter == 5 && !isAlreadyExecuted) {
            // The flag is set first, so a second completion callback can't replay the win.
            isAlreadyExecuted = true;
            //call user defined function blink(View view)
            blink(myview);
            final MediaPlayer wordSound = MediaPlayer.create(getActivity(), R.raw.fword);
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
        // All progress state is reset, including both shared-slot flags. Otherwise a re-created
        // view would reject drops into mylinear2 or mylinear5.
        counter = 0;
        isLinear2Filled = false;
        isLinear5Filled = false;
        isAlreadyExecuted = false;
    }
    @Override
    public void onResume(){
        super.onResume();
    }
}
