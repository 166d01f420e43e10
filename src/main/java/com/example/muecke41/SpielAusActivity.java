/*
 * Game-over screen that shows the final score next to the stored record and its holder, both kept
 * in the "GAME" shared preferences. onCreate reads the score from GameActivity.gibPunkte. When the
 * score beats the record, it shows a name field with an ok button, and onClick then saves the
 * score and the name. blinken makes the heading pulse until neu or onDestroy sets stop. Seven taps
 * on the dead mosquito overwrite the record with the current score.
 */
package com.example.muecke41;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class SpielAusActivity extends AppCompatActivity implements View.OnClickListener{
    private int punkte;
    private int rekord;
    private String rekordHalter;
    /**
     * Chooses the next blink step: 0 fades in and 1 fades out.
     */
    public int z=0;
    public boolean stop=false;
    public Handler handler = new Handler();
    private InputMethodManager imm;
    /**
     * Counts taps on the dead mosquito; only the seventh tap resets the record.
     */
    private int reset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spiel_aus);
        SharedPreferences pref = this.getSharedPreferences("GAME", Context.MODE_PRIVATE);
        rekord = pref.getInt("REKORD", 0);
        rekordHalter = pref.getString("REKORDHALTER", "");
        TextView bester = findViewById(R.id.bester);
        bester.setText(rekordHalter);
        TextView rekordanzeige = findViewById(R.id.rekordanzeige);
        rekordanzeige.setText(Integer.toString(rekord));
        punkte = GameActivity.gibPunkte();
        // Misses can push the score below 0; such a score is shown and compared as 0.
        if (punkte < 0) punkte = 0;
        TextView punkteAnzeigen = findViewById(R.id.punkte);
        punkteAnzeigen.setText(Integer.toString(punkte));
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A score equal to the record does not count as a new one. rekord is raised here already,
        // so the ok button later saves this score.
        if (punkte > rekord) {
            rekord = punkte;
            TextView over = findViewById(R.id.over);
            over.setText(" Neuer Rekord ");
            TextView hilfe = findViewById(R.id.hilfeEingabe);
            hilfe.setVisibility(View.VISIBLE);
            Button ok = findViewById(R.id.ok);
            ok.setVisibility(View.VISIBLE);
            TextView rName = findViewById(R.id.rName);
            rName.setVisibility(View.VISIBLE);
        }
        Button neu=findViewById(R.id.neu);
        neu.setOnClickListener(this);
        Button ok=findViewById(R.id.ok);
        ok.setOnClickListener(this);
        ImageView toteMuecke=findViewById(R.id.toteMuecke);
        toteMuecke.setOnClickListener(this);
        blinken();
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
        TextView view = findViewById(R.id.over);
        // Each step starts a 1000 ms fade, but the next step comes after 300 ms and replaces it on
        // the view.
        if(z == 0){
            einblenden(view);
            z = 1;
        }else{
            ausblenden(view);
            z = 0;
        }
        // Nothing else ends this loop, so stop must be set before the screen goes.
        if(!stop)
            handler.postDelayed(new Runnable(){public void run(){blinken();}},300);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Back closes the screen without neu, so the blink loop is ended here too.
        stop = true;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences pref = this.getSharedPreferences("GAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        if(v.getId() == R.id.ok) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            TextView rName = findViewById(R.id.rName);
            rekordHalter = rName.getText().toString();
            // An empty name is stored as "Rekord", and longer names are cut to 8 characters.
            if (rekordHalter.length() == 0) {rekordHalter = "Rekord";}
            if (rekordHalter.length() > 8) {rekordHalter = rekordHalter.substring(0, 8);}
            editor.putInt("REKORD", rekord);
            editor.commit();
            editor.putString("REKORDHALTER", rekordHalter);
            editor.commit();
            TextView hilfe = findViewById(R.id.hilfeEingabe);
            hilfe.setVisibility(View.INVISIBLE);
            rName.setVisibility(View.INVISIBLE);
            Button ok = findViewById(R.id.ok);
            ok.setVisibility(View.INVISIBLE);
            TextView rekordanzeige = findViewById(R.id.rekordanzeige);
            rekordanzeige.setText(Integer.toString(rekord));
            TextView bester = findViewById(R.id.bester);
            bester.setText(rekordHalter);
        }
        if(v.getId() == R.id.toteMuecke) { //Rekord auf punkte zurücksetzen
            reset = reset + 1;
            // Only exactly the seventh tap acts; later taps raise reset past 7 and change nothing.
            if (reset == 7){
                ImageView muecke=findViewById(R.id.toteMuecke);
                muecke.setImageResource(R.drawable.muecke);
                // The record becomes this round's score, even when it is lower, and the holder
                // becomes the default name.
                editor.putInt("REKORD", punkte);
                editor.commit();
                editor.putString("REKORDHALTER", "Rekord");
                editor.commit();
                TextView rekordanzeige = findViewById(R.id.rekordanzeige);
                rekordanzeige.setText(Integer.toString(punkte));
                TextView bester = findViewById(R.id.bester);
                bester.setText("Rekord");
            }
        }
        if(v.getId() == R.id.neu){
            // finish returns to the screen below, since GameActivity finished itself when it
            // opened this one.
            stop=true;
            finish();
        }
    }
}
