// Stand-in for Google Mobile Ads, which can't be had here. Nothing fills: banners stay empty and
// interstitials never load.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A banner the layouts hold; it stays empty. */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike the real AdView, this requests no banner.
     */
    public void loadAd(AdRequest request) {
    }

    /** Nothing loads here, so there is nothing to free. */
    public void destroy() {
    }
}
