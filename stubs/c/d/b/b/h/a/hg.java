// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package c.d.b.b.h.a;

import c.d.b.b.a.c0.b_2;

/** Wraps a native ad loaded listener for the remote side. */
public class hg {
    public hg(b_2.c_2 listener) {
    }
}
