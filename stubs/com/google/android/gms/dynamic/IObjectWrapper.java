// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package com.google.android.gms.dynamic;

import android.os.IBinder;
import android.os.IInterface;

/** Object wrapper interface; Stub.asInterface wraps a binder. */
public interface IObjectWrapper extends IInterface {

    abstract class Stub {
        public static IObjectWrapper asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            return new IObjectWrapper() {
                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
    }
}
