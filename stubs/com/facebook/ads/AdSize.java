// Stand-in for the Facebook Audience Network SDK, which can't be had here. There is no ad network:
// every ad load reports "no fill" to its listener on the main thread.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
