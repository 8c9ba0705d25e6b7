/*
 * Runs an image-identification quiz, one question per page in a pager that cannot be swiped.
 * onCreate builds the question list, shuffles it, copies each question's clip into mAudio in the
 * new order, and after a one-second timer plays the title clip followed by the first question's
 * clip. Selecting a page swaps mp2 for that page's clip and plays it a second later unless
 * isClosed is set. popAnimation plays a random winning clip, floats four balloons up the screen,
 * and moves to the next page when they finish. The home button, onPause and onResume share
 * isClosed to hold back delayed playback.
 */
package com.pritator.Abdiiboruu.IdentifyImage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.pritator.Abdiiboruu.Mukera.BestMainmenu;
import com.pritator.Abdiiboruu.Mukera.Global;
import com.pritator.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class BestImageIdentifyGame extends FragmentActivity implements ViewPager.OnPageChangeListener {

    private NonSwipeableViewPager viewPage;
    private ImageIdentifyAdapter adapter;
    private ImageButton home;

    private ImageView balloon1, balloon2, balloon3, balloon4;
    private Images word;
    private int totalWords;
    private ArrayList<ImageIdentifyElement> itemData;
    private int position = 0;
    /**
     * The starting entries are defaults; onCreate overwrites the first totalWords slots with the
     * shuffled questions' clips so that index i matches page i.
     */
    private int[] mAudio = {R.raw.aword, R.raw.rword, R.raw.sword, R.raw.lenchaa, R.raw.kword, R.raw.ibida,
            R.raw.aduu, R.raw.dabaqula, R.raw.kitaba, R.raw.bword, R.raw.qword};
    /**
     * One flag per page index, set by setmChecked for the page currently shown.
     */
    private boolean[] mChecked = {false, false, false, false, false, false, false, false, false, false, false};
    /**
     * mp1 plays the title, mp2 plays the current page's clip, and buttonSound plays the winning
     * clip.
     */
    private MediaPlayer  mp1, mp2, buttonSound;

    private Random randomGenerator;

    private CountDownTimer titleTimer, wordTimer;
    /**
     * True once the screen is left through the home button or onPause; it stops a pending word
     * timer from starting playback.
     */
    private boolean isClosed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_identification);

        randomGenerator = new Random();
        balloon1 = (ImageView)findViewById(R.id.balloon1);
        balloon2 = (ImageView)findViewById(R.id.balloon2);
        balloon3 = (ImageView)findViewById(R.id.balloon3);
        balloon4 = (ImageView)findViewById(R.id.balloon4);

        balloon1.setVisibility(View.INVISIBLE);
        balloon2.setVisibility(View.INVISIBLE);
        balloon3.setVisibility(View.INVISIBLE);
        balloon4.setVisibility(View.INVISIBLE);

        home = (ImageButton) findViewById(R.id.home);

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isClosed = true;
                startActivity(new Intent(BestImageIdentifyGame.this, BestMainmenu.class));
            }
        });

        viewPage = (NonSwipeableViewPager)findViewById(R.id.viewPager);
        word = new Images();
        itemData = word.getWordItem();
        totalWords = itemData.size();

        //shuffling the arraylist of the images and audios for each question
        Collections.shuffle(itemData);
        // Copies the audio IDs in shuffled order, so mAudio stays aligned with the adapter's page
        // order.
        for(int i = 0; i < totalWords; i++){
            mAudio[i] = itemData.get(i).wordAudio;
        }
        this.adapter = new ImageIdentifyAdapter(getSupportFragmentManager(), itemData);
        viewPage.setAdapter(this.adapter);
        viewPage.setOnPageChangeListener(this);
        viewPage.setCurrentItem(0);

        mp1 = MediaPlayer.create(BestImageIdentifyGame.this, R.raw.widentifytitle);
        mp2 = MediaPlayer.create(BestImageIdentifyGame.this, mAudio[0]);

        // Fires once after about one second; it then plays the title and, when that completes, the
        // first question's clip.
        titleTimer = new CountDownTimer(1000, 500) {
            int counterSeconds = 4;

            public void onTick(long millisUntilFinished) {
                counterSeconds--;
            }

            public void onFinish() {
                mp1.start();
                mp1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mediaPlayer.stop();
                        mp2.start();
                    }
                });
            }
        };
        titleTimer.start();
    }
    @Override
    public void onBackPressed(){
        // Opens the main menu instead of the default back behaviour.
        startActivity(new Intent(this, BestMainmenu.class));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        // Guards the mAudio lookup so a page index beyond the question list plays nothing.
        if(position < itemData.size()){
            // Releases mp2 and replaces it with the selected page's clip; the delay below lets the
            // page settle before it plays.
            mp2.release();
            mp2 = MediaPlayer.create(BestImageIdentifyGame.this, mAudio[position]);
            wordTimer = new CountDownTimer(1000, 500) {
                int counterSeconds = 4;

                public void onTick(long millisUntilFinished) {
                    counterSeconds--;
                }

                public void onFinish() {
                    // Skips playback if the screen was left during the one-second wait.
                    if (!isClosed) {
                        mp2.start();
                    }
                }
            };
            wordTimer.start();
        }

    }

    /**
     * Called for a correct answer. The four balloons rise together, and only when the whole set
     * ends does setCurrentItem advance the pager.
     */
    public void popAnimation(){

        // The last win's player is released before the next one replaces it.
        if (buttonSound != null)
            buttonSound.release();
        buttonSound = MediaPlayer.create(this, Global.winningMusic[randomGenerator.nextInt(Global.winningMusic.length)]);
        buttonSound.start();

        // Each balloon moves up by the full display height over 5000 ms; for example, on a
        // 1920-pixel-high display it moves from 0 to -1920.
        int height = getWindowManager().getDefaultDisplay().getHeight();

        balloon1.setVisibility(View.VISIBLE);
        ObjectAnimator mover1 = ObjectAnimator.ofFloat(balloon1, "translationY", 0, -height);
        mover1.setDuration(5000);

        balloon2.setVisibility(View.VISIBLE);
        ObjectAnimator mover2 = ObjectAnimator.ofFloat(balloon2, "translationY", 0, -height);
        mover2.setDuration(5000);

        balloon3.setVisibility(View.VISIBLE);
        ObjectAnimator mover3 = ObjectAnimator.ofFloat(balloon3, "translationY", 0, -height);
        mover3.setDuration(5000);

        balloon4.setVisibility(View.VISIBLE);
        ObjectAnimator mover4 = ObjectAnimator.ofFloat(balloon4, "translationY", 0, -height);
        mover4.setDuration(5000);

        //play the animation at the same time
        AnimatorSet allAnimation = new AnimatorSet();
        allAnimation.playTogether(mover1, mover2, mover3, mover4);
        allAnimation.start();

        //if all animation are completed
        allAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setCurrentItem();
            }
        });
    }
    public void setCurrentItem(){

        // Smooth-scrolls one page forward, which triggers onPageSelected and that page's clip.
        this.viewPage.setCurrentItem(viewPage.getCurrentItem() + 1, true);

    }

    public void restartGame(){
        // Returns to the first page, which onPageSelected treats like any other selection.
        this.viewPage.setCurrentItem(0, true);
    }

    public void setmChecked(){
        // Indexed by the current page, so it relies on the page count not exceeding the 11 slots.
        this.mChecked[this.viewPage.getCurrentItem()] = true;

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set first so that a timer already past cancellation does not start a clip.
        isClosed = true;
        titleTimer.cancel();
        if (wordTimer != null)
            wordTimer.cancel();
        mp1.release();
        mp2.release();
        if (buttonSound != null) {
            buttonSound.stop();
            buttonSound.release();
            buttonSound = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Allows delayed word clips to play again after returning to this screen.
        isClosed =  false;
    }
}
