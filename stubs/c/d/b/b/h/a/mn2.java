// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package c.d.b.b.h.a;

import c.d.b.b.a.v.a_2;

/** Wraps an app open load callback for the remote side. */
public class mn2 {
    final a_2.a_3 callback;

    public mn2(a_2.a_3 callback, String adUnitId) {
        this.callback = callback;
    }
}
