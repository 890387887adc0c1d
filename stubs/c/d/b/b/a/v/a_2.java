// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package c.d.b.b.a.v;

import android.app.Activity;

import c.d.b.b.a.l;
import c.d.b.b.a.m;

/** App open ad: no instance ever exists. */
public abstract class a_2 {
    public abstract void a(l callback);

    public abstract void b(Activity activity);

    /** App open ad load callback. */
    public abstract static class a_3 {
        public void onAdLoaded(a_2 ad) {
        }

        public void onAdFailedToLoad(m loadAdError) {
        }
    }
}
