// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package c.d.b.b.h.a;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.LoadAdError;

/** Main looper handler; every stand-in load answers on it. */
public class um {
    public static final Handler a = new Handler(Looper.getMainLooper());

    /** The answer to every stand-in request. */
    public static LoadAdError noFill() {
        return new LoadAdError(3, "No fill.");
    }
}
