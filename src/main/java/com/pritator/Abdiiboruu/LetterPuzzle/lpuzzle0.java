/*
 * Runs a four-piece drag-and-drop letter puzzle. Touching a piece starts a drag that carries the
 * piece view as local state and hides the piece. onDrag, registered on four slots and on the whole
 * screen, checks whether the piece landed on its one matching slot. A correct drop raises counter,
 * moves the piece into the slot, locks it there and plays its letter clip unless Global.isMute is
 * set; winningFeedback runs after the clip, or at once when muted. When counter reaches 4,
 * winningFeedback blinks myview, plays a closing clip and then calls popAnimation on the
 * Best_LetterPuzzle activity. A wrong drop shows the piece again and plays a beep.
 */
package com.pritator.Abdiiboruu.LetterPuzzle;

import android.content.ClipData;
import android.content.ClipDescription;
import android.graphics.drawable.Drawable;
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
 * Letter puzzle fragment: each letter image is dragged onto its matching slot.
 */
public class lpuzzle0 extends Fragment implements View.OnDragListener {

    /**
     * Tag put on every piece and read back by MyTouchListener as the drag's clip label and text.
     */
    private static final String IMAGEVIEW_TAG ="The Android Logo" ;
    /**
     * Number of pieces dropped on their own slot; winningFeedback acts only at 4, and
     * onDestroyView sets it back to 0.
     */
    public int counter = 0;
    /**
     * Figure that blinks when the puzzle is finished.
     */
    public ImageView myview;
    private View rootView;
    private LinearLayout container;
    private Drawable normalShape;
    private Drawable targetShape;
    private ImageView myImage1;
    private ImageView myImage2;
    private ImageView myImage3;
    private ImageView myImage4;
    private ImageView myImage5;
    private ImageButton home;
    /**
     * Set when the win sequence starts, so it runs once even if several clip completions call
     * winningFeedback with counter at 4; reset in onDestroyView.
     */
    private boolean isAlreadyExecuted = false;

    public lpuzzle0() {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // attachToRoot is false because the fragment's container adds the returned view itself.
        rootView = inflater.inflate(R.layout.mydrag_drop, container, false);
        // An OutOfMemoryError while loading drawables or wiring views is caught, so rootView is
        // still returned.
        try {
            myview = (ImageView) rootView.findViewById(R.id.mfigure);

            normalShape = getResources().getDrawable(R.drawable.normal_shape);
            targetShape = getResources().getDrawable(R.drawable.target_shape);

            myImage1 = (ImageView) rootView.findViewById(R.id.image1);
            myImage2 = (ImageView) rootView.findViewById(R.id.image2);
            myImage3 = (ImageView) rootView.findViewById(R.id.image3);
            myImage4 = (ImageView) rootView.findViewById(R.id.image4);



            // Every piece carries the same String tag; it must be set before a touch, because a
            // missing tag makes getTag().toString() in MyTouchListener throw.
            myImage1.setTag(IMAGEVIEW_TAG);
            myImage2.setTag(IMAGEVIEW_TAG);
            myImage3.setTag(IMAGEVIEW_TAG);
            myImage4.setTag(IMAGEVIEW_TAG);


            // touch listener that starts the drag
            MyTouchListener myTouchListener = new MyTouchListener();
            myImage1.setOnTouchListener(myTouchListener);
            myImage2.setOnTouchListener(myTouchListener);
            myImage3.setOnTouchListener(myTouchListener);
            myImage4.setOnTouchListener(myTouchListener);

            // Each of these five views gets its own DRAG_STARTED and, because onDrag returns true,
            // its own DRAG_ENDED, so the reshow under ACTION_DRAG_ENDED runs once for each
            // listening view on every drag.
            rootView.findViewById(R.id.mylinear1).setOnDragListener(this);
            rootView.findViewById(R.id.mylinear2).setOnDragListener(this);
            rootView.findViewById(R.id.mylinear3).setOnDragListener(this);
            rootView.findViewById(R.id.mylinear4).setOnDragListener(this);
            rootView.findViewById(R.id.mainscreen).setOnDragListener(this);
        }catch (OutOfMemoryError e){
            e.printStackTrace();
            System.gc();
        }


        return rootView;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {

            case DragEvent.ACTION_DRAG_STARTED:
                final View view = (View) event.getLocalState();
                switch (view.getId()) {
                    default:
                        break;
                }
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                //no action necessary
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                //no action necessary
                break;
            // v is the listening view the piece was released over: one of the four slots, or
            // mainscreen anywhere else.
            case DragEvent.ACTION_DROP:
                // handle the dragged view being dropped over a drop view

                final View draggedView = (View) event.getLocalState();
                // Each piece has exactly one matching slot: image1 goes to mylinear1, image2 to
                // mylinear3, image3 to mylinear4 and image4 to mylinear2.
                switch (draggedView.getId()) {
                    case R.id.image1: {
                        // Identity comparison against the slot view looked up in this fragment's
                        // own layout.
                        if (v == rootView.findViewById(R.id.mylinear1)) {


                            // Counted before the clip plays, so winningFeedback, which runs only
                            // after this clip ends, already sees the new total. Example: pieces
                            // three and four dropped quickly make counter 4 before the third
                            // piece's clip ends; that clip's completion runs the win, and
                            // isAlreadyExecuted stops the fourth piece's completion from running
                            // it again.
                            counter++;
                            // A view can have only one parent, so the piece is taken out of its
                            // start position before addView moves it into the slot; otherwise
                            // addView throws IllegalStateException.
                            ViewGroup vg = (ViewGroup) (draggedView.getParent());
                            vg.removeView(draggedView);

                            // Created before the mute check, so the muted branch below must
                            // release it.
                            final MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.bofa_b);
                            if (!Global.isMute)
                                buttonSound.start();
                            LinearLayout containView = (LinearLayout) v;
                            containView.addView(draggedView);
                            // Shown again because the touch listener hid it when the drag began.
                            draggedView.setVisibility(View.VISIBLE);
                            // Removing the touch listener locks the piece in place; no further
                            // drag can start from it, so each piece adds to counter at most once
                            // and counter reaches 4 only with all four pieces placed.
                            draggedView.setOnTouchListener(null);

                            // When muted, no clip runs and no completion event comes, so
                            // winningFeedback is called straight away.
                            if (!Global.isMute) {
                                buttonSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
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
                                buttonSound.release();
                                winningFeedback();
                            }

                        } else {
                            // A drop anywhere but the piece's own slot, including another piece's
                            // slot, leaves it in its start position and only makes it visible
                            // again.
                            draggedView.setVisibility(View.VISIBLE);
                            final MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.beep_wrong2);
                            if (!Global.isMute)
                                buttonSound.start();
                            else
                                buttonSound.release();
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
                    case R.id.image2: {
                        // Same steps as image1, with slot mylinear3 and clip bofa_f.
                        if (v == rootView.findViewById(R.id.mylinear3)) {

                            counter++;
                            ViewGroup vg = (ViewGroup) (draggedView.getParent());
                            vg.removeView(draggedView);

                            final MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.bofa_f);
                            if (!Global.isMute)
                                buttonSound.start();
                            LinearLayout containView = (LinearLayout) v;
                            containView.addView(draggedView);
                            draggedView.setVisibility(View.VISIBLE);
                            draggedView.setOnTouchListener(null);

                            if (!Global.isMute) {
                                buttonSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.stop();
                                        mp.release();
                                        winningFeedback();
                                    }
                                });
                            }
                            else{
                                buttonSound.release();
                                winningFeedback();
                            }


                        } else {

                            draggedView.setVisibility(View.VISIBLE);
                            final MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.beep_wrong2);
                            if (!Global.isMute)
                                buttonSound.start();
                            else
                                buttonSound.release();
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
                    case R.id.image3: {

                        // Same steps as image1, with slot mylinear4 and clip bofa_a.
                        if (v == rootView.findViewById(R.id.mylinear4)) {

                            counter++;

                            ViewGroup vg = (ViewGroup) (draggedView.getParent());
                            vg.removeView(draggedView);

                            final MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.bofa_a);
                            if (!Global.isMute)
                                buttonSound.start();
                            LinearLayout containView = (LinearLayout) v;
                            containView.addView(draggedView);
                            draggedView.setVisibility(View.VISIBLE);
                            draggedView.setOnTouchListener(null);

                            if (!Global.isMute) {
                                buttonSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.stop();
                                        mp.release();
                                        winningFeedback();
                                    }
                                });
                            }
                            else{
                                buttonSound.release();
                                winningFeedback();
                            }

                        } else {


                            draggedView.setVisibility(View.VISIBLE);
                            final MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.beep_wrong2);
                            if (!Global.isMute)
                                buttonSound.start();
                            else
                                buttonSound.release();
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
                    case R.id.image4: {
                        // Same steps as image1, with slot mylinear2 and clip bofa_o.
                        if (v == rootView.findViewById(R.id.mylinear2)) {

                            counter++;

                            ViewGroup vg = (ViewGroup) (draggedView.getParent());
                            vg.removeView(draggedView);

                            final MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.bofa_o);
                            if (!Global.isMute)
                                buttonSound.start();
                            LinearLayout containView = (LinearLayout) v;
                            containView.addView(draggedView);
                            draggedView.setVisibility(View.VISIBLE);
                            draggedView.setOnTouchListener(null);

                            if (!Global.isMute) {
                                buttonSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.stop();
                                        mp.release();
                                        winningFeedback();
                                    }
                                });

                            }
                            else{
                                buttonSound.release();
                                winningFeedback();
                            }

                        } else {

                            draggedView.setVisibility(View.VISIBLE);
                            final MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.beep_wrong2);
                            if (!Global.isMute)
                                buttonSound.start();
                            else
                                buttonSound.release();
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
                }


                break;
            case DragEvent.ACTION_DRAG_ENDED:
                // Every drag ends here, also one that brought no drop, such as one let go outside
                // the window, so the hidden piece is shown again.
                ((View) event.getLocalState()).setVisibility(View.VISIBLE);
                break;
            default: {
            }
            break;
        }

        // Returning true at DRAG_STARTED accepts every drag, which lets each listening view
        // receive the later drop and end events; for ACTION_DROP it reports the drop as handled
        // even when it was wrong.
        return true;

    }



    /**
     * One instance serves all four pieces; it keeps no state and acts only on the view passed in.
     */
    class MyTouchListener implements View.OnTouchListener {

        /**
         * Starts a drag of the touched puzzle piece and hides it while it is dragged.
         *
         * @param view the piece of the puzzle that was touched
         */
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            boolean touchConsumed = false;
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // The cast needs the tag to be a CharSequence; onCreateView sets a String on each
                // piece.
                ClipData.Item item = new ClipData.Item((CharSequence) view.getTag());

// Create a new ClipData using the tag as a label, the plain text MIME
// type, and the already-created item.
                String[] mimeTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};
                ClipData dragData = new ClipData(view.getTag().toString(),
                        mimeTypes, item);

                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                // The view passed as local state is what onDrag reads back through getLocalState
                // to know which piece moved; flags 0 sets none of the optional drag flags.
                view.startDrag(dragData, shadowBuilder, view, 0);
                // Hidden so that only the drag shadow shows; a drop or ACTION_DRAG_ENDED makes it
                // visible again.
                view.setVisibility(View.INVISIBLE);
                touchConsumed=true;
            }
            else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                view.setVisibility(View.VISIBLE);
                touchConsumed=true;
            }
            return touchConsumed;

        }


    }


    /**
     * Loads the blink animation anew on each call and starts it on the given view.
     */
    public void blink(View view) {
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.blink);
        view.startAnimation(anim);

    }


    /**
     * Called after each correct drop's clip, or at once when muted; it does nothing until counter
     * is 4, and isAlreadyExecuted limits the win to one run per view.
     */
    public void winningFeedback() {
        if(counter==4 && !isAlreadyExecuted) {
            isAlreadyExecuted=true;
            blink(myview);

            // The closing clip follows the same pattern: startPopBallons runs after it ends, or at
            // once when muted.
            final MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.bofa);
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
            }else{
                buttonSound.release();
                startPopBallons();
            }
        }
    }

    /**
     * Hands the finish to the host activity, which must be a Best_LetterPuzzle or the cast throws
     * ClassCastException.
     */
    public void startPopBallons(){

        // No activity once the screen has closed, as when it closes while the win clip plays.
        if (getActivity() == null) return;
        ((Best_LetterPuzzle) getActivity()).popAnimation();


    }

    /**
     * Resets the count and the flag along with the view, since a newly inflated view puts all
     * pieces back in their start places and counting must begin from 0.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        counter = 0;
        isAlreadyExecuted = false;
    }
    @Override
    public void onResume() {
        super.onResume();

    }


}
