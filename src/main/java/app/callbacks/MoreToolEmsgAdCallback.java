/*
 * Ad-dismiss callback for the more-tools screen: once the interstitial closes, the holder's
 * activity starts EmsgActivity. The holder is the only state kept, and the ad id goes unused.
 */
package app.callbacks;

import android.content.Intent;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.GoogleMobAdHBT;
import com.lanvorix.recoverdeletedchat.EmsgActivity;
import com.lanvorix.recoverdeletedchat.MoreToolActivity.MoreToolEmsgHolder;

public final class MoreToolEmsgAdCallback implements GoogleMobAdHBT.AdCallBack {
    public final MoreToolEmsgHolder holder;

    public MoreToolEmsgAdCallback(MoreToolEmsgHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onAdDismiss(String id) {
        holder.activity.startActivity(new Intent(holder.activity, EmsgActivity.class));
    }
}
