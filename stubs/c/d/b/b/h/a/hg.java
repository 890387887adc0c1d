// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package c.d.b.b.h.a;

import com.google.android.gms.ads.nativead.NativeAd;

/** Wraps a native ad loaded listener for the remote side. */
public class hg {
    public hg(NativeAd.OnNativeAdLoadedListener listener) {
    }
}
