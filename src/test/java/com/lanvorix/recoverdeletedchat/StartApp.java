package com.lanvorix.recoverdeletedchat;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start command (README): boots MyApp and the launcher SplashActivity in Robolectric against
 * the ad-configuration stand-in serving stubs/adconfig/example.json, follows the screens the app
 * opens and prints the one it reaches. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The path is relative to the working directory, so it is run from the module root.
        Screens.serveConfig(new String(Files.readAllBytes(Paths.get("stubs/adconfig/example.json")), StandardCharsets.UTF_8));
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity[] current = {screen};
        // The result is not checked: after 15 s it reports whatever screen it reached.
        Screens.idleUntil(() -> {
            Activity next = Screens.next(current[0]);
            if (next != null) {
                current[0] = next;
            }
            // Stops at the first screen past the splash, or when the splash shows a dialog.
            return !(current[0] instanceof SplashActivity) || ShadowDialog.getLatestDialog() != null;
        });
        System.out.println("Screen reached: " + current[0].getClass().getSimpleName());
        for (String text : Screens.texts(current[0])) {
            // Line breaks are flattened so each text prints on one line.
            System.out.println("  " + text.replace("\n", " "));
        }
    }
}
