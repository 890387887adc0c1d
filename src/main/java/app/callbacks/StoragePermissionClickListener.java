/*
 * Click handler for MainActivity that requests the storage permissions when any of them is not yet
 * granted, then sets the activity's storage switch from its permissionUtils check. The permission
 * list, the switch and the checker all come from the MainActivity passed in.
 */
package app.callbacks;

import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lanvorix.recoverdeletedchat.MainActivity;

public class StoragePermissionClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public StoragePermissionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Stays true below Android M, where permissions are granted at install, and when the
        // activity or its list is null, so no request is made in those cases.
        boolean allGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity != null && activity.storagePermissions != null) {
                for (String permission : activity.storagePermissions) {
                    // Any result but PERMISSION_GRANTED means the permission is missing. The first missing one
                    // is enough to trigger a request.
                    if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }
            }
        }
        if (!allGranted) {
            // The request is asynchronous; its answer reaches the activity's
            // onRequestPermissionsResult with request code 111.
            ActivityCompat.requestPermissions(activity, activity.storagePermissions, 111);
        }
        // Reflect the current storage permission state on the switch
        if (activity.permissionUtils.checkStoragePermission()) {
            // The request above has not been answered yet at this point, so the switch shows the
            // state at click time, not the user's reply.
            activity.storageSwitch.setChecked(true);
        } else {
            activity.storageSwitch.setChecked(false);
        }
    }
}
