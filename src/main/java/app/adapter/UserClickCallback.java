/*
 * After the ad closes, opens MsgListActivity for the tapped contact, passing the row position, the
 * contact name and the adapter's package value as extras, then logs the contact's details.
 */
package app.adapter;

import android.content.Intent;
import android.util.Log;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.GoogleMobAdHBT;
import com.lanvorix.recoverdeletedchat.MsgListActivity;
import com.lanvorix.recoverdeletedchat.adapter.Users_Adapter_WA.UserClickHolder;
import com.lanvorix.recoverdeletedchat.modal.Model_User_WA;

public final class UserClickCallback implements GoogleMobAdHBT.AdCallBack {
    public final UserClickHolder adapterHolder;
    public final int position;
    public final Model_User_WA user;

    @Override
    public final void onAdDismiss(String where) {
        Intent intent = new Intent(this.adapterHolder.adapter.context, MsgListActivity.class);
        // The position is sent as a String (position 3 becomes "3"), so the receiving screen must
        // read it as a string extra, not an int.
        intent.putExtra("position", position + "");
        intent.putExtra("name", user.getName());
        intent.putExtra("pack", this.adapterHolder.adapter.pack);
        this.adapterHolder.adapter.context.startActivity(intent);
        // These logs run after startActivity, so they never delay the screen change.
        Log.d("TAG1", "onClick: " + user.getName());
        Log.d("TAG1", "onClick: " + user.getLastmsg());
        Log.d("TAG1", "onClick: " + user.getTime());
        Log.d("TAG1", "onClick: " + this.adapterHolder.adapter.pack);
    }

    public UserClickCallback(UserClickHolder adapterHolder, int position, Model_User_WA user) {
        this.adapterHolder = adapterHolder;
        this.position = position;
        this.user = user;
    }
}
