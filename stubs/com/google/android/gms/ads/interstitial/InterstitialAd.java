// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

import c.d.b.b.h.a.um;

/** Interstitial ad: a load answers "no fill" on the main looper, so no instance ever exists. */
public abstract class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request, final InterstitialAdLoadCallback callback) {
        um.a.post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(um.noFill());
            }
        });
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);
}
