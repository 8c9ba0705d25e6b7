/*
 * Drives the ten letter puzzles by simulating drags: a touch starts a piece's drag, then drag
 * events go to the page and to the target slot. Four tests solve every puzzle with sound, solve it
 * muted with shared slots swapped, check that wrong drops beep and leave the piece where it was,
 * and check that closing the screen while the word plays brings no winning clip. The blinking
 * field records across drops whether the word picture got an animation, which is how a muted win
 * is detected.
 */
package com.pritator.Abdiiboruu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.pritator.Abdiiboruu.LetterPuzzle.Best_LetterPuzzle;
import com.pritator.Abdiiboruu.Mukera.BestMainmenu;
import com.pritator.Abdiiboruu.Mukera.Global;
import com.pritator.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import org.robolectric.shadows.DragEventBuilder;

public class LetterPuzzleTest extends GameTest {

    /**
     * Index 0 is unused so that the piece and slot numbers in SOLVED match the digits of the ids.
     */
    private static final int[] PIECES = {0, R.id.image1, R.id.image2, R.id.image3, R.id.image4, R.id.image5};
    private static final int[] SLOTS = {0, R.id.mylinear1, R.id.mylinear2, R.id.mylinear3, R.id.mylinear4, R.id.mylinear5};
    /**
     * The clip each puzzle plays when solved, by puzzle index.
     */
    private static final int[] WIN_CLIPS = {R.raw.bofa, R.raw.iword, R.raw.fword, R.raw.gura, R.raw.gword,
            R.raw.harka, R.raw.nword, R.raw.mword, R.raw.oword, R.raw.aduu};

    // {piece, slot} in the order they are dropped; pieces that share slots go in either of them.
    private static final int[][][] SOLVED = {
            {{1, 1}, {2, 3}, {3, 4}, {4, 2}},
            {{1, 2}, {2, 3}, {3, 1}},
            {{1, 4}, {2, 3}, {4, 1}, {3, 2}, {5, 5}},
            {{2, 1}, {5, 2}, {1, 3}, {3, 4}, {4, 5}},
            {{4, 1}, {2, 4}, {1, 2}, {3, 3}, {5, 5}},
            {{5, 1}, {4, 3}, {3, 4}, {1, 2}, {2, 5}},
            {{4, 1}, {2, 3}, {1, 2}, {3, 4}},
            {{3, 1}, {1, 3}, {2, 2}, {4, 4}},
            {{1, 1}, {4, 2}, {2, 3}, {3, 4}},
            {{2, 1}, {1, 2}, {3, 3}, {4, 4}}};
    /**
     * The first two puzzles are the same; the others put pieces that share slots into the other
     * slot of their pair, for example puzzle 2 puts piece 3 in slot 5 and piece 5 in slot 2.
     */
    private static final int[][][] SOLVED_THE_OTHER_WAY = {
            SOLVED[0],
            SOLVED[1],
            {{1, 4}, {2, 3}, {4, 1}, {3, 5}, {5, 2}},
            {{2, 1}, {5, 2}, {3, 3}, {1, 4}, {4, 5}},
            {{4, 1}, {2, 4}, {5, 2}, {3, 5}, {1, 3}},
            {{5, 1}, {4, 3}, {3, 4}, {2, 2}, {1, 5}},
            {{4, 1}, {2, 3}, {3, 2}, {1, 4}},
            {{3, 1}, {1, 3}, {4, 2}, {2, 4}},
            {{1, 1}, {4, 2}, {3, 3}, {2, 4}},
            {{2, 1}, {1, 2}, {4, 3}, {3, 4}}};

    /**
     * Set by drop when the word picture has an animation, and checked and cleared for each puzzle
     * in playAll.
     */
    private boolean blinking;

    @Test
    public void rightDropsLockPiecesAndEachSolvedPuzzleShowsTheNext() throws Exception {
        playAll(SOLVED);
    }

    @Test
    public void mutedEveryPuzzleIsSolvedSilentlyWithTheSharedSlotsSwapped() throws Exception {
        Global.isMute = true;
        playAll(SOLVED_THE_OTHER_WAY);
        // Muted, neither beeps nor word or winning clips play.
        assertTrue(played.isEmpty());
    }

    @Test
    public void wrongDropsBeepAndLeaveThePieceWhereItWasAndHomeLeaves() throws Exception {
        Best_LetterPuzzle game = open(R.id.letterpuzzle, Best_LetterPuzzle.class).get();
        ViewPager pager = (ViewPager) game.findViewById(R.id.viewPager);
        // Puzzle 2 is used because its pieces 3 and 5 share slots 2 and 5.
        pager.setCurrentItem(2, false);
        idle(0);
        Fragment puzzle = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        View page = puzzle.getView();
        View piece3 = page.findViewById(R.id.image3);
        ViewParent home = piece3.getParent();

        // Off every slot, then onto another piece's slot.
        drop(page, piece3, page.findViewById(R.id.mainscreen));
        // Slot 1 belongs to piece 4 in puzzle 2, so this is a wrong slot for piece 3.
        drop(page, piece3, page.findViewById(R.id.mylinear1));
        assertEquals(R.raw.beep_wrong2, lastPlayed());
        assertSame(home, piece3.getParent());
        assertEquals(View.VISIBLE, piece3.getVisibility());
        // counter is read by reflection as a public field of the puzzle; zero means neither wrong
        // drop was counted.
        assertEquals(0, puzzle.getClass().getField("counter").getInt(puzzle));

        // Image3 and image5 share slots 2 and 5, but one slot holds only one of them.
        drop(page, piece3, page.findViewById(R.id.mylinear2));
        View piece5 = page.findViewById(R.id.image5);
        // piece3 already fills slot 2, so piece5 is refused there even though slot 2 is one of its
        // own.
        drop(page, piece5, page.findViewById(R.id.mylinear2));
        assertEquals(R.raw.beep_wrong2, lastPlayed());
        assertSame(home, piece5.getParent());
        // The counter is 1, from piece3's drop alone.
        assertEquals(1, puzzle.getClass().getField("counter").getInt(puzzle));

        game.findViewById(R.id.home).performClick();
        assertEquals(BestMainmenu.class.getName(), started(game));
        game.onBackPressed();
        assertEquals(BestMainmenu.class.getName(), started(game));
    }

    @Test
    public void closingTheScreenWhileTheWordPlaysStartsNoBalloons() {
        // Each puzzle gets a new activity; after the last drop the word clip plays, and destroying
        // the screen within that clip must leave it as the last clip played, so no winning clip
        // follows.
        for (int p = 0; p < 10; p++) {
            ActivityController<Best_LetterPuzzle> controller = open(R.id.letterpuzzle, Best_LetterPuzzle.class);
            ViewPager pager = (ViewPager) controller.get().findViewById(R.id.viewPager);
            pager.setCurrentItem(p, false);
            idle(0);
            View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(p).getView();
            for (int[] move : SOLVED[p]) {
                drop(page, page.findViewById(PIECES[move[0]]), page.findViewById(SLOTS[move[1]]));
            }
            assertEquals(WIN_CLIPS[p], lastPlayed());
            // Runs pause, stop and destroy in order; idle(CLIP_MS) then lets the word clip's time
            // pass.
            controller.pause().stop().destroy();
            idle(CLIP_MS);
            assertEquals(WIN_CLIPS[p], lastPlayed());
        }
    }

    private void playAll(int[][][] solutions) throws Exception {
        ActivityController<Best_LetterPuzzle> controller = open(R.id.letterpuzzle, Best_LetterPuzzle.class);
        Best_LetterPuzzle game = controller.get();
        ViewPager pager = (ViewPager) game.findViewById(R.id.viewPager);
        FragmentPagerAdapter puzzles = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(10, puzzles.getCount());
        // The pager must be on puzzle p at each start, which holds only if the previous win moved
        // it on.
        for (int p = 0; p < 10; p++) {
            assertEquals(p, pager.getCurrentItem());
            Fragment puzzle = puzzles.getItem(p);
            assertEquals("lpuzzle" + p, puzzle.getClass().getSimpleName());
            View page = puzzle.getView();
            // A drag let go outside the window brings no drop, yet the piece shows again.
            View first = page.findViewById(PIECES[solutions[p][0][0]]);
            // ACTION_DOWN at 0,0 and time 0; true means the piece took the touch and began its
            // drag.
            assertTrue(first.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
            page.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).setLocalState(first).build());
            // The page gets DRAG_STARTED and then DRAG_ENDED with no ACTION_DROP in between.
            page.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED).setLocalState(first).setResult(false).build());
            assertEquals(View.VISIBLE, first.getVisibility());
            // A drop on the background is wrong, so it beeps when sound is on and the piece stays
            // unplaced.
            drop(page, first, page.findViewById(R.id.mainscreen));
            for (int[] move : solutions[p]) {
                View piece = page.findViewById(PIECES[move[0]]);
                View slot = page.findViewById(SLOTS[move[1]]);
                assertTrue(drop(page, piece, slot));
                assertSame(slot, piece.getParent());
                assertEquals(View.VISIBLE, piece.getVisibility());
                // A placed piece no longer takes the touch, so it cannot be dragged again.
                assertFalse(piece.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
            }
            if (Global.isMute) {
                assertTrue(blinking);
            } else {
                assertEquals(WIN_CLIPS[p], lastPlayed());
                idle(CLIP_MS);
                // The clip right after the last word clip must be the winning music, chosen at
                // random from two.
                int win = played.get(played.lastIndexOf(WIN_CLIPS[p]) + 1);
                assertTrue(win == R.raw.winningmusic1 || win == R.raw.winningmusic2);
            }
            blinking = false;
            // Under Robolectric the balloons' animation runs to its end within one idle.
            idle(1000);
            View balloon = game.findViewById(R.id.balloon4);
            assertEquals(View.VISIBLE, balloon.getVisibility());
            // With delta 0, the balloon must end exactly one screen height up.
            assertEquals(-game.getWindowManager().getDefaultDisplay().getHeight(), balloon.getTranslationY(), 0);
            assertEquals(Math.min(p + 1, 9), pager.getCurrentItem());
            // Puts balloon4 back so the next puzzle's check starts from its base.
            balloon.setTranslationY(0);
        }
        assertEquals(9, pager.getCurrentItem());
        // Every player is released by the time the screen is left.
        controller.pause();
        // From index 0, so every player made in this run, beeps and winning clips included, must
        // be in the END state.
        assertReleasedSince(0);
    }

    /** Touches the piece, which starts its drag, and drops it on the target; false if it beeped. */
    private boolean drop(View page, View piece, View target) {
        int before = played.size();
        // The touch must start the drag and hide the piece before any drag event arrives.
        assertTrue(piece.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
        assertEquals(View.INVISIBLE, piece.getVisibility());
        page.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).setLocalState(piece).build());
        target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setLocalState(piece).build());
        // Muted, the word picture starts blinking at the last drop; a clip would play first.
        blinking |= page.findViewById(R.id.mfigure).getAnimation() != null;
        idle(CLIP_MS);
        // played.get(before) is the first clip after this drop; muted, every drop counts as right
        // because nothing plays.
        return Global.isMute || played.get(before) != R.raw.beep_wrong2;
    }
}
