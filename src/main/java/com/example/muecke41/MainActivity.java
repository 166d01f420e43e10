/*
 * Start screen that flaps a mosquito image and plays a buzz sound. mueckenWechsler reposts itself
 * every 100 ms to animate the image. A tap on the button opens GameActivity. A tap on the mosquito
 * shows it dead for a moment, plays a second sound and opens a web page in the browser.
 */
package com.example.muecke41;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private MediaPlayer mp1, mp2;
    private ImageView muecke1;
    /**
     * The values 0 and 1 alternate the two flapping images; 2 and above count the ticks of the
     * dead image.
     */
    private int z;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Button button = findViewById(R.id.button);
        button.setOnClickListener(this);
        muecke1=findViewById(R.id.muecke1);
        muecke1.setOnClickListener(this);
        z=0;
        mp1 = MediaPlayer.create(this, R.raw.smmm);
        mp2 = MediaPlayer.create(this, R.raw.hil_leise);
        mp1.start();
        mueckenWechsler();
    }
    public void mueckenWechsler(){
        // After a tap, z runs from 2 to 10 while the dead image shows, about 0.9 s. At 11 it wraps
        // to 0 and the flapping resumes.
        if (z > 1){
            muecke1.setImageResource(R.drawable.muecketot);
            z = z + 1;
        }
        if (z > 10) z = 0;
        if (z == 0) {muecke1.setImageResource(R.drawable.muecke);z = 1;}
        else if (z == 1) {muecke1.setImageResource(R.drawable.muecke2);z = 0;}
        handler.postDelayed(new Runnable(){public void run(){mueckenWechsler();}},100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The image loop and both players end with the screen.
        handler.removeCallbacksAndMessages(null);
        mp1.release();
        mp2.release();
    }

    @Override
    public void onClick(View v) {
        // Any tap stops the music, which is started only in onCreate.
        mp1.pause();
        if (v.getId() == R.id.button) {
            Intent spiel = new Intent(this, GameActivity.class);
            startActivity(spiel);
        }
        if (v.getId() == R.id.muecke1) {
            z = 2;
            mp2.start();
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://homepage.example/index.htm"));
            startActivity(browserIntent);
        }
    }
}
