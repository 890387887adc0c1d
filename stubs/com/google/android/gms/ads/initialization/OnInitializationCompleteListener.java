// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package com.google.android.gms.ads.initialization;

/** Initialization complete listener. */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
