/*
 * Ad-dismiss callback used from the settings screen that, once the interstitial closes, replaces
 * the current SettingActivity with a new one.
 */
package app.callbacks;

import android.content.Intent;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.GoogleMobAdHBT;
import com.lanvorix.recoverdeletedchat.SettingActivity;
import com.lanvorix.recoverdeletedchat.SettingActivity.SettingHolder;

public final class SettingFinishAdCallback implements GoogleMobAdHBT.AdCallBack {
    public final SettingHolder holder;

    public SettingFinishAdCallback(SettingHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onAdDismiss(String id) {
        holder.activity.startActivity(new Intent(holder.activity, SettingActivity.class));
        // Finishing after the start leaves the new instance in place of this one instead of
        // stacking two settings screens.
        holder.activity.finish();
        holder.activity.drawerLayout.closeDrawers();
    }
}
