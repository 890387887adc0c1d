// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package c.d.b.b.a.a0;

import c.d.b.b.a.m;

/** Interstitial load callback. */
public abstract class b_2 {
    public void onAdLoaded(a_2 interstitialAd) {
    }

    public void onAdFailedToLoad(m loadAdError) {
    }
}
