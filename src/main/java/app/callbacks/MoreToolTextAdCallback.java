/*
 * Ad-dismiss callback for the more-tools screen: once the interstitial closes, the holder's
 * activity starts TextRepActivity. The holder is the only state kept, and the ad id goes unused.
 */
package app.callbacks;

import android.content.Intent;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.GoogleMobAdHBT;
import com.lanvorix.recoverdeletedchat.MoreToolActivity.MoreToolTextHolder;
import com.lanvorix.recoverdeletedchat.TextRepActivity;

public final class MoreToolTextAdCallback implements GoogleMobAdHBT.AdCallBack {
    public final MoreToolTextHolder holder;

    public MoreToolTextAdCallback(MoreToolTextHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onAdDismiss(String id) {
        holder.activity.startActivity(new Intent(holder.activity, TextRepActivity.class));
    }
}
