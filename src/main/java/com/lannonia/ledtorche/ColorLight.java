/*
 * Walks a fixed colour list with one index: onCreate paints the first entry, and every tap
 * advances the index and repaints, while the window stays at full brightness throughout.
 */
package com.lannonia.ledtorche;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Fills the screen with one colour at full window brightness. A tap moves to the next colour.
 */
public class ColorLight extends Activity {

    /**
     * Tap order, starting at white; adding an entry needs no other change, because the index wraps
     * on colors.length.
     */
    static final int[] colors = {Color.WHITE, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA, Color.CYAN};
    int colorIndex = 0;
    RelativeLayout colorLayout;
    ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.colorlight);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.screenBrightness = 1.0f;
        getWindow().setAttributes(layoutParams);

        colorLayout = (RelativeLayout) findViewById(R.id.colorLayout);
        colorLayout.setBackgroundColor(colors[colorIndex]);
        colorLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Wraps to the start: from cyan at index 6, (6 + 1) % 7 is 0, which is white
                // again.
                colorIndex = (colorIndex + 1) % colors.length;
                colorLayout.setBackgroundColor(colors[colorIndex]);
            }
        });

        backButton = (ImageView) findViewById(R.id.bak);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
