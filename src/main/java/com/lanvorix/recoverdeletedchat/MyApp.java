/*
 * Sets up process-wide state before any activity runs. It creates the static DBReplyHelper and
 * SPUtil that other screens use through MyApp, and stores itself in instance. It also initializes
 * Mobile Ads, constructs BrodcastConnHBT, and initializes OneSignal with the value read from JSON
 * stored under "app_details". isNetworkAvailable relies on instance, so it works only after
 * onCreate has set it.
 */
package com.lanvorix.recoverdeletedchat;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;
import com.onesignal.OneSignal;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.AppOpenAdHBT;
import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.BrodcastConnHBT;
import com.lanvorix.recoverdeletedchat.database.DBReplyHelper;
import com.lanvorix.recoverdeletedchat.modal.AppDetailHBT;
import com.lanvorix.recoverdeletedchat.util.SPUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class MyApp extends Application {
    public static MyApp instance;
    public static String bannerUrl = "";
    public static DBReplyHelper dbReplyHelper;
    public static SPUtil spUtil;
    public SharedPreferences prefs;
    public static AppOpenAdHBT appOpenAd;


    /**
     * An active network that is only connecting counts as available; no active network returns
     * false.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) instance.getSystemService
                (Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        dbReplyHelper = new DBReplyHelper(this);
        spUtil = new SPUtil(this);
        instance = MyApp.this;
        MultiDex.install(this);
        prefs = getApplicationContext().getSharedPreferences("MyAdsPrefs", Context.MODE_PRIVATE);
        // The flag is set to true again on every process start, whatever a previous run left
        // there.
        prefs.edit().putBoolean("isFbFirstAd", true).apply();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.e("TAG", "   MobileAds.initialize");
            }
        });

        new BrodcastConnHBT(this);
        initBannerAndServices();
    }

    /**
     * Resolves a fixed host name on a new single-thread executor, shut down afterwards, and waits
     * at most timeout milliseconds. A failed lookup, a timeout or an interruption all return false.
     */
    public static boolean isHostReachable(int timeout) {
        InetAddress inetAddress = null;
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            Future<InetAddress> future = executor.submit(new Callable<InetAddress>() {
                @Override
                public InetAddress call() {
                    try {
                        return InetAddress.getByName("google.com");
                    } catch (UnknownHostException unknownHostException) {
                        return null;
                    }
                }
            });
            // If the lookup outlasts the timeout, TimeoutException skips the cancel, and
            // shutdownNow below asks the worker to stop; the method returns without waiting for
            // it.
            inetAddress = future.get(timeout, TimeUnit.MILLISECONDS);
            future.cancel(true);
        } catch (InterruptedException ignored) {
        } catch (ExecutionException ignored) {
        } catch (TimeoutException ignored) {
        }
        executor.shutdownNow();
        if (inetAddress != null && !inetAddress.equals("")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * bannerUrl keeps its empty initial value when no details are stored, and that value is still
     * passed to setAppId. getAppDetails parses the stored JSON twice here.
     */
    public void initBannerAndServices() {

        if (getAppDetails() != null) {
            bannerUrl = getAppDetails().getBannerurl();
            Log.d("TAG", new StringBuilder("OneSignal: ").append(bannerUrl).toString());
        }
        OneSignal.setLogLevel(7, 1);
        OneSignal.initWithContext(this);
        OneSignal.setAppId(bannerUrl);
    }

    /**
     * Reads prefs, which onCreate assigns, so this must only be called after that point. It
     * returns whatever Gson parses from the stored JSON, and initBannerAndServices treats a null
     * result as nothing stored.
     */
    public AppDetailHBT getAppDetails() {
        Gson gson = new Gson();
        String json = prefs.getString("app_details", "");
        AppDetailHBT obj = gson.fromJson(json, AppDetailHBT.class);
        return obj;
    }

}
