// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package c.d.b.b.a;

import android.content.Context;
import android.widget.FrameLayout;

import c.d.b.b.h.a.um;

/** Banner view: a load answers "no fill" on the main looper. */
public abstract class k extends FrameLayout {
    private c_2 listener;

    public k(Context context) {
        super(context);
    }

    public void setAdSize(g_2 adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(c_2 listener) {
        this.listener = listener;
    }

    public void a(f_2 request) {
        um.a.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(um.noFill());
                }
            }
        });
    }
}
