// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package c.d.b.b.h.a;

/** Request data. */
public class j1 {
    public j1(i1 builder) {
    }
}
