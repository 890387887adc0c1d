/*
 * Runs the launch screen: it paints the stored light or dark logo, broadcasts an "update" notice
 * locally, then checks connectivity before anything else. With a connection it fetches this app's
 * remote details and ad settings, caches them as JSON in the application preferences, and moves on
 * to loadAds. Without a connection it shows a blocking retry/exit dialog, and if a config was
 * cached on an earlier launch it still runs loadAds. loadAds either starts an app-open ad fetch
 * and stops there, or schedules MainActivity after three seconds, re-checking the network at that
 * moment. Each retry repeats the fetch, so this path can run more than once.
 */
package com.lanvorix.recoverdeletedchat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.ApiClientAdHBT;
import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.ApiInterfaceAdHBT;
import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.AppOpenAdHBT;
import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.BaseActivityHBT;
import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.GoogleMobAdHBT;
import com.lanvorix.recoverdeletedchat.database.DBHalper;
import com.lanvorix.recoverdeletedchat.modal.AdsDetailHBT;
import com.lanvorix.recoverdeletedchat.modal.AppDetailHBT;
import com.lanvorix.recoverdeletedchat.modal.ResponseAppHBT;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class SplashActivity extends BaseActivityHBT {
    public SharedPreferences modePrefs;
    public LinearLayout background;
    public ImageView logoImage, titleImage;
    public static final int zero = 0;
    /**
     * The no-internet dialog. showNoInternetDialog reuses it while it is on screen instead of
     * stacking another.
     */
    public Dialog netDialog;

    /**
     * Builds the API proxy and requests this app's remote detail and ad configuration. The
     * request is keyed by the package name.
     */
    public void fetchAppDetails() {

        Retrofit client = ApiClientAdHBT.getClient();
        ApiInterfaceAdHBT apiInterface = client.create(ApiInterfaceAdHBT.class);
        Call<ResponseAppHBT> call;
        call = apiInterface.getAll(getPackageName());
        call.enqueue(new Callback<ResponseAppHBT>() {
            @Override
            public void onResponse(Call<ResponseAppHBT> call, Response<ResponseAppHBT> response) {
                // Only a successful response overwrites the cached details. On an error status the
                // earlier cache stays, and loadAds still runs with it.
                if (response.isSuccessful()) {
                    Log.e("TAG", "    getAdAppList: " + new Gson().toJson(response.body()));
                    AppDetailHBT appDetail = response.body().getAppdetail();
                    // apply updates the in-memory preferences at once, so later reads from these
                    // preferences see the new values before the disk write ends.
                    applicationConst.prefs.edit().putString("app_details", new Gson().toJson(appDetail)).apply();
                    ArrayList<AdsDetailHBT> adsDetails = response.body().getAdsdetail();
                    applicationConst.prefs.edit().putString("ads_details", new Gson().toJson(adsDetails)).apply();
                    // Marks that a config has been cached. The offline branches in onCreate check
                    // this flag before running loadAds.
                    applicationConst.prefs.edit().putBoolean("isFirstTime", false).apply();
                    applicationConst.initBannerAndServices();

                }
                loadAds();
            }

            @Override
            public void onFailure(Call<ResponseAppHBT> call, Throwable t) {
                Log.e("TAG", "getAdAppList" + t.getMessage());
                // A failed call shows the dialog, whose retry button calls fetchAppDetails again.
                showNoInternetDialog();
            }
        });
    }

    public final void loadAds() {
        // The splash interstitial is requested on every call, whatever the app-open settings are.
        GoogleMobAdHBT.getInstance().loadInterstitialAdsSplash(SplashActivity.this);
        // The app-open path needs a non-empty admobnew unit id. Without it the method falls
        // straight through to the delayed start of MainActivity.
        if (applicationConst.getAppDetails() != null && applicationConst.getAppDetails().getAdmobnew() != null && !TextUtils.isEmpty(applicationConst.getAppDetails().getAdmobnew())) {
            AppOpenAdHBT.AD_UNIT_ID = applicationConst.getAppDetails().getAdmobnew();
            AppOpenAdHBT.splashActivity = SplashActivity.this;
            // Both admobadstatus and adstatus must equal "1", ignoring case. Example: "1" and "0"
            // take the else branch, which clears the unit id and the app-open ad, and then the
            // delayed start runs.
            if (applicationConst.getAppDetails().getAdmobadstatus().equalsIgnoreCase("1") && applicationConst.getAppDetails().getAdstatus().equalsIgnoreCase("1")) {
                AppOpenAdHBT.isOpenApp = true;

                if (applicationConst.getAppDetails() != null && applicationConst.getAppDetails().getAdmobnew() != null && !TextUtils.isEmpty(applicationConst.getAppDetails().getAdmobnew())) {
                    AppOpenAdHBT.AD_UNIT_ID = applicationConst.getAppDetails().getAdmobnew();
                    if (AppOpenAdHBT.AD_UNIT_ID.length() > 0) {
                        MyApp.appOpenAd = new AppOpenAdHBT(applicationConst);
                    }
                    if (MyApp.appOpenAd != null) {
                        AppOpenAdHBT.isFirst = true;
                        MyApp.appOpenAd.fetchAd();
                        // Returning here skips openMainAfterDelay. Before the fetch, AppOpenAdHBT
                        // was given this activity through splashActivity.
                        return;
                    }
                }
            } else {
                AppOpenAdHBT.AD_UNIT_ID = "";
                MyApp.appOpenAd = null;
            }
        }
        openMainAfterDelay();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        logoImage = findViewById(R.id.logo);
        titleImage = findViewById(R.id.title_txt);
        background = findViewById(R.id.background);
        modePrefs = getSharedPreferences("ModePref", Context.MODE_PRIVATE);
        if (modePrefs != null) {
            if (modePrefs.getString("modeKey", "light").equals("light")) {
                Glide.with(SplashActivity.this).load(R.drawable.splash_logo).into(logoImage);
                Glide.with(SplashActivity.this).load(R.drawable.splash_text).into(titleImage);
                background.setBackgroundResource(R.drawable.white_bg);
            } else {
                Glide.with(SplashActivity.this).load(R.drawable.splash_logo_black).into(logoImage);
                Glide.with(SplashActivity.this).load(R.drawable.splash_text_black).into(titleImage);
                background.setBackgroundResource(R.drawable.black_bg);
            }
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The action and the extra key are the same string resource, with "update" as the value.
        // Only receivers registered with LocalBroadcastManager in this process get it.
        Intent intent = new Intent(getString(R.string.noti_obserb));
        // You can also include some extra data.
        intent.putExtra(getString(R.string.noti_obserb), "update");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        DBHalper dbHalper = new DBHalper(SplashActivity.this);
        // hasInternet blocks the main thread for up to 2500 ms while the name lookup runs. Both it
        // and isNetworkAvailable must pass before the fetch starts.
        if (hasInternet(2500)) {
            if (isNetworkAvailable()) {
                fetchAppDetails();

            } else {
                showNoInternetDialog();
                // The default of true means a first launch with nothing cached stays on the
                // dialog. Once an earlier fetch has succeeded, the cached settings let loadAds go
                // ahead offline.
                boolean isFirstTime = MyApp.instance.prefs.getBoolean("isFirstTime", true);
                if (!isFirstTime) {

                    loadAds();
                }
            }
        } else {
            showNoInternetDialog();
            boolean isFirstTime = MyApp.instance.prefs.getBoolean("isFirstTime", true);
            if (!isFirstTime) {
                loadAds();
            }
        }
    }

    //dailog for no internet
    public final void showNoInternetDialog() {
        // A dialog still showing is kept, so retry and exit act on the one on screen. Otherwise a
        // new dialog is created and replaces the reference in netDialog.
        if (netDialog != null && netDialog.isShowing()) {
            return;
        }
        netDialog = new Dialog(SplashActivity.this);
        netDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        netDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        netDialog.setContentView(R.layout.net_connection);
        // Because the dialog cannot be cancelled, only its two buttons close it. The transparent
        // window background leaves the net_connection layout to draw the visible shape.
        netDialog.setCancelable(false);
        RelativeLayout yes = netDialog.findViewById(R.id.yes);
        RelativeLayout r_retry = netDialog.findViewById(R.id.r_retry);
        TextView txt = netDialog.findViewById(R.id.txt);
        String msg = "Internet is not working.\nStart your Internet and restart app.";
        txt.setText(msg);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity closes this activity and those below it in the task that share
                // its affinity. The dialog is dismissed after that.
                finishAffinity();
                netDialog.dismiss();
            }
        });
        r_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry uses a shorter 1500 ms lookup limit. The dialog stays open with a toast
                // until both checks pass.
                if (hasInternet(1500)) {
                    if (isNetworkAvailable()) {
                        try {
                            // Any exception from dismissing is caught and ignored, so the fetch
                            // below still runs.
                            if (netDialog != null && netDialog.isShowing()) {
                                netDialog.dismiss();
                            }
                        } catch (Exception e) {
                        }
                        fetchAppDetails();
                    } else {
                        Toast.makeText(SplashActivity.this, "Please check your internet connection!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SplashActivity.this, "Please check your internet connection!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // No dialog is shown while the activity is finishing, since its window is going away.
        if (isFinishing()) {
        } else {
            netDialog.show();
        }
    }

    //for check internet availablity
    public final boolean hasInternet(int loadTime) {
        InetAddress internetAddress = null;
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            // The lookup runs on a worker thread so the wait can be capped at loadTime ms. The
            // caller still blocks for up to that long; the executor is shut down afterwards.
            Future<InetAddress> future = executor.submit(new Callable<InetAddress>() {
                @Override
                public InetAddress call() {
                    try {
                        // A name lookup of a fixed host serves as the connectivity test. An
                        // unresolved name returns null, and the method then returns false.
                        return InetAddress.getByName("google.com");
                    } catch (UnknownHostException e) {
                        return null;
                    }
                }
            });
            // Waits at most loadTime ms. Example: with 2500 and a lookup that needs 3000 ms,
            // TimeoutException is caught, internetAddress stays null and the result is false.
            internetAddress = future.get(loadTime, TimeUnit.MILLISECONDS);
            // Cancelling with true interrupts the worker if it is still running. shutdownNow below
            // also stops the executor's thread.
            future.cancel(true);
        } catch (InterruptedException | ExecutionException | TimeoutException iex) {

        }
        executor.shutdownNow();
        return !(internetAddress == null || internetAddress.equals(""));
    }

    //for check if internet ON or OFF
    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the active network is checked, and a network that is still connecting counts as
        // available.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Back is ignored, so the splash cannot be left before it decides where to go.
     */
    @Override
    public void onBackPressed() {
    }

    public final void openMainAfterDelay() {
        // The Handler is bound to the calling thread's looper, and run fires 3000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                    // An earlier delayed start (after a retry's fetch) or the exit has already
                    // finished this screen, so MainActivity is not started again.
                    if (isFinishing()) {
                        return;
                    }
                    // The network is checked again at the moment of leaving. On failure the dialog
                    // appears, and MainActivity is not started until a retry's fetch schedules
                    // another delayed run.
                    if (hasInternet(2500)) {
                        if (isNetworkAvailable()) {
                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }else{
                            showNoInternetDialog();
                        }
                    }else{
                        showNoInternetDialog();
                    }
            }
        }, 3000);
    }
}
