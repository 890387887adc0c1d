/*
 * Ad-dismiss callback that opens StartActivity from the main screen's activity once the
 * interstitial closes; it keeps only the holder that supplies that activity and ignores the ad id.
 */
package app.callbacks;

import android.content.Intent;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.GoogleMobAdHBT;
import com.lanvorix.recoverdeletedchat.MainActivity.MainActivityStarter;
import com.lanvorix.recoverdeletedchat.StartActivity;

public final class MainStartAdCallback implements GoogleMobAdHBT.AdCallBack {
    public final MainActivityStarter holder;

    public MainStartAdCallback(MainActivityStarter holder) {
        this.holder = holder;
    }

    @Override
    public final void onAdDismiss(String id) {
        holder.activity.startActivity(new Intent(holder.activity, StartActivity.class));
    }
}
