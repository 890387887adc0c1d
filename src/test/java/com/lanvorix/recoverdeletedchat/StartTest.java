package com.lanvorix.recoverdeletedchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.AppOpenAdHBT;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Ads off and two apps with empty icons; home must list both.
     */
    static final String CONFIG = "{\"appdetail\":{\"admobadstatus\":\"0\",\"adstatus\":\"0\",\"admobnew\":\"\","
            + "\"privacy\":\"https://example.com/privacy\",\"counter\":\"30\"},"
            + "\"adsdetail\":[{\"app_name\":\"One\",\"app_icon\":\"\",\"app_url\":\"https://example.com/one\"},"
            + "{\"app_name\":\"Two\",\"app_icon\":\"\",\"app_url\":\"https://example.com/two\"}]}";

    /** The app-open ad flow keeps its state in statics: each test starts as a fresh process would. */
    @Before
    public void freshProcess() throws Exception {
        MyApp.appOpenAd = null;
        AppOpenAdHBT.doNotDisplayAd = AppOpenAdHBT.adinterShow = false;
        // isShowingAd is private, so it is reset by reflection; renaming it fails every test here.
        Field showing = AppOpenAdHBT.class.getDeclaredField("isShowingAd");
        showing.setAccessible(true);
        showing.set(null, false);
    }

    @Test
    public void splashFetchesTheConfigurationAndOpensHomeWithItsApps() throws Exception {
        Screens.serveConfig(CONFIG);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity[] screen = {null};
        // The assignment keeps the screen found, since next takes the started intent.
        assertTrue(Screens.idleUntil(() -> (screen[0] = Screens.next(splash)) != null));

        assertTrue(screen[0] instanceof MainActivity);
        assertTrue(MyApp.instance.prefs.getString("app_details", "").contains("https://example.com/privacy"));
        assertTrue(MyApp.instance.prefs.getString("ads_details", "").contains("https://example.com/two"));
        RecyclerView apps = screen[0].findViewById(R.id.rvAdListView);
        assertEquals(2, apps.getAdapter().getItemCount());
    }

    @Test
    public void splashShowsTheNoInternetDialogWhenTheServerIsUnreachable() throws Exception {
        Screens.serveConfig(CONFIG);
        // Stopped before the splash starts; finally restarts it on its port for the tests after.
        Screens.serverUp(false);
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertTrue(Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertTrue(Screens.texts(splash).contains("Internet is not working.\nStart your Internet and restart app."));
            // The dialog holds the splash: no screen is started.
            assertEquals(null, Screens.next(splash));
        } finally {
            Screens.serverUp(true);
        }
    }

    /**
     * What the ad service hands back when an app-open ad fills: it keeps the screen it is shown on,
     * and with failing set, reports that it could not show.
     */
    static class OpenAd extends AppOpenAd {
        Activity shownOn;
        FullScreenContentCallback callback;
        boolean failing;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity) {
            shownOn = activity;
            // Without failing, show reports nothing back to the callback.
            if (failing) {
                callback.onAdFailedToShowFullScreenContent(new AdError(0, "Ad failed to show"));
            }
        }
    }

    /**
     * The replace must match CONFIG's text exactly; if that text changes, ads stay off and the
     * waits below time out.
     */
    private static final String ADS_ON = CONFIG.replace("\"admobadstatus\":\"0\",\"adstatus\":\"0\",\"admobnew\":\"\"",
            "\"admobadstatus\":\"1\",\"adstatus\":\"1\",\"admobnew\":\"open-unit\"");

    /** Answers the app-open ad flow's load with ad, as the ad service does on a fill. */
    private static void fill(OpenAd ad) throws Exception {
        // loadCallback is private; reflection answers the load MyApp.appOpenAd started.
        Field load = AppOpenAdHBT.class.getDeclaredField("loadCallback");
        load.setAccessible(true);
        ((AppOpenAd.AppOpenAdLoadCallback) load.get(MyApp.appOpenAd)).onAdLoaded(ad);
    }

    @Test
    public void splashShowsTheAppOpenAdWhenTheConfigurationTurnsItOn() throws Exception {
        Screens.serveConfig(ADS_ON);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The ad flow exists only once the fetched configuration turns ads on.
        assertTrue(Screens.idleUntil(() -> MyApp.appOpenAd != null));

        OpenAd ad = new OpenAd();
        fill(ad);
        assertSame(splash, ad.shownOn);
        // Its dismissal moves on to MainActivity only once a ping succeeds; this machine has no
        // ping, so MainActivity is not expected here.
    }

    @Test
    public void appOpenAdThatFailsToShowLetsTheSplashMoveOnAndLaterAdsShowOnTheCurrentScreen() throws Exception {
        Screens.serveConfig(ADS_ON);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(Screens.idleUntil(() -> MyApp.appOpenAd != null));
        OpenAd failing = new OpenAd();
        failing.failing = true;
        // The ping runs off the main thread; without it, the splash offers its retry.
        Screens.withoutPing(true, () -> {
            try {
                // Filled inside, so the ping the failure starts is refused and recorded.
                fill(failing);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            // The dialog appears only after the failed ping, so both are awaited.
            assertTrue(Screens.idleUntil(() -> Screens.pingsEnded() && ShadowDialog.getLatestDialog() != null));
        });
        assertTrue(Screens.texts(splash.get()).contains("Internet is not working.\nStart your Internet and restart app."));

        // Home opens, the splash goes, and the app comes back to the foreground with a new ad.
        Activity main = Screens.open(new Intent(splash.get(), MainActivity.class));
        // With the splash destroyed, MainActivity is the screen the ad flow must use.
        splash.destroy();
        OpenAd later = new OpenAd();
        fill(later);
        // Stands for the app coming back to the foreground.
        MyApp.appOpenAd.onStart();
        assertSame(main, later.shownOn);
    }
}
