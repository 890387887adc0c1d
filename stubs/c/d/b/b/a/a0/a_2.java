// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package c.d.b.b.a.a0;

import android.app.Activity;
import android.content.Context;

import c.d.b.b.a.f_2;
import c.d.b.b.a.l;
import c.d.b.b.h.a.um;

/** Interstitial ad: a load answers "no fill" on the main looper, so no instance ever exists. */
public abstract class a_2 {
    public static void a(Context context, String adUnitId, f_2 request, final b_2 callback) {
        um.a.post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(um.noFill());
            }
        });
    }

    public abstract void b(l callback);

    public abstract void d(Activity activity);
}
