// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package com.google.android.gms.ads.initialization;

/** Initialization status. */
public interface InitializationStatus {
}
