/*
 * A drag-and-drop letter puzzle screen: the player drags four images onto four target layouts, and
 * each correct drop moves the image into its target and plays a clip. MyTouchListener starts the
 * drag and hides the image. It passes the image as local state, and onDrag compares that image's
 * id with the layout it was dropped on. image1 fits only mylinear2 and image2 only mylinear1.
 * image3 and image4 each fit whichever of mylinear3 and mylinear4 is still free, tracked by two
 * flags. Each correct drop raises counter and then calls winningFeedback, after its clip ends or
 * at once when Global.isMute is set. At four, winningFeedback blinks myview, plays a closing clip
 * and asks the host activity to run popAnimation.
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
 * The fragment itself is the drag listener for all four target layouts and for the whole screen,
 * so one onDrag handles every drop.
 */
public class lpuzzle9 extends Fragment implements View.OnDragListener {

    private ImageButton home;
    private MediaPlayer buttonSound;
    public ImageView myview;
    private ImageView myImage1, myImage2, myImage3, myImage4;
    /**
     * Set on each draggable image; onTouch turns it into the ClipData label and text. onDrag never
     * reads it back.
     */
    private static final String IMAGEVIEW_TAG = "The Android Logo";
    /**
     * Number of images placed correctly, from 0 to 4. It can't pass 4, because each placed image
     * loses its touch listener and can't be dragged again.
     */
    public int counter = 0;
    /**
     * True once image3 or image4 sits in mylinear3, so the other of the pair can only go to
     * mylinear4; isLinear4Filled does the same for mylinear4.
     */
    public boolean isLinear3Filled = false;
    public boolean isLinear4Filled = false;
    /**
     * Keeps the win sequence from running more than once. Only winningFeedback sets it, and
     * nothing in this class clears it.
     */
    private boolean isAlreadyExecuted = false;
    private View rootView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.mydrag_drop9, container, false);
        // If an OutOfMemoryError occurs while wiring the views, it is logged, a collection is
        // requested, and rootView is still returned with only the listeners set before the error.
        try {


            myview = (ImageView) rootView.findViewById(R.id.mfigure);

            myImage1 = (ImageView) rootView.findViewById(R.id.image1);
            myImage2 = (ImageView) rootView.findViewById(R.id.image2);
            myImage3 = (ImageView) rootView.findViewById(R.id.image3);
            myImage4 = (ImageView) rootView.findViewById(R.id.image4);

            // Each image needs this tag: onTouch casts getTag to CharSequence and calls toString
            // on it, so an untagged image would fail when touched.
            myImage1.setTag(IMAGEVIEW_TAG);
            myImage2.setTag(IMAGEVIEW_TAG);
            myImage3.setTag(IMAGEVIEW_TAG);
            myImage4.setTag(IMAGEVIEW_TAG);

            // One listener serves all four images; it keeps no state of its own and works only on
            // the view it is handed.
            MyTouchListener myTouchListener = new MyTouchListener();
            myImage1.setOnTouchListener(myTouchListener);
            myImage2.setOnTouchListener(myTouchListener);
            myImage3.setOnTouchListener(myTouchListener);
            myImage4.setOnTouchListener(myTouchListener);

            rootView.findViewById(R.id.mylinear1).setOnDragListener(this);
            rootView.findViewById(R.id.mylinear2).setOnDragListener(this);
            rootView.findViewById(R.id.mylinear3).setOnDragListener(this);
            rootView.findViewById(R.id.mylinear4).setOnDragListener(this);

            // The background also listens, so a drop that misses every target still reaches
            // onDrag, finds no matching layout and takes the wrong-answer path.
            rootView.findViewById(R.id.mainscreen).setOnDragListener(this);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        }

        return rootView;
    }

    /**
     * Loads the blink animation fresh from resources on every call, using the activity as context,
     * and runs it on the given view.
     */
    public void blink(View view) {
        Animation animation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.blink);
        view.startAnimation(animation1);
    }


    @Override
    public boolean onDrag(View v, DragEvent event) {
        int action = event.getAction();
        View mImage;

        switch (action) {
            // Only the return value matters for this event. Returning true here registers the view
            // for the rest of the drag's events, including ACTION_DROP.
            case DragEvent.ACTION_DRAG_STARTED:
                mImage = (View) event.getLocalState();
                switch (mImage.getId()) {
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
            case DragEvent.ACTION_DROP:

                // Local state is the dragged view that MyTouchListener passed to startDrag. The
                // switch on its id decides which target layout counts as correct for it.
                mImage = (View) event.getLocalState();

                switch (mImage.getId()) {
                    case R.id.image1:
                        // Compares view identity: v is the layout that received the drop, and
                        // findViewById returns the same object registered as a listener.
                        if (v == rootView.findViewById(R.id.mylinear2)) {
                            counter++;
                            // The image must leave its old parent before addView, since Android
                            // throws IllegalStateException when a view that already has a parent
                            // is added elsewhere.
                            ViewGroup viewgroup = (ViewGroup) mImage.getParent();
                            viewgroup.removeView(mImage);

                            // The player is created before the mute check, so each branch below
                            // must release it: the completion listener does this when sound plays,
                            // the else branch does it when muted.
                            MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.adu_d);
                            if (!Global.isMute) {
                                buttonSound.start();
                            }
                            LinearLayout containView = (LinearLayout) v;
                            containView.addView(mImage);
                            mImage.setVisibility(View.VISIBLE);
                            // Clearing the touch listener locks the placed image in its slot,
                            // which is what keeps counter from counting the same image twice.
                            mImage.setOnTouchListener(null);
                            if (!Global.isMute) {
                                // winningFeedback waits until the letter clip has finished, so the
                                // closing clip doesn't play over it. When muted there is nothing
                                // to wait for, so it is called at once.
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
                            // A wrong drop leaves the image where it was; it only has to be shown
                            // again, since onTouch hid it when the drag began.
                            mImage.setVisibility(View.VISIBLE);
                            MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.beep_wrong2);
                            if (!Global.isMute) {
                                buttonSound.start();
                            } else {
                                buttonSound.release();
                            }
                            // This listener is set even when muted. In that case the player never
                            // starts, so it is released at once above.
                            buttonSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mp.stop();
                                    mp.release();

                                }
                            });

                        }
                        break;

                    // Same pattern as image1, with the target mylinear1 and its own letter clip.
                    case R.id.image2:


                        if (v == rootView.findViewById(R.id.mylinear1)) {

                            counter++;
                            ViewGroup viewgroup = (ViewGroup) mImage.getParent();
                            viewgroup.removeView(mImage);
                            MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.gaala_a);
                            if (!Global.isMute) {
                                buttonSound.start();
                            }
                            LinearLayout contView = (LinearLayout) v;
                            contView.addView(mImage);
                            mImage.setVisibility(View.VISIBLE);
                            mImage.setOnTouchListener(null);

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
                            mImage.setVisibility(View.VISIBLE);
                            MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.beep_wrong2);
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

                    case R.id.image3:

                        // image3 and image4 are interchangeable and share these flags. Example:
                        // image3 dropped on mylinear4 sets isLinear4Filled; then image4 dropped on
                        // mylinear4 fails this check and the next one, so it beeps, while image4
                        // dropped on mylinear3 succeeds.
                        if (v == rootView.findViewById(R.id.mylinear3) && isLinear3Filled != true) {

                            counter++;
                            // The flag is set before any sound or callback, so a second drop onto
                            // this slot is refused even while this clip is still playing.
                            isLinear3Filled = true;
                            ViewGroup viewgroup = (ViewGroup) mImage.getParent();
                            viewgroup.removeView(mImage);
                            MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.gura_u);
                            if (!Global.isMute) {
                                buttonSound.start();
                            }
                            LinearLayout contView = (LinearLayout) v;
                            contView.addView(mImage);
                            mImage.setVisibility(View.VISIBLE);
                            mImage.setOnTouchListener(null);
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
                        } else if (v == rootView.findViewById(R.id.mylinear4) && isLinear4Filled != true) {

                            counter++;
                            isLinear4Filled = true;
                            ViewGroup viewgroup = (ViewGroup) mImage.getParent();
                            viewgroup.removeView(mImage);
                            MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.gura_u);
                            if (!Global.isMute) {
                                buttonSound.start();
                            }
                            LinearLayout contView = (LinearLayout) v;
                            contView.addView(mImage);
                            mImage.setVisibility(View.VISIBLE);
                            mImage.setOnTouchListener(null);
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

                            // Reached when the target is a filled slot, mylinear1, mylinear2 or
                            // the background.
                            mImage.setVisibility(View.VISIBLE);
                            MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.beep_wrong2);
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
                    // Same rules as image3, sharing isLinear3Filled and isLinear4Filled, so the
                    // two images end up in different slots in either order.
                    case R.id.image4:
                        if (v == rootView.findViewById(R.id.mylinear3) && isLinear3Filled != true) {

                            counter++;
                            isLinear3Filled = true;
                            ViewGroup viewgroup = (ViewGroup) mImage.getParent();
                            viewgroup.removeView(mImage);
                            MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.gura_u);
                            if (!Global.isMute) {
                                buttonSound.start();
                            }
                            LinearLayout contView = (LinearLayout) v;
                            contView.addView(mImage);
                            mImage.setVisibility(View.VISIBLE);
                            mImage.setOnTouchListener(null);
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
                        } else if (v == rootView.findViewById(R.id.mylinear4) && isLinear4Filled != true) {

                            counter++;
                            isLinear4Filled = true;
                            ViewGroup viewgroup = (ViewGroup) mImage.getParent();
                            viewgroup.removeView(mImage);
                            MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.gura_u);
                            if (!Global.isMute) {
                                buttonSound.start();
                            }
                            LinearLayout contView = (LinearLayout) v;
                            contView.addView(mImage);
                            mImage.setVisibility(View.VISIBLE);
                            mImage.setOnTouchListener(null);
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
                            // Reached when image4 lands on a filled slot or on any layout outside
                            // the pair.
                            mImage.setVisibility(View.VISIBLE);


                            MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.beep_wrong2);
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
            case DragEvent.ACTION_DRAG_ENDED:
                // Every drag ends here, also one that brought no drop, such as one let go outside
                // the window, so the hidden piece is shown again.
                ((View) event.getLocalState()).setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // Every event reports true, so each drop counts as handled, wrong ones included.
        return true;
    }
    /**
     * Called after each correct placement but acts only when counter is exactly 4. Example:
     * counter is raised at drop time, before any clip ends. If the third and fourth drops come in
     * quick succession, counter is already 4 when the third clip finishes, so that callback wins.
     * The fourth callback is then stopped by isAlreadyExecuted.
     */
    public void winningFeedback() {

        if (counter == 4 && !isAlreadyExecuted) {

            // Set before the blink and sound, so a second callback arriving while the closing clip
            // plays can't start it again.
            isAlreadyExecuted = true;


            blink(myview);


            // Same mute handling as the letter clips: when muted the player is released unused and
            // the balloons start at once. Otherwise they start when the clip ends.
            MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.aduu);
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
     * Reached from a MediaPlayer completion callback or directly from winningFeedback. The cast
     * requires the host activity to be a Best_LetterPuzzle, or it throws ClassCastException.
     */
    public void startPopBallons(){
        // No activity once the screen has closed, as when it closes while the win clip plays.
        if (getActivity() == null) return;
        ((Best_LetterPuzzle)getActivity()).popAnimation();
    }

    /**
     * Clears the puzzle progress along with the view, so a view inflated again with the images
     * back in their starting places begins at zero with both pair slots free.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        counter = 0;
        isLinear3Filled = false;
        isLinear4Filled = false;
    }


    @Override
    public void onResume() {
        super.onResume();
    }



    /**
     * Starts a system drag when an image is pressed. The dragged image travels as local state,
     * which is how onDrag learns which image was dropped.
     */
    class MyTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The tag becomes the clip's plain-text item and its label; the puzzle logic never
                // reads the clip data itself.
                ClipData.Item item = new ClipData.Item((CharSequence) v.getTag());
                String[] mimeTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};
                ClipData data = new ClipData(v.getTag().toString(), mimeTypes, item);
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
                // Passing v as local state is what onDrag and ACTION_DRAG_ENDED read back through
                // getLocalState; the flags argument is 0.
                v.startDrag(data, shadowBuilder, v, 0);

                // Hides the original so only the drag shadow shows. A wrong drop,
                // ACTION_DRAG_ENDED or the ACTION_UP below makes it visible again.
                v.setVisibility(View.INVISIBLE);
                return true;

            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Shows the image again if a release reaches this listener, so it doesn't stay
                // hidden.
                v.setVisibility(View.VISIBLE);
                return true;
            } else {
                // Other touch actions are not consumed and are left to the view's default
                // handling.
                return false;
            }
        }
    }
}
