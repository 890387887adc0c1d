package app.callbacks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.lanvorix.recoverdeletedchat.MainActivity.AdsAdapter;
import com.lanvorix.recoverdeletedchat.modal.AdsDetailHBT;

/**
 * Opens the app URL from the ad details in whatever app handles ACTION_VIEW; with no such app, a
 * toast says so.
 */
public class AppUrlClickListener implements View.OnClickListener {
    public final AdsAdapter holder;
    public final AdsDetailHBT appUrl;

    public AppUrlClickListener(AdsAdapter holder, AdsDetailHBT appUrl) {
        this.holder = holder;
        this.appUrl = appUrl;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl.getApp_url()));
        try {
            holder.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(holder.activity, "No app can open this link", Toast.LENGTH_SHORT).show();
        }
    }
}
