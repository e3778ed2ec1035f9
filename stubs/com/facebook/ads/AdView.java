// Stand-in for the Facebook Audience Network SDK, which can't be had here. There is no ad network:
// every ad load reports "no fill" to its listener on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** A banner that stays empty. */
public class AdView extends View implements Ad {

    private AdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Always reports no fill, unlike the Audience Network SDK, which requests an ad and then
        // reports it loaded or failed.
        AdError.postNoFill(handler, this, listener);
    }

    /** Cancels a report still pending, so a destroyed ad calls no one. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
