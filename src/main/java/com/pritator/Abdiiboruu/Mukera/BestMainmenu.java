/*
 * Main menu that starts one of four game activities from its buttons and flips the shared
 * Global.isMute flag from the sound button. All five buttons share this activity as their
 * listener, and onClick tells them apart by view id. showSound repaints the sound button from the
 * flag at creation and after each toggle, so a newly created menu shows the flag's current value.
 */
package com.pritator.Abdiiboruu.Mukera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pritator.Abdiiboruu.FlashCard.BestFlashCard;
import com.pritator.Abdiiboruu.IdentifyImage.BestImageIdentifyGame;
import com.pritator.Abdiiboruu.LetterPuzzle.Best_LetterPuzzle;
import com.pritator.Abdiiboruu.Naming.GoodRecordandPlay;
import com.pritator.R;

/**
 * The launcher screen: one button for each game and one that mutes or unmutes the sound.
 */
public class BestMainmenu extends Activity implements View.OnClickListener {

    private Button sound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.best_mainmenu);

        findViewById(R.id.flashcards).setOnClickListener(this);
        findViewById(R.id.letterpuzzle).setOnClickListener(this);
        findViewById(R.id.identifyimage).setOnClickListener(this);
        findViewById(R.id.naming).setOnClickListener(this);
        sound = (Button) findViewById(R.id.sound);
        sound.setOnClickListener(this);
        showSound();
    }

    @Override
    public void onClick(View v) {
        // An id without a case does nothing; each game starts on top of this menu, which is not
        // finished.
        switch (v.getId()) {
            case R.id.flashcards:
                startActivity(new Intent(this, BestFlashCard.class));
                break;
            case R.id.letterpuzzle:
                startActivity(new Intent(this, Best_LetterPuzzle.class));
                break;
            case R.id.identifyimage:
                startActivity(new Intent(this, BestImageIdentifyGame.class));
                break;
            case R.id.naming:
                startActivity(new Intent(this, GoodRecordandPlay.class));
                break;
            case R.id.sound:
                // Global.isMute is static, so every game reads the new value until it is toggled
                // again or the process ends.
                Global.isMute = !Global.isMute;
                showSound();
                break;
        }
    }

    // The word and the colour of the sound button tell whether the games play their clips.
    private void showSound() {
        sound.setText(Global.isMute ? R.string.sound_off : R.string.sound_on);
        // Muted is dark gray; sound on is rgb(46, 125, 50), a green.
        sound.setBackgroundColor(Global.isMute ? Color.DKGRAY : Color.rgb(46, 125, 50));
    }
}
