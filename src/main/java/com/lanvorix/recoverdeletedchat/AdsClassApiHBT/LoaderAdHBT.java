/*
 * Keeps one app-wide loader dialog. showLoader dismisses any earlier dialog, then builds a
 * titleless, transparent, non-cancelable dialog holding only a spinner. dismissLoader closes that
 * dialog and forgets it.
 */
package com.lanvorix.recoverdeletedchat.AdsClassApiHBT;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The loading dialog shown while an interstitial is about to be displayed.
 */
public class LoaderAdHBT {

    private static LoaderAdHBT ourInstance;
    private Dialog dialog;

    public static LoaderAdHBT getInstance() {
        if (ourInstance == null) {
            ourInstance = new LoaderAdHBT();
        }
        return ourInstance;
    }

    public void showLoader(Activity activity) {
        // Dismissing first keeps at most one loader alive, so a repeated call does not leave an
        // earlier dialog open with no reference to close it.
        dismissLoader();
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(new ProgressBar(activity));
        dialog.setCancelable(false);
        // A finishing activity cannot show a dialog; the dialog stays in the field, so a later
        // dismissLoader still clears it.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    public void dismissLoader() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
