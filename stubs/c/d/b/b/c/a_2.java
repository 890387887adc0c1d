// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package c.d.b.b.c;

import android.util.Log;

/** SDK log helpers. */
public class a_2 {
    private static final String TAG = "Ads";

    public static void A2(String message, Throwable tr) {
        Log.w(TAG, message, tr);
    }

    public static void G2(String message, Throwable tr) {
        Log.w(TAG, message, tr);
    }

    public static void q2(String message, Throwable tr) {
        Log.e(TAG, message, tr);
    }
}
