/*
 * Runs a five-piece letter drag-and-drop puzzle: touching a piece starts a drag that carries the
 * piece view as local state, and one drag listener, shared by five slot layouts and the main
 * screen, decides on drop whether that piece belongs in that slot. A correct drop moves the piece
 * into the slot, locks it, adds one to a shared counter and plays a letter clip. After the clip
 * ends, or at once when muted, winningFeedback checks whether all five pieces are placed. At five
 * it blinks the figure, plays a win clip and asks the hosting Best_LetterPuzzle activity to pop
 * balloons. The counter and slot flags reset when the view is destroyed.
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

public class lpuzzle5 extends Fragment implements View.OnDragListener {
	/**
	 * Number of pieces placed correctly; each correct drop adds one and nothing lowers it until
	 * onDestroyView, so it reaches 5 only when all five pieces sit in slots.
	 */
	public int counter = 0;
	/**
	 * Pieces image1 and image2 may each go into slot mylinear2 or mylinear5, so these flags record
	 * which of those two slots is taken and stop a second piece landing in it.
	 */
	public boolean isLinear2Filled = false;
	public boolean isLinear5Filled = false;
	/**
	 * Makes winningFeedback run the win only once, even if several completion callbacks see
	 * counter at 5.
	 */
	private boolean isAlreadyExecuted = false;
	/**
	 * Serves as both the clip label and its text item; onDrag tells pieces apart by the local
	 * state view and never reads this clip data.
	 */
	private static final String IMAGEVIEW_TAG = "The Android Logo";
	private ImageView myImage1;
	private ImageView myImage2;
	private ImageView myImage3;
	private ImageView myImage4;
	private ImageView myImage5;
	/**
	 * Figure that blinks when the puzzle is won.
	 */
	public ImageView myview;
	 private ImageButton home;
	 private View rootView;
	 private MediaPlayer buttonSound;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 // Inflated with attachToRoot false because the fragment adds the returned view to the
		 // container itself.
		 rootView = inflater.inflate(R.layout.mydrag_drop5, container, false);
		 try
			{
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
			// Each piece gets its own listener, and the drag starts from whichever view was
			// touched.
			myImage1.setOnTouchListener(new MyTouchListener());
			myImage2.setOnTouchListener(new MyTouchListener());
			myImage3.setOnTouchListener(new MyTouchListener());
			myImage4.setOnTouchListener(new MyTouchListener());
			myImage5.setOnTouchListener(new MyTouchListener());
			// The same listener serves every slot and the whole screen, so a drop outside any slot
			// still reaches onDrag and is handled as a wrong placement.
			rootView.findViewById(R.id.mylinear1).setOnDragListener(this);
			rootView.findViewById(R.id.mylinear2).setOnDragListener(this);
			rootView.findViewById(R.id.mylinear3).setOnDragListener(this);
			rootView.findViewById(R.id.mylinear4).setOnDragListener(this);
			rootView.findViewById(R.id.mylinear5).setOnDragListener(this);
			rootView.findViewById(R.id.mainscreen).setOnDragListener(this);
			}
			catch(OutOfMemoryError e)
			{
				// On an out-of-memory error the view is still returned, with only the wiring done
				// before the error.
				e.printStackTrace( );
				System.gc();
			}
return rootView;
	}
    /**
     * Plays the blink animation resource on the given view; it is only called on the figure when
     * the puzzle is won.
     */
    public void blink(View view){
        Animation animation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.blink);
        view.startAnimation(animation1);
    }
	@Override
	public boolean onDrag(View v, DragEvent event) {
		View view1 = null;
		View view = null;
		// Returning true below for every action, ACTION_DRAG_STARTED included, keeps each
		// listening layout signed up for the later events of the drag, so each of them can receive
		// a drop.
		switch (event.getAction()) {
		case DragEvent.ACTION_DROP:
			// The local state is the dragged ImageView passed to startDrag in MyTouchListener, so
			// its id tells which piece was dropped and v tells which slot received it.
			view = (View) event.getLocalState();
			switch (view.getId()) {
			case R.id.image1:
				// Example: image1 dropped on an empty mylinear5 fills it; image2 dropped there
				// afterwards fails this test, tries mylinear2, and if that is also filled falls to
				// the wrong branch.
				if (v == rootView.findViewById(R.id.mylinear5)
						&& !isLinear5Filled) {
					counter++;
					isLinear5Filled = true;
					// The piece is detached from its starting layout before being added to the
					// slot, since a view can have only one parent.
					ViewGroup viewgroup = (ViewGroup) view.getParent();
					viewgroup.removeView(view);
					MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.gaala_a);
							if (!Global.isMute) {
								buttonSound.start();
							}
					LinearLayout containView = (LinearLayout) v;
					containView.addView(view);
					view.setVisibility(View.VISIBLE);
					// Clearing the touch listener locks the placed piece so it cannot be dragged
					// again.
					view.setOnTouchListener(null);
							// With sound on, the win check waits for the letter clip to finish so
							// the win clip follows it; when muted, the player is freed and the
							// check runs at once.
							if (!Global.isMute) {
					buttonSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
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
				} else if (v == rootView.findViewById(R.id.mylinear2)
						&& !isLinear2Filled) {
					
					counter++;
					isLinear2Filled = true;
					ViewGroup viewgroup = (ViewGroup) view.getParent();
					viewgroup.removeView(view);
					MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.gaala_a);
					if (!Global.isMute) {
						buttonSound.start();
					}
					LinearLayout containView = (LinearLayout) v;
					containView.addView(view);
					view.setVisibility(View.VISIBLE);
					view.setOnTouchListener(null);
					if (!Global.isMute) {
					buttonSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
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
					// A wrong drop leaves the piece where it was and makes it visible again, since
					// the touch listener hid it when the drag began.
					view.setVisibility(View.VISIBLE);
					MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.beep_wrong2);
					if (!Global.isMute) {
						buttonSound.start();
					} else {
						buttonSound.release();
					}
					buttonSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer mp) {
							mp.stop();
							mp.release();

						}
					});
				}
				break;
			case R.id.image2:
				if (v == rootView.findViewById(R.id.mylinear5)
						&& !isLinear5Filled) {
					counter++;
					isLinear5Filled = true;
					ViewGroup viewgroup = (ViewGroup) view.getParent();
					viewgroup.removeView(view);
					MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.gaala_a);
					if (!Global.isMute) {
						buttonSound.start();
					}
					LinearLayout containView = (LinearLayout) v;
					containView.addView(view);
					view.setVisibility(View.VISIBLE);
					view.setOnTouchListener(null);
							if (!Global.isMute) {
					buttonSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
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
				} else if (v == rootView.findViewById(R.id.mylinear2)
						&& !isLinear2Filled) {
					counter++;
					isLinear2Filled = true;
					ViewGroup viewgroup = (ViewGroup) view.getParent();
					viewgroup.removeView(view);
					MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.gaala_a);
					if (!Global.isMute) {
						buttonSound.start();
					}
					LinearLayout containView = (LinearLayout) v;
					containView.addView(view);
					view.setVisibility(View.VISIBLE);
					view.setOnTouchListener(null);
					if (!Global.isMute) {
					buttonSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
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
				}  else {
					view.setVisibility(View.VISIBLE);
					MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.beep_wrong2);
					if (!Global.isMute) {
						buttonSound.start();
					} else {
						buttonSound.release();
					}
					buttonSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer mp) {
							mp.stop();
							mp.release();

						}
					});
				}
				break;
			case R.id.image3:
				// image3, image4 and image5 each have one target slot and no fill flag, and each
				// of those slots accepts only that one piece.
				if (v == rootView.findViewById(R.id.mylinear4)) {
					counter++;
					ViewGroup viewgroup = (ViewGroup) view.getParent();
					viewgroup.removeView(view);
					MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.harka_k);
					if (!Global.isMute) {
						buttonSound.start();
					}
					LinearLayout containView = (LinearLayout) v;
					containView.addView(view);
					view.setVisibility(View.VISIBLE);
					view.setOnTouchListener(null);
							if (!Global.isMute) {
					buttonSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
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
					view.setVisibility(View.VISIBLE);
					MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.beep_wrong2);
					if (!Global.isMute) {
						buttonSound.start();
					} else {
						buttonSound.release();
					}
					buttonSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer mp) {
							mp.stop();
							mp.release();

						}
					});
				}
				break;

			case R.id.image4:
				if (v == rootView.findViewById(R.id.mylinear3)) {
					counter++;
					ViewGroup viewgroup = (ViewGroup) view.getParent();
					viewgroup.removeView(view);
					MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.gura_r);
					if (!Global.isMute) {
						buttonSound.start();
					}
					LinearLayout containView = (LinearLayout) v;
					containView.addView(view);
					view.setVisibility(View.VISIBLE);
					view.setOnTouchListener(null);
							if (!Global.isMute) {
					buttonSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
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
					view.setVisibility(View.VISIBLE);
					MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.beep_wrong2);
					if (!Global.isMute) {
						buttonSound.start();
					} else {
						buttonSound.release();
					}
					buttonSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer mp) {
							mp.stop();
							mp.release();

						}
					});
				}
				break;

			case R.id.image5:
				if (v == rootView.findViewById(R.id.mylinear1)) {
					counter++;
					ViewGroup viewgroup = (ViewGroup) view.getParent();
					viewgroup.removeView(view);
					MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.harka_h);
					if (!Global.isMute) {
						buttonSound.start();
					}
					LinearLayout containView = (LinearLayout) v;
					containView.addView(view);
					view.setVisibility(View.VISIBLE);
					view.setOnTouchListener(null);
							if (!Global.isMute) {
					buttonSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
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
					view.setVisibility(View.VISIBLE);
					MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.beep_wrong2);
					if (!Global.isMute) {
						buttonSound.start();
					} else {
						buttonSound.release();
					}
					buttonSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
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

		case DragEvent.ACTION_DRAG_EXITED:
			break;

		case DragEvent.ACTION_DRAG_STARTED:
			view1 = (View) event.getLocalState();
			switch (view1.getId()) {

			}
			break;
		}

		return true;
	}
	
	// this will do the wining entertainment
	public void winningFeedback() {
		// Called after each correct drop. Example: with clips ending in order, the calls at
		// counters 1 to 4 do nothing and the call at 5 runs the win. If a later drop lands before
		// an earlier clip ends, counter may already be 5 when that earlier callback fires, and
		// isAlreadyExecuted stops the later call from repeating the win.
		if (counter == 5 && !isAlreadyExecuted) {
			isAlreadyExecuted = true;
			blink(myview);
			MediaPlayer buttonSound = MediaPlayer.create(getActivity(), R.raw.harka);
				if (!Global.isMute) {
					buttonSound.start();
					buttonSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer mp) {
							mp.stop();

							mp.release();
							// Balloons start only after the win clip completes, or straight away
							// when muted.
							startPopBallons();
						}

					});
				}
				else
				{
					buttonSound.release();
					startPopBallons();
				}
		}

	}

	/**
	 * Hands the balloon animation to the hosting activity, which must be a Best_LetterPuzzle for
	 * the cast to succeed.
	 */
	public void startPopBallons() {
		// No activity once the screen has closed, as when it closes while the win clip plays.
		if (getActivity() == null) return;
		((Best_LetterPuzzle) getActivity()).popAnimation();

	}
	/**
	 * Starts a drag on finger down, passing the touched view as local state so onDrag can read its
	 * id and move it into a slot.
	 */
	class MyTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent e) {
			if (e.getAction() == MotionEvent.ACTION_DOWN) {
				ClipData.Item item = new ClipData.Item((CharSequence) view
						.getTag());
				String[] mimeTypes = { ClipDescription.MIMETYPE_TEXT_PLAIN };
				// create a clip object
				ClipData dragData = new ClipData(view.getTag()
						.toString(), mimeTypes, item);
				View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
						view);
				// Flag 0 asks for no extra drag options; the original is then hidden so only the
				// shadow seems to move, and ACTION_DRAG_ENDED in onDrag shows it again.
				view.startDrag(dragData, shadowBuilder, view, 0);
				view.setVisibility(View.INVISIBLE);
				return true;
			} else if (e.getAction() == MotionEvent.ACTION_UP) {
				// A finger lift shows the piece again; other touch actions return false and are
				// left to the view's default handling.
				view.setVisibility(View.VISIBLE);
				return true;
			} else {
				return false;
			}
		}
	}


	@Override
	public void onDestroyView() {

		super.onDestroyView();

		// The fragment object can outlive its view, as on the back stack, so the puzzle state is
		// reset here and a recreated view starts with no pieces placed.
		counter = 0;
		isLinear2Filled = false;
		isLinear5Filled = false;
		isAlreadyExecuted = false;

	}
	@Override
	public void onResume() {

		super.onResume();

	}
}
