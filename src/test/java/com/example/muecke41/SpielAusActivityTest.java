/*
 * Tests the game-over screen against the "GAME" preferences, which hold the record as the int
 * REKORD and its holder as the string REKORDHALTER. Each test plays a real round through
 * spielAus(), so the score comes from actual hits and misses. The tests cover showing the score
 * and record, asking for a name on a new record, storing the name when ok is pressed, resetting
 * the record on the seventh tap of the dead mosquito, closing the screen, and the blinking title.
 */
package com.example.muecke41;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpielAusActivityTest extends AppTest {

    private static SharedPreferences pref() {
        // The same file and mode the screen uses, so values written here are the ones it reads.
        return RuntimeEnvironment.getApplication().getSharedPreferences("GAME", Context.MODE_PRIVATE);
    }

    private static void speichere(int rekord, String halter) {
        // commit writes right away, so the record is in place before the screen is built.
        pref().edit().putInt("REKORD", rekord).putString("REKORDHALTER", halter).commit();
    }

    private static void assertGespeichert(int rekord, String halter) {
        assertEquals(rekord, pref().getInt("REKORD", 0));
        // The defaults 0 and "" stand for a record that was never stored.
        assertEquals(halter, pref().getString("REKORDHALTER", ""));
    }

    @Test
    public void showsScoreRecordAndHolderAndBlinksTheTitle() {
        speichere(200, "Anna");
        // Two hits make 200, equal to the stored record.
        SpielAusActivity aus = spielAus(2, 0);
        assertEquals("200", text(aus, R.id.punkte));
        assertEquals("200", text(aus, R.id.rekordanzeige));
        assertEquals("Anna", text(aus, R.id.bester));
        // A score equal to the record is no new record.
        assertEquals("Spiel aus", text(aus, R.id.over));
        assertEquals(View.INVISIBLE, aus.findViewById(R.id.ok).getVisibility());
        Animation blink = aus.findViewById(R.id.over).getAnimation();
        assertNotNull(blink);
        tick(3);
        // After 3 ticks the title has a new animation object, so the blink is restarted, not left
        // running.
        assertNotSame(blink, aus.findViewById(R.id.over).getAnimation());
    }

    @Test
    public void negativeScoreShowsAs0() {
        SpielAusActivity aus = spielAus(0, 3);
        // Three misses from 0 give -30, which the screen shows as 0.
        assertEquals(-30, GameActivity.gibPunkte());
        assertEquals("0", text(aus, R.id.punkte));
        assertEquals("Spiel aus", text(aus, R.id.over));
    }

    @Test
    public void newRecordAsksForANameAndOkStoresItCutTo8() {
        speichere(100, "Anna");
        SpielAusActivity aus = spielAus(2, 0);
        assertEquals(" Neuer Rekord ", text(aus, R.id.over));
        TextView name = aus.findViewById(R.id.rName);
        for (int id : new int[] {R.id.hilfeEingabe, R.id.rName, R.id.ok}) {
            assertEquals(View.VISIBLE, aus.findViewById(id).getVisibility());
        }
        // Nothing is stored until ok is pressed.
        assertGespeichert(100, "Anna");
        name.setText("Mueckenjaeger");
        aus.findViewById(R.id.ok).performClick();
        // Only the first 8 characters are kept: "Mueckenjaeger" becomes "Mueckenj".
        assertGespeichert(200, "Mueckenj");
        for (int id : new int[] {R.id.hilfeEingabe, R.id.rName, R.id.ok}) {
            assertEquals(View.INVISIBLE, aus.findViewById(id).getVisibility());
        }
        assertEquals("200", text(aus, R.id.rekordanzeige));
        assertEquals("Mueckenj", text(aus, R.id.bester));
    }

    @Test
    public void emptyNameIsStoredAsRekord() {
        // With nothing stored, one hit (100) beats the default 0 and counts as a new record.
        SpielAusActivity aus = spielAus(1, 0);
        aus.findViewById(R.id.ok).performClick();
        assertGespeichert(100, "Rekord");
    }

    @Test
    public void onlyTheSeventhTapOnTheDeadMosquitoResetsTheRecord() {
        speichere(900, "Anna");
        SpielAusActivity aus = spielAus(1, 0);
        View muecke = aus.findViewById(R.id.toteMuecke);
        // Six taps leave the stored record as it was.
        for (int i = 0; i < 6; i++) muecke.performClick();
        assertGespeichert(900, "Anna");
        muecke.performClick();
        // The reset stores this round's score and the default name in place of the old record.
        assertGespeichert(100, "Rekord");
        assertEquals("100", text(aus, R.id.rekordanzeige));
        assertEquals("Rekord", text(aus, R.id.bester));
        speichere(900, "Anna");
        // The count of taps does not start again, so an eighth tap resets nothing.
        muecke.performClick();
        assertGespeichert(900, "Anna");
    }

    @Test
    public void neuClosesTheGameOverScreen() {
        SpielAusActivity aus = spielAus(0, 0);
        aus.findViewById(R.id.neu).performClick();
        // neu only finishes this screen; it opens nothing new.
        assertTrue(aus.isFinishing());
    }

    @Test
    public void backEndsTheBlinking() {
        SpielAusActivity aus = geschlossen(SpielAusActivity.class);
        tick(3);
        // z is read straight from the screen; it stays the same after closing, so the blink loop
        // has stopped.
        int z = aus.z;
        tick(3);
        assertEquals(z, aus.z);
    }
}
