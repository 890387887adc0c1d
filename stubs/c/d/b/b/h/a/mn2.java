// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package c.d.b.b.h.a;

import com.google.android.gms.ads.appopen.AppOpenAd;

/** Wraps an app open load callback for the remote side. */
public class mn2 {
    final AppOpenAd.AppOpenAdLoadCallback callback;

    public mn2(AppOpenAd.AppOpenAdLoadCallback callback, String adUnitId) {
        this.callback = callback;
    }
}
