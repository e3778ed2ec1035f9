// Stand-in for the Facebook Audience Network SDK, which can't be had here. There is no ad network:
// every ad load reports "no fill" to its listener on the main thread.
package com.facebook.ads;

import android.os.Handler;

/** The only error here: no ad to show. */
public class AdError {

    public static final AdError NO_FILL = new AdError();

    /** Reports no fill to the listener, if any, through the ad's main-thread handler. */
    static void postNoFill(Handler handler, final Ad ad, final AdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(ad, NO_FILL);
                }
            }
        });
    }
}
