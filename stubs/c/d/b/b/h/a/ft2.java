// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package c.d.b.b.h.a;

import android.content.Context;

/** Turns a request into the form the remote side takes. */
public class ft2 {
    public static final ft2 a = new ft2();

    public j1 a(Context context, j1 request) {
        return request;
    }
}
