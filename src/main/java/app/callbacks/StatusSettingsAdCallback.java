/*
 * Ad-dismiss callback for the status screen; the stored holder's activity supplies both the launch
 * context and the drawer, and the ad id it is given goes unused.
 */
package app.callbacks;

import android.content.Intent;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.GoogleMobAdHBT;
import com.lanvorix.recoverdeletedchat.SettingActivity;
import com.lanvorix.recoverdeletedchat.StatusActivity.StatusSettingsHolder;

/**
 * After the ad closes, opens settings from the status screen and closes the drawer.
 */
public final class StatusSettingsAdCallback implements GoogleMobAdHBT.AdCallBack {
    public final StatusSettingsHolder holder;

    public StatusSettingsAdCallback(StatusSettingsHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onAdDismiss(String id) {
        holder.activity.startActivity(new Intent(holder.activity, SettingActivity.class));
        // Runs after the launch call, on the same activity's drawer.
        holder.activity.drawerLayout.closeDrawers();
    }
}
