package com.lanvorix.recoverdeletedchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.AppOpenAdHBT;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;

import c.d.b.b.a.l;
import c.d.b.b.a.v.a_2;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    static final String CONFIG = "{\"appdetail\":{\"admobadstatus\":\"0\",\"adstatus\":\"0\",\"admobnew\":\"\","
            + "\"privacy\":\"https://example.com/privacy\",\"counter\":\"30\"},"
            + "\"adsdetail\":[{\"app_name\":\"One\",\"app_icon\":\"\",\"app_url\":\"https://example.com/one\"},"
            + "{\"app_name\":\"Two\",\"app_icon\":\"\",\"app_url\":\"https://example.com/two\"}]}";

    @Test
    public void splashFetchesTheConfigurationAndOpensHomeWithItsApps() throws Exception {
        Screens.serveConfig(CONFIG);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity[] screen = {null};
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
        Screens.serverUp(false);
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertTrue(Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertTrue(Screens.texts(splash).contains("Internet is not working.\nStart your Internet and restart app."));
            assertEquals(null, Screens.next(splash));
        } finally {
            Screens.serverUp(true);
        }
    }

    /** What the ad service hands back when an app-open ad fills: it keeps the screen it is shown on. */
    static class OpenAd extends a_2 {
        Activity shownOn;

        @Override
        public void a(l callback) {
        }

        @Override
        public void b(Activity activity) {
            shownOn = activity;
        }
    }

    @Test
    public void splashShowsTheAppOpenAdWhenTheConfigurationTurnsItOn() throws Exception {
        Screens.serveConfig(CONFIG.replace("\"admobadstatus\":\"0\",\"adstatus\":\"0\",\"admobnew\":\"\"",
                "\"admobadstatus\":\"1\",\"adstatus\":\"1\",\"admobnew\":\"open-unit\""));
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(Screens.idleUntil(() -> MyApp.appOpenAd != null));

        Field load = AppOpenAdHBT.class.getDeclaredField("loadCallback");
        load.setAccessible(true);
        OpenAd ad = new OpenAd();
        ((a_2.a_3) load.get(MyApp.appOpenAd)).onAdLoaded(ad);
        assertSame(splash, ad.shownOn);
        // Its dismissal moves on to MainActivity only once a ping succeeds; this machine has no
        // ping, so MainActivity is not expected here.
    }
}
