// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package c.d.b.b.a;

import android.content.Context;

/** Banner ad view. */
public class i_2 extends k {
    public i_2(Context context) {
        super(context);
    }
}
