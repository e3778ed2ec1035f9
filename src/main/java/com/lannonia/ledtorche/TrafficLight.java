/*
 * Shows a blinking animation at full window brightness, with an AdMob banner and a back button.
 * onCreate loads the banner, sets brightness to 100 percent through applyBrightness, and then
 * starts the frame animation set as the switch button's background.
 */
package com.lannonia.ledtorche;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class TrafficLight extends Activity {

    ImageButton switchButton;
    /**
     * 100 percent, which applyBrightness turns into 1.0, the top of the window's range.
     */
    private static int defaultBrightness = 100;
    private int brightness;
    AnimationDrawable blinkAnimation;
    ImageView backButton;
    AdView googleBannerView;
    public int counter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.trafficlight);

        try {
            // The banner sits in its own try so an ad failure cannot stop the brightness and
            // animation setup.
            googleBannerView = (AdView) findViewById(R.id.adView);
            // Request for Ads
            AdRequest adRequest = new AdRequest.Builder().build();
            // Load ads into Banner Ads
            googleBannerView.loadAd(adRequest);

        } catch (Exception e1) {
        }
        try {
            brightness = defaultBrightness;

            applyBrightness();

            switchButton = (ImageButton) findViewById(R.id.btnSwitch);

            switchButton.setBackgroundResource(R.drawable.blink);
            // The cast requires the blink drawable to be an animation list. If it is not, the
            // exception ends the try before the back button gets its listener.
            blinkAnimation = (AnimationDrawable) switchButton.getBackground();
            blinkAnimation.start();

            backButton = (ImageView) findViewById(R.id.bak);

            backButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
        }
    }




    /**
     * Same conversion as in the screen light: the percentage is divided by 100, with a 0.01 floor,
     * so 0 becomes 0.01.
     */
    private void applyBrightness() {
        try {
            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.screenBrightness = brightness / 100.0f;
            if (layoutParams.screenBrightness < 0.01f) {
                layoutParams.screenBrightness = 0.01f;
            }
            window.setAttributes(layoutParams);
        } catch (Exception e) {
        }
    }
}
