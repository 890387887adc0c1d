// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package com.google.android.gms.common.internal;

/** A null check. */
public class Preconditions {
    public static <T> T checkNotNull(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
