// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package c.d.b.b.a;

/** Ad size. */
public class g_2 {
    public static final g_2 a = new g_2(320, 50);
    public static final g_2 i = new g_2(-1, -2);
    public boolean n;

    public g_2(int width, int height) {
    }
}
