// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package c.d.b.b.h.a;

import android.content.Context;

/** Creates the remote native ad loader builder. */
public class yt2 {
    public yt2(bu2 clientApi, Context context, String adUnitId, dd adapterCreator) {
    }

    public Object d(Context context, boolean remote) {
        return new p() {
            private ys2 listener;

            @Override
            public void g3(hg listener) {
            }

            @Override
            public void I1(ys2 listener) {
                this.listener = listener;
            }

            @Override
            public x1 b() {
                x1 loader = new x1(new y1());
                loader.listener = listener;
                return loader;
            }
        };
    }
}
