// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package c.d.b.b.h.a;

import c.d.b.b.a.c_2;

/** Wraps an ad listener for the remote side. */
public class ys2 {
    final c_2 listener;

    public ys2(c_2 listener) {
        this.listener = listener;
    }
}
