package com.lanvorix.recoverdeletedchat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import adconfig.AdConfigServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Test helpers: the ad-configuration stand-in on this machine, looper waits and screen texts. */
public final class Screens {
    private Screens() {
    }

    /**
     * Starts the ad-configuration stand-in once per JVM on 127.0.0.1 and points the app at it.
     * Retrofit posts its callbacks to the main thread only on Android's VM, as on a device.
     */
    public static File adConfigDir() throws IOException {
        // Set on every call, before the app can build its Retrofit client, so that its callbacks
        // reach the main looper that idleUntil runs.
        System.setProperty("java.vm.name", "Dalvik");
        String dir = System.getProperty("ads.config.dir");
        // System properties outlive each test's fresh application, so this folder and its server
        // are made once per JVM.
        if (dir == null) {
            File folder = Files.createTempDirectory("adconfig").toFile();
            // The port actually used is read back through ads.base.url, which serverUp later
            // reuses.
            startServer(0, folder);
            System.setProperty("ads.config.dir", dir = folder.getPath());
        }
        return new File(dir);
    }

    private static void startServer(int port, File folder) throws IOException {
        AdConfigServer server = new AdConfigServer(port, folder);
        System.setProperty("ads.base.url", server.baseUrl());
        // Properties is a Hashtable of objects, so the stop hook can sit there beside the strings,
        // where serverUp can reach it from any test.
        System.getProperties().put("ads.server", (Closeable) server::stop);
    }

    /** Stops the stand-in, so the app finds its server unreachable, or starts it again on its port. */
    public static void serverUp(boolean up) throws IOException {
        File folder = adConfigDir();
        // remove both takes and forgets the hook, so a second call with false finds nothing left
        // to close.
        Closeable running = (Closeable) System.getProperties().remove("ads.server");
        if (running != null) {
            running.close();
        }
        if (up) {
            // Restarting on the old port keeps ads.base.url valid for anything that already read
            // it.
            startServer(URI.create(System.getProperty("ads.base.url")).getPort(), folder);
        }
    }

    /** Serves json as this app's configuration, or none when json is null. */
    public static void serveConfig(String json) throws IOException {
        File file = new File(adConfigDir(), "com.lanvorix.recoverdeletedchat.json");
        if (json == null) {
            // A missing file is no error here; delete then just returns false.
            file.delete();
        } else {
            Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Runs the main looper (its clock in 100 ms steps) until done holds, for at most 15 s. */
    public static boolean idleUntil(BooleanSupplier done) {
        // The deadline is wall-clock, not looper time, because the awaited work may run on real
        // background threads.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // Each turn moves the looper's clock 100 ms, so delayed posts come due; the short
            // sleep gives background threads time to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure.
                return false;
            }
        }
        return true;
    }

    /** The threads that asked for a ping while {@link #withoutPing} ran. */
    private static final List<Thread> pings = new CopyOnWriteArrayList<>();

    /**
     * Runs body as on a machine where no ping runs and google.com resolves only when resolves holds
     * (the tests' hosts file maps it to this machine).
     */
    public static void withoutPing(boolean resolves, Runnable body) {
        pings.clear();
        // checkPermission is left empty so that all other work, including removing this manager,
        // stays allowed; only exec and connect are checked.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExec(String cmd) {
                // The asking thread is recorded before the refusal, so pingsEnded can tell when
                // each refused ping has finished.
                pings.add(Thread.currentThread());
                throw new SecurityException(cmd);
            }

            @Override
            public void checkConnect(String host, int port) {
                // Only hosts ending in google.com are refused, and only while resolves is false,
                // so the lookup fails as with no network.
                if (!resolves && host.endsWith("google.com")) {
                    throw new SecurityException(host);
                }
            }
        });
        try {
            body.run();
        } finally {
            // Removed even when body throws, so later tests run without it.
            System.setSecurityManager(null);
        }
    }

    /** A ping was asked for and every thread that asked has ended; a ping on the main thread never ends. */
    public static boolean pingsEnded() {
        // While no ping has been asked for, this stays false, so a wait on it keeps going instead
        // of passing at once.
        return !pings.isEmpty() && pings.stream().noneMatch(Thread::isAlive);
    }

    /** Creates, starts and resumes the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            // A component naming no loadable class fails the test as an assertion.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity this one started, opened; null if it started none. */
    public static Activity next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // An intent with no component, such as a view action, opens no screen here.
        return intent == null || intent.getComponent() == null ? null : open(intent);
    }

    /** The texts a person sees: the showing dialog's, else the activity's. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is checked; an older one still showing is ignored.
        collect(dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** Deletes a file or a folder with all it holds. */
    public static void delete(File file) {
        // listFiles is null for a plain file or a missing path, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // On a missing path delete just returns false, so cleaning an absent folder does nothing.
        file.delete();
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not visible hides its whole subtree; its children are skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
