// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package c.d.b.b.h.a;

import android.os.RemoteException;

/** Remote ad manager (app open ads). */
public interface t {
    void e1(nt2 settings) throws RemoteException;

    void M2(mn2 callback) throws RemoteException;

    void S(j1 request) throws RemoteException;
}
