// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package com.google.android.gms.ads;

import android.content.Context;

/** Banner ad view. */
public class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
