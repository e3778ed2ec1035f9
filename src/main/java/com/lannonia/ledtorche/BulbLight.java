/*
 * Keeps one on/off flag that each tap flips, then derives the sound, the bulb picture and the
 * window brightness from the new value, so all three always follow the flag.
 */
package com.lannonia.ledtorche;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * A bulb that a tap switches on and off with the switch sounds. The window is at full brightness
 * while it is on.
 */
public class BulbLight extends Activity {

    ImageView bulb, backButton;
    /**
     * Starts false, so the first tap turns the bulb on and plays the on sound.
     */
    boolean bulbOn = false;
    MediaPlayer switchSound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bulblight);

        bulb = (ImageView) findViewById(R.id.bulb);
        bulb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Flipped before playSwitchSound so that it picks the sound of the new state, not
                // the old one.
                bulbOn = !bulbOn;
                playSwitchSound();
                bulb.setImageResource(bulbOn ? R.drawable.bulbon : R.drawable.bulboff);
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                // BRIGHTNESS_OVERRIDE_NONE drops this window's override and returns to the user's
                // own brightness.
                layoutParams.screenBrightness = bulbOn ? 1.0f : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
                getWindow().setAttributes(layoutParams);
            }
        });

        backButton = (ImageView) findViewById(R.id.bak);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Plays the sound of the new state. If create returns null, no sound plays.
     */
    private void playSwitchSound() {
        // Any exception here is swallowed, so a sound failure never stops the picture and
        // brightness change that follows the call.
        try {
            // A new player is made on every tap and replaces the field; its completion listener
            // releases each one once it finishes.
            switchSound = MediaPlayer.create(this, bulbOn ? R.raw.light_switch_on : R.raw.light_switch_off);
            switchSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            switchSound.start();
        } catch (Exception e) {
        }
    }
}
