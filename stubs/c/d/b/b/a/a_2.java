// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package c.d.b.b.a;

/** An ad error: code and message. */
public class a_2 {
    public final int a;
    public final String b;

    public a_2(int code, String message) {
        this.a = code;
        this.b = message;
    }
}
