// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package c.d.b.b.h.a;

import android.content.Context;

/** Creates the remote app open ad manager: its load answers "no fill" on the main looper. */
public class vt2 {
    public vt2(bu2 clientApi, Context context, gt2 adSize, String adUnitId, dd adapterCreator) {
    }

    public Object d(Context context, boolean remote) {
        return new t() {
            private mn2 callback;

            @Override
            public void e1(nt2 settings) {
            }

            @Override
            public void M2(mn2 callback) {
                this.callback = callback;
            }

            // Always fails with no fill; the real SDK requests an ad.
            @Override
            public void S(j1 request) {
                final mn2 target = callback;
                um.a.post(new Runnable() {
                    @Override
                    public void run() {
                        if (target != null) {
                            target.callback.onAdFailedToLoad(um.noFill());
                        }
                    }
                });
            }
        };
    }
}
