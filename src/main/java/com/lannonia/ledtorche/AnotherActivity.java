/*
 * Shows a pushed picture and sends a tap to the store. Both values come from the launching intent:
 * the "image" address is read once in onCreate, while "package_name" is read again on every tap.
 */
package com.lannonia.ledtorche;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Opened from a push message: shows its image, and a tap opens the store page of its package.
 */
public class AnotherActivity extends Activity {

    ImageView pushImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anotheractivity);

        pushImage = (ImageView) findViewById(R.id.pushImage);
        Picasso.with(this).load(getIntent().getStringExtra("image")).into(pushImage);
        pushImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // String.format turns a missing "package_name" extra into the text null, so the
                // store is still asked for a details page.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(
                        "market://details?id=%1$s", getIntent().getStringExtra("package_name")))));
            }
        });
    }
}
