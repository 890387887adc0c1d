// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package c.d.b.b.h.a;

import android.os.Handler;
import android.os.Looper;

import c.d.b.b.a.m;

/** Main looper handler; every stand-in load answers on it. */
public class um {
    public static final Handler a = new Handler(Looper.getMainLooper());

    /** The answer to every stand-in request. */
    public static m noFill() {
        return new m(3, "No fill.");
    }
}
