// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package c.d.b.b.a;

/** A load error. */
public class m extends a_2 {
    public m(int code, String message) {
        super(code, message);
    }
}
