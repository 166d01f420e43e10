/*
 * Shared Robolectric steps for the screen tests, chaining title, game and game-over screens the
 * way a user reaches them. host() runs before every test in the subclasses. tick() advances the
 * paused main looper, which is the only way time passes for the app's loops. spiel() and
 * spielAus() build each screen from the intent recorded by the screen before it, so a test can
 * start anywhere in the flow.
 */
package com.example.muecke41;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** Host settings and the steps that the screen tests share, the screens joined as the app joins them. */
public abstract class AppTest {

    @Before
    public void host() {
        // MediaPlayer.create needs to know the media, and the endless blink needs spaced frames.
        ShadowMediaPlayer.setMediaInfoProvider(quelle -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowChoreographer.setPostFrameCallbackDelay(16);
    }

    /** The game loop's ticks of 100 ms, one at a time on the paused main looper. */
    static void tick(int n) {
        // Each call moves the clock 100 ms and runs every task due by then, so n equals the number
        // of game-loop ticks that have passed.
        for (int i = 0; i < n; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static int bild(ImageView view) {
        // Gives the resource id the current drawable was built from, so tests can compare it
        // directly with R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Builds the screen that the activity started last. */
    static <T extends Activity> T starte(Activity von, Class<T> klasse) {
        // Takes the last recorded intent off the shadow's list; if no screen was started, the next
        // line fails on null.
        Intent intent = shadowOf(von).getNextStartedActivity();
        assertEquals(klasse.getName(), intent.getComponent().getClassName());
        // The new screen is built with the recorded intent itself, so any extras it carries reach
        // that screen.
        return Robolectric.buildActivity(klasse, intent).setup().get();
    }

    /** Opens the screen and closes it again, as back does. */
    static <T extends Activity> T geschlossen(Class<T> klasse) {
        // Runs the whole lifecycle down to destroy and still returns the instance, so tests can
        // check that its loops have stopped.
        return Robolectric.buildActivity(klasse).setup().pause().stop().destroy().get();
    }

    static MainActivity titel() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static GameActivity spiel() {
        MainActivity titel = titel();
        titel.findViewById(R.id.button).performClick();
        // The click records the intent that starte then reads.
        return starte(titel, GameActivity.class);
    }

    /** Ticks until the mosquito flies to a new place (fliegen gives it new layout params). */
    static int flug(GameActivity spiel) {
        View muecke = spiel.findViewById(R.id.muecke);
        ViewGroup.LayoutParams vorher = muecke.getLayoutParams();
        // 20 ticks is more than the 12-tick sit plus the 3-tick pause after a hit, so a normal
        // flight always arrives in time.
        for (int ticks = 1; ticks <= 20; ticks++) {
            tick(1);
            // Compared by identity, because only a new params object marks a flight; changing the
            // old one in place would not count.
            if (muecke.getLayoutParams() != vorher) return ticks;
        }
        fail("the mosquito does not fly on");
        // Never reached, because fail throws; the return only satisfies the compiler.
        return 0;
    }

    static void treffen(GameActivity spiel, int treffer) {
        for (int i = 0; i < treffer; i++) {
            // Waiting for a flight first means each click lands on a visible, live mosquito.
            flug(spiel);
            spiel.findViewById(R.id.muecke).performClick();
        }
    }

    /** Plays a round with these hits and misses, lets the time run out and opens game over. */
    static SpielAusActivity spielAus(int treffer, int fehler) {
        GameActivity spiel = spiel();
        treffen(spiel, treffer);
        // A click on the play area rather than on the mosquito counts as a miss.
        for (int i = 0; i < fehler; i++) spiel.findViewById(R.id.spielbereich).performClick();
        // Whatever time is left, 300 ticks is a full round, so the round is surely over before
        // starte looks for game over.
        tick(300);
        return starte(spiel, SpielAusActivity.class);
    }
}
