/*
 * Shows the app-open ad if one is ready, then adds one to that ad's counter, whether or not an ad
 * was shown.
 */
package app.ads;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.AppOpenAdHBT;

public final class AdRunnable implements Runnable {
    public final AppOpenAdHBT ad;

    @Override
    public final void run() {
        this.ad.showAdIfAvailable();
        ++ad.counter;
    }

    public AdRunnable(AppOpenAdHBT ad) {
        this.ad = ad;
    }
}
