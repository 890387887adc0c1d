// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package c.d.b.b.h.a;

import android.graphics.drawable.Drawable;
import android.os.RemoteException;

import com.google.android.gms.ads.nativead.NativeAd;

/** Loaded native ad: its remote assets (a) and icon (c_4). No instance ever exists. */
public abstract class gg extends NativeAd {
    public Assets a;
    public Icon c_4;

    public interface Assets {
        /** The headline. */
        String b() throws RemoteException;
    }

    public static class Icon {
        public Drawable b;
    }
}
