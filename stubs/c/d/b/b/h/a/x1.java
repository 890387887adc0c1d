// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package c.d.b.b.h.a;

import android.os.RemoteException;

/** Remote native ad loader: a load answers "no fill" on the main looper. */
public class x1 {
    ys2 listener;

    public x1(y1 stub) {
    }

    /**
     * Never fills, unlike the real SDK loader.
     */
    public void S(j1 request) throws RemoteException {
        final ys2 target = listener;
        um.a.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.listener.onAdFailedToLoad(um.noFill());
                }
            }
        });
    }
}
