/*
 * Opens the system notification-listener settings when tapped. On API 22 and above, a successful
 * launch returns at once. The switch is then synced to the real permission state only when the
 * launch fails. Below API 22, the switch is synced after the attempt whether it works or not.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.lanvorix.recoverdeletedchat.MainActivity;

public class NotificationAccessClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public NotificationAccessClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                activity.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                return;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // Reached only when startActivity threw, so the switch reflects the unchanged
            // permission.
            activity.notificationSwitch.setChecked(activity.permissionUtils.isNotificationEnabled());
            return;
        }
        try {
            activity.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        } catch (Exception e3) {
            try {
                e3.printStackTrace();
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        }
        // Below API 22 this runs after both success and failure of the launch.
        activity.notificationSwitch.setChecked(activity.permissionUtils.isNotificationEnabled());
    }
}
