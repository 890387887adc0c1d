/*
 * Ad-dismiss callback for the my-status screen; the stored holder's activity supplies both the
 * launch context and the drawer, and the ad id it is given goes unused.
 */
package app.callbacks;

import android.content.Intent;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.GoogleMobAdHBT;
import com.lanvorix.recoverdeletedchat.MyStatusDownActivity.MyStatusHolder;
import com.lanvorix.recoverdeletedchat.SettingActivity;

/**
 * After the ad closes, opens settings from the my-status screen and closes the drawer.
 */
public final class MyStatusSettingsAdCallback implements GoogleMobAdHBT.AdCallBack {
    public final MyStatusHolder holder;

    public MyStatusSettingsAdCallback(MyStatusHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onAdDismiss(String id) {
        holder.activity.startActivity(new Intent(holder.activity, SettingActivity.class));
        // Runs after the launch call, on the same activity's drawer.
        holder.activity.drawerLayout.closeDrawers();
    }
}
