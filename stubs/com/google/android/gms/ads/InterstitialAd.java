// Stand-in for Google Mobile Ads, which can't be had here. Nothing fills: banners stay empty and
// interstitials never load.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Always false, unlike the real class once loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
