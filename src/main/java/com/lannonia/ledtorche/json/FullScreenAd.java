/*
 * Reads MainActivity's static bannerUrl and appName instead of intent extras, so those must be set
 * before this screen starts; appName is read again at the moment of each tap.
 */
package com.lannonia.ledtorche.json;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lannonia.ledtorche.MainActivity;
import com.lannonia.ledtorche.R;
import com.squareup.picasso.Picasso;

/**
 * Shows the banner of the ad MainActivity chose; a tap opens that app's store page. With no ad
 * chosen it shows its placeholder banner.
 */
public class FullScreenAd extends Activity {

    ImageView adBanner;
    Button closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullscreenad);

        adBanner = (ImageView) findViewById(R.id.adBanner);
        // With no banner address, the Picasso load is skipped and the image keeps whatever the
        // layout gives it.
        if (MainActivity.bannerUrl != null) {
            Picasso.with(this).load(MainActivity.bannerUrl).placeholder(R.drawable.ad_placeholder).into(adBanner);
        }
        adBanner.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With no chosen app, a tap does nothing.
                if (MainActivity.appName != null) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(
                            "market://details?id=%1$s", MainActivity.appName))));
                }
            }
        });

        closeButton = (Button) findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // finish closes only this screen and returns to whatever opened it.
                finish();
            }
        });
    }
}
