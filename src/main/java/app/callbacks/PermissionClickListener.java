/*
 * Closes the permission dialog only when both notification access and storage permission are
 * granted. Otherwise it shows a short toast, and the dialog stays open.
 */
package app.callbacks;

import android.view.View;
import android.widget.Toast;

import com.lanvorix.recoverdeletedchat.MainActivity;

public class PermissionClickListener implements View.OnClickListener{

    public final MainActivity activity;

    public PermissionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(activity.permissionUtils.isNotificationEnabled()&&activity.permissionUtils.checkStoragePermission()){
            activity.permissionDialog.dismiss();
        }
        else{
            Toast.makeText(activity, "Please give permission to access", Toast.LENGTH_SHORT).show();
        }

    }
}
