/*
 * Runs a drag-and-drop letter puzzle screen. Five image pieces are dragged onto five LinearLayout
 * slots, and each drop is judged by which piece it carries and which slot received it. A touch
 * listener starts each drag with the piece view itself as local state. On ACTION_DROP, onDrag
 * reads that view and either moves a correct piece into its slot, locks it and plays its clip, or
 * plays a wrong beep. Every correct drop raises counter and then calls winningFeedback, after its
 * clip ends or at once when Global.isMute is set; once counter reaches 5, this blinks the figure,
 * plays a closing clip and asks the host Best_LetterPuzzle activity to run its pop animation.
 */
package com.pritator.Abdiiboruu.LetterPuzzle;

import android.content.ClipData;
import android.content.ClipDescription;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnDragListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pritator.Abdiiboruu.Mukera.Global;
import com.pritator.R;

/**
 * Registered as the drag listener of all five slots and of the mainscreen background, so a drop
 * anywhere on the screen reaches onDrag. A drop on the background matches no slot and takes the
 * wrong-beep branch.
 */
public class lpuzzle3 extends Fragment implements OnDragListener {

    /**
     * Number of pieces placed correctly. Each piece can add to it only once, because a placed
     * piece loses its touch listener and slots 3 and 4 are guarded by their flags, so it runs from
     * 0 to 5.
     */
    public int counter = 0;
    /**
     * Slots mylinear3 and mylinear4 both accept image1 or image3. These flags stop a second piece
     * landing in a slot that is already taken; such a drop falls to the wrong-beep branch.
     */
    public boolean isLinear3Filled = false;
    public boolean isLinear4Filled = false;
    /**
     * Lets winningFeedback run the win sequence once per view, even when several clip callbacks
     * see counter at 5.
     */
    private boolean isAlreadyExecuted = false;

    private View rootView;
    /**
     * All five pieces carry this same tag, so the clip text never tells pieces apart; onDrag uses
     * the local-state view for that.
     */
    private static final String IMAGEVIEW_TAG = "The Android Logo";
    private ImageView myImage1;
    private ImageView myImage2;
    private ImageView myImage3;
    private ImageView myImage4;
    private ImageView myImage5;
    /**
     * Figure that blinks when the puzzle is solved.
     */
    public ImageView myview;
    private ImageButton home;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.mydrag_drop3, container, false);

        try {
            myview = (ImageView) rootView.findViewById(R.id.mfigure);
            myImage1 = (ImageView) rootView.findViewById(R.id.image1);
            myImage2 = (ImageView) rootView.findViewById(R.id.image2);
            myImage3 = (ImageView) rootView.findViewById(R.id.image3);
            myImage4 = (ImageView) rootView.findViewById(R.id.image4);
            myImage5 = (ImageView) rootView.findViewById(R.id.image5);

            myImage1.setTag(IMAGEVIEW_TAG);
            myImage2.setTag(IMAGEVIEW_TAG);
            myImage3.setTag(IMAGEVIEW_TAG);
            myImage4.setTag(IMAGEVIEW_TAG);
            myImage5.setTag(IMAGEVIEW_TAG);


            // One shared listener serves all five pieces, since it works only on the view it is
            // handed.
            MyTouchListener myTouchListener = new MyTouchListener();
            myImage1.setOnTouchListener(myTouchListener);
            myImage2.setOnTouchListener(myTouchListener);
            myImage3.setOnTouchListener(myTouchListener);
            myImage4.setOnTouchListener(myTouchListener);
            myImage5.setOnTouchListener(myTouchListener);

            // The same fragment listens on every slot and on mainscreen; onDrag compares v with
            // findViewById results to learn which slot got the drop.
            rootView.findViewById(R.id.mylinear1).setOnDragListener(this);
            rootView.findViewById(R.id.mylinear2).setOnDragListener(this);
            rootView.findViewById(R.id.mylinear3).setOnDragListener(this);
            rootView.findViewById(R.id.mylinear4).setOnDragListener(this);
            rootView.findViewById(R.id.mylinear5).setOnDragListener(this);
            rootView.findViewById(R.id.mainscreen).setOnDragListener(this);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        } // try

        return rootView;
    }// endofcreateview


    /**
     * Starts a drag on finger down and hides the piece, so only the drag shadow seems to move;
     * ACTION_DRAG_ENDED in onDrag shows the piece again.
     */
    class MyTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Stays false for actions other than down and up, such as moves, which are left
            // unconsumed.
            boolean touchConsumed = false;

            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                // The tag is a String, so the cast to CharSequence holds; the clip carries only
                // plain text.
                ClipData.Item item = new ClipData.Item((CharSequence) v.getTag());

                String[] mimeTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};

                ClipData dragData = new ClipData(v.getTag().toString(), mimeTypes, item);

                View.DragShadowBuilder myShadow = new View.DragShadowBuilder(v);

                // Passing v as local state lets onDrag get the dragged view back with
                // getLocalState. With flags 0 the drag is not a global one across apps.
                v.startDrag(dragData, myShadow, v, 0);

                v.setVisibility(View.INVISIBLE);

                touchConsumed = true;

            } else if (event.getAction() == MotionEvent.ACTION_UP) {

                // If the finger lifts and this listener receives it, the piece is shown again.
                v.setVisibility(View.VISIBLE);

                touchConsumed = true;
            }
            return touchConsumed;
        }
    }

    /**
     * Uses getActivity as the context, so it must run while the fragment is attached; it runs from
     * winningFeedback on the win.
     */
    public void blink(View view) {
        Animation anim;

        anim = AnimationUtils.loadAnimation(getActivity(), R.anim.blink);
        view.startAnimation(anim);
    }

    /**
     * Every registered view receives each event of a drag. Returning true at the end, also for
     * ACTION_DRAG_STARTED, keeps these views receiving the rest of it, including the drop.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:

                View displayedImage = (View) event.getLocalState();

                switch (displayedImage.getId()) {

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

            case DragEvent.ACTION_DRAG_ENTERED:
                break;

            case DragEvent.ACTION_DRAG_EXITED:
                break;

            case DragEvent.ACTION_DRAG_LOCATION:
                break;

            // Each case checks the dragged piece against the slot it was dropped on. Example:
            // image5 dropped on mylinear2 is placed and plays gura_u; image5 dropped on mylinear1
            // or on the background gets the wrong beep and stays where it was.
            case DragEvent.ACTION_DROP:

                // The local state is the piece view passed to startDrag, so its id says which
                // piece is being dropped.
                View eventView = (View) event.getLocalState();

                switch (eventView.getId()) {

                    case R.id.image1:

                        // image1 and image3 share slots 3 and 4: whichever lands first takes a
                        // slot, and the other must go to the remaining one. Example: image1 on
                        // mylinear3 sets isLinear3Filled, so image3 dropped there later beeps and
                        // must go to mylinear4.
                        if (v == rootView.findViewById(R.id.mylinear3) && !isLinear3Filled) {

                            // The flag and counter are set before the clip plays, so a drop made
                            // during playback already sees the slot as taken.
                            counter++;
                            isLinear3Filled = true;

                            // The piece must leave its old parent before addView, which refuses a
                            // view that already has a parent.
                            ViewGroup owner1 = (ViewGroup) eventView.getParent();
                            owner1.removeView(eventView);

                            // Each drop creates a new player, which is freed either in its
                            // completion callback or right away when muted.
                            final MediaPlayer buttonSound1 = MediaPlayer.create(getActivity(),
                                    R.raw.gura_r);

                            if (!Global.isMute) {
                                //if true we don't play button sound
                                buttonSound1.start();
                            }


                            // The target is cast to LinearLayout, so every slot must be one;
                            // mainscreen never reaches this branch because v was matched to
                            // mylinear3 above.
                            LinearLayout container1 = (LinearLayout) v;

                            container1.addView(eventView);
                            eventView.setVisibility(View.VISIBLE);
                            // Removing the touch listener locks the placed piece, so it cannot be
                            // dragged out and counted twice.
                            eventView.setOnTouchListener(null);
                            // With sound on, winningFeedback waits until this clip ends, so the
                            // win sequence starts after the last letter clip; when muted, the
                            // player is freed and the check runs at once.
                            if (!Global.isMute) {

                                buttonSound1.setOnCompletionListener(new OnCompletionListener() {
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.stop();
                                        mp.release();

                                        winningFeedback();

                                    }
                                });
                            } else {
                                buttonSound1.release();
                                winningFeedback();
                            }
                            // Leaves the switch at once, skipping the mylinear4 branch.
                            break;

                        } else if (v == rootView.findViewById(R.id.mylinear4) && !isLinear4Filled) {

                            // Same steps as for mylinear3, marking slot 4 as taken instead.
                            counter++;
                            isLinear4Filled = true;

                            ViewGroup owner1 = (ViewGroup) eventView.getParent();
                            owner1.removeView(eventView);

                            final MediaPlayer buttonSound1 = MediaPlayer.create(getActivity(),
                                    R.raw.gura_r);


                            if (!Global.isMute) {
                                //if true we don't play button sound
                                buttonSound1.start();
                            }


                            LinearLayout container1 = (LinearLayout) v;

                            container1.addView(eventView);
                            eventView.setVisibility(View.VISIBLE);
                            eventView.setOnTouchListener(null);
                            if (!Global.isMute) {

                                buttonSound1.setOnCompletionListener(new OnCompletionListener() {
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.stop();
                                        mp.release();
                                        winningFeedback();

                                    }
                                });
                            } else {
                                buttonSound1.release();
                                winningFeedback();
                            }
                        } else {
                            // Wrong drop: the piece stays in its old parent and is shown again.
                            eventView.setVisibility(View.VISIBLE);
                            final MediaPlayer buttonSound1 = MediaPlayer.create(getActivity(),
                                    R.raw.beep_wrong2);
                            if (!Global.isMute) {
                                //if true we don't play button sound
                                buttonSound1.start();
                            } else {
                                buttonSound1.release();
                            }
                            // When the beep plays, this callback frees its player after the clip
                            // ends.
                            buttonSound1.setOnCompletionListener(new OnCompletionListener() {
                                public void onCompletion(MediaPlayer mp) {
                                    mp.stop();
                                    mp.release();

                                }
                            });
                        }
                        break;

                    case R.id.image2:

                        // image2 has one slot, mylinear1, with no filled flag. Only image2 is
                        // accepted there and it is locked once placed, so the slot fills once.
                        if (v == rootView.findViewById(R.id.mylinear1)) {
                            counter++;
                            ViewGroup owner1 = (ViewGroup) eventView.getParent();
                            owner1.removeView(eventView);

                            // Each piece has its own clip: gura_g here, gura_r for image1 and
                            // image3, gura_a for image4 and gura_u for image5.
                            final MediaPlayer buttonSound1 = MediaPlayer.create(getActivity(),
                                    R.raw.gura_g);
                            if (!Global.isMute) {
                                //if true we don't play button sound
                                buttonSound1.start();
                            }
                            LinearLayout container1 = (LinearLayout) v;

                            container1.addView(eventView);
                            eventView.setVisibility(View.VISIBLE);
                            eventView.setOnTouchListener(null);
                            if (!Global.isMute) {

                                buttonSound1.setOnCompletionListener(new OnCompletionListener() {
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.stop();
                                        mp.release();
                                        winningFeedback();

                                    }
                                });
                            } else {
                                buttonSound1.release();
                                winningFeedback();
                            }
                        } else {
                            eventView.setVisibility(View.VISIBLE);
                            final MediaPlayer buttonSound1 = MediaPlayer.create(getActivity(),
                                    R.raw.beep_wrong2);
                            if (!Global.isMute) {
                                //if true we don't play button sound
                                buttonSound1.start();
                            } else {
                                buttonSound1.release();
                            }
                            buttonSound1.setOnCompletionListener(new OnCompletionListener() {
                                public void onCompletion(MediaPlayer mp) {
                                    mp.stop();
                                    mp.release();

                                }
                            });
                        }
                        break;

                    case R.id.image3:

                        // image3 runs the same checks as image1 against the same two flags, so the
                        // two pieces are interchangeable between slots 3 and 4.
                        if (v == rootView.findViewById(R.id.mylinear3) && !isLinear3Filled) {

                            counter++;
                            isLinear3Filled = true;

                            ViewGroup owner1 = (ViewGroup) eventView.getParent();
                            owner1.removeView(eventView);

                            final MediaPlayer buttonSound1 = MediaPlayer.create(getActivity(),
                                    R.raw.gura_r);

                            if (!Global.isMute) {
                                //if true we don't play button sound
                                buttonSound1.start();
                            }

                            LinearLayout container1 = (LinearLayout) v;

                            container1.addView(eventView);
                            eventView.setVisibility(View.VISIBLE);
                            eventView.setOnTouchListener(null);
                            if (!Global.isMute) {

                                buttonSound1.setOnCompletionListener(new OnCompletionListener() {
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.stop();
                                        mp.release();
                                        winningFeedback();

                                    }
                                });
                            } else {
                                buttonSound1.release();
                                winningFeedback();
                            }
                            break;
                        } else if (v == rootView.findViewById(R.id.mylinear4) && !isLinear4Filled) {

                            counter++;
                            isLinear4Filled = true;

                            ViewGroup owner1 = (ViewGroup) eventView.getParent();
                            owner1.removeView(eventView);

                            final MediaPlayer buttonSound1 = MediaPlayer.create(getActivity(),
                                    R.raw.gura_r);

                            if (!Global.isMute) {
                                //if true we don't play button sound
                                buttonSound1.start();
                            }

                            LinearLayout container1 = (LinearLayout) v;

                            container1.addView(eventView);
                            eventView.setVisibility(View.VISIBLE);
                            eventView.setOnTouchListener(null);
                            if (!Global.isMute) {

                                buttonSound1.setOnCompletionListener(new OnCompletionListener() {
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.stop();
                                        mp.release();
                                        winningFeedback();

                                    }
                                });
                            } else {
                                buttonSound1.release();
                                winningFeedback();
                            }
                        } else {
                            eventView.setVisibility(View.VISIBLE);
                            final MediaPlayer buttonSound1 = MediaPlayer.create(getActivity(),
                                    R.raw.beep_wrong2);

                            if (!Global.isMute) {
                                //if true we don't play button sound
                                buttonSound1.start();
                            } else {
                                buttonSound1.release();
                            }
                            buttonSound1.setOnCompletionListener(new OnCompletionListener() {
                                public void onCompletion(MediaPlayer mp) {
                                    mp.stop();
                                    mp.release();
                                }
                            });
                        }
                        break;

                    //------case 4
                    case R.id.image4:
                        // image4 is accepted only on mylinear5, which likewise needs no flag
                        // because the placed piece is locked.
                        if (v == rootView.findViewById(R.id.mylinear5)) {
                            counter++;
                            ViewGroup owner1 = (ViewGroup) eventView.getParent();
                            owner1.removeView(eventView);

                            final MediaPlayer buttonSound1 = MediaPlayer.create(getActivity(),
                                    R.raw.gura_a);

                            if (!Global.isMute) {
                                //if true we don't play button sound
                                buttonSound1.start();
                            }
                            LinearLayout container1 = (LinearLayout) v;
                            container1.addView(eventView);
                            eventView.setVisibility(View.VISIBLE);
                            eventView.setOnTouchListener(null);
                            if (!Global.isMute) {

                                buttonSound1.setOnCompletionListener(new OnCompletionListener() {
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.stop();
                                        mp.release();
                                        winningFeedback();

                                    }
                                });
                            } else {
                                buttonSound1.release();
                                winningFeedback();
                            }
                        } else {
                            eventView.setVisibility(View.VISIBLE);
                            final MediaPlayer buttonSound1 = MediaPlayer.create(getActivity(),
                                    R.raw.beep_wrong2);
                            if (!Global.isMute) {
                                //if true we don't play button sound
                                buttonSound1.start();
                            } else {
                                buttonSound1.release();
                            }
                            buttonSound1.setOnCompletionListener(new OnCompletionListener() {
                                public void onCompletion(MediaPlayer mp) {
                                    mp.stop();
                                    mp.release();
                                }
                            });
                        }
                        break;

                    case R.id.image5:

                        // image5 is accepted only on mylinear2, on the same terms as image2 and
                        // image4.
                        if (v == rootView.findViewById(R.id.mylinear2)) {
                            counter++;
                            ViewGroup owner1 = (ViewGroup) eventView.getParent();
                            owner1.removeView(eventView);

                            final MediaPlayer buttonSound1 = MediaPlayer.create(getActivity(),
                                    R.raw.gura_u);
                            if (!Global.isMute) {
                                //if true we don't play button sound
                                buttonSound1.start();
                            }
                            LinearLayout container1 = (LinearLayout) v;
                            container1.addView(eventView);
                            eventView.setVisibility(View.VISIBLE);
                            eventView.setOnTouchListener(null);

                            if (!Global.isMute) {

                                buttonSound1.setOnCompletionListener(new OnCompletionListener() {
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.stop();
                                        mp.release();
                                        winningFeedback();

                                    }
                                });
                            } else {
                                buttonSound1.release();
                                winningFeedback();
                            }

                        } else {
                            eventView.setVisibility(View.VISIBLE);
                            final MediaPlayer buttonSound1 = MediaPlayer.create(getActivity(),
                                    R.raw.beep_wrong2);
                            if (!Global.isMute) {
                                //if true we don't play button sound
                                buttonSound1.start();
                            } else {
                                buttonSound1.release();
                            }
                            buttonSound1.setOnCompletionListener(new OnCompletionListener() {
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
            default:
                break;
        }
        return true;
    }// end of onDrag

    /**
     * Called after every correct drop, once its clip ends or at once when muted, so counter is
     * read at callback time. Example: with sound on, if the fourth clip is still playing when the
     * fifth piece lands, both callbacks see counter at 5; isAlreadyExecuted lets only the first
     * start the win sequence.
     */
    public void winningFeedback() {
        if (counter == 5 && !isAlreadyExecuted) {
            isAlreadyExecuted = true;
            blink(myview);
            // With sound on, the pop animation waits for this closing clip to end; when muted, the
            // player is freed and the animation starts at once.
            final MediaPlayer gura = MediaPlayer.create(getActivity(),
                    R.raw.gura);

            if (!Global.isMute) {
                //if true we don't play button sound
                gura.start();
                gura.setOnCompletionListener(new OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.stop();
                        mp.release();

                        startPopBallons();
                    }
                });
            } else {
                gura.release();
                startPopBallons();
            }

        }
    }

    /**
     * The host activity must be a Best_LetterPuzzle, or the cast throws ClassCastException.
     */
    public void startPopBallons() {
        // No activity once the screen has closed, as when it closes while the win clip plays.
        if (getActivity() == null) return;
        ((Best_LetterPuzzle) getActivity()).popAnimation();
    }

    /**
     * The fragment can outlive its view, so progress is cleared here. A recreated view, whose
     * pieces start back in their layout places, begins at counter 0 with both shared slots free
     * and the win sequence ready to run again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        counter = 0;
        isLinear3Filled = false;
        isLinear4Filled = false;
        isAlreadyExecuted=false;
    }

    @Override
    public void onResume() {
        super.onResume();

    }


} //end of class lpuzzle3
