package com.lanvorix.recoverdeletedchat.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks the two things the app needs: notification access for this app and storage permission.
 */
public class PerUtils {
    /**
     * checkStoragePermission passes only when both of these are granted.
     */
    public static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public Context context;

    public PerUtils(Context context) {
        this.context = context;
    }

    // True when this app is among the enabled notification listeners.
    public boolean isNotificationEnabled() {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    public boolean checkStoragePermission() {
        for (String permission : STORAGE) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // Asks for storage permission (request code 111, as MainActivity) when it is missing; true when it asked.
    public boolean isNeedGrantPermission() {
        if (checkStoragePermission()) {
            return false;
        }
        // The cast needs an Activity context; any other context throws ClassCastException. The
        // result arrives in that activity's onRequestPermissionsResult.
        ActivityCompat.requestPermissions((Activity) context, STORAGE, 111);
        return true;
    }
}
