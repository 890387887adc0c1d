// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package com.google.android.gms.ads;

/** Ad size. */
public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize INVALID = new AdSize(0, 0);
    public boolean n;

    /**
     * Drops width and height; the SDK's AdSize keeps them.
     */
    public AdSize(int width, int height) {
    }
}
