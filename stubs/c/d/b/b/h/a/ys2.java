// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package c.d.b.b.h.a;

import com.google.android.gms.ads.AdListener;

/** Wraps an ad listener for the remote side. */
public class ys2 {
    final AdListener listener;

    public ys2(AdListener listener) {
        this.listener = listener;
    }
}
