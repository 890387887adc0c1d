// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package c.d.b.b.h.a;

import android.os.RemoteException;

/** Remote native ad loader builder. */
public interface p {
    void g3(hg listener) throws RemoteException;

    void I1(ys2 listener) throws RemoteException;

    x1 b() throws RemoteException;
}
