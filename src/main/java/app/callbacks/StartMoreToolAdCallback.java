/*
 * Ad-dismiss callback for the start screen: once the interstitial closes, the holder's activity
 * opens MoreToolActivity. The holder is the only state kept, and the ad id goes unused.
 */
package app.callbacks;

import android.content.Intent;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.GoogleMobAdHBT;
import com.lanvorix.recoverdeletedchat.MoreToolActivity;
import com.lanvorix.recoverdeletedchat.StartActivity.StartMoreToolHolder;

public final class StartMoreToolAdCallback implements GoogleMobAdHBT.AdCallBack {
    public final StartMoreToolHolder holder;

    public StartMoreToolAdCallback(StartMoreToolHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onAdDismiss(String id) {
        this.holder.activity.startActivity(new Intent(this.holder.activity, MoreToolActivity.class));
    }
}
