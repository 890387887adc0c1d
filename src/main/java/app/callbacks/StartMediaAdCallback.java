/*
 * Ad-dismiss callback that opens MediaActivity from the start screen's activity once the
 * interstitial closes; it keeps only the holder and ignores the ad id passed in.
 */
package app.callbacks;

import android.content.Intent;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.GoogleMobAdHBT;
import com.lanvorix.recoverdeletedchat.MediaActivity;
import com.lanvorix.recoverdeletedchat.StartActivity.StartMediaHolder;

public final class StartMediaAdCallback implements GoogleMobAdHBT.AdCallBack {
    public final StartMediaHolder holder;

    public StartMediaAdCallback(StartMediaHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onAdDismiss(String id) {
        this.holder.activity.startActivity(new Intent(this.holder.activity, MediaActivity.class));
    }
}
