// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package c.d.b.b.h.a;

/** App open ad settings. */
public class nt2 {
    public nt2(int orientation) {
    }
}
