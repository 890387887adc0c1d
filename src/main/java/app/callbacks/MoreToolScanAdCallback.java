/*
 * Ad-dismiss callback for the more-tools screen: once the interstitial closes, the holder's
 * activity starts ScanActivity. The holder is the only state kept, and the ad id goes unused.
 */
package app.callbacks;

import android.content.Intent;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.GoogleMobAdHBT;
import com.lanvorix.recoverdeletedchat.MoreToolActivity.MoreToolScanHolder;
import com.lanvorix.recoverdeletedchat.ScanActivity;

public final class MoreToolScanAdCallback implements GoogleMobAdHBT.AdCallBack {
    public final MoreToolScanHolder holder;

    public MoreToolScanAdCallback(MoreToolScanHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onAdDismiss(String id) {
        holder.activity.startActivity(new Intent(holder.activity, ScanActivity.class));
    }
}
