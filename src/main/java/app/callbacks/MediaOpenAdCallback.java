/*
 * Finishes a saved-file click started by InterstitialClickListener: when the interstitial closes,
 * it opens FileViewActivity for the file at the stored row index, passing that file's absolute
 * path as the "status" extra and "2" as "id".
 */
package app.callbacks;

import android.content.Intent;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.GoogleMobAdHBT;
import com.lanvorix.recoverdeletedchat.FileViewActivity;

public final class MediaOpenAdCallback implements GoogleMobAdHBT.AdCallBack {
    public final InterstitialClickListener parent;
    public final int index;

    public MediaOpenAdCallback(InterstitialClickListener parent, int index) {
        this.parent = parent;
        this.index = index;
    }

    @Override
    public final void onAdDismiss(String id) {
        // Videos open in the video viewer, everything else in the image viewer
        if (parent.adapter.files.get(index).getAbsolutePath().contains(".mp4")) {
            // The list is read when the ad closes, not at click time, so the index must still be
            // in range then.
            parent.adapter.context.startActivity(new Intent(parent.adapter.context, FileViewActivity.class).putExtra("status", parent.adapter.files.get(index).getAbsolutePath()).
                    putExtra("id", "2"));
        } else {
            parent.adapter.context.startActivity(new Intent(parent.adapter.context, FileViewActivity.class).putExtra("status", parent.adapter.files.get(index).getAbsolutePath()).
                    putExtra("id", "2"));
        }
    }
}
