package app.callbacks;

import android.content.Intent;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.GoogleMobAdHBT;
import com.lanvorix.recoverdeletedchat.SettingActivity;
import com.lanvorix.recoverdeletedchat.TextRepActivity;

/**
 * Ad callback for the settings button: once the ad is dismissed, it opens the settings screen and
 * closes the drawer.
 */
public final class SettingsAdCallback implements GoogleMobAdHBT.AdCallBack {
    public final TextRepActivity.SettingsClickListener host;

    public SettingsAdCallback(TextRepActivity.SettingsClickListener host) {
        this.host = host;
    }

    @Override
    public final void onAdDismiss(String where) {
        // The settings screen is started before the drawer is closed, so both happen on every
        // dismissal.
        this.host.activity.startActivity(new Intent(this.host.activity, SettingActivity.class));
        this.host.activity.drawerLayout.closeDrawers();
    }
}
