// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package com.google.android.gms.ads;

/** Ad listener. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
