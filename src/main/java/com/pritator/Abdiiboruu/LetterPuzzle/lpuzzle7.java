/*
 * Runs one letter-puzzle screen in which four letter images are dragged into four slot layouts.
 * Pressing an image starts a platform drag that carries the image view itself as local state and
 * hides the image. onDrag is registered on the four slots and on the main screen; it checks each
 * drop against a fixed pairing of image ids to slot ids. A correct drop moves the image into its
 * slot, locks it there and raises counter; any other drop plays a beep. After each correct drop,
 * winningFeedback runs once the letter clip ends, or at once when Global.isMute is set; when
 * counter has reached four it plays the word clip and asks the host activity for its balloon
 * animation.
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
 * Acts as its own drag listener, so one onDrag handles drops on every slot and on the background.
 */
public class lpuzzle7 extends Fragment implements View.OnDragListener {

    /**
     * Set as the tag of all four images, so every drag carries the same clip text; pieces are told
     * apart only by view id in onDrag.
     */
    private static final String IMAGEVIEW_TAG = "The Android Logo";
    /**
     * Holds the player for the latest correct drop; each correct drop replaces it with a new
     * player.
     */
    private MediaPlayer buttonSound;
    private View rootView;
    private ImageButton home;
    /**
     * Number of pieces placed in their right slot. A placed piece loses its touch listener, so it
     * can count only once and the count tops out at four.
     */
    public int counter = 0;
    /**
     * image2 and image4 are both accepted by mylinear2 and mylinear4, so these flags record which
     * of those two slots is already taken.
     */
    public boolean isLinear2Filled = false, isLinear4Filled = false;
    /**
     * The figure that blinks once the puzzle is solved.
     */
    public ImageView myview;
    /**
     * Keeps the win feedback to a single run, even if winningFeedback is called again after
     * counter has reached four.
     */
    private boolean isAlreadyExecuted = false;
    private ImageView myImage1,myImage2,myImage3,myImage4;

    public lpuzzle7() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout, tags the four pieces, gives them one shared touch listener, and
     * registers this fragment as drag listener on the slots and on the main screen.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.mydrag_drop7, container, false);
        // The lookups and listener set-up sit inside the try, so an OutOfMemoryError here is
        // logged and followed by a collection request. The view is still returned, with only the
        // steps finished before the error in effect.
        try {
            myview = (ImageView) rootView.findViewById(R.id.mfigure);
            // Grab a reference to the views.
            myImage1 = ((ImageView) rootView.findViewById(R.id.image1));
            myImage2 = ((ImageView) rootView.findViewById(R.id.image2));
            myImage3 = ((ImageView) rootView.findViewById(R.id.image3));
            myImage4 = ((ImageView) rootView.findViewById(R.id.image4));

            // Set the tag for the ImageView.  The tag is used later as the drag data and clip label.
            myImage1.setTag(IMAGEVIEW_TAG);
            myImage2.setTag(IMAGEVIEW_TAG);
            myImage3.setTag(IMAGEVIEW_TAG);
            myImage4.setTag(IMAGEVIEW_TAG);

            // Set a touch listener on the ImageView.  Touching the ImageView starts the drag and drop.
            MyTouchListener myTouchListener = new MyTouchListener();
            myImage1.setOnTouchListener(myTouchListener);
            myImage2.setOnTouchListener(myTouchListener);
            myImage3.setOnTouchListener(myTouchListener);
            myImage4.setOnTouchListener(myTouchListener);

            // Set the drag event listener on the LinearLayout.  We need it to respond to
            // events in the LinearLayout.
            rootView.findViewById(R.id.mylinear1).setOnDragListener(this);
            rootView.findViewById(R.id.mylinear2).setOnDragListener(this);
            rootView.findViewById(R.id.mylinear3).setOnDragListener(this);
            rootView.findViewById(R.id.mylinear4).setOnDragListener(this);
            // Registering the main screen makes a drop that misses every slot still reach onDrag,
            // where it falls into a wrong-drop branch and beeps.
            rootView.findViewById(R.id.mainscreen).setOnDragListener(this);

        }catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();

        }

        return  rootView;
    }

    /**
     * Plays the blink animation resource on the given view. It loads through getActivity, so it
     * must run while the fragment is attached.
     */
    public void blink(View mView) {

        Animation mAnimation;
        mAnimation = AnimationUtils.loadAnimation(getActivity(),R.anim.blink);
        mView.startAnimation(mAnimation);
    }

    // Drop item handler
    @Override
    public boolean onDrag(View v, DragEvent e) {
        // Called for each registered view, with v as that view. Returning true for
        // ACTION_DRAG_STARTED keeps the view receiving the later events of this drag, including
        // the drop. The final return true reports every drop as handled, right or wrong.
        switch (e.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                // The local state is the dragged ImageView passed as the third argument of
                // startDrag in MyTouchListener, so every drag seen here comes from one of the four
                // images.
                View myView = (View) e.getLocalState();

                switch (myView.getId()) {
                    case R.id.image1:
                        break;
                    case R.id.image2:

                        break;
                    case R.id.image3:

                        break;
                    case R.id.image4:

                        break;
                    default:

                        break;
                }

                return true;

            // On a drop, getLocalState is the piece being dragged and v is the slot or screen it
            // landed on. Each case below pairs a piece id with the slot ids it belongs in.
            case DragEvent.ACTION_DROP:

                View draggedView = (View) e.getLocalState();

                switch(draggedView.getId()){
                    case R.id.image1:
                        // image1 belongs only in mylinear3. No filled flag is needed there, since
                        // no other piece is accepted in that slot.
                        if( v ==rootView.findViewById(R.id.mylinear3)){
                            counter++;
                            // The piece must leave its current parent before addView, because a
                            // view that still has a parent cannot be added to another one.
                            ViewGroup owner = (ViewGroup) draggedView.getParent();
                            owner.removeView(draggedView);
                            // The letter clip is created even when muted; in that case it is never
                            // started and is released right after the move below.
                            buttonSound = MediaPlayer.create(getActivity(), R.raw.mana_n);
                            if( Global.isMute == false ) {
                                buttonSound.start();
                            }


                            LinearLayout containView = (LinearLayout) v;
                            containView.addView(draggedView);
                            // startDrag left the piece invisible, so it is shown again in its new
                            // place. Removing its touch listener locks it there and keeps it from
                            // being counted twice.
                            draggedView.setVisibility(View.VISIBLE);
                            draggedView.setOnTouchListener(null);
                            // With sound on, the win check waits until the letter clip has
                            // finished, so the word clip in winningFeedback does not overlap it.
                            // When muted, the check runs at once.
                            if( Global.isMute == false ) {
                                buttonSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                    public void onCompletion(MediaPlayer mp) {
                                        mp.stop();
                                        mp.release();

                                        winningFeedback();
                                    }
                                });
                            }else{
                                buttonSound.release();
                                winningFeedback();
                            }


                        }else{
                            // A wrong drop leaves the piece in its old parent and only shows it
                            // again, so it can be dragged anew.
                            draggedView.setVisibility(View.VISIBLE);
                            MediaPlayer newSound = MediaPlayer.create(getActivity(), R.raw.beep_wrong2);
                            if( Global.isMute == false ) {
                                newSound.start();
                            } else {
                                newSound.release();
                            }
                            // The wrong-drop player is released on completion, or at once when
                            // muted, since it is then never started.
                            newSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                public void onCompletion(MediaPlayer mp) {
                                    mp.stop();
                                    mp.release();
                                }
                            });
                        }

                        break;
                    case R.id.image2:
                        // image2 can fill mylinear2 or mylinear4, whichever is still free. For
                        // example, if image4 already sits in mylinear2, isLinear2Filled is true.
                        // Then image2 dropped on mylinear2 falls through to the beep, while a drop
                        // on mylinear4 succeeds and sets isLinear4Filled.
                        if( v ==rootView.findViewById(R.id.mylinear2) && !isLinear2Filled){
                            counter++;
                            isLinear2Filled = true;
                            ViewGroup owner = (ViewGroup) draggedView.getParent();
                            owner.removeView(draggedView);

                            buttonSound = MediaPlayer.create(getActivity(), R.raw.farda_a2);
                            if( Global.isMute == false ) {
                                buttonSound.start();
                            }


                            LinearLayout containView = (LinearLayout) v;
                            containView.addView(draggedView);
                            draggedView.setVisibility(View.VISIBLE);
                            draggedView.setOnTouchListener(null);
                            if( Global.isMute == false ) {
                                buttonSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                    public void onCompletion(MediaPlayer mp) {
                                        mp.stop();
                                        mp.release();

                                        winningFeedback();
                                    }
                                });
                            }else{
                                buttonSound.release();
                                winningFeedback();
                            }
                        }else if(v ==rootView.findViewById(R.id.mylinear4) && !isLinear4Filled){
                            counter++;
                            isLinear4Filled = true;
                            ViewGroup owner = (ViewGroup) draggedView.getParent();
                            owner.removeView(draggedView);
                            buttonSound = MediaPlayer.create(getActivity(), R.raw.farda_a2);
                            if( Global.isMute == false ) {
                                buttonSound.start();
                            }


                            LinearLayout containView = (LinearLayout) v;
                            containView.addView(draggedView);
                            draggedView.setVisibility(View.VISIBLE);
                            draggedView.setOnTouchListener(null);
                            if( Global.isMute == false ) {
                                buttonSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                    public void onCompletion(MediaPlayer mp) {
                                        mp.stop();
                                        mp.release();
                                        winningFeedback();
                                    }
                                });
                            }else{
                                buttonSound.release();
                                winningFeedback();
                            }

                        }else{
                            // Reached when the target is a taken slot, a slot for another letter,
                            // or the main screen: the piece stays put and the beep plays.
                            draggedView.setVisibility(View.VISIBLE);

                            MediaPlayer newSound = MediaPlayer.create(getActivity(), R.raw.beep_wrong2);
                            if( Global.isMute == false ) {
                                newSound.start();
                            } else {
                                newSound.release();
                            }
                            newSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                public void onCompletion(MediaPlayer mp) {
                                    mp.stop();
                                    mp.release();
                                }
                            });
                        }

                        break;
                    case R.id.image3:
                        // image3 belongs only in mylinear1, which, like mylinear3, accepts a
                        // single piece and needs no flag.
                        if( v ==rootView.findViewById(R.id.mylinear1)){
                            counter++;
                            ViewGroup owner = (ViewGroup) draggedView.getParent();
                                owner.removeView(draggedView);
                            buttonSound = MediaPlayer.create(getActivity(), R.raw.mana_m);
                            if( Global.isMute == false ) {
                                buttonSound.start();
                            }

                            LinearLayout containView = (LinearLayout) v;
                            containView.addView(draggedView);
                            draggedView.setVisibility(View.VISIBLE);
                            draggedView.setOnTouchListener(null);
                            if( Global.isMute == false ) {
                                buttonSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                    public void onCompletion(MediaPlayer mp) {
                                        mp.stop();
                                        mp.release();

                                        winningFeedback();
                                    }
                                });
                            }else{
                                buttonSound.release();
                                winningFeedback();
                            }


                        }else{
                            draggedView.setVisibility(View.VISIBLE);

                            MediaPlayer newSound = MediaPlayer.create(getActivity(), R.raw.beep_wrong2);
                            if( Global.isMute == false ) {
                                newSound.start();
                            } else {
                                newSound.release();
                            }
                            newSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                public void onCompletion(MediaPlayer mp) {
                                    mp.stop();
                                    mp.release();
                                }
                            });
                        }


                        break;
                    case R.id.image4:
                        // image4 follows the same rule as image2 and shares the same two flags, so
                        // the pair ends up in mylinear2 and mylinear4 in either order.
                        if( v ==rootView.findViewById(R.id.mylinear2) && !isLinear2Filled){
                            counter++;
                            isLinear2Filled = true;
                            ViewGroup owner = (ViewGroup) draggedView.getParent();
                            owner.removeView(draggedView);
                            buttonSound = MediaPlayer.create(getActivity(), R.raw.farda_a2);
                            if( Global.isMute == false ) {
                                buttonSound.start();
                            }


                            LinearLayout containView = (LinearLayout) v;
                            containView.addView(draggedView);
                            draggedView.setVisibility(View.VISIBLE);
                            draggedView.setOnTouchListener(null);

                            if( Global.isMute == false ) {
                                buttonSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                    public void onCompletion(MediaPlayer mp) {
                                        mp.stop();
                                        mp.release();

                                        winningFeedback();
                                    }
                                });
                            }else{
                                buttonSound.release();
                                winningFeedback();
                            }


                        }else if(v ==rootView.findViewById(R.id.mylinear4) && !isLinear4Filled){
                            counter++;
                            isLinear4Filled = true;
                            ViewGroup owner = (ViewGroup) draggedView.getParent();
                            owner.removeView(draggedView);
                            buttonSound = MediaPlayer.create(getActivity(), R.raw.farda_a2);
                            if( Global.isMute == false ) {
                                buttonSound.start();
                            }


                            LinearLayout containView = (LinearLayout) v;
                            containView.addView(draggedView);
                            draggedView.setVisibility(View.VISIBLE);
                            draggedView.setOnTouchListener(null);
                            if( Global.isMute == false ) {
                                buttonSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                    public void onCompletion(MediaPlayer mp) {
                                        mp.stop();
                                        mp.release();

                                        winningFeedback();
                                    }
                                });
                            }else{
                                buttonSound.release();
                                winningFeedback();
                            }

                        }else{
                            draggedView.setVisibility(View.VISIBLE);

                            MediaPlayer newSound = MediaPlayer.create(getActivity(), R.raw.beep_wrong2);
                            if( Global.isMute == false ) {
                                newSound.start();
                            } else {
                                newSound.release();
                            }
                            newSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                public void onCompletion(MediaPlayer mp) {
                                    mp.stop();
                                    mp.release();
                                }
                            });
                        }


                        break;

                    default:

                        break;
                }

                break;
            case DragEvent.ACTION_DRAG_ENDED:
                // Every drag ends here, also one that brought no drop, such as one let go outside
                // the window, so the hidden piece is shown again.
                ((View) e.getLocalState()).setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Called after each correct drop, but it acts only once counter is four. For example, placing
     * image1, image3, image2 and image4 in turn makes counter 1, 2, 3 and 4. The first call that
     * then sees four sets isAlreadyExecuted, blinks the figure and plays the word clip; later
     * calls do nothing.
     */
    public void winningFeedback(){

        if( counter == 4 && !isAlreadyExecuted){

            isAlreadyExecuted = true;
            blink(myview);
            MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.mword);
            // As with the letter clips, the balloons wait for the word clip to end when sound is
            // on, and start at once when muted.
            if( Global.isMute == false ) {
                buttonSound.start();
                buttonSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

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
     * Hands off to the host activity. The cast means this fragment must be hosted by
     * Best_LetterPuzzle, or a ClassCastException is thrown.
     */
    public void startPopBallons() {
        // No activity once the screen has closed, as when it closes while the win clip plays.
        if (getActivity() == null) return;
        ((Best_LetterPuzzle)getActivity()).popAnimation();

    }

    /**
     * Starts a drag when a piece is pressed. It is shared by all four pieces and removed from each
     * piece once placed, so placed pieces no longer respond.
     */
    class MyTouchListener implements View.OnTouchListener {

        public boolean onTouch(View v, MotionEvent event) {
            boolean touchConsumed;
            // The drag starts on the press itself, without waiting for any movement.
            if( event.getAction() == MotionEvent.ACTION_DOWN ) {
                // Create a new ClipData.
                // This is done in two steps to provide clarity. The convenience method
                // ClipData.newPlainText() can create a plain text ClipData in one step.

                // Create a new ClipData.Item from the ImageView object's tag

                ClipData.Item item = new ClipData.Item((CharSequence) v.getTag());
                // Create a new ClipData using the tag as a label, the plain text MIME type, and
                // the already-created item. This will create a new ClipDescription object within the
                // ClipData, and set its MIME type entry to "text/plain"


                String[] mimeTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};
                // startDrag below passes v itself as local state, which is how onDrag gets the
                // dragged piece; the clip data built here is not read in onDrag.
                ClipData dragData = new ClipData(v.getTag().toString(),mimeTypes,item);


                // Instantiates the drag shadow builder.
                View.DragShadowBuilder myShadow = new View.DragShadowBuilder(v);

                // Starts the drag
                v.startDrag(dragData,myShadow,v,0);
                // Hiding the piece right after startDrag leaves only its shadow on screen while
                // dragging; onDrag shows it again on a wrong drop and when the drag ends.
                v.setVisibility(View.INVISIBLE);
                touchConsumed = true;
            }else{
                // On release the piece is shown again. Any other action, such as a move, returns
                // false and is left unconsumed.
                if( event.getAction() == MotionEvent.ACTION_UP ){
                    v.setVisibility(View.VISIBLE);
                    touchConsumed = true;

                }else{
                    touchConsumed = false;
                }
            }
            return touchConsumed;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the placement count and both slot flags when the view is torn down, so the view
        // that onCreateView builds next starts with mylinear2 and mylinear4 free and counter at
        // zero.
        counter = 0;
        isLinear2Filled = false;
        isLinear4Filled = false;
    }

    @Override
    public void onResume() {
        super.onResume();


    }
}
