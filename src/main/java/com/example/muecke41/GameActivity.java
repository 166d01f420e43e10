/*
 * Runs one timed round of tapping a mosquito that appears at random spots in the play area.
 * spielen is the game loop: it reposts itself every 100 ms through handler and counts down zeit,
 * sitzzeit and pause. fliegen moves the mosquito to a new spot, and onClick scores hits on the
 * mosquito and penalises taps on the play area. When zeit reaches 0, gameOver opens
 * SpielAusActivity, which reads the score from the static punkte through gibPunkte, so that field
 * outlives this screen.
 */
package com.example.muecke41;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;

public class GameActivity extends AppCompatActivity implements View.OnClickListener {

    private MediaPlayer mp1, mp2;
    private static int breite;
    private static int hoehe;
    /**
     * Game-loop ticks left in the round. One tick is 100 ms, so MAX_ZEIT of 300 gives a 30-second
     * round. Ticks spent in pause after a hit are not counted down.
     */
    private int zeit;
    private int pause;
    private FrameLayout spielbereich;
    private ImageView muecke;
    private Random zufallsgenerator;
    private Handler handler;
    private FrameLayout.LayoutParams mp;
    private int links, oben;
    private int mb, mh;
    /**
     * Ticks until the mosquito flies off: the fade-out starts when it reaches 2, and fliegen runs
     * when it reaches 0.
     */
    private int sitzzeit;
    /**
     * Set from a hit until the next fliegen, so that each mosquito scores only once.
     */
    private boolean tot;
    /**
     * Bonus level. A hit that lifts punkte above stufe*1000 earns BONUSZEIT extra ticks and raises
     * the level, so with the start value 4 the first bonus comes above 4000 points.
     */
    private int stufe;
    private int bonusBlinker;
    private static int rekord = 0;
    private static int alterRekord = 0;
    private static final int MAX_ZEIT = 300;
    private static final int MAX_MUECKEN = 60;
    private static final int TODZEIT = 4;
    private static final int BONUSZEIT = 10;
    private static final int LANG = 12;
    private static final int KURZ = 8;

    private static int treffer = 0;
    private static int punkte = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spiel);
        spielbereich=findViewById(R.id.spielbereich);
        spielbereich.setOnClickListener(this);
        muecke=findViewById(R.id.muecke);
        muecke.setOnClickListener(this);
        muecke.setVisibility(View.INVISIBLE);
        mb=90; mh=160;
        mp = new FrameLayout.LayoutParams(mb,mh);
        mp1 = MediaPlayer.create(this, R.raw.smmm);
        mp2 = MediaPlayer.create(this, R.raw.hil_leise);
        zufallsgenerator = new Random();
        handler = new Handler();
        spielStarten();
    }
    private void spielStarten() {
        zeit = MAX_ZEIT;
        treffer = 0;
        pause = 0;
        punkte = 0;
        // Five ticks, so the first flight comes on the fifth tick of spielen.
        sitzzeit = TODZEIT + 1;
        stufe = 4;
        mp = new FrameLayout.LayoutParams(mb,mh);
        // The -200 left margin keeps the view off-screen until the first fliegen places it.
        mp.setMargins(-200,oben,-200,0);
        muecke.setLayoutParams(mp);
        spielen();
    }
    private void fliegen() {
        mp1.start();
        try {
            breite = spielbereich.getWidth();
            hoehe = spielbereich.getHeight();
            // nextInt throws when breite - mb is 0 or less, as on a tick before the play area is
            // laid out and its width is 0; the catch then keeps the mosquito hidden.
            links = zufallsgenerator.nextInt(breite - mb);
            oben = zufallsgenerator.nextInt(hoehe - mh);
            mp = new FrameLayout.LayoutParams(mb,mh);
            mp.setMargins(links,oben,0,0);
            muecke.setLayoutParams(mp);
            muecke.setVisibility(View.VISIBLE);
            // The mosquito sits 12 ticks (1.2 s), or 8 ticks once less than half the round is
            // left.
            sitzzeit = LANG;
            if (zeit < MAX_ZEIT / 2) sitzzeit = KURZ;
            pause = 0;
            tot = false;
            mueckeEinblenden(500);
        } catch (Exception e) {
            muecke.setVisibility(View.INVISIBLE);
        }
    }

    private void spielen() {
        // While pause runs after a hit, zeit and sitzzeit stand still and the dead image is kept.
        if (pause == 0) {
            zeit--;
            sitzzeit--;
            // Switching the image on each tick by the parity of zeit makes the wings flap.
            if (zeit % 2 == 0)
                {muecke.setImageResource(R.drawable.muecke2);}
            else
                {muecke.setImageResource(R.drawable.muecke);}
            if (sitzzeit == 2) mueckeAusblenden(300);
            if (sitzzeit == 0) fliegen();
        } else {
            pause--;
        }
        // After a hit, pause starts at TODZEIT (4) and counts down to 3, 2 and 1. The dead
        // mosquito lies about 300 ms before fliegen resets pause to 0.
        if (pause == 1) fliegen();

        TextView tvZeit = findViewById(R.id.time);
        // Dividing by 10 turns ticks into whole seconds, e.g. 157 ticks show 15.
        tvZeit.setText(Integer.toString(Math.round(zeit / 10)));
        TextView tvTreffer = findViewById(R.id.hits);
        tvTreffer.setText(Integer.toString(treffer));

        // Zeitbar
        TextView t1 = findViewById(R.id.zeitT);
        ViewGroup.LayoutParams p1 = t1.getLayoutParams();
        // The bar width scales with the time left: with breite 1080 and zeit 150 it is 540 px.
        // breite stays 0 until the first successful fliegen.
        p1.width = Math.round(breite*zeit/MAX_ZEIT);

        // HitsBar
        TextView t2 = findViewById(R.id.hitsT);
        ViewGroup.LayoutParams p2 = t2.getLayoutParams();
        // The bar reaches full width at MAX_MUECKEN hits, e.g. 30 hits on a width of 1080 give
        // 540.
        p2.width = Math.round(breite*treffer/MAX_MUECKEN);

        // The next tick is posted only while time is left, which ends the loop; onDestroy removes
        // a tick that is still pending.
        if (zeit > 0) {
            handler.postDelayed(new Runnable() {
                public void run() {
                    spielen();
                }
            }, 100);
        } else {
            gameOver();
        }
    }
    public void einblenden(View view){
        Animation animation = new AlphaAnimation(0.0f,1.0f);      //ausgangstransparenz,endtransparenz
        animation.setDuration(1000);      //dauer
        view.startAnimation(animation);
    }
    public void ausblenden(View view){
        Animation animation = new AlphaAnimation(1.0f,0.0f);      //ausgangstransparenz,endtransparenz
        animation.setDuration(1000);      //dauer
        view.startAnimation(animation);
    }

    public void blinken(){
        TextView view = findViewById(R.id.bonus);
        // bonusBlinker starts at 10, so fading in on even counts and out on odd ones gives ten
        // steps 200 ms apart, about 2 s, before the text is hidden.
        if(bonusBlinker % 2 == 0){
            einblenden(view);
        }else{
            ausblenden(view);
        }
        --bonusBlinker;
        if (bonusBlinker > 0)
            handler.postDelayed(new Runnable(){public void run(){blinken();}},200);
        else
            view.setVisibility(View.INVISIBLE);
    }

    public void mueckeEinblenden(int bz){
        Animation animation = new AlphaAnimation(0.0f,1.0f);      //ausgangstransparenz,endtransparenz
        animation.setDuration(bz);      //dauer
        muecke.startAnimation(animation);
    }

    public void mueckeAusblenden(int bz){
        Animation animation = new AlphaAnimation(1.0f,0.0f);      //ausgangstransparenz,endtransparenz
        animation.setDuration(bz);      //dauer
        muecke.startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.muecke) {
            if (!tot) {
                mp1.pause();
                mp2.seekTo(0);
                mp2.start();

                // A hit is worth 100 points, or 200 in the second half of the round.
                treffer++;
                punkte = punkte + 100;
                if (zeit < MAX_ZEIT / 2) punkte = punkte + 100;
                if (punkte > stufe * 1000) {
                    stufe = stufe + 1;
                    zeit = zeit + BONUSZEIT;
                    TextView bon = findViewById(R.id.bonus);
                    bon.setVisibility(View.VISIBLE);
                    bonusBlinker = 10;
                    blinken();
                }
                // pause takes over from sitzzeit until the next flight. The fade-in followed by
                // the fade-out shows the dead image only briefly.
                pause = TODZEIT;
                tot = true;
                muecke.setImageResource(R.drawable.muecketot);
                mueckeEinblenden(100);
                sitzzeit = LANG;
                if (zeit < MAX_ZEIT / 2) sitzzeit = KURZ;
                mueckeAusblenden(300);
            }
        }else{
            // Each tap on the play area that misses costs 10 points, so punkte can drop below 0.
            punkte = punkte - 10;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The game loop and the bonus blinking end with the screen. The sound that gameOver
        // starts plays to its end before its player is released.
        handler.removeCallbacksAndMessages(null);
        mp1.release();
        mp2.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){public void onCompletion(MediaPlayer player){player.release();}});
        if (!mp2.isPlaying()) mp2.release();
    }

    private void gameOver() {
        // The static punkte keeps the final score after finish, so the next screen can read it.
        startActivity(new Intent(this, SpielAusActivity.class));
        mp1.pause();
        mp2.start();
        finish();
    }

    public static int gibPunkte(){
        return punkte;
    }

}
