// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package c.d.b.b.a;

import android.content.Context;

import c.d.b.b.h.a.ft2;
import c.d.b.b.h.a.x1;

/** Native ad loader: its request factory, context and remote loader. */
public class e_2 {
    public final ft2 a;
    public final Context b;
    public final x1 c_4;

    public e_2(Context context, x1 loader, ft2 factory) {
        this.a = factory;
        this.b = context;
        this.c_4 = loader;
    }
}
