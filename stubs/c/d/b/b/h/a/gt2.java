// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package c.d.b.b.h.a;

/** Ad size parcel. */
public class gt2 {
    public static gt2 f() {
        return new gt2();
    }
}
