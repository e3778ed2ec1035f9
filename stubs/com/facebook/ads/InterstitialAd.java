// Stand-in for the Facebook Audience Network SDK, which can't be had here. There is no ad network:
// every ad load reports "no fill" to its listener on the main thread.
package com.facebook.ads;

import android.content.Context;

/** An interstitial that never loads, so show() has nothing to show. */
public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdError.postNoFill(this, listener);
    }

    public void show() {
    }
}
