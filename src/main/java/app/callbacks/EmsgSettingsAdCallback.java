package app.callbacks;

import android.content.Intent;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.GoogleMobAdHBT;
import com.lanvorix.recoverdeletedchat.EmsgActivity.EmsgHolder;
import com.lanvorix.recoverdeletedchat.SettingActivity;

/**
 * After the ad closes, opens settings from the Emsg screen and closes the drawer.
 */
public final class EmsgSettingsAdCallback implements GoogleMobAdHBT.AdCallBack {
    public final EmsgHolder holder;

    public EmsgSettingsAdCallback(EmsgHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onAdDismiss(String id) {
        holder.activity.startActivity(new Intent(holder.activity, SettingActivity.class));
        holder.activity.drawerLayout.closeDrawers();
    }
}
