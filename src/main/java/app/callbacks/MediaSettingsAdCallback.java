package app.callbacks;

import android.content.Intent;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.GoogleMobAdHBT;
import com.lanvorix.recoverdeletedchat.MediaActivity.MediaHolder;
import com.lanvorix.recoverdeletedchat.SettingActivity;

/**
 * After the ad closes, opens settings from the media screen and closes the drawer.
 */
public final class MediaSettingsAdCallback implements GoogleMobAdHBT.AdCallBack {
    public final MediaHolder holder;

    public MediaSettingsAdCallback(MediaHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onAdDismiss(String id) {
        holder.activity.startActivity(new Intent(holder.activity, SettingActivity.class));
        holder.activity.drawerLayout.closeDrawers();
    }
}
