/*
 * Ad-dismiss callback for the start screen: once the interstitial closes, the holder's activity
 * opens ChatListActivity. The holder is the only state kept, and the ad id goes unused.
 */
package app.callbacks;

import android.content.Intent;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.GoogleMobAdHBT;
import com.lanvorix.recoverdeletedchat.ChatListActivity;
import com.lanvorix.recoverdeletedchat.StartActivity.StartChatListHolder;

public final class StartChatListAdCallback implements GoogleMobAdHBT.AdCallBack {
    public final StartChatListHolder holder;

    public StartChatListAdCallback(StartChatListHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onAdDismiss(String id) {
        this.holder.activity.startActivity(new Intent(this.holder.activity, ChatListActivity.class));
    }
}
