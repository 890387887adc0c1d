package com.lanvorix.recoverdeletedchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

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
}
