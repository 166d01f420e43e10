/*
 * Drives a round of GameActivity tick by tick and checks what the player sees: the clock text, the
 * time and hit bars, where the mosquito sits and for how long, the score per hit and per miss,
 * bonus seconds with their blinking label, and the end of the round. flug() keeps each test in
 * step with the mosquito's flights. Scores are read through the static gibPunkte().
 */
package com.example.muecke41;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest extends AppTest {

    private static int breite(GameActivity spiel, int id) {
        // The bars are sized through their layout params, so their width in pixels is read there.
        return spiel.findViewById(id).getLayoutParams().width;
    }

    @Test
    public void roundShowsTimeAndBarsAndTheMosquitoSitsInsideThePlayArea() {
        GameActivity spiel = spiel();
        View muecke = spiel.findViewById(R.id.muecke);
        View bereich = spiel.findViewById(R.id.spielbereich);
        assertEquals(View.INVISIBLE, muecke.getVisibility());
        // The first tick runs in onCreate (zeit 299); each flight starts a sit of 12 ticks,
        // 8 once zeit is below 150.
        int zeit = 299 - flug(spiel);
        // The first flight comes 4 ticks after onCreate: 299 - 4 = 295.
        assertEquals(295, zeit);
        assertEquals(View.VISIBLE, muecke.getVisibility());
        // Stops before the clock runs down, so the round never ends inside the loop.
        while (zeit > 12) {
            FrameLayout.LayoutParams platz = (FrameLayout.LayoutParams) muecke.getLayoutParams();
            // The margins plus 90 across and 160 down must stay inside the play area.
            assertTrue(platz.leftMargin >= 0 && platz.leftMargin + 90 <= bereich.getWidth());
            assertTrue(platz.topMargin >= 0 && platz.topMargin + 160 <= bereich.getHeight());
            // Integer division: at zeit 295 the clock shows "29".
            assertEquals(Integer.toString(zeit / 10), text(spiel, R.id.time));
            // The time bar shrinks in proportion: for a width of 600, zeit 295 gives 600 * 295 /
            // 300 = 590.
            assertEquals(bereich.getWidth() * zeit / 300, breite(spiel, R.id.zeitT));
            // At zeit 151 the sit lasts 12 ticks; at 143 it lasts 8.
            int sitzzeit = zeit < 150 ? 8 : 12;
            assertEquals(sitzzeit, flug(spiel));
            zeit -= sitzzeit;
        }
        assertEquals("0", text(spiel, R.id.hits));
    }

    @Test
    public void hitCounts100Then200AndOnlyOnceAndAMissCosts10() {
        GameActivity spiel = spiel();
        ImageView muecke = spiel.findViewById(R.id.muecke);
        flug(spiel);
        muecke.performClick();
        // The second click on the dead mosquito adds nothing, so the score stays at 100.
        muecke.performClick();
        assertEquals(100, GameActivity.gibPunkte());
        assertEquals(R.drawable.muecketot, bild(muecke));
        // The dead mosquito shows while the clock stands; the next one flies three ticks later.
        assertEquals(3, flug(spiel));
        assertEquals("1", text(spiel, R.id.hits));
        // Each hit widens the hit bar by 1/60 of the play area.
        assertEquals(spiel.findViewById(R.id.spielbereich).getWidth() / 60, breite(spiel, R.id.hitsT));
        spiel.findViewById(R.id.spielbereich).performClick();
        // A miss takes 10 off: 100 - 10 = 90.
        assertEquals(90, GameActivity.gibPunkte());
        // 150 ticks later the clock is below 15 s, where a hit is worth 200: 90 + 200 = 290.
        tick(150);
        treffen(spiel, 1);
        assertEquals(290, GameActivity.gibPunkte());
    }

    @Test
    public void bonusAbove4000ThenAbove5000AddsASecondAndBlinks() {
        GameActivity spiel = spiel();
        View bonus = spiel.findViewById(R.id.bonus);
        // Hits right at each flight keep the clock at 29.5 s.
        treffen(spiel, 40);
        assertEquals(View.INVISIBLE, bonus.getVisibility());
        treffen(spiel, 1);
        assertEquals(View.VISIBLE, bonus.getVisibility());
        // The extra second shows on the next tick: 29.5 + 1 s reads as "30".
        tick(1);
        assertEquals("30", text(spiel, R.id.time));
        // Ten more hits reach exactly 5000, again not above it, so the clock stays at "30".
        treffen(spiel, 9);
        assertEquals("30", text(spiel, R.id.time));
        treffen(spiel, 1);
        tick(1);
        assertEquals("31", text(spiel, R.id.time));
        assertEquals(View.VISIBLE, bonus.getVisibility());
        // After these 18 ticks the blinking has stopped and the label is hidden again.
        tick(18);
        assertEquals(View.INVISIBLE, bonus.getVisibility());
    }

    @Test
    public void timeUpAfter30sOpensGameOverAndClosesTheGame() {
        GameActivity spiel = spiel();
        // onCreate's tick left 299; 298 more leave 1, and the next tick ends the round.
        tick(298);
        assertFalse(spiel.isFinishing());
        tick(1);
        assertTrue(spiel.isFinishing());
        starte(spiel, SpielAusActivity.class);
    }

    @Test
    public void backDuringTheRoundEndsItWithNoGameOver() {
        GameActivity spiel = geschlossen(GameActivity.class);
        // A full round of ticks after the screen is closed still starts nothing, so the closed
        // screen's loop no longer runs.
        tick(300);
        assertNull(shadowOf(spiel).getNextStartedActivity());
    }
}
