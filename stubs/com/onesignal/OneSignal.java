// Stand-in for OneSignal push (not the real SDK): does nothing.
package com.onesignal;

import android.content.Context;

/** Push service: log level, start, app id. */
public class OneSignal {
    public static void setLogLevel(int logLevel, int visualLevel) {
    }

    public static void initWithContext(Context context) {
    }

    public static void setAppId(String appId) {
    }
}
