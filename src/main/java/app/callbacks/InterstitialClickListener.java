/*
 * Click handler for a saved-file row that asks the shared GoogleMobAdHBT instance to show an
 * interstitial and hands it a MediaOpenAdCallback, which opens the file once the ad is dismissed.
 */
package app.callbacks;

import android.view.View;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.GoogleMobAdHBT;
import com.lanvorix.recoverdeletedchat.MyStatusDownActivity;

public class InterstitialClickListener implements View.OnClickListener {
    public final MyStatusDownActivity.SavedFilesAdapter adapter;
    public final int index;

    public InterstitialClickListener(MyStatusDownActivity.SavedFilesAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        GoogleMobAdHBT.getInstance().showInterstitialAdOnClick(adapter.activity, new MediaOpenAdCallback(this, index));
    }
}
