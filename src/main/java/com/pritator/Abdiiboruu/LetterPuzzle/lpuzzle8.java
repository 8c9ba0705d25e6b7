/*
 * Runs one letter-puzzle screen in which four picture tiles are dragged onto their slots. Touching
 * a tile starts a platform drag that carries the tile itself as local state, and the tile is
 * hidden. The fragment listens for drags on the four slots and on the main screen. On a drop it
 * compares the tile's id with the slot, then either moves the tile there and plays its sound or
 * plays an error beep. Each correct drop raises counter, and after the drop's sound (or at once
 * when Global.isMute is set) winningFeedback checks for four placements, blinks the figure, plays
 * a closing clip and starts the host activity's balloon animation.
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
 * Drop target for the puzzle. The fields below hold the puzzle progress, which onDrag updates and
 * winningFeedback reads.
 */
public class lpuzzle8 extends Fragment implements View.OnDragListener {

    /**
     * Number of tiles placed correctly, from 0 to 4. A placed tile loses its touch listener, so
     * each of the four tiles can add one at most once.
     */
    public int counter = 0;
    /**
     * Set when image2 or image3 takes slot mylinear3. It stops the other of the two from being
     * dropped onto the same slot.
     */
    public boolean isLinear3Filled = false;
    /**
     * Same guard as isLinear3Filled, for slot mylinear4.
     */
    public boolean isLinear4Filled = false;
    public ImageView myview;
    private ImageView myImage1, myImage2, myImage3, myImage4;
    private ImageButton home;
    private MediaPlayer buttonSound;
    private View rootView;
    /**
     * Makes the win sequence run only once. Several drop sounds can finish after counter has
     * reached 4, and each of them calls winningFeedback.
     */
    private boolean isAlreadyExecuted = false;
    /**
     * Shared by all four tiles, so the clip data cannot tell them apart. onDrag tells tiles apart
     * by the id of the local-state view instead.
     */
    private static final String IMAGEVIEW_TAG = "The Android Logo";


    /**
     * Public no-argument constructor, which the framework uses when it re-creates the fragment.
     */
    public lpuzzle8() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container, because the framework attaches the returned
        // view itself.
        rootView = inflater.inflate(R.layout.mydrag_drop8, container, false);

        try {

            myview = (ImageView) rootView.findViewById(R.id.mfigure);
            myImage1 = (ImageView) rootView.findViewById(R.id.image1);
            myImage2 = (ImageView) rootView.findViewById(R.id.image2);
            myImage3 = (ImageView) rootView.findViewById(R.id.image3);
            myImage4 = (ImageView) rootView.findViewById(R.id.image4);


            // The tag becomes the label and text of the drag clip data
            myImage1.setTag(IMAGEVIEW_TAG);
            myImage2.setTag(IMAGEVIEW_TAG);
            myImage3.setTag(IMAGEVIEW_TAG);
            myImage4.setTag(IMAGEVIEW_TAG);

            // One listener instance serves all four tiles, since it works only on the view it is
            // handed.
            MyTouchListener myTouchListener = new MyTouchListener();
            myImage1.setOnTouchListener(myTouchListener);
            myImage2.setOnTouchListener(myTouchListener);
            myImage3.setOnTouchListener(myTouchListener);
            myImage4.setOnTouchListener(myTouchListener);

            // Each slot reports drops to onDrag, which compares v with these views to decide
            // whether a drop is correct.
            rootView.findViewById(R.id.mylinear1).setOnDragListener(this);
            rootView.findViewById(R.id.mylinear2).setOnDragListener(this);
            rootView.findViewById(R.id.mylinear3).setOnDragListener(this);
            rootView.findViewById(R.id.mylinear4).setOnDragListener(this);
            // The main screen also listens, so a drop outside every slot still reaches onDrag and
            // is answered with the error beep.
            rootView.findViewById(R.id.mainscreen).setOnDragListener(this);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        }
        return rootView;
    }

    /**
     * Plays the R.anim.blink animation on the given view. It needs an attached activity to load
     * the animation.
     */
    public void blink(View view) {
        final Animation myFadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.blink);
        view.startAnimation(myFadeInAnimation);
    }

    /**
     * Always returns true, including for ACTION_DRAG_STARTED. That keeps every registered view
     * receiving the rest of the drag, including the drop.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED: {
                View draggedView = (View) event.getLocalState();
                switch (draggedView.getId()) {
                    default:
                        break;
                }


                break;
            }
            case DragEvent.ACTION_DROP: {
                // This is the tile passed as local state to startDrag in MyTouchListener.
                final View view = (View) event.getLocalState();

                // Placement rules: image1 goes only to mylinear1 and image4 only to mylinear2.
                // image2 and image3 may each take mylinear3 or mylinear4, whichever is still
                // empty.
                switch (view.getId()) {
                    case R.id.image1:
                        // Compared by identity, so a drop on the main screen or on another slot
                        // falls into the error branch below.
                        if (v == rootView.findViewById(R.id.mylinear1)) {
                            counter = counter + 1;
                            // The tile must leave its old parent before addView, because a view
                            // with a parent cannot be added to another group.
                            ViewGroup owner = (ViewGroup) view.getParent();
                            owner.removeView(view);
                            // The sound starts before the tile is moved, so the move happens while
                            // it plays. winningFeedback runs only once the sound has finished.
                            final MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.oda_o);
                            if (!Global.isMute) {
                                buttonSound.start();
                            }

                            LinearLayout container = (LinearLayout) v;
                            container.addView(view);
                            view.setVisibility(View.VISIBLE);
                            // With its touch listener removed, a placed tile cannot be dragged
                            // again, so it is never counted twice.
                            view.setOnTouchListener(null);
                            // When sound is on, the win check is deferred to the end of this clip
                            // so the closing clip does not overlap it. When muted, the player is
                            // freed and the check runs at once.
                            if (!Global.isMute) {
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
                            // A wrong drop leaves the tile in its starting place and shows it
                            // again. counter and the slot flags are not changed.
                            view.setVisibility(View.VISIBLE);
                            final MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.beep_wrong2);
                            // The completion listener below releases the player after the beep
                            // finishes; muted, it is released at once.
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
                    case R.id.image2:
                        // Example: image2 dropped on mylinear4 sets isLinear4Filled. When image3
                        // is later dropped on mylinear4, neither condition holds, so it gets the
                        // beep. Dropped on mylinear3 instead, it is accepted and counter reaches
                        // its share of 4.
                        if (v == rootView.findViewById(R.id.mylinear3) && isLinear3Filled == false) {
                            counter = counter + 1;
                            isLinear3Filled = true;
                            ViewGroup owner = (ViewGroup) view.getParent();
                            owner.removeView(view);
                            final MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.gaala_a);
                            if (!Global.isMute) {
                                buttonSound.start();
                            }

                            LinearLayout container = (LinearLayout) v;
                            container.addView(view);
                            view.setVisibility(View.VISIBLE);
                            view.setOnTouchListener(null);
                            if (!Global.isMute) {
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
                            // Leaves the switch directly. The break after the if chain is reached
                            // only from the error branch.
                            break;

                        } else if (v == rootView.findViewById(R.id.mylinear4) && isLinear4Filled == false) {
                            counter = counter + 1;
                            isLinear4Filled = true;
                            ViewGroup owner = (ViewGroup) view.getParent();
                            owner.removeView(view);
                            final MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.gaala_a);
                            if (!Global.isMute) {
                                buttonSound.start();
                            }
                            LinearLayout container = (LinearLayout) v;
                            container.addView(view);
                            view.setVisibility(View.VISIBLE);
                            view.setOnTouchListener(null);
                            if (!Global.isMute) {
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
                            break;
                        } else {
                            // Reached for the main screen, mylinear1, mylinear2, or a slot that is
                            // already filled.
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
                    // Same rules as image2, and it shares the two slot flags with it. Between
                    // them, image2 and image3 fill both slots exactly once.
                    case R.id.image3:
                        if (v == rootView.findViewById(R.id.mylinear3) && isLinear3Filled == false) {
                            counter = counter + 1;
                            isLinear3Filled = true;
                            ViewGroup owner = (ViewGroup) view.getParent();
                            owner.removeView(view);
                            final MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.gaala_a);
                            if (!Global.isMute) {
                                buttonSound.start();
                            }

                            LinearLayout container = (LinearLayout) v;
                            container.addView(view);
                            view.setVisibility(View.VISIBLE);
                            view.setOnTouchListener(null);
                            if (!Global.isMute) {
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
                            break;
                        } else if (v == rootView.findViewById(R.id.mylinear4) && isLinear4Filled == false) {
                            counter = counter + 1;
                            isLinear4Filled = true;
                            ViewGroup owner = (ViewGroup) view.getParent();
                            owner.removeView(view);
                            final MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.gaala_a);
                            if (!Global.isMute) {
                                buttonSound.start();
                            }

                            LinearLayout container = (LinearLayout) v;
                            container.addView(view);
                            view.setVisibility(View.VISIBLE);
                            view.setOnTouchListener(null);
                            if (!Global.isMute) {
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
                            break;
                        } else {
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
                    case R.id.image4:
                        // Only slot mylinear2 accepts this tile. Its sound differs from the clip
                        // used for image1.
                        if (v == rootView.findViewById(R.id.mylinear2)) {
                            counter = counter + 1;
                            ViewGroup owner = (ViewGroup) view.getParent();
                            owner.removeView(view);
                            final MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.oda_d);
                            if (!Global.isMute) {
                                buttonSound.start();
                            }
                            LinearLayout container = (LinearLayout) v;
                            container.addView(view);
                            view.setVisibility(View.VISIBLE);
                            view.setOnTouchListener(null);
                            if (!Global.isMute) {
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
                }


                break;
            }
            case DragEvent.ACTION_DRAG_ENDED:
                // Every drag ends here, also one that brought no drop, such as one let go outside
                // the window, so the hidden piece is shown again.
                ((View) event.getLocalState()).setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
        // Tells the framework that every event was handled.
        return true;
    }

    /**
     * Called after every correct drop, but it acts only on the drop that completes the puzzle.
     * Example: after image1, image4 and image2 are placed, counter is 3 and nothing happens. The
     * fourth correct drop makes it 4 and the sequence runs.
     */
    public void winningFeedback() {
        // counter cannot go past 4, so the check is for equality. The flag blocks a second run
        // from a later completion callback.
        if (counter == 4 && isAlreadyExecuted == false) {
            isAlreadyExecuted = true;
            blink(myview);
            // The balloon animation waits until this clip has finished, or starts at once when
            // muted.
            final MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.oword);
            if (!Global.isMute) {
                buttonSound.start();
                buttonSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.stop();
                        mp.release();
                        startPopBallons();

                    }
                });
            } else {
                buttonSound.release();
                startPopBallons();
            }

        }
    }

    /**
     * Cast to Best_LetterPuzzle, so the fragment must be hosted by that activity.
     */
    public void startPopBallons() {
        // No activity once the screen has closed, as when it closes while the win clip plays.
        if (getActivity() == null) return;
        ((Best_LetterPuzzle) getActivity()).popAnimation();
    }

    @Override
    public void onDestroyView() {
        // The fragment instance can outlive its view, and a new view is inflated with the tiles
        // back in their starting places. The progress is reset here to match that fresh layout.
        super.onDestroyView();
        counter = 0;
        isLinear3Filled = false;
        isLinear4Filled = false;
        isAlreadyExecuted = false;
    }
    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Starts a drag for a tile on touch-down. The tile view itself is passed as local state, which
     * onDrag uses to identify the tile and move it.
     */
    class MyTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The tag must be a CharSequence for this cast. Every tile gets IMAGEVIEW_TAG in
                // onCreateView.
                ClipData.Item item = new ClipData.Item((CharSequence) view.getTag());

                String[] mimeTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};
                ClipData data = new ClipData(view.getTag().toString(), mimeTypes, item);
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);

                // Flags are 0, so this is a plain drag within the app. The shadow is drawn from
                // the tile as it looks now, before it is hidden.
                view.startDrag(data, shadowBuilder, view, 0);
                // INVISIBLE keeps the tile's space in the layout, so the other tiles do not shift
                // while it is dragged. It is shown again on ACTION_DRAG_ENDED or on a wrong drop.
                view.setVisibility(View.INVISIBLE);

                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // If a touch-up does reach this listener, the tile is shown again.
                view.setVisibility(View.VISIBLE);
                return true;
            } else {
                // All other touch actions are left unconsumed.
                return false;
            }

        }
    }
}
