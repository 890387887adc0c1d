/*
 * Watches connectivity while the app's ordinary screens are started, and opens the
 * CheckInternetConn screen when the connection is lost. The constructor registers for activity
 * callbacks. onActivityStarted registers one shared receiver with each non-splash, non-ad
 * activity, and onActivityStopped unregisters it. On a broadcast whose network is not connected, a
 * worker thread tries three checks in turn: a ping, the active network info, then a DNS lookup
 * limited to 1500 ms. Only when all three fail does the activity held in current start the
 * no-internet screen on its UI thread.
 */
package com.lanvorix.recoverdeletedchat.AdsClassApiHBT;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.lanvorix.recoverdeletedchat.MyApp;
import com.lanvorix.recoverdeletedchat.nointernet.CheckInternetConn;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class BrodcastConnHBT implements Application.ActivityLifecycleCallbacks{
    /**
     * Host for the no-internet screen: the splash when it is created, then the last resumed
     * non-splash activity; it is cleared when that activity is destroyed.
     */
    private Activity current;
    public BroadcastReceiver receiver;
    private final MyApp myApplication;

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) MyApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Unlike a plain connected check, a network that is still connecting counts as available
        // here.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public BrodcastConnHBT(MyApp myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Resolves a fixed host on a one-thread executor and waits at most timeout milliseconds for
     * it. Example: with 1500, a lookup that answers in 200 ms gives true, while one that takes 2
     * seconds times out and gives false. An unknown host, an interruption or an execution error
     * also leave address null and give false.
     */
    private boolean isConnectionAvailable(int timeout) {
        boolean result = true;
        InetAddress address = null;


        try {
            // A new executor is created on every call; it is shut down once its one lookup ends.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            Callable<InetAddress> callable = new Callable<InetAddress>() {
                @Override
                public InetAddress call() {
                    try {
                        return InetAddress.getByName("google.com");
                    } catch (UnknownHostException e) {
                        return null;
                    }
                }
            };

            Future<InetAddress> future = executor.submit(callable);
            // Shutting down right after submitting lets the queued lookup still finish, while the
            // executor accepts no further tasks.
            executor.shutdown();
            address = future.get(timeout, TimeUnit.MILLISECONDS);
            future.cancel(true);
        } catch (InterruptedException e) {

        } catch (ExecutionException e) {

        } catch (TimeoutException timeoutEx) {

        }


        if (address == null || address.equals("")) {
            result = false;
        }

        return result;
    }
    public Boolean isOnline() {
        try {
            Process p1 = Runtime.getRuntime().exec("ping -c 1 www.google.com");
            int returnVal = p1.waitFor();
            p1.destroy();
            // Blocks until ping exits, so it is called on a worker thread.
            return (returnVal == 0);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        if (activity.toString().contains("SplashActivity")) {
            current = activity;
        }

    }

    @Override
    public void onActivityStarted(Activity activity) {

        // The splash and AdActivity are skipped, so only the app's other screens carry the
        // receiver.
        if (!activity.toString().contains("SplashActivity") &&
                !activity.toString().contains("AdActivity")
        ) {


            if (receiver == null) {

                receiver = new BroadcastReceiver() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onReceive(final Context context, final Intent intent) {

                        final NetworkInfo netInfo = intent.getExtras().getParcelable(ConnectivityManager.EXTRA_NETWORK_INFO);
                        if (netInfo.getState() != NetworkInfo.State.CONNECTED) {

                            // Checks run only when the network has gone down, on a worker thread since
                            // they block; when none finds a connection, the no-internet screen opens.
                            final Activity activity = current;
                            // current is read once before the thread starts, so the screen opens
                            // from whichever activity was current when the broadcast arrived.
                            new Thread(() -> {
                                if(!isOnline()){

                                    if(!isNetworkAvailable()){
                                        if (!isConnectionAvailable(1500)) activity.runOnUiThread(() -> activity.startActivity(new Intent(activity, CheckInternetConn.class)));
                                    }

                                }
                            }).start();
                        }

                    }
                };
            }



            final IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

            // Registered on every qualifying start and removed on stop, so the receiver follows
            // each started screen rather than the application.
            activity.registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (!activity.toString().contains("SplashActivity")) {
            current = activity;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

        if (receiver != null) {
            try {
                // Stopping a splash or ad screen, which was never registered, throws an exception
                // that is caught and logged.
                activity.unregisterReceiver(receiver);
            } catch (Exception e) {
                Log.e("TAGnointernet", "onActivityStopped: " + e);
            }
        }


    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the tracked activity itself is destroyed; destroying any other
        // activity leaves it in place.
        if (current == activity) current = null;
    }
}
