/*
 * Ad-dismiss callback that keeps a chat list holder and, when GoogleMobAdHBT reports the ad
 * closed, navigates from that holder's activity; the dismissed ad's id is never read.
 */
package app.callbacks;

import android.content.Intent;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.GoogleMobAdHBT;
import com.lanvorix.recoverdeletedchat.ChatListActivity.ChatListHolder;
import com.lanvorix.recoverdeletedchat.SettingActivity;

/**
 * After the ad closes, opens settings from the chat list and closes the drawer.
 */
public final class ChatListSettingsAdCallback implements GoogleMobAdHBT.AdCallBack {
    public final ChatListHolder holder;

    public ChatListSettingsAdCallback(ChatListHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onAdDismiss(String id) {
        holder.activity.startActivity(new Intent(holder.activity, SettingActivity.class));
        // Runs after the launch call, on the chat list activity's own drawer.
        holder.activity.drawerLayout.closeDrawers();
    }
}
