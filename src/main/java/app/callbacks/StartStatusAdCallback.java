/*
 * Ad-dismiss callback that opens StatusActivity from the start screen's activity once the
 * interstitial closes; it keeps only the holder and ignores the ad id passed in.
 */
package app.callbacks;

import android.content.Intent;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.GoogleMobAdHBT;
import com.lanvorix.recoverdeletedchat.StartActivity.StartStatusHolder;
import com.lanvorix.recoverdeletedchat.StatusActivity;

public final class StartStatusAdCallback implements GoogleMobAdHBT.AdCallBack {
    public final StartStatusHolder holder;

    public StartStatusAdCallback(StartStatusHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onAdDismiss(String id) {
        this.holder.activity.startActivity(new Intent(this.holder.activity, StatusActivity.class));
    }
}
