package app.callbacks;

import android.content.Intent;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.GoogleMobAdHBT;
import com.lanvorix.recoverdeletedchat.DCActivity.DcHolder;
import com.lanvorix.recoverdeletedchat.SettingActivity;

/**
 * After the ad closes, opens settings from the DC screen and closes the drawer.
 */
public final class DcSettingsAdCallback implements GoogleMobAdHBT.AdCallBack {
    public final DcHolder holder;

    public DcSettingsAdCallback(DcHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onAdDismiss(String id) {
        holder.activity.startActivity(new Intent(holder.activity, SettingActivity.class));
        holder.activity.drawerLayout.closeDrawers();
    }
}
