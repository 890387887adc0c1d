/*
 * Ad-dismiss callback for the start screen: once the interstitial closes, the holder's activity
 * opens MoreFeatureActivity. The holder is the only state kept, and the dismissed ad's id goes
 * unused.
 */
package app.callbacks;

import android.content.Intent;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.GoogleMobAdHBT;
import com.lanvorix.recoverdeletedchat.MoreFeatureActivity;
import com.lanvorix.recoverdeletedchat.StartActivity.StartMoreFeatureHolder;

public final class StartMoreFeatureAdCallback implements GoogleMobAdHBT.AdCallBack {
    public final StartMoreFeatureHolder holder;

    public StartMoreFeatureAdCallback(StartMoreFeatureHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onAdDismiss(String id) {
        this.holder.activity.startActivity(new Intent(this.holder.activity, MoreFeatureActivity.class));
    }
}
