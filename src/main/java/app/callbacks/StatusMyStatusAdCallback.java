/*
 * Ad-dismiss callback for the status screen: once the interstitial closes, the holder's activity
 * opens MyStatusDownActivity. The holder is the only state kept, and the ad id goes unused.
 */
package app.callbacks;

import android.content.Intent;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.GoogleMobAdHBT;
import com.lanvorix.recoverdeletedchat.MyStatusDownActivity;
import com.lanvorix.recoverdeletedchat.StatusActivity.StatusMyStatusHolder;

public final class StatusMyStatusAdCallback implements GoogleMobAdHBT.AdCallBack {
    public final StatusMyStatusHolder holder;

    public StatusMyStatusAdCallback(StatusMyStatusHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onAdDismiss(String id) {
        holder.activity.startActivity(new Intent(holder.activity, MyStatusDownActivity.class));
    }
}
