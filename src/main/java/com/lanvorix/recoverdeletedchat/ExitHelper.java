package com.lanvorix.recoverdeletedchat;

/**
 * Ends the app's process (ScanActivity's second back press).
 */
public class ExitHelper {
    /**
     * Ends this process at once, so no lifecycle callbacks follow.
     */
    public static void exitApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
