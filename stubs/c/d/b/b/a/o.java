// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package c.d.b.b.a;

import android.content.Context;

import c.d.b.b.a.y.c_2;

/** SDK start (does nothing; never reports completion) and a null check. */
public class o {
    public static void m(Context context, c_2 listener) {
    }

    public static <T> T i(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
