// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package c.d.b.b.f;

import android.os.IBinder;
import android.os.IInterface;

/** Object wrapper interface; a_3.Z wraps a binder. */
public interface a_2 extends IInterface {

    abstract class a_3 {
        public static a_2 Z(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            return new a_2() {
                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
    }
}
