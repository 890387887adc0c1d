// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package com.google.android.gms.ads;

import c.d.b.b.h.a.i1;
import c.d.b.b.h.a.j1;

/** Ad request. */
public class AdRequest {
    public final j1 a;

    /**
     * Drops the builder's settings; the SDK's request keeps them.
     */
    public AdRequest(Builder builder) {
        this.a = new j1(new i1());
    }

    /** Ad request builder. */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
