// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package com.google.android.gms.ads;

import android.content.Context;

import c.d.b.b.h.a.ft2;
import c.d.b.b.h.a.x1;

/** Native ad loader: its request factory, context and remote loader. */
public class AdLoader {
    public final ft2 a;
    public final Context b;
    public final x1 c_4;

    public AdLoader(Context context, x1 loader, ft2 factory) {
        this.a = factory;
        this.b = context;
        this.c_4 = loader;
    }
}
