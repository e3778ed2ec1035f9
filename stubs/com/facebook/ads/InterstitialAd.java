// Stand-in for the Facebook Audience Network SDK, which can't be had here. There is no ad network:
// every ad load reports "no fill" to its listener on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** An interstitial that never loads, so show() has nothing to show. */
public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdError.postNoFill(handler, this, listener);
    }

    /**
     * Does nothing here, unlike the SDK, where show() displays a loaded interstitial.
     */
    public void show() {
    }

    /** Cancels a report still pending, so a destroyed ad calls no one. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
