/*
 * Runs a frame animation for as long as the screen is open, and raises only this window's
 * brightness, leaving the system setting alone.
 */
package com.lannonia.ledtorche;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Plays the looping blinking animation over the whole screen at full window brightness.
 */
public class BlinkingLights extends Activity {

    ImageView blinkView, backButton;
    AnimationDrawable blinkAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blinkinglights);

        // A screenBrightness of 1.0f is the top of the 0 to 1 override range; it applies to this
        // window only and ends when the window goes away.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.screenBrightness = 1.0f;
        getWindow().setAttributes(layoutParams);

        blinkView = (ImageView) findViewById(R.id.blinkView);
        // The background is set first so that getBackground returns that drawable; the cast
        // assumes R.drawable.blinking is an animation list.
        blinkView.setBackgroundResource(R.drawable.blinking);
        blinkAnimation = (AnimationDrawable) blinkView.getBackground();
        blinkAnimation.start();

        backButton = (ImageView) findViewById(R.id.bak);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
