/*
 * Loads and shows full-screen app open ads and drives the move from the splash screen to
 * MainActivity. The constructor registers the object for activity callbacks and for the process
 * lifecycle, and the activity callbacks track the host activity and set isFirst when the splash is
 * created. fetchAd loads an ad unless one under four hours old is held, and onAdLoaded shows it at
 * once during the splash flow; otherwise showAdIfAvailable shows it each time the app comes to the
 * foreground. On the splash, a missing ad is waited for once. Dismissal, a show failure or the end
 * of that wait calls openNextScreen, which pings and then opens MainActivity or the splash's
 * no-internet dialog.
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
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import c.d.b.b.h.a.bu2;
import c.d.b.b.h.a.dd;
import c.d.b.b.h.a.du2;
import c.d.b.b.h.a.ft2;
import c.d.b.b.h.a.gt2;
import c.d.b.b.h.a.j1;
import c.d.b.b.h.a.mn2;
import c.d.b.b.h.a.nt2;
import c.d.b.b.h.a.t;
import c.d.b.b.h.a.vt2;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.common.internal.Preconditions;
import com.lanvorix.recoverdeletedchat.MainActivity;
import com.lanvorix.recoverdeletedchat.MyApp;
import com.lanvorix.recoverdeletedchat.SplashActivity;

import java.util.Date;

/** Prefetches App Open Ads. */
public class AppOpenAdHBT implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Ad unit used by fetchAd; a null value here makes the precondition check in fetchAd throw.
     */
    public static String AD_UNIT_ID = "";

    private static final String LOG_TAG = "AppOpenManager";
    /**
     * Splash activity of the first-launch flow; openNextScreen clears it once MainActivity starts,
     * and casts it to SplashActivity to show the no-internet dialog.
     */
    public static Activity splashActivity;

    /**
     * isFirst is true from splash creation until openNextScreen runs; while it is set, a freshly
     * loaded ad is shown at once and the end of that ad moves on from the splash.
     */
    public static boolean isOpenApp = false, isFirst = false;

    public static boolean adinterShow = false;
    /**
     * While set, nothing is shown or loaded; showAdIfAvailable, or a fetchAd that gets past its
     * availability check, clears it again unless adinterShow is also set.
     */
    public static boolean doNotDisplayAd = false;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final MyApp myApplication;
    private Activity currentActivity;
    public BroadcastReceiver broadcastReceiver;
    /**
     * Static, so all instances share it; it stays true from the show call until dismissal, a show
     * failure or until a non-splash activity is created.
     */
    private static boolean isShowingAd = false;
    public int counter=0;
    /**
     * Time of the last successful load in epoch milliseconds; 0 until an ad has loaded.
     */
    private long loadTime = 0;

    public AppOpenAdHBT(MyApp myApplication) {
        this.myApplication = myApplication;
        // Created after the splash has started, so the splash set for the flow is its first screen.
        this.currentActivity = splashActivity;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        // Observing the process lifecycle makes onStart run when the app as a whole comes to the
        // foreground, not on every activity start.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /** Request an ad. */
    public void fetchAd() {
        Log.e(LOG_TAG, "   fetchAd:1  " + isFirst);
        Log.e(LOG_TAG, "   fetchAd:2  " + isAdAvailable());
        Log.e(LOG_TAG, "   fetchAd:3  " + doNotDisplayAd);

        // A held ad younger than four hours is reused, so no second load starts.
        if(isAdAvailable()){
            Log.e(LOG_TAG, "   fetchAd:  " + isAdAvailable());
            return;
        }

        if (!doNotDisplayAd ) {
            loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {

                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    super.onAdLoaded(ad);
                    Log.e(LOG_TAG, "   onAppOpenAdLoaded");
                    // Called when an app open ad has loaded.
                    appOpenAd = ad;
                    // Stamped here so that isAdAvailable can expire the ad four hours after
                    // loading.
                    loadTime = (new Date()).getTime();

                    // During the splash flow the ad is shown as soon as it arrives, rather than on
                    // the next foreground.
                    if (AppOpenAdHBT.isFirst) {
                        showAdIfAvailable();
                    }

                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Called when an app open ad has failed to load.
                    super.onAdFailedToLoad(loadAdError);
                    Log.e(LOG_TAG, "   onAppOpenAdFailedToLoad");
                }
            };
            AdRequest request = getAdRequest();
            String adUnitId = AD_UNIT_ID;
            // Each check throws a NullPointerException with the given message when its value is
            // null.
            Preconditions.checkNotNull(myApplication, "Context cannot be null.");
            Preconditions.checkNotNull(adUnitId, "adUnitId cannot be null.");
            Preconditions.checkNotNull(request, "AdRequest cannot be null.");
            j1 requestData = request.a;
            dd adapterCreator = new dd();
            ft2 requestParcelFactory = ft2.a;
            // Loads the app open ad through the remote ad manager.
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                gt2 adSize = gt2.f();
                bu2 clientApi = du2.a.c;
                t adManager = (t) new vt2(clientApi, myApplication, adSize, adUnitId, adapterCreator).d(myApplication, false);
                nt2 adSettings = new nt2(1);
                // When the manager is null, no request goes out, so neither load callback fires
                // for this call.
                if (adManager != null) {
                    adManager.e1(adSettings);
                    adManager.M2(new mn2(loadCallback, adUnitId));
                    adManager.S(requestParcelFactory.a(myApplication, requestData));
                }
            } catch (RemoteException e) {
                c.d.b.b.c.a_2.G2("#007 Could not call remote method.", e);
            }
        }else {

            // With doNotDisplayAd set, the call below lands in the last branch of
            // showAdIfAvailable, so nothing is shown. The flag is then cleared unless adinterShow
            // is set, which lets the next request load.
            if(isFirst){
                showAdIfAvailable();
            }
            if (!adinterShow) {
                doNotDisplayAd = false;
            }
        }
    }

    /** Creates and returns ad request. */
    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /** Utility method to check if ad was loaded more than n hours ago. */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // Example: with numHours 4 the limit is 14,400,000 ms. An ad loaded 3 hours 59 minutes ago
        // passes, while one loaded exactly 4 hours ago fails, because the comparison is strict.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /** Check if ad exists and can be shown. */
    public boolean isAdAvailable() {
        return appOpenAd != null &&  wasLoadTimeLessThanNHoursAgo(4);
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.e(LOG_TAG, "onStart");
    }

    /** Shows the ad if one isn't already showing. */
    public void showAdIfAvailable() {

        if (!doNotDisplayAd) {

            // Because isShowingAd is static, a second show cannot start while one is on screen,
            // even from another instance.
            if (!isShowingAd && isAdAvailable()) {

                isShowingAd =true;

                Log.e(LOG_TAG, "   showAdIfAvailable "+isShowingAd+" isAdAvailable: "+isAdAvailable());

                FullScreenContentCallback fullScreenContentCallback =
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Set the reference to null so isAdAvailable() returns false.
                                appOpenAd = null;
                                isShowingAd = false;

                                // Only in the splash flow does a dismissal move on to
                                // MainActivity; after every dismissal the next ad is prefetched so
                                // a later foreground can show it.
                                if(isFirst){
                                    openNextScreen();
                                }
                                fetchAd();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.e(LOG_TAG, "  onAdFailedToShowFullScreenContent");
                                // As on dismissal, the splash moves on without the ad.
                                appOpenAd = null;
                                isShowingAd = false;
                                if(isFirst){
                                    openNextScreen();
                                }
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                isShowingAd = true;
                            }
                        };
                appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);

               // The ad is shown over the tracked current activity: the splash during first
               // launch, otherwise the last resumed non-splash activity.
               appOpenAd.show(currentActivity);

            } else {

                // On the splash with no ad yet, it waits once. With counter at 0 it posts a retry
                // in 2000 ms and counter becomes 1; if the ad is still missing then, counter 1
                // sends the user on without it. Outside the splash, or while an ad is showing, it
                // requests an ad instead.
                if(!isShowingAd && AppOpenAdHBT.isFirst){
                    Log.e(LOG_TAG, "showAdIfAvailable: OPEN_MORE_TIME2233");

                    if(counter<1){
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            counter++;
                            showAdIfAvailable();
                        }, 2000);
                    }else {
                        openNextScreen();
                    }
                }else {
                    fetchAd();
                }

            }
        } else {
            // Nothing is shown; unless adinterShow keeps the flag set, the suppression lasts for
            // this one attempt only.
            if (!adinterShow) {
                doNotDisplayAd = false;
            }
        }
    }

    private void openNextScreen() {
        // Cleared first so that later loads, dismissals and foregrounds no longer act as if the
        // app were on the splash, and cannot start a second transition.
        isFirst = false;
        // The ping blocks, so it runs on a worker thread and the screen changes on the main
        // thread. When it fails, the splash shows its no-internet dialog, whose retry starts over.
        new Thread(() -> {
            boolean online = isOnline();
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    if (online){
                        splashActivity = null;
                        // The current activity both launches MainActivity and is finished; any
                        // exception here, such as a null activity or a splash that is not a
                        // SplashActivity, is only logged.
                        currentActivity.startActivity(new Intent(currentActivity, MainActivity.class));
                        currentActivity.finish();
                    } else {
                        ((SplashActivity) splashActivity).showNoInternetDialog();
                    }
                }catch (Exception e){
                    Log.e(LOG_TAG, "openNextScreen: " + e);
                }
            });
        }).start();
    }

    /**
     * Runs a single ping as a child process and waits for it to exit. Exit code 0 means a reply
     * came back; a non-zero code or any exception gives false.
     */
    public Boolean isOnline() {
        try {
            Process p1 = Runtime.getRuntime().exec("ping -c 1 www.google.com");
            int returnVal = p1.waitFor();
            p1.destroy();
            if (returnVal == 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * True only when an active network exists and is fully connected, not merely connecting.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) myApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        // The splash is recognised by its toString text, which by default contains the class name;
        // it becomes the ad host and marks the first-launch flow.
        if (activity.toString().contains("SplashActivity")) {
            currentActivity = activity;
            isFirst = true;
        } else {
            isShowingAd = false;
        }

    }

    @Override
    public void onActivityStarted(Activity activity) {

        // The splash and the ad SDK's AdActivity are skipped, so the receiver is registered only
        // with the app's other screens.
        if (!activity.toString().contains("SplashActivity") &&
                !activity.toString().contains("AdActivity")
        ) {


            // One receiver object is created once, registered again on each qualifying activity
            // start, and unregistered in onActivityStopped.
            if (broadcastReceiver == null) {

                broadcastReceiver = new BroadcastReceiver() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onReceive(final Context context, final Intent intent) {

                        final NetworkInfo netInfo = intent.getExtras().getParcelable(ConnectivityManager.EXTRA_NETWORK_INFO);
                        if (netInfo.getState() != NetworkInfo.State.CONNECTED) {

                            // The ping blocks, so it runs on a worker thread.
                            new Thread(() -> isOnline()).start();

                        }

                    }


                };
            }

            final IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

            activity.registerReceiver(broadcastReceiver, filter);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (!activity.toString().contains("SplashActivity")) {
            // Tracks the last resumed non-splash activity, which hosts later ads and the screen
            // change in openNextScreen.
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

        if (broadcastReceiver != null) {
            try {
                // Unregistering from an activity it was never registered with, such as the splash
                // or an ad screen, throws an IllegalArgumentException, which is caught and logged
                // here.
                activity.unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
                Log.e("AppOpenManager", "onActivityStopped: " + e);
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
        // Cleared only when the current activity itself is destroyed.
        if (currentActivity == activity) currentActivity = null;
    }



}
