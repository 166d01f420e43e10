/*
 * Tests the title screen: the wing images alternate every tick, the buzz from the MediaPlayer in
 * mp1 plays, a tap on the mosquito stops it, plays mp2, shows the dead image and opens a web page,
 * and the button stops the buzz and starts the game. The players are private fields and are
 * reached by reflection.
 */
package com.example.muecke41;

import static com.example.muecke41.R.drawable.muecke;
import static com.example.muecke41.R.drawable.muecke2;
import static com.example.muecke41.R.drawable.muecketot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    private static boolean spielt(MainActivity titel, String player) {
        // Reads the private field by its name, so renaming mp1 or mp2 in MainActivity breaks these
        // tests at run time.
        return ReflectionHelpers.<MediaPlayer>getField(titel, player).isPlaying();
    }

    @Test
    public void startFlapsTheWingsEvery100msAndBuzzes() {
        MainActivity titel = titel();
        ImageView bild = titel.findViewById(R.id.muecke1);
        // Only works because host() gives MediaPlayer.create its media info.
        assertTrue(spielt(titel, "mp1"));
        assertEquals(muecke, bild(bild));
        tick(1);
        assertEquals(muecke2, bild(bild));
        tick(1);
        assertEquals(muecke, bild(bild));
    }

    @Test
    public void closedTitleScreenFlapsNoMore() {
        ImageView bild = geschlossen(MainActivity.class).findViewById(R.id.muecke1);
        tick(1);
        // After destroy, a tick leaves the first image in place.
        assertEquals(muecke, bild(bild));
    }

    @Test
    public void tapOnTheMosquitoShowsItDeadAndOpensTheHomepage() {
        MainActivity titel = titel();
        ImageView bild = titel.findViewById(R.id.muecke1);
        bild.performClick();
        // The tap switches sounds: mp1 stops and mp2 starts.
        assertFalse(spielt(titel, "mp1"));
        assertTrue(spielt(titel, "mp2"));
        Intent intent = shadowOf(titel).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://homepage.example/index.htm", intent.getDataString());
        // The dead image still shows after 8 ticks, and flapping comes back on the 9th.
        tick(8);
        assertEquals(muecketot, bild(bild));
        tick(1);
        assertEquals(muecke, bild(bild));
    }

    @Test
    public void buttonStopsTheBuzzAndStartsTheGame() {
        MainActivity titel = titel();
        titel.findViewById(R.id.button).performClick();
        // The buzz stops before the game screen is built.
        assertFalse(spielt(titel, "mp1"));
        starte(titel, GameActivity.class);
    }
}
