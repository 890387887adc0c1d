// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package c.d.b.b.a;

import c.d.b.b.h.a.i1;
import c.d.b.b.h.a.j1;

/** Ad request. */
public class f_2 {
    public final j1 a;

    public f_2(a_2 builder) {
        this.a = new j1(new i1());
    }

    /** Ad request builder. */
    public static class a_2 {
    }
}
