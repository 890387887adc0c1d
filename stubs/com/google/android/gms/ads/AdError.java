// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package com.google.android.gms.ads;

/** An ad error: code and message. */
public class AdError {
    private final int a;
    private final String b;

    public AdError(int code, String message) {
        this.a = code;
        this.b = message;
    }

    public int getCode() {
        return a;
    }

    public String getMessage() {
        return b;
    }
}
