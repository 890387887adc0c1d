// Stand-in for OneSignal push (not the real SDK): does nothing.
package c.e;

import android.content.Context;

/** Push service: log level, start, app id. */
public class e3 {
    public static void R(int logLevel, int visualLevel) {
    }

    public static void A(Context context) {
    }

    public static void P(String appId) {
    }
}
