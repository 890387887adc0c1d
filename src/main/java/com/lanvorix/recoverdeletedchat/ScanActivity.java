/*
 * Shows a fixed web page in a full-screen WebView with a desktop browser identity, a native ad and
 * a light or dark background. onCreate applies the theme, asks for runtime permissions without
 * waiting for the answer, configures the WebView and starts the load. ScanWebViewClient shows the
 * progress bar when each page starts and hides it when it finishes, and it keeps every followed
 * link inside the same WebView. The WebView cache, disk files included, is cleared on pause, stop
 * and destroy. Back needs two presses within three seconds to leave the app.
 */
package com.lanvorix.recoverdeletedchat;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.GoogleMobAdHBT;

public class ScanActivity extends AppCompatActivity {

    public LinearLayout backgroundLayout;
    public String logTag = ScanActivity.class.getSimpleName();
    /**
     * Armed by the first back press and reset by a delayed task after 3000 ms.
     */
    public boolean exitPressed = false;
    public WebView webView;
    public SharedPreferences prefs;
    public ProgressBar progressBar;

    @Override
    public void onBackPressed() {
        if (this.exitPressed) {
            // No return follows, so on this second press the flag, toast and timer below still run
            // after exitApp.
            ExitHelper.exitApp();
        }
        this.exitPressed = true;
        Toast.makeText(this, "Please press again to exit", Toast.LENGTH_LONG).show();
        // A new Handler per press, each on the main looper; pressing three times posts three
        // resets, and the first one to fire clears the flag.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ScanActivity.this.exitPressed = false;
            }
        }, 3000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 is handled here; any other result goes to the superclass alone.
        if (requestCode == 1001) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                WebChromeClient.FileChooserParams.parseResult(resultCode, data);
                throw null;
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_scan);
        FrameLayout frameLayout = findViewById(R.id.admobNative_Banner);

        GoogleMobAdHBT.getInstance().loadAdMobNativeLargeWithloading_native_banner(this, frameLayout);
        backgroundLayout = findViewById(R.id.background);
        prefs = getSharedPreferences("ModePref", Context.MODE_PRIVATE);
        // Any mode value other than "light" selects the dark background, and a missing key counts
        // as light.
        if (prefs != null) {
            if (prefs.getString("modeKey", "light").equals("light")) {
                backgroundLayout.setBackgroundResource(R.drawable.white_bg);
            } else {
                backgroundLayout.setBackgroundResource(R.drawable.black_bg);
            }
        }
        this.progressBar = findViewById(R.id.progressBar);

        // The request is asynchronous, so the WebView setup and page load below go ahead before
        // the user answers.
        requestStoragePermissions();
        // Both branches apply the same settings and load the same URL, so the API-level split
        // changes nothing in the result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.webView = findViewById(R.id.webViewscan);
            this.webView.clearFormData();
            this.webView.getSettings().setSaveFormData(true);
            // A desktop Firefox user agent makes the server treat the WebView as a desktop browser
            // and not as mobile.
            this.webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:60.0) Gecko/20100101 Firefox/60.0");
            this.webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            this.webView.setWebChromeClient(new ScanActivity.ScanChromeClient());
            this.webView.setWebViewClient(new ScanActivity.ScanWebViewClient());
            // 5242880 bytes is 5 × 1024 × 1024, a five-megabyte limit for the application cache.
            this.webView.getSettings().setAppCacheMaxSize(5242880);
            this.webView.getSettings().setAllowFileAccess(true);
            this.webView.getSettings().setAppCacheEnabled(true);
            // JavaScript, DOM storage and the database are all enabled because the loaded page
            // runs as a script-driven web app.
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.getSettings().setDefaultTextEncodingName("UTF-8");
            // Cached content is used even when stale, and the network is only used on a miss.
            this.webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            this.webView.getSettings().setDatabaseEnabled(true);
            this.webView.getSettings().setBuiltInZoomControls(false);
            // Zoom is off and wide viewport with overview mode is on, so the desktop layout is
            // scaled to fit the screen width.
            this.webView.getSettings().setSupportZoom(false);
            this.webView.getSettings().setUseWideViewPort(true);
            this.webView.getSettings().setDomStorageEnabled(true);
            this.webView.getSettings().setAllowFileAccess(true);
            this.webView.getSettings().setLoadWithOverviewMode(true);
            this.webView.getSettings().setLoadsImagesAutomatically(true);
            this.webView.getSettings().setBlockNetworkImage(false);
            this.webView.getSettings().setBlockNetworkLoads(false);
            this.webView.getSettings().setLoadWithOverviewMode(true);
            this.webView.loadUrl("https://web.whatsapp.com/%F0%9F%8C%90/en");
        } else {
            this.webView = findViewById(R.id.webViewscan);
            this.webView.clearFormData();
            this.webView.getSettings().setSaveFormData(true);
            this.webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:60.0) Gecko/20100101 Firefox/60.0");
            this.webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            this.webView.setWebChromeClient(new ScanActivity.ScanChromeClient());
            this.webView.setWebViewClient(new ScanActivity.ScanWebViewClient());
            this.webView.getSettings().setAppCacheMaxSize(5242880);
            this.webView.getSettings().setAllowFileAccess(true);
            this.webView.getSettings().setAppCacheEnabled(true);
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.getSettings().setDefaultTextEncodingName("UTF-8");
            this.webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            this.webView.getSettings().setDatabaseEnabled(true);
            this.webView.getSettings().setBuiltInZoomControls(false);
            this.webView.getSettings().setSupportZoom(false);
            this.webView.getSettings().setUseWideViewPort(true);
            this.webView.getSettings().setDomStorageEnabled(true);
            this.webView.getSettings().setAllowFileAccess(true);
            this.webView.getSettings().setLoadWithOverviewMode(true);
            this.webView.getSettings().setLoadsImagesAutomatically(true);
            this.webView.getSettings().setBlockNetworkImage(false);
            this.webView.getSettings().setBlockNetworkLoads(false);
            this.webView.getSettings().setLoadWithOverviewMode(true);
            this.webView.loadUrl("https://web.whatsapp.com/%F0%9F%8C%90/en");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.webView.clearCache(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cache is cleared with true on pause, stop and destroy, which also deletes the on-disk
        // files every time the screen leaves the foreground.
        this.webView.clearCache(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        this.webView.clearCache(true);
        super.onStop();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permissions begin at API 23, so older devices skip the request; the answer
            // comes back under request code 123.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION}, 123);
        }
    }

    public class ScanChromeClient extends WebChromeClient {
        public ScanChromeClient() {
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Page console output is logged at error level under the CustomClient tag.
            Log.e("CustomClient", consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }
    }

    public class ScanWebViewClient extends WebViewClient {
        public ScanWebViewClient() {
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // Called for each load the WebView finishes, so a page that redirects toggles the bar
            // more than once.
            Log.e(ScanActivity.this.logTag, "progressbar GONE");
            // The bar hides at the end of every page load, including redirects.
            ScanActivity.this.progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            // The bar is shown before the superclass call, so it appears as soon as any load
            // begins.
            ScanActivity.this.progressBar.setVisibility(View.VISIBLE);
            Log.e(ScanActivity.this.logTag, "progressbar");
            super.onPageStarted(webView, url, bitmap);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Loading the URL here and returning true keeps every followed link in this WebView
            // and never hands it to an external app.
            webView.loadUrl(url);
            return true;
        }
    }
}
