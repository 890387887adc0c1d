/*
 * After the ad closes, opens the tapped file in FileViewActivity with its absolute path under
 * "status" and a "statusCheck" code telling image (11) from video (22). Any other type does
 * nothing. The holder, file model and type come from the constructor; the context for the Intent
 * comes from the holder's adapter.
 */
package app.adapter;

import android.content.Intent;

import androidx.core.content.FileProvider;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.GoogleMobAdHBT;
import com.lanvorix.recoverdeletedchat.FileViewActivity;
import com.lanvorix.recoverdeletedchat.adapter.Chat_Adapter_WA.FileClickHolder;
import com.lanvorix.recoverdeletedchat.modal.Model_Files_WA;

import java.io.File;

public final class FileOpenCallback implements GoogleMobAdHBT.AdCallBack {
    public final FileClickHolder adapterHolder;
    public final Model_Files_WA model;
    public final String type;

    @Override
    public final void onAdDismiss(String where) {
        File origin = new File(model.getFile().getPath());
        FileProvider.getUriForFile(this.adapterHolder.adapter.context, this.adapterHolder.adapter.context.getApplicationContext().getPackageName() + ".provider", origin);
        Intent intent = null;
        int status = -1;
        // The type must not be null, because equals is called on it; anything other than "image"
        // or "video" returns before an Intent is built.
        if (type.equals("image")) {
            intent = new Intent(this.adapterHolder.adapter.context, FileViewActivity.class);
            status = 11;
            intent.putExtra("status", origin.getAbsolutePath());
        } else if (type.equals("video")) {
            intent = new Intent(this.adapterHolder.adapter.context, FileViewActivity.class);
            status = 22;
            intent.putExtra("status", origin.getAbsolutePath());
        } else {
            return;
        }
        // Here status is only ever 11 or 22, since every other case has already returned.
        intent.putExtra("statusCheck", status);
        this.adapterHolder.adapter.context.startActivity(intent);
    }

    public FileOpenCallback(FileClickHolder adapterHolder, Model_Files_WA model, String type) {
        this.adapterHolder = adapterHolder;
        this.model = model;
        this.type = type;
    }
}
