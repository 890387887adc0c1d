// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package c.d.b.b.h.a;

/** Holds the client API. */
public class du2 {
    public static final du2 a = new du2();
    public final bu2 c = new bu2();
}
