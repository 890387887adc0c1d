/*
 * Second start-screen route to ChatListActivity, reached through a different holder type; after
 * the interstitial closes it opens the chat list from that holder's activity and ignores the ad
 * id.
 */
package app.callbacks;

import android.content.Intent;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.GoogleMobAdHBT;
import com.lanvorix.recoverdeletedchat.ChatListActivity;
import com.lanvorix.recoverdeletedchat.StartActivity.StartChatListAltHolder;

public final class StartChatListAltAdCallback implements GoogleMobAdHBT.AdCallBack {
    public final StartChatListAltHolder holder;

    public StartChatListAltAdCallback(StartChatListAltHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onAdDismiss(String id) {
        this.holder.activity.startActivity(new Intent(this.holder.activity, ChatListActivity.class));
    }
}
