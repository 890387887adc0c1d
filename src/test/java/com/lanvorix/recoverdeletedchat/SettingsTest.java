/*
 * Robolectric tests for the drawer that several screens share, the light/dark switch in
 * SettingActivity, the rate-us and privacy links, and the no-connection handling in
 * CheckInternetConn and SplashActivity's dialog. Network state is faked in two ways. network()
 * sets what ConnectivityManager reports as the active network. broadcast() sends a
 * connectivity-change broadcast and drains the main looper, so receivers have run before the next
 * assertion. Privacy links come from app-details JSON that storeDetails() commits to MyApp's
 * preferences before the screens are opened. Checks that run on other threads are awaited through
 * Screens.idleUntil and Screens.withoutPing.
 */
package com.lanvorix.recoverdeletedchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.lanvorix.recoverdeletedchat.nointernet.CheckInternetConn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each class here is looked up by the drawer tests through the ids drawer_layout, menu, theme,
     * rateus and privacy. SettingActivity is among them, so its drawer opens a new SettingActivity
     * from itself.
     */
    private static final List<Class<? extends Activity>> DRAWER_SCREENS = Arrays.asList(ChatListActivity.class,
            MediaActivity.class, StatusActivity.class, MyStatusDownActivity.class, TextRepActivity.class,
            DCActivity.class, EmsgActivity.class, SettingActivity.class);

    /**
     * Passing null clears the active network, which stands for no connection. Any other state sets
     * a Wi-Fi NetworkInfo that is available and carries that State, so network(CONNECTED) reports
     * a usable network.
     */
    private void network(NetworkInfo.State state) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(state == null ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, state));
    }

    private void broadcast(NetworkInfo.State state) {
        // The extra's DetailedState is looked up by the State's name, so DISCONNECTED maps to
        // DetailedState.DISCONNECTED. This works only for names that both enums share, as
        // CONNECTED and DISCONNECTED do.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()), ConnectivityManager.TYPE_WIFI, 0, true, state)));
        // Registered receivers are called on the main looper, so idling here runs them before the
        // caller asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the drawer's slide to its end, as the frames a device draws would. */
    private static void settle(DrawerLayout drawer) {
        // Runs 40 frames of 16 ms each, about 640 ms of looper clock. computeScroll after each
        // frame moves the drawer's slide forward one step, and the final idle() runs whatever the
        // slide posted when it ended.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores app details as a fetch would, with this privacy address (none when null). */
    private static void storeDetails(String privacy) {
        // commit() writes at once, so the value is in place before the next screen is opened.
        // Putting null removes the key, which is how the no-address case is stored.
        MyApp.instance.prefs.edit().putString("app_details", privacy == null ? null : "{\"admobadstatus\":\"0\","
                + "\"adstatus\":\"0\",\"counter\":\"30\",\"privacy\":\"" + privacy + "\"}").commit();
    }

    @Test
    public void modeSwitchedInSettingsIsAppliedByAnotherScreenOnResume() {
        // Emsg is set up and then left paused and stopped in the background, so the test can see
        // whether it applies a mode change when it comes back.
        ActivityController<EmsgActivity> emsg = Robolectric.buildActivity(EmsgActivity.class).setup();
        TextView emsgText = emsg.get().findViewById(R.id.txt);
        // Text color under the starting light mode, used later to confirm the switch back to
        // light.
        int light = emsgText.getCurrentTextColor();
        emsg.pause().stop();
        Activity settings = Screens.open(new Intent(app, SettingActivity.class));
        Switch mode = settings.findViewById(R.id.mode);
        TextView title = settings.findViewById(R.id.title);
        assertFalse(mode.isChecked());
        // One click turns on dark mode. It stores "dark" under modeKey in ModePref and turns the
        // settings title white straight away.
        mode.performClick();
        assertEquals("dark", app.getSharedPreferences("ModePref", 0).getString("modeKey", null));
        assertTrue(mode.isChecked());
        assertEquals(Color.WHITE, title.getCurrentTextColor());
        // Only when Emsg restarts and resumes does it take the stored mode, turning its text to
        // the app's white color.
        emsg.restart().resume();
        assertEquals(app.getColor(R.color.white), emsgText.getCurrentTextColor());
        mode.performClick();
        assertEquals("light", app.getSharedPreferences("ModePref", 0).getString("modeKey", null));
        assertFalse(mode.isChecked());
        assertEquals(Color.BLACK, title.getCurrentTextColor());
        // A pause and resume is enough to apply light mode again, which restores the color
        // recorded before any switch.
        emsg.pause().resume();
        assertEquals(light, emsgText.getCurrentTextColor());
    }

    @Test
    public void drawerOpensSettingsRatesAndShowsPrivacy() {
        storeDetails("https://example.com/privacy");
        for (Class<? extends Activity> type : DRAWER_SCREENS) {
            Activity screen = Screens.open(new Intent(app, type));
            DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
            // Clears the starts made during setup, so each getNextStartedActivity below sees only
            // what the next click started.
            shadowOf(screen).clearNextStartedActivities();
            // The menu view opens the drawer from its start edge. settle() runs the slide so that
            // isDrawerOpen reports the end state.
            screen.findViewById(R.id.menu).performClick();
            settle(drawer);
            assertTrue(type.getSimpleName(), drawer.isDrawerOpen(GravityCompat.START));
            screen.findViewById(R.id.theme).performClick();
            settle(drawer);
            // The theme item starts SettingActivity and closes the drawer. It finishes the current
            // screen only when that screen is SettingActivity itself.
            assertEquals(SettingActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertFalse(type.getSimpleName(), drawer.isDrawerOpen(GravityCompat.START));
            assertEquals(type == SettingActivity.class, screen.isFinishing());
            // Rate us and privacy both start ACTION_VIEW intents. The store link carries this
            // app's package id, and the privacy link is the stored address as given.
            screen.findViewById(R.id.rateus).performClick();
            Intent store = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("http://play.google.com/store/apps/details?id=com.lanvorix.recoverdeletedchat", store.getDataString());
            screen.findViewById(R.id.privacy).performClick();
            Intent privacy = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, privacy.getAction());
            assertEquals("https://example.com/privacy", privacy.getDataString());
        }
    }

    @Test
    public void privacyWithoutAddressToastsOnEveryDrawer() {
        // A removed key (null) and an empty address must each give the same toast and start
        // nothing.
        for (String privacy : new String[] {null, ""}) {
            storeDetails(privacy);
            for (Class<? extends Activity> type : DRAWER_SCREENS) {
                Activity screen = Screens.open(new Intent(app, type));
                // The toast count taken before the click, so exactly one new toast is expected on
                // each screen.
                int toasts = ShadowToast.shownToastCount();
                shadowOf(screen).clearNextStartedActivities();
                screen.findViewById(R.id.privacy).performClick();
                assertEquals(type.getSimpleName(), toasts + 1, ShadowToast.shownToastCount());
                assertEquals("Url not found...", ShadowToast.getTextOfLatestToast());
                assertNull(shadowOf(screen).getNextStartedActivity());
            }
        }
    }

    @Test
    public void lostConnectionOpensCheckInternetConnWhichHoldsTheUser() {
        // Builds the back stack Emsg, then Settings: clicking Emsg's drawer theme item starts
        // Settings, which is then built from that started intent.
        ActivityController<EmsgActivity> emsg = Robolectric.buildActivity(EmsgActivity.class).setup();
        emsg.get().findViewById(R.id.theme).performClick();
        emsg.pause();
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(emsg.get()).getNextStartedActivity()).setup();
        emsg.stop();
        // Back from Settings: Emsg resumes before Settings is destroyed. Settings stops first because
        // Robolectric's unregisterReceiver drops the receiver from every context, not just its own.
        settings.get().onBackPressed();
        settings.pause().stop();
        emsg.restart().resume();
        settings.destroy();
        // Clears the active network to match the DISCONNECTED broadcasts that follow.
        network(null);
        // The checks run off the main thread; while google.com resolves, no screen opens.
        Screens.withoutPing(true, () -> {
            broadcast(NetworkInfo.State.DISCONNECTED);
            // pingsEnded holds only once at least one process start was refused and every thread
            // that asked for it has finished, so the background check has run to its end.
            assertTrue(Screens.idleUntil(Screens::pingsEnded));
        });
        // Runs anything the check posted back to the main thread before asserting that no screen
        // was started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(emsg.get()).getNextStartedActivity());
        // With google.com refused, the check fails and Emsg starts a screen. The wait uses peek,
        // so the intent stays queued for Screens.next to open.
        Screens.withoutPing(false, () -> {
            broadcast(NetworkInfo.State.DISCONNECTED);
            assertTrue(Screens.idleUntil(() -> shadowOf(emsg.get()).peekNextStartedActivity() != null));
        });
        Activity check = Screens.next(emsg.get());
        assertTrue(check instanceof CheckInternetConn);
        // A full Back press (down, then up) only shows the toast. So does a Menu key-down, and the
        // screen stays open.
        check.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        check.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("Please connect internet", ShadowToast.getTextOfLatestToast());
        // Reset so that the next assertion passes only if the Menu key made a toast of its own.
        ShadowToast.reset();
        check.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals("Please connect internet", ShadowToast.getTextOfLatestToast());
        assertFalse(check.isFinishing());
        // Even once a connected network is reported and broadcast, CheckInternetConn stays open
        // while google.com cannot be reached.
        network(NetworkInfo.State.CONNECTED);
        Screens.withoutPing(false, () -> {
            broadcast(NetworkInfo.State.CONNECTED);
            assertTrue(Screens.idleUntil(Screens::pingsEnded));
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(check.isFinishing());
        // Leaving the screen releases its receiver.
        ActivityController<CheckInternetConn> again = Robolectric.buildActivity(CheckInternetConn.class).setup();
        again.destroy();
        // The receiver is compared by identity with every receiver still registered on the
        // application after destroy().
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().noneMatch(r -> r.broadcastReceiver == again.get().connectivityReceiver));
    }

    @Test
    public void splashNoInternetDialogExitClosesTheTask() {
        // With no active network the splash shows its dialog during setup. Its yes button closes
        // the dialog and finishes the splash.
        network(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.yes).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void splashNoInternetDialogRetriesOnlyOnceTheChecksPass() throws Exception {
        // The served configuration holds a privacy address, so a successful fetch can be
        // recognised afterwards by that address.
        Screens.serveConfig("{\"appdetail\":{\"privacy\":\"https://example.com/retry\",\"admobadstatus\":\"0\",\"adstatus\":\"0\"},\"adsdetail\":[]}");
        network(null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Retrying while offline only shows a toast and keeps the dialog open. Nothing is fetched,
        // so getAppDetails stays null.
        dialog.findViewById(R.id.r_retry).performClick();
        assertEquals("Please check your internet connection!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(MyApp.instance.getAppDetails());
        network(NetworkInfo.State.CONNECTED);
        // Once a network is reported, retry closes the dialog. The fetch then completes
        // asynchronously, which is why the test waits for the details to appear.
        dialog.findViewById(R.id.r_retry).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(Screens.idleUntil(() -> MyApp.instance.getAppDetails() != null));
        assertEquals("https://example.com/retry", MyApp.instance.getAppDetails().getPrivacy());
    }
}
