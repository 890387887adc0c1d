/*
 * Ad-dismiss callback for the more-tools screen: once the interstitial closes, the holder's
 * activity starts DCActivity. Only the holder is kept, and the dismissed ad's id is ignored.
 */
package app.callbacks;

import android.content.Intent;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.GoogleMobAdHBT;
import com.lanvorix.recoverdeletedchat.DCActivity;
import com.lanvorix.recoverdeletedchat.MoreToolActivity.MoreToolDcHolder;

public final class MoreToolDcAdCallback implements GoogleMobAdHBT.AdCallBack {
    public final MoreToolDcHolder holder;

    public MoreToolDcAdCallback(MoreToolDcHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onAdDismiss(String id) {
        holder.activity.startActivity(new Intent(holder.activity, DCActivity.class));
    }
}
