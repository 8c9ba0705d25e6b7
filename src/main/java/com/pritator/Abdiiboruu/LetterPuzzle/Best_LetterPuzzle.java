/*
 * Runs ten letter puzzles, lpuzzle0 to lpuzzle9, one per page of a pager that ignores swipes, so
 * pages turn only through setCurrentItem in popAnimation. Calling popAnimation plays a random
 * winning clip, floats the four balloons up and, when their animation ends, moves the pager one
 * page on. The single MediaPlayer field is released before each new clip and on pause, so this
 * class keeps at most one player alive.
 */
package com.pritator.Abdiiboruu.LetterPuzzle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.pritator.Abdiiboruu.IdentifyImage.NonSwipeableViewPager;
import com.pritator.Abdiiboruu.Mukera.BestMainmenu;
import com.pritator.Abdiiboruu.Mukera.FragmentListAdapter;
import com.pritator.Abdiiboruu.Mukera.Global;
import com.pritator.R;

import java.util.Random;

/**
 * Letter puzzles 0 to 9 in a pager that does not swipe, since the pieces are dragged; a solved
 * puzzle sends balloons up and then shows the next one.
 */
public class Best_LetterPuzzle extends FragmentActivity {

    private NonSwipeableViewPager viewPage;
    private ImageView[] balloons;
    private MediaPlayer buttonSound;
    private Random randomGenerator = new Random();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The puzzles need the same balloons, home button and pager as the image quiz.
        setContentView(R.layout.image_identification);

        // The balloons start hidden and become visible only in popAnimation; because each animator
        // there starts explicitly from 0, a leftover offset from an earlier win does not matter.
        balloons = new ImageView[]{(ImageView) findViewById(R.id.balloon1), (ImageView) findViewById(R.id.balloon2),
                (ImageView) findViewById(R.id.balloon3), (ImageView) findViewById(R.id.balloon4)};
        for (ImageView balloon : balloons) {
            balloon.setVisibility(View.INVISIBLE);
        }

        findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Home routes through onBackPressed, so both paths start the main menu.
                onBackPressed();
            }
        });

        viewPage = (NonSwipeableViewPager) findViewById(R.id.viewPager);
        viewPage.setAdapter(new FragmentListAdapter(getSupportFragmentManager(),
                new lpuzzle0(), new lpuzzle1(), new lpuzzle2(), new lpuzzle3(), new lpuzzle4(),
                new lpuzzle5(), new lpuzzle6(), new lpuzzle7(), new lpuzzle8(), new lpuzzle9()));
    }

    @Override
    public void onBackPressed() {
        // Starts a new main menu without calling super, so this screen is not finished here.
        startActivity(new Intent(this, BestMainmenu.class));
    }

    /**
     * Plays a winning clip, unless muted, and moves the four balloons up by the screen's height in
     * five seconds; then the next puzzle shows.
     */
    public void popAnimation() {
        // Releases the previous win's player before making a new one, so repeated wins do not pile
        // up players.
        if (buttonSound != null) {
            buttonSound.release();
        }
        // nextInt(length) picks an index from 0 to length - 1, so with two clips each has a
        // one-in-two chance; the player is created even when muted and only start is skipped.
        buttonSound = MediaPlayer.create(this, Global.winningMusic[randomGenerator.nextInt(Global.winningMusic.length)]);
        if (!Global.isMute) {
            buttonSound.start();
        }

        // Translating by minus this height moves each balloon up a full screen, for example 1920
        // pixels over the 5000 ms below.
        int height = getWindowManager().getDefaultDisplay().getHeight();
        AnimatorSet allAnimation = new AnimatorSet();
        for (ImageView balloon : balloons) {
            balloon.setVisibility(View.VISIBLE);
            // play() without with or after adds each animator with no dependency, so all four
            // start together when the set starts.
            allAnimation.play(ObjectAnimator.ofFloat(balloon, "translationY", 0, -height).setDuration(5000));
        }
        allAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // On the last puzzle, index 9, ViewPager clamps the target to the last page, so
                // the pager stays put.
                viewPage.setCurrentItem(viewPage.getCurrentItem() + 1, true);
            }
        });
        allAnimation.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Nulling after the release lets popAnimation skip the release next time.
        if (buttonSound != null) {
            buttonSound.release();
            buttonSound = null;
        }
    }
}
