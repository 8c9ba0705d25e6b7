/*
 * Runs one drag-and-drop letter puzzle screen, where five letter images are dragged onto five box
 * layouts and each drop is checked against the boxes that letter may go in. A touch on a letter
 * starts a platform drag that carries the letter's own view as local state, and the letter is
 * hidden while it moves. onDrag receives drops on the boxes and on the main screen. It moves a
 * correctly placed letter into its box, plays that letter's sound and counts it; a wrong drop
 * beeps and shows the letter again. The count, three box-filled flags and a one-shot flag are
 * shared by all drops. When the count reaches five, winningFeedback blinks the figure, plays a
 * word clip and then asks the host activity to pop balloons, and onDestroyView clears that state
 * for the next view.
 */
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
 * The fragment is itself the drag listener for all six target views, so one onDrag handles every
 * drop and tells the targets apart by comparing the receiving view with the boxes found in
 * rootView.
 */
public class lpuzzle4 extends Fragment implements View.OnDragListener {

    /**
     * Set as the tag of every letter, and MyTouchListener reads it as both the clip label and the
     * clip text; the drop logic never reads the clip data, only the local state view, so this
     * value has no effect on which box matches.
     */
    private static final String IMAGEVIEW_TAG = "The Android Logo";
    private ImageButton  home;
    /**
     * Letter views found in onCreateView; their ids, not their tags, pick the branch taken in
     * onDrag.
     */
    private ImageView myImage1,myImage2,myImage3,myImage4,myImage5;
    private MediaPlayer buttonSound;
    /**
     * The figure that blinks once the puzzle is solved.
     */
    public ImageView  myview;
    /**
     * Number of letters placed correctly. Each accepted drop adds one, and a placed letter loses
     * its touch listener so it cannot be counted again; with five letters, the count can reach 5
     * only when every letter is in a box.
     */
    public int counter = 0;
    /**
     * Boxes 2, 3 and 5 each accept any of image1, image3 and image5, so these flags stop a second
     * letter from entering a box that is already taken. For example, image1 dropped on box 2 sets
     * this flag to true; a later image3 dropped on box 2 fails the check and gets the wrong-target
     * beep.
     */
    public boolean isLinear2Filled = false;
    public boolean isLinear3Filled = false;
    public boolean isLinear5Filled = false;
    /**
     * Makes the win sequence run at most once. Example: with sound on, the fourth letter's clip
     * may still be playing when the fifth letter lands; the fifth clip ends and wins with counter
     * 5, and when the fourth clip ends later it also calls winningFeedback with counter 5, which
     * this flag turns into a no-op.
     */
    private boolean isAlreadyExecuted = false;
    /**
     * Root of the inflated layout; onDrag finds the boxes through it on every drop to compare them
     * with the view that received the event.
     */
    private View rootView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework adds it to
        // the container; attaching here too would give the view two parents.
        rootView = inflater.inflate(R.layout.mydrag_drop4, container, false);

        // Only OutOfMemoryError is caught here: the stack trace is printed, a garbage collection
        // is requested, and the view is returned even if the lookups or listener setup stopped
        // part way.
        try {
            // drag & Drop Area
            myview = (ImageView)rootView.findViewById(R.id.mfigure);
            // findViewById results are cast straight to ImageView, so each of these ids must name
            // an ImageView in the layout.
            myImage1 = (ImageView)rootView.findViewById(R.id.image1);
            myImage2 = (ImageView)rootView.findViewById(R.id.image2);
            myImage3 = (ImageView)rootView.findViewById(R.id.image3);
            myImage4 = (ImageView)rootView.findViewById(R.id.image4);
            myImage5 = (ImageView)rootView.findViewById(R.id.image5);

            // Every letter needs a tag because MyTouchListener calls getTag().toString() on touch
            // down, and a letter without one would fail there.
            myImage1.setTag(IMAGEVIEW_TAG);
            myImage2.setTag(IMAGEVIEW_TAG);
            myImage3.setTag(IMAGEVIEW_TAG);
            myImage4.setTag(IMAGEVIEW_TAG);
            myImage5.setTag(IMAGEVIEW_TAG);


            // Touch listener for all the draggable views
            MyTouchListener myTouchListener = new MyTouchListener();
            // A single listener instance serves all five letters; it keeps no per-letter state and
            // acts only on the view passed to it.
            myImage1.setOnTouchListener(myTouchListener);
            myImage2.setOnTouchListener(myTouchListener);
            myImage3.setOnTouchListener(myTouchListener);
            myImage4.setOnTouchListener(myTouchListener);
            myImage5.setOnTouchListener(myTouchListener);

            // Drag listener for all the target views
            rootView.findViewById(R.id.mylinear1).setOnDragListener(this);
            // Boxes 1 to 5 are the drop targets that a letter can be placed into.
            rootView.findViewById(R.id.mylinear2).setOnDragListener(this);
            rootView.findViewById(R.id.mylinear3).setOnDragListener(this);
            rootView.findViewById(R.id.mylinear4).setOnDragListener(this);
            rootView.findViewById(R.id.mylinear5).setOnDragListener(this);
            // The background is registered too, so a drop outside every box still reaches onDrag;
            // no letter branch matches it, so it takes the wrong-target path, which beeps and
            // shows the letter again.
            rootView.findViewById(R.id.mainscreen).setOnDragListener(this);

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        }

        return rootView;
    }

    // method to start a blink animation
    public void blink(View v){
        // The animation is loaded from resources on every call, and getActivity must not be null
        // here, so this only works while the fragment is attached.
        Animation animation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.blink);
        v.startAnimation(animation1);
    }


    //******************************************************
    // DragListener.
      /* Drag event types:
       ACTION_DRAG_STARTED = 1;
       ACTION_DROP = 3;
       ACTION_DRAG_ENDED = 4;*/
    //******************************************************
    @SuppressWarnings("deprecation")
    @Override
    public boolean onDrag(View v, DragEvent event) {



        // Only ACTION_DROP changes the puzzle; ACTION_DRAG_ENDED only shows the piece again.
        // Every event returns true, so every registered view accepts drags and keeps receiving
        // events for them.
        int action = event.getAction();
        switch(action){

            case DragEvent.ACTION_DRAG_STARTED:

                // The local state is the letter view passed to startDrag; each id case here is
                // empty, so this branch only breaks out to the shared return.
                View view1 = (View) event.getLocalState();
                switch (view1.getId()) {
                    case R.id.image1:

                        break;

                    case R.id.image2:

                        break;

                    case R.id.image3:

                        break;
                    case R.id.image4:

                        break;
                    case R.id.image5:

                        break;
                }

                break;

            // On a drop, v is the target view that received it and the local state is the letter
            // being dragged; the inner switch pairs the two.
            case DragEvent.ACTION_DROP:

                View view = (View) event.getLocalState();

                switch (view.getId()) {

                    case R.id.image1: // may be placed in box 2, 3 or 5

                        // The box is matched by identity against a fresh lookup. Both conditions
                        // must hold: the right box and one not yet filled, otherwise control moves
                        // to the next else-if and, at the end, to the beep.
                        if (v == rootView.findViewById(R.id.mylinear2) && !isLinear2Filled) {

                            // The counter is raised before winningFeedback is reached, so the win
                            // check includes this letter.
                            counter++;
                            isLinear2Filled = true;
                            // The letter must be removed from its old parent before addView,
                            // because a ViewGroup rejects a child that already has a parent.
                            ViewGroup viewgroup = (ViewGroup) view.getParent();
                            viewgroup.removeView(view); // remove the dragged view
                            //caste the view into LinearLayout as our drag acceptable layout.
                            final MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.gaala_a);
                            // The player is created even when muted, so both outcomes below deal
                            // with it: played and released on completion, or released without
                            // playing.
                            if (!Global.isMute) {
                                buttonSound.start();
                            }

                            // The cast assumes the matched box is a LinearLayout; the letter then
                            // becomes a child of that box.
                            LinearLayout containView = (LinearLayout) v;
                            containView.addView(view);//Here I am adding original object
                            // The letter was made invisible when the drag began, so it has to be
                            // shown again in its new box.
                            view.setVisibility(View.VISIBLE);

                            // With no touch listener the placed letter cannot start another drag,
                            // which keeps the counter and box flags from being changed twice for
                            // the same letter.
                            view.setOnTouchListener(null); // disable touch listener now.


                            // When sound is on, the win check waits for the letter sound to
                            // finish, so the clips do not overlap. When muted, it runs at once, and
                            // the player, never started, is released first.
                            if (!Global.isMute){
                                buttonSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        // The player is released here before winningFeedback, so a
                                        // win clip that starts next does not overlap this one.
                                        mp.stop();
                                        mp.release();
                                        winningFeedback();
                                    }
                                });
                            } else {
                                buttonSound.release();
                                winningFeedback();
                            }






                        } else if (v == rootView.findViewById(R.id.mylinear3) && !isLinear3Filled){



                            // Same steps as for box 2, but box 3 is claimed and its flag set, so
                            // no other letter can take it afterwards.
                            counter++;
                            isLinear3Filled = true;
                            ViewGroup viewgroup = (ViewGroup) view.getParent();
                            viewgroup.removeView(view);
                            //caste the view into LinearLayout as our drag acceptable layout.
                            final MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.gaala_a);
                            if (!Global.isMute) {
                                buttonSound.start();
                            }

                            LinearLayout containView = (LinearLayout) v;
                            containView.addView(view);//Here I am adding original object
                            view.setVisibility(View.VISIBLE);

                            view.setOnTouchListener(null); // disable touch listener now.


                            if (!Global.isMute){
                                buttonSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.stop();
                                        mp.release();
                                        winningFeedback();
                                    }
                                });
                            } else {
                                buttonSound.release();
                                winningFeedback();
                            }


                        } else if (v == rootView.findViewById(R.id.mylinear5) && !isLinear5Filled){


                            // Same steps for box 5, which is the last of the three boxes shared by
                            // image1, image3 and image5.
                            counter++;
                            isLinear5Filled = true;
                            ViewGroup viewgroup = (ViewGroup) view.getParent();
                            viewgroup.removeView(view);
                            //caste the view into LinearLayout as our drag acceptable layout.
                            final MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.gaala_a);
                            if (!Global.isMute) {
                                buttonSound.start();
                            }

                            LinearLayout containView = (LinearLayout) v;
                            containView.addView(view);//Here I am adding original object
                            view.setVisibility(View.VISIBLE);

                            view.setOnTouchListener(null); // disable touch listener now.


                            if (!Global.isMute){
                                buttonSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.stop();
                                        mp.release();
                                        winningFeedback();
                                    }
                                });
                            } else {
                                buttonSound.release();
                                winningFeedback();
                            }


                        } else {
                            // Wrong target. The letter was made invisible when the drag started,
                            // so it is shown again in place. The beep player is released on
                            // completion, or at once when muted.
                            view.setVisibility(View.VISIBLE);
                            // A separate beep clip marks a wrong target; no counter or flag
                            // changes on this path, so the letter can be dragged again.
                            final MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.beep_wrong2);
                            if (!Global.isMute) {
                                buttonSound.start();
                            } else {
                                buttonSound.release();
                            }
                            buttonSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mp.stop();
                                    mp.release();
                                }
                            });
                        }

                        break;

                    case R.id.image2: // belongs in box 4

                        // Box 4 needs no filled flag. Only image2 matches it, and image2 loses its
                        // touch listener once placed, so box 4 can be filled only once.
                        if (v == rootView.findViewById(R.id.mylinear4) ) {
                            counter++;
                            ViewGroup viewgroup = (ViewGroup) view.getParent();
                            viewgroup.removeView(view);
                            //caste the view into LinearLayout as our drag acceptable layout.
                            final MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.gaala_l);
                            if (!Global.isMute) {
                                buttonSound.start();
                            }

                            LinearLayout containView = (LinearLayout) v;
                            containView.addView(view);//Here I am adding original object
                            view.setVisibility(View.VISIBLE);

                            // As in the other accepted branches, a letter that is in place can no
                            // longer be dragged.
                            view.setOnTouchListener(null); // disable touch listener now.


                            if (!Global.isMute){
                                buttonSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.stop();
                                        mp.release();
                                        winningFeedback();
                                    }
                                });
                            } else {
                                buttonSound.release();
                                winningFeedback();
                            }




                        } else {

                            // image2 dropped anywhere but box 4, including the background, is
                            // shown again where it was hidden.
                            view.setVisibility(View.VISIBLE);
                            final MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.beep_wrong2);
                            if (!Global.isMute) {
                                buttonSound.start();
                            } else {
                                buttonSound.release();
                            }
                            buttonSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mp.stop();
                                    mp.release();

                                }
                            });

                        }

                        break;

                    case R.id.image3: // may be placed in box 2, 3 or 5


                        // image3 shares boxes 2, 3 and 5 and their flags with image1 and image5;
                        // whichever letter reaches a free box first takes it, and the checks run
                        // in the order box 2, box 3, box 5.
                        if (v == rootView.findViewById(R.id.mylinear2) && !isLinear2Filled) {

                            counter++;
                            isLinear2Filled = true;
                            ViewGroup viewgroup = (ViewGroup) view.getParent();
                            viewgroup.removeView(view); // remove the dragged view
                            //caste the view into LinearLayout as our drag acceptable layout.
                            final MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.gaala_a);
                            if (!Global.isMute) {
                                buttonSound.start();
                            }

                            LinearLayout containView = (LinearLayout) v;
                            containView.addView(view);//Here I am adding original object
                            view.setVisibility(View.VISIBLE);

                            view.setOnTouchListener(null); // disable touch listener now.


                            if (!Global.isMute){
                                buttonSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.stop();
                                        mp.release();
                                        winningFeedback();
                                    }
                                });
                            } else {
                                buttonSound.release();
                                winningFeedback();
                            }






                        } else if (v == rootView.findViewById(R.id.mylinear3) && !isLinear3Filled){



                            // As with image1, box 3 is marked as taken before the letter moves
                            // into it.
                            counter++;
                            isLinear3Filled = true;
                            ViewGroup viewgroup = (ViewGroup) view.getParent();
                            viewgroup.removeView(view);
                            //caste the view into LinearLayout as our drag acceptable layout.
                            final MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.gaala_a);
                            if (!Global.isMute) {
                                buttonSound.start();
                            }

                            LinearLayout containView = (LinearLayout) v;
                            containView.addView(view);//Here I am adding original object
                            view.setVisibility(View.VISIBLE);

                            view.setOnTouchListener(null); // disable touch listener now.


                            if (!Global.isMute){
                                buttonSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.stop();
                                        mp.release();
                                        winningFeedback();
                                    }
                                });
                            } else {
                                buttonSound.release();
                                winningFeedback();
                            }


                        } else if (v == rootView.findViewById(R.id.mylinear5) && !isLinear5Filled){


                            // Claiming box 5 here leaves one fewer free box for the other
                            // interchangeable letters.
                            counter++;
                            isLinear5Filled = true;
                            ViewGroup viewgroup = (ViewGroup) view.getParent();
                            viewgroup.removeView(view);
                            //caste the view into LinearLayout as our drag acceptable layout.
                            final MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.gaala_a);
                            if (!Global.isMute) {
                                buttonSound.start();
                            }

                            LinearLayout containView = (LinearLayout) v;
                            containView.addView(view);//Here I am adding original object
                            view.setVisibility(View.VISIBLE);

                            view.setOnTouchListener(null); // disable touch listener now.


                            if (!Global.isMute){
                                buttonSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.stop();
                                        mp.release();
                                        winningFeedback();
                                    }
                                });
                            } else {
                                buttonSound.release();
                                winningFeedback();
                            }
                        } else {
                            // No free matching box: the letter reappears and the beep plays. This
                            // includes a drop on a box that is already filled.
                            view.setVisibility(View.VISIBLE);
                            final MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.beep_wrong2);
                            if (!Global.isMute) {
                                buttonSound.start();
                            } else {
                                buttonSound.release();
                            }
                            buttonSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mp.stop();
                                    mp.release();
                                }
                            });
                        }

                        break;

                    case R.id.image4: // belongs in box 1


                        // Box 1 takes only image4, so, like box 4, it needs no filled flag.
                        if (v == rootView.findViewById(R.id.mylinear1) ) {

                            counter++;
                            ViewGroup viewgroup = (ViewGroup) view.getParent();
                            viewgroup.removeView(view);
                            //caste the view into LinearLayout as our drag acceptable layout.
                            final MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.gaala_g);
                            // image4 plays its own clip rather than the one shared by the
                            // interchangeable letters.
                            if (!Global.isMute) {
                                buttonSound.start();
                            }

                            LinearLayout containView = (LinearLayout) v;
                            containView.addView(view);//Here I am adding original object
                            view.setVisibility(View.VISIBLE);

                            view.setOnTouchListener(null); // disable touch listener now.


                            if (!Global.isMute){
                                buttonSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.stop();
                                        mp.release();
                                        winningFeedback();
                                    }
                                });
                            } else {
                                buttonSound.release();
                                winningFeedback();
                            }




                        } else {

                            // image4 dropped anywhere except box 1 is shown again and can be tried
                            // again.
                            view.setVisibility(View.VISIBLE);
                            final MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.beep_wrong2);
                            if (!Global.isMute) {
                                buttonSound.start();
                            } else {
                                buttonSound.release();
                            }
                            buttonSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mp.stop();
                                    mp.release();

                                }
                            });

                        }


                        break;

                    case R.id.image5: // may be placed in box 2, 3 or 5

                        // Three interchangeable letters and three shared boxes: when all three are
                        // placed, each box holds exactly one of them, because each placement
                        // claims a box through its flag.
                        if (v == rootView.findViewById(R.id.mylinear2) && !isLinear2Filled) {

                            counter++;
                            isLinear2Filled = true;
                            ViewGroup viewgroup = (ViewGroup) view.getParent();
                            viewgroup.removeView(view); // remove the dragged view
                            //caste the view into LinearLayout as our drag acceptable layout.
                            final MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.gaala_a);
                            if (!Global.isMute) {
                                buttonSound.start();
                            }

                            LinearLayout containView = (LinearLayout) v;
                            containView.addView(view);//Here I am adding original object
                            view.setVisibility(View.VISIBLE);

                            view.setOnTouchListener(null); // disable touch listener now.


                            if (!Global.isMute){
                                buttonSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.stop();
                                        mp.release();
                                        winningFeedback();
                                    }
                                });
                            } else {
                                buttonSound.release();
                                winningFeedback();
                            }






                        } else if (v == rootView.findViewById(R.id.mylinear3) && !isLinear3Filled){



                            // Same as the matching image1 and image3 branches for box 3.
                            counter++;
                            isLinear3Filled = true;
                            ViewGroup viewgroup = (ViewGroup) view.getParent();
                            viewgroup.removeView(view);
                            //caste the view into LinearLayout as our drag acceptable layout.
                            final MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.gaala_a);
                            if (!Global.isMute) {
                                buttonSound.start();
                            }

                            LinearLayout containView = (LinearLayout) v;
                            containView.addView(view);//Here I am adding original object
                            view.setVisibility(View.VISIBLE);

                            view.setOnTouchListener(null); // disable touch listener now.


                            if (!Global.isMute){
                                buttonSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.stop();
                                        mp.release();
                                        winningFeedback();
                                    }
                                });
                            } else {
                                buttonSound.release();
                                winningFeedback();
                            }


                        } else if (v == rootView.findViewById(R.id.mylinear5) && !isLinear5Filled){


                            // Same as the matching branches for box 5.
                            counter++;
                            isLinear5Filled = true;
                            ViewGroup viewgroup = (ViewGroup) view.getParent();
                            viewgroup.removeView(view);
                            //caste the view into LinearLayout as our drag acceptable layout.
                            final MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.gaala_a);
                            if (!Global.isMute) {
                                buttonSound.start();
                            }

                            LinearLayout containView = (LinearLayout) v;
                            containView.addView(view);//Here I am adding original object
                            view.setVisibility(View.VISIBLE);

                            view.setOnTouchListener(null); // disable touch listener now.


                            if (!Global.isMute){
                                buttonSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.stop();
                                        mp.release();
                                        winningFeedback();
                                    }
                                });
                            } else {
                                buttonSound.release();
                                winningFeedback();
                            }



                        } else {
                            // No free matching box remains for image5, so it returns to view and
                            // the beep plays.
                            view.setVisibility(View.VISIBLE);
                            final MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.beep_wrong2);
                            if (!Global.isMute) {
                                buttonSound.start();
                            } else {
                                buttonSound.release();
                            }
                            buttonSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mp.stop();
                                    mp.release();
                                }
                            });
                        }





                        break;

                } // end of inner switch


                // Ends the drop case so control does not run on into the drag-ended case; the
                // letter's visibility for that event is handled there.
                break;
            // end of ACTION_DROP
            case DragEvent.ACTION_DRAG_ENDED:
                // Every drag ends here, also one that brought no drop, such as one let go outside
                // the window, so the hidden piece is shown again.
                ((View) event.getLocalState()).setVisibility(View.VISIBLE);
                break;
        } // end of outer switch

        return true;
    }

    // starts a drag when a letter is touched
    class MyTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent touch) {

            // Starts as false, so touch actions other than down and up are not consumed by this
            // listener.
            boolean result = false;
            //create a clip data with the data to drag
            if(touch.getAction() == MotionEvent.ACTION_DOWN){
                //create a new ClipData.Item from the ImageView object's tag
                ClipData.Item item = new ClipData.Item((CharSequence)view.getTag());
                //create a new ClipData using the tag as a label, the plain text MIME type, and
                //the already-created item. This will create a new ClipDescription object within the
                //ClipData, and set its MIME type entry to "text/plain"
                String[] mimeTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};
                // The clip label and its single item both come from the letter's tag, with
                // plain-text as the only MIME type.
                ClipData dragData = new ClipData(view.getTag().toString(),mimeTypes,item);

                //Instantiates the drag shadow builder.
                View.DragShadowBuilder myShadow = new View.DragShadowBuilder(view);

                //Start the drag
                view.startDrag(dragData, // data to be dragged
                        myShadow, // drag shadow
                        view, // local data about the drag and drop operation
                        0); // flags (not currently used, set to 0)
                //Set view visibility to INVISIBLE as were using a clone to drag around
                view.setVisibility(View.INVISIBLE);
                // Returning true for the down event consumes the touch that started the drag.
                result = true;

            } else if(touch.getAction() == MotionEvent.ACTION_UP){

                // Setting the visibility of the View back to visible
                view.setVisibility(View.VISIBLE);
                // An up event that reaches this listener, such as a tap released before any drop,
                // shows the letter again, since the down event hid it.
                result = true;
            } else {
                // Other actions, for example moves, fall through unconsumed.
                result = false;
            }

            // The result reports to the view whether this listener handled the touch event.
            return result;
        }
    }

    // plays the win feedback once all five letters are placed
    public void winningFeedback(){
        // Runs only when all five letters are placed and the win has not yet run. Every accepted
        // drop reaches this method, but calls made while counter is below 5 do nothing, and a
        // second call at 5 is stopped by isAlreadyExecuted.
        if (counter == 5 && !isAlreadyExecuted){
            // The flag is set before anything else, so a call arriving while the word clip plays
            // returns at the check above.
            isAlreadyExecuted = true;
            // The figure blinks while the win clip plays, or just before the balloons when muted.
            blink(myview); // start blinking the figure

            final MediaPlayer buttonSound;
            // The win clip comes from its own new player, which is released in both branches
            // below.
            buttonSound = MediaPlayer.create(getActivity(), R.raw.gword);
            if (!Global.isMute){
                buttonSound.start();
                buttonSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.stop();
                        mp.release();
                        // The balloons start only after the word clip finishes, so the two follow
                        // in order and never overlap.
                        startPopBallons();
                    }
                });
            } else {
                buttonSound.release();
                // When muted there is nothing to wait for, so the unplayed player is released and
                // the balloons start at once.
                startPopBallons();
            }
        }
    }
    // starts the balloon animation in the host activity
    public void startPopBallons(){
       // No activity once the screen has closed, as when it closes while the win clip plays.
       if (getActivity() == null) return;
       ((Best_LetterPuzzle) getActivity()).popAnimation();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // reset the values
        counter = 0;
        // onCreateView inflates a new layout with every letter back in its starting place, so the
        // counter and box flags are cleared to match; kept values would count letters that are no
        // longer in any box.
        isLinear2Filled =false;
        isLinear3Filled =false;
        isLinear5Filled =false;
        // Cleared so the win sequence can run again once the rebuilt puzzle is solved.
        isAlreadyExecuted = false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
