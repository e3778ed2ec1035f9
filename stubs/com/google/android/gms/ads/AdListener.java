// Stand-in for Google Mobile Ads, which can't be had here. Nothing fills: banners stay empty and
// interstitials never load.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
