/*
 * Checks the main menu from one instance: each of the four game buttons starts its own activity.
 * The sound button flips Global.isMute along with its label and background colour, and a second
 * tap brings back the first colour.
 */
package com.pritator.Abdiiboruu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.widget.Button;

import com.pritator.Abdiiboruu.FlashCard.BestFlashCard;
import com.pritator.Abdiiboruu.IdentifyImage.BestImageIdentifyGame;
import com.pritator.Abdiiboruu.LetterPuzzle.Best_LetterPuzzle;
import com.pritator.Abdiiboruu.Mukera.BestMainmenu;
import com.pritator.Abdiiboruu.Mukera.Global;
import com.pritator.Abdiiboruu.Naming.GoodRecordandPlay;
import com.pritator.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainMenuTest extends GameTest {

    @Test
    public void eachButtonOpensItsGameAndSoundMutesBothWays() {
        BestMainmenu menu = Robolectric.setupActivity(BestMainmenu.class);
        int[] buttons = {R.id.flashcards, R.id.letterpuzzle, R.id.identifyimage, R.id.naming};
        Class<?>[] games = {BestFlashCard.class, Best_LetterPuzzle.class, BestImageIdentifyGame.class, GoodRecordandPlay.class};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            // started consumes the next started intent, so each check sees only the intent from
            // its own tap.
            assertEquals(games[i].getName(), started(menu));
        }

        Button sound = (Button) menu.findViewById(R.id.sound);
        // The background is a ColorDrawable because showSound uses setBackgroundColor; GameTest
        // clears isMute before each test, so the button starts on.
        int onColour = ((ColorDrawable) sound.getBackground()).getColor();
        assertEquals("Sound on", sound.getText().toString());
        sound.performClick();
        assertTrue(Global.isMute);
        assertEquals("Sound off", sound.getText().toString());
        assertTrue(onColour != ((ColorDrawable) sound.getBackground()).getColor());
        sound.performClick();
        assertFalse(Global.isMute);
        assertEquals("Sound on", sound.getText().toString());
        assertEquals(onColour, ((ColorDrawable) sound.getBackground()).getColor());
    }
}
