/*
 * Shows a no-internet screen that stays open until connectivity returns and a ping succeeds.
 * onCreate registers a NetworkChangeReceiver for connectivity broadcasts. When a broadcast reports
 * CONNECTED, the receiver pings and, on success, rechecks the active network before calling
 * finish(). The retry button and the BACK and MENU keys only show a toast.
 */
package com.lanvorix.recoverdeletedchat.nointernet;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvorix.recoverdeletedchat.R;

public class CheckInternetConn extends AppCompatActivity {
    public static final int initialState = 0;
    public BroadcastReceiver connectivityReceiver;
    public ImageView retryButton;

    /** Closes this screen once the device is connected and a ping succeeds. */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a CONNECTED state starts the check; DISCONNECTED or other states leave the
            // screen open until a later broadcast.
            if (((NetworkInfo) intent.getExtras().getParcelable("networkInfo")).getState() == NetworkInfo.State.CONNECTED) {
                // The ping blocks, so it runs on a worker thread and the screen closes on the
                // main thread; onDestroy then unregisters the receiver.
                new Thread(() -> {
                    if (isOnline()) {
                        runOnUiThread(() -> {
                            // The active network is read again after the ping, because the
                            // connection may have dropped while the ping ran; finish() runs only
                            // when a network is connected or connecting.
                            NetworkInfo activeNetworkInfo = ((ConnectivityManager) CheckInternetConn.this.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                            if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                                CheckInternetConn.this.finish();
                            }
                        });
                    }
                }).start();
            }
        }

        /**
         * Runs the system ping for one packet and blocks until it exits. Exit code 0 gives TRUE
         * and any other code gives FALSE. Any exception, such as the command failing to start or
         * the wait being interrupted, also gives FALSE.
         */
        public Boolean isOnline() {
            Boolean reachable;
            try {
                Process ping = Runtime.getRuntime().exec("ping -c 1 www.google.com");
                int exitCode = ping.waitFor();
                ping.destroy();
                if (exitCode == 0) {
                    reachable = Boolean.TRUE;
                } else {
                    reachable = Boolean.FALSE;
                }
                return reachable;
            } catch (Exception e) {
                e.printStackTrace();
                return Boolean.FALSE;
            }
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_check_internet);
        this.retryButton = findViewById(R.id.btn_d1);
        this.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping retry does not check the network again; it only shows the toast, and
                // closing is left to the receiver.
                Toast.makeText(CheckInternetConn.this, "Please connect internet", Toast.LENGTH_SHORT).show();
            }
        });
        if (this.connectivityReceiver == null) {
            this.connectivityReceiver = new NetworkChangeReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(this.connectivityReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate, so the receiver, which holds this
        // activity, is not left registered after the activity is destroyed.
        unregisterReceiver(this.connectivityReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // HOME, BACK and MENU are consumed, and every other key falls through by returning false.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            System.out.println("KEYCODE_HOME");
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("KEYCODE_BACK");
            showNoInternetToast();
            return true;
        } else if (keyCode != KeyEvent.KEYCODE_MENU) {
            return false;
        } else {
            System.out.println("KEYCODE_MENU");
            showNoInternetToast();
            return true;
        }
    }

    /**
     * Shows the same message as the retry button; the BACK and MENU branches of onKeyDown call it.
     */
    public void showNoInternetToast() {
        Toast.makeText(this, "Please connect internet", Toast.LENGTH_SHORT).show();
    }
}
