/*
 * Robolectric tests that drive the home flow from the splash screen through the permission dialog,
 * the more-apps grid, the start screen tiles and the close screen, and that check the interstitial
 * gate of GoogleMobAdHBT. Before each test, freshProcess clears the notification-listener setting
 * and the static instances of both ad classes, so no state carries over between tests. Helpers
 * build the app-detail JSON, which tests either store in preferences or serve as config, grant
 * storage and listener access, and run the paused main looper. The ad tests use reflection to find
 * the interstitial load callback inside GoogleMobAdHBT and hand it a ClosedInterstitial stub. They
 * then advance the looper clock to watch the loader dialog and the strings passed back to the
 * caller.
 */
package com.lanvorix.recoverdeletedchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.GoogleMobAdHBT;
import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.LoaderAdHBT;
import com.lanvorix.recoverdeletedchat.database.DBHalper;
import com.lanvorix.recoverdeletedchat.service.NotificationListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The ad glue lives in process-wide singletons: each test starts as a fresh process would, on a
     * device with no notification listener enabled (androidx caches the last non-null setting).
     */
    @Before
    public void freshProcess() throws Exception {
        // The value is an empty string and not null, so it replaces whatever an earlier
        // grantListener wrote and no listener counts as enabled.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
        for (Class<?> type : new Class<?>[]{GoogleMobAdHBT.class, LoaderAdHBT.class}) {
            // Both classes keep their single instance in a static field named ourInstance, reached
            // by reflection and written whatever its access modifier.
            Field instance = type.getDeclaredField("ourInstance");
            instance.setAccessible(true);
            // The first null is the receiver, which a static field ignores, and the second null is
            // the new value.
            instance.set(null, null);
        }
    }

    /**
     * Builds the app-detail JSON with three varying values: admobadstatus, where the tests use "1"
     * for ads on and "0" for ads off; fbreward, the reward id; and counter. The values are joined
     * without escaping, so no argument may contain a quote or a backslash.
     */
    private static String detail(String admobadstatus, String fbreward, String counter) {
        return "{\"bannerurl\":\"\",\"admobnew\":\"\",\"admobadstatus\":\"" + admobadstatus + "\",\"adstatus\":\"0\","
                + "\"privacy\":\"https://example.com/privacy\",\"fbreward\":\"" + fbreward + "\",\"admobbanner\":\"\","
                + "\"admobnative\":\"native-unit\",\"admobreward\":\"\",\"admobinter\":\"inter-unit\",\"counter\":\"" + counter + "\"}";
    }

    private static void storeDetail(String json) {
        // apply writes to disk later, but SharedPreferences updates its memory at once, so a
        // screen opened on the next line already reads the new details.
        MyApp.instance.prefs.edit().putString("app_details", json).apply();
    }

    private void grantStorage() {
        // Both permissions are granted on the shadow application, so any permission check in the
        // app reports them as granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void grantListener() {
        // The secure setting holds flattened component names, and storing NotificationListener's
        // name marks this package's listener as enabled.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationListener.class).flattenToString());
    }

    private static void idle() {
        // Runs only the main-thread tasks that are due now, without advancing the clock, so
        // delayed tasks such as the ad timers stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The started intent names a screen the manifest declares, and it is the expected one. */
    private void assertOpens(Class<?> screen, Intent intent) {
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // resolveActivity returns null for an activity the manifest does not declare, which on a
        // device would throw ActivityNotFoundException.
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
    }

    private static boolean loaderShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The loader is recognized as the latest showing dialog whose content root has a
        // ProgressBar as its first child, so other dialogs do not count.
        return dialog != null && dialog.isShowing() && ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0) instanceof ProgressBar;
    }

    @Test
    public void homeFromSplash() throws Exception {
        // The served config has ads off and two more-app entries, so the grid should end with
        // exactly two children.
        Screens.serveConfig("{\"appdetail\":" + detail("0", "", "30") + ",\"adsdetail\":["
                + "{\"app_name\":\"One\",\"app_icon\":\"\",\"app_url\":\"https://example.com/one\"},"
                + "{\"app_name\":\"Two\",\"app_icon\":\"\",\"app_url\":\"https://example.com/two\"}]}");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // peek leaves the started intent queued, so Screens.next can still pick it up on the next
        // line.
        assertTrue(Screens.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null));
        MainActivity main = (MainActivity) Screens.next(splash);
        // Storage is not granted and freshProcess cleared the listener setting, so the dialog is
        // open.
        assertTrue(main.permissionDialog.isShowing());
        grantStorage();
        grantListener();
        main.permissionDialog.findViewById(R.id.next).performClick();
        assertFalse(main.permissionDialog.isShowing());

        // Runs the queued layout work so the grid has bound both entries before its children are
        // counted.
        idle();
        RecyclerView grid = main.findViewById(R.id.rvAdListView);
        assertTrue(grid.isShown());
        assertEquals(2, grid.getChildCount());
        View second = grid.getChildAt(1);
        assertEquals("Two", ((TextView) second.findViewById(R.id.tvAppName)).getText().toString());
        second.findViewById(R.id.ivAppLogo).performClick();
        // getNextStartedActivity removes the intent from the queue, so each later check sees only
        // the intent from its own click.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://example.com/two", store.getDataString());

        main.findViewById(R.id.start).performClick();
        assertOpens(StartActivity.class, shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.rateus).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(main).getNextStartedActivity().getDataString());

        main.findViewById(R.id.privacy).performClick();
        assertEquals("https://example.com/privacy", shadowOf(main).getNextStartedActivity().getDataString());

        // Back opens CloseActivity and leaves the main screen running rather than finishing it.
        main.onBackPressed();
        assertOpens(CloseActivity.class, shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());

        // With no app for an app's link, the tap says so.
        shadowOf(app).checkActivities(true);
        // With checkActivities on, starting an intent that nothing resolves throws as it would on
        // a device, and the test expects the screen to catch this and show a toast.
        second.findViewById(R.id.ivAppLogo).performClick();
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyWithoutDetailsToastsAndEmptyGridHides() {
        // No details are stored and none are served, so the grid and the more-apps header both
        // stay hidden and the privacy link has no URL.
        MainActivity main = (MainActivity) Screens.open(new Intent(app, MainActivity.class));
        assertFalse(main.findViewById(R.id.rvAdListView).isShown());
        assertFalse(main.findViewById(R.id.moreApp).isShown());
        main.findViewById(R.id.privacy).performClick();
        assertEquals("Url not found...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void closeScreenYesClosesNoReturns() {
        storeDetail(detail("0", "", "30"));
        MainActivity main = (MainActivity) Screens.open(new Intent(app, MainActivity.class));
        main.onBackPressed();
        Activity close = Screens.next(main);
        assertTrue(close instanceof CloseActivity);
        // No closes only the close screen; the main screen stays open and can open it again.
        close.findViewById(R.id.no).performClick();
        assertTrue(close.isFinishing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        close = Screens.next(main);
        close.findViewById(R.id.yes).performClick();
        assertTrue(close.isFinishing());
    }

    @Test
    public void startScreenTilesOpenTheirScreens() {
        // A real reward id makes the moreFeature tile visible, which the tile loop below needs.
        storeDetail(detail("0", "reward-unit", "30"));
        grantStorage();
        grantListener();
        MainActivity main = (MainActivity) Screens.open(new Intent(app, MainActivity.class));
        main.findViewById(R.id.start).performClick();
        Activity start = Screens.next(main);
        assertTrue(start instanceof StartActivity);
        // Opening the start screen with storage granted must leave these five folders under
        // external storage.
        for (String folder : new String[]{"Image", "Video", "Document", "Audio", "Gif"}) {
            assertTrue(folder, new File(Environment.getExternalStorageDirectory(), "HideBlueTick/" + folder).isDirectory());
        }
        assertTrue(start.findViewById(R.id.li11).isShown());
        assertFalse(start.findViewById(R.id.li).isShown());

        // tiles and the class list below are parallel arrays, and both chat and li11 open
        // ChatListActivity; each click's intent is taken from the queue before the next click.
        int[] tiles = {R.id.chat, R.id.li11, R.id.media, R.id.status, R.id.moreTool, R.id.moreFeature};
        Class<?>[] screens = {ChatListActivity.class, ChatListActivity.class, MediaActivity.class, StatusActivity.class,
                MoreToolActivity.class, MoreFeatureActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            start.findViewById(tiles[i]).performClick();
            assertOpens(screens[i], shadowOf(start).getNextStartedActivity());
        }
    }

    @Test
    public void permissionDialogNextOnlyWhenBothGranted() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Dialog dialog = main.permissionDialog;
        assertTrue(dialog.isShowing());
        // With nothing granted, Next only shows a toast and the dialog stays open.
        dialog.findViewById(R.id.next).performClick();
        assertEquals("Please give permission to access", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        main.notificationSwitch.performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
        // Storage is not granted yet, so the switch asks for storagePermissions with request code
        // 111 and stays unchecked.
        main.storageSwitch.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(111, request.requestCode);
        assertEquals(List.of(main.storagePermissions), List.of(request.requestedPermissions));
        assertFalse(main.storageSwitch.isChecked());

        grantStorage();
        main.storageSwitch.performClick();
        assertTrue(main.storageSwitch.isChecked());
        // Clearing the toasts ensures that the next assertion sees a new toast and not the earlier
        // one with the same text.
        ShadowToast.reset();
        dialog.findViewById(R.id.next).performClick();
        // Storage alone is not enough; Next still refuses while listener access is off.
        assertEquals("Please give permission to access", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        grantListener();
        // Listener access was granted outside the screen, and the screen picks it up on resume,
        // which turns the switch on.
        controller.pause().resume();
        assertTrue(main.notificationSwitch.isChecked());
        dialog.findViewById(R.id.next).performClick();
        assertFalse(dialog.isShowing());

        // A new instance, with both accesses still granted, opens without the dialog.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(again.permissionDialog.isShowing());
    }

    @Test
    public void storageResult111() {
        MainActivity main = (MainActivity) Screens.open(new Intent(app, MainActivity.class));
        int denied = PackageManager.PERMISSION_DENIED;
        int granted = PackageManager.PERMISSION_GRANTED;
        // "Don't ask again": the system denies at once, so the screen does not ask again.
        main.onRequestPermissionsResult(111, main.storagePermissions, new int[]{denied, denied});
        // Robolectric reports no rationale by default, which the screen treats as don't-ask-again,
        // so no new request is recorded.
        assertNull(shadowOf(main).getLastRequestedPermission());
        // Once a rationale is due, the same denial leads to a new request with code 111, and the
        // setup flag and the package table stay empty.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        main.onRequestPermissionsResult(111, main.storagePermissions, new int[]{denied, denied});
        assertEquals(111, shadowOf(main).getLastRequestedPermission().requestCode);
        assertFalse(app.getSharedPreferences("SETUP", Context.MODE_PRIVATE).getBoolean("setup", false));
        assertEquals(List.of(), packages());

        // Both granted: the setup flag is set and exactly one package row is written.
        main.onRequestPermissionsResult(111, main.storagePermissions, new int[]{granted, granted});
        assertTrue(app.getSharedPreferences("SETUP", Context.MODE_PRIVATE).getBoolean("setup", false));
        assertEquals(List.of("com.whatsapp"), packages());
    }

    private List<String> packages() {
        List<String> packs = new ArrayList<>();
        // A new DBHalper reads the pack column in row order, and try-with-resources closes the
        // cursor; an empty table gives an empty list.
        try (Cursor cursor = new DBHalper(app).getReadableDatabase().rawQuery("SELECT pack FROM tablePackages", null)) {
            while (cursor.moveToNext()) {
                packs.add(cursor.getString(0));
            }
        }
        return packs;
    }

    @Test
    public void moreFeatureShowsOnlyForARealRewardId() {
        // The cases are no details, an empty reward id, the placeholder id and a real id, and only
        // the last one shows the moreFeature tile.
        String[][] cases = {{null, "gone"}, {detail("0", "", "30"), "gone"},
                {detail("0", "YOUR_PLACEMENT_ID", "30"), "gone"}, {detail("0", "reward-unit", "30"), "shown"}};
        for (String[] c : cases) {
            // putString with null removes the key, so the first case opens the screen with no
            // details at all.
            MyApp.instance.prefs.edit().putString("app_details", c[0]).apply();
            Activity start = Screens.open(new Intent(app, StartActivity.class));
            // c[0] is the assertion message, so a failure names its case, with null printed as
            // "null".
            assertEquals(c[0], c[1].equals("shown"), start.findViewById(R.id.moreFeature).isShown());
        }
    }

    /**
     * What the ad service hands back when an interstitial fills: it shows, and the person closes it;
     * with failing set, it reports that it could not show.
     */
    static class ClosedInterstitial extends InterstitialAd {
        /**
         * The callback the ad code registers, which show reports to.
         */
        FullScreenContentCallback listener;
        /**
         * Counts the shows that succeeded.
         */
        int shown;
        /**
         * When set, show reports a failure and does not count.
         */
        boolean failing;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            listener = callback;
        }

        @Override
        public void show(Activity activity) {
            if (failing) {
                // Reports a failure with error code 0 and returns without counting a show.
                listener.onAdFailedToShowFullScreenContent(new AdError(0, "Ad failed to show"));
                return;
            }
            shown++;
            // Dismissal is reported inside show itself, as if the person closed the ad at once.
            listener.onAdDismissedFullScreenContent();
        }
    }

    /** Answers GoogleMobAdHBT's interstitial load with a filled ad, as the ad service does on a fill. */
    private static ClosedInterstitial fill(Activity activity) throws Exception {
        // Tries the nested classes GoogleMobAdHBT$1, $2 and so on until one extends
        // InterstitialAdLoadCallback; if none does, Class.forName throws and the test fails.
        for (int i = 1; ; i++) {
            Class<?> type = Class.forName(GoogleMobAdHBT.class.getName() + "$" + i);
            if (type.getSuperclass() == InterstitialAdLoadCallback.class) {
                Constructor<?> make = type.getDeclaredConstructors()[0];
                make.setAccessible(true);
                // The first declared constructor is taken to accept the outer GoogleMobAdHBT and
                // the captured activity, and onAdLoaded is then fed the stub, which is returned so
                // the test can check its counters.
                ClosedInterstitial ad = new ClosedInterstitial();
                ((InterstitialAdLoadCallback) make.newInstance(GoogleMobAdHBT.getInstance(), activity)).onAdLoaded(ad);
                return ad;
            }
        }
    }

    @Test
    public void interstitialGateWithAdsOn() throws Exception {
        // Ads are on, with counter "2".
        storeDetail(detail("1", "", "2"));
        Activity start = Screens.open(new Intent(app, StartActivity.class));
        FrameLayout nativeAd = start.findViewById(R.id.admobNativeLarge);
        assertTrue(nativeAd.isShown());
        // Before a native ad arrives, its container is visible and shows the "Loading ad" text.
        assertTrue(Screens.texts(start).contains("Loading ad"));
        GoogleMobAdHBT ads = GoogleMobAdHBT.getInstance();
        ads.loadInterstitialAdsSplash(start);
        List<String> answers = new ArrayList<>();

        // With no ad loaded yet, the click answers "dismiss" at once and opens no loader.
        ads.showInterstitialAdOnClick(start, answers::add);
        assertEquals(List.of("dismiss"), answers);
        assertFalse(loaderShowing());
        idle();

        ClosedInterstitial ad = fill(start);
        ads.showInterstitialAdOnClick(start, answers::add);
        // With an ad loaded, the click opens the loader and holds the ad back.
        assertTrue(loaderShowing());
        assertEquals(0, ad.shown);
        // After 2000 ms the loader closes, the stub is shown once, and its dismissal reaches the
        // caller as "dismissed".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(loaderShowing());
        assertEquals(1, ad.shown);
        assertEquals(List.of("dismiss", "dismissed"), answers);

        // This click and a second one 1500 ms later each answer "failed" at once with no loader;
        // another 600 ms later, 2100 ms after this click, a fifth click answers "dismiss".
        ads.showInterstitialAdOnClick(start, answers::add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        ads.showInterstitialAdOnClick(start, answers::add);
        assertFalse(loaderShowing());
        assertEquals(List.of("dismiss", "dismissed", "failed", "failed"), answers);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ads.showInterstitialAdOnClick(start, answers::add);
        assertEquals("dismiss", answers.get(4));
    }

    @Test
    public void aClickAfterAnInterstitialFailedToShowClosesItsLoader() throws Exception {
        storeDetail(detail("1", "", "2"));
        Activity start = Screens.open(new Intent(app, StartActivity.class));
        GoogleMobAdHBT ads = GoogleMobAdHBT.getInstance();
        ads.loadInterstitialAdsSplash(start);
        idle();
        // This time the filled ad fails to show when its turn comes.
        fill(start).failing = true;
        List<String> answers = new ArrayList<>();
        ads.showInterstitialAdOnClick(start, answers::add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        ads.showInterstitialAdOnClick(start, answers::add);
        // The failed show reaches the first caller as "dismissed" after 2000 ms, and the next
        // click answers "dismiss" and leaves no loader open.
        assertEquals(List.of("dismissed", "dismiss"), answers);
        assertFalse(loaderShowing());
    }

    @Test
    public void adsOffHidesContainersAndFailsCallers() {
        storeDetail(detail("0", "", "30"));
        Activity start = Screens.open(new Intent(app, StartActivity.class));
        // With ads off, the native container is hidden.
        assertFalse(start.findViewById(R.id.admobNativeLarge).isShown());
        GoogleMobAdHBT ads = GoogleMobAdHBT.getInstance();
        ads.loadInterstitialAdsSplash(start);
        List<String> answers = new ArrayList<>();
        // With ads off, the click answers "failed" at once and opens no loader.
        ads.showInterstitialAdOnClick(start, answers::add);
        assertEquals(List.of("failed"), answers);
        assertFalse(loaderShowing());

        // Storing ads-on details afterward does not bring the native container back on a later
        // screen in the same test.
        storeDetail(detail("1", "", "30"));
        Activity later = Screens.open(new Intent(app, CloseActivity.class));
        assertFalse(later.findViewById(R.id.admobNativeLarge).isShown());
    }
}
