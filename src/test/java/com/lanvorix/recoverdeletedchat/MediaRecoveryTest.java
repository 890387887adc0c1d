/*
 * Robolectric tests for recovering deleted media: NotificationListener copies files that appear in
 * the watched media folders into the FilesChatUtils target folders, and MediaActivity lists those
 * copies in its tabs. Before each test, external storage is pointed at the one root the
 * FilesChatUtils paths were built on, the FileProvider cache and the LocalBroadcastManager
 * singleton are cleared, and leftover folders are deleted; after each test, any started service is
 * destroyed. Helpers write files in one atomic move, check copies by their length and content,
 * open the Media screen through the start screen, and wait for a tab's progress bar to disappear.
 * The tests cover copying, spans and order per tab, delete confirmations, sharing, refresh
 * broadcasts with a paused background executor, and the intents that open files.
 */
package com.lanvorix.recoverdeletedchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvorix.recoverdeletedchat.adapter.Chat_Adapter_WA;
import com.lanvorix.recoverdeletedchat.service.NotificationListener;
import com.lanvorix.recoverdeletedchat.util.FilesChatUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/** Deleted-media recovery: WhatsApp media copied by NotificationListener and shown in the Media screen. */
@RunWith(RobolectricTestRunner.class)
public class MediaRecoveryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /** The storage FilesChatUtils was computed on (once a JVM): the one storage a device has. */
    private final File storage = new File(FilesChatUtils.IMAGE2).getParentFile().getParentFile();
    private ServiceController<NotificationListener> service;

    /** Robolectric keeps these singletons between tests; each test stands for a new process on one storage. */
    @Before
    public void freshProcess() throws Exception {
        // The FilesChatUtils paths are fixed strings, so each test keeps this same root; pointing
        // storage anywhere else would separate the copies from the lists.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        // FileProvider keeps its path roots per authority in the static sCache map, and clearing
        // it makes getUriForFile rebuild them for this test.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // With the static instance cleared, a new manager is built with no receivers left from
        // earlier tests, so the receiver count starts at zero.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        // Deletes the copies and the source folders left by earlier tests, so every list starts
        // empty.
        for (String dir : new String[]{"HideBlueTick", "WhatsApp", "Android"}) {
            Screens.delete(new File(storage, dir));
        }
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void stopService() {
        if (service != null) {
            // Destroys the service so that one started in this test does not keep running into the
            // next.
            service.destroy();
        }
    }

    /** Writes the file beside dir, then moves it in whole, as a finished download arrives. */
    private static File write(File dir, String name, long modified) throws IOException {
        dir.mkdirs();
        // The file's content is its own name, which the copied and size checks rely on.
        File file = new File(dir, name);
        // The part file sits in dir's parent, so the watched folder only ever sees the complete
        // file move in; both files are on one file system, as ATOMIC_MOVE requires.
        File part = new File(dir.getParentFile(), name + ".part");
        Files.write(part.toPath(), name.getBytes());
        Files.move(part.toPath(), file.toPath(), StandardCopyOption.ATOMIC_MOVE);
        // A value of 0 keeps the current time as the modification time.
        if (modified > 0) {
            file.setLastModified(modified);
        }
        return file;
    }

    private static boolean copied(File original, String target) {
        File copy = new File(target, original.getName());
        try {
            // A copy counts only when it exists and matches in both length and content, so a
            // half-written copy fails and polling continues; an IOException also counts as not yet
            // copied.
            return copy.exists() && copy.length() == original.length() && new String(Files.readAllBytes(copy.toPath())).equals(original.getName());
        } catch (IOException e) {
            return false;
        }
    }

    private MediaActivity openMedia() {
        // Opens Media the way a person would, through the start screen's media tile.
        Activity start = Screens.open(new Intent(app, StartActivity.class));
        start.findViewById(R.id.media).performClick();
        return (MediaActivity) Screens.next(start);
    }

    /** Selects the tab and returns its page's list once loaded. */
    private static RecyclerView tab(MediaActivity media, int position) {
        media.tabLayout.getTabAt(position).select();
        // A one-element array lets the lambda store the fragment it finds.
        Fragment[] page = {null};
        // The tag follows the fragment pager's "android:switcher:<pager id>:<position>" scheme,
        // and the wait lasts until the page exists, has a view, and its progress bar is GONE.
        assertTrue(Screens.idleUntil(() -> (page[0] = media.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position)) != null
                && page[0].getView() != null && page[0].getView().findViewById(R.id.progressBar).getVisibility() == View.GONE));
        return page[0].getView().findViewById(R.id.recyclerView);
    }

    private static String names(RecyclerView list) {
        // Joins the adapter's file names in list order, for example
        // "b_new.jpg,c_mid.jpg,a_old.jpg", and returns an empty string while no adapter is set.
        return list.getAdapter() == null ? "" : ((Chat_Adapter_WA) list.getAdapter()).siModelFiles.stream().map(f -> f.getFilename()).collect(Collectors.joining(","));
    }

    private static View row(RecyclerView list, int position) {
        // Measuring and laying out at 1080 by 1920 makes the list bind its rows; before that,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void whatsAppMediaIsKeptAndListed() throws Exception {
        File images = new File(storage, "Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Images");
        // The folder exists before the service is created.
        images.mkdirs();
        service = Robolectric.buildService(NotificationListener.class).create();
        File first = write(images, "IMG-1.jpg", 0);
        assertTrue(Screens.idleUntil(() -> copied(first, FilesChatUtils.IMAGE2)));
        // The original is deleted, but the list still shows the copy.
        first.delete();

        MediaActivity media = openMedia();
        RecyclerView imageTab = tab(media, 0);
        assertEquals("IMG-1.jpg", names(imageTab));
        assertEquals(2, ((GridLayoutManager) imageTab.getLayoutManager()).getSpanCount());

        // Written while Media is open: the copy arrives and the open list grows to two without
        // being reopened.
        File second = write(images, "IMG-2.jpg", 0);
        assertTrue(Screens.idleUntil(() -> copied(second, FilesChatUtils.IMAGE2) && imageTab.getAdapter().getItemCount() == 2));
    }

    @Test
    public void eachWhatsAppFolderFillsItsTab() throws Exception {
        File whatsApp = new File(storage, "WhatsApp/Media");
        String[] folders = {"WhatsApp Images", "WhatsApp Video", "WhatsApp Documents", "WhatsApp Audio", "WhatsApp Animated Gifs"};
        // The gif folder's e.mp4 goes to GIF2, not VIDEO2.
        String[] names = {"a.jpg", "b.mp4", "c.pdf", "d.opus", "e.mp4"};
        String[] targets = {FilesChatUtils.IMAGE2, FilesChatUtils.VIDEO2, FilesChatUtils.DOCUMENT2, FilesChatUtils.AUDIO2, FilesChatUtils.GIF2};
        for (String folder : folders) {
            new File(whatsApp, folder).mkdirs();
        }
        service = Robolectric.buildService(NotificationListener.class).create();
        for (int i = 0; i < folders.length; i++) {
            File original = write(new File(whatsApp, folders[i]), names[i], 0);
            String target = targets[i];
            assertTrue(target, Screens.idleUntil(() -> copied(original, target)));
        }

        MediaActivity media = openMedia();
        // Only four tabs are checked: image and video use two columns, and document and audio use
        // one.
        int[] spans = {2, 2, 1, 1};
        for (int i = 0; i < 4; i++) {
            RecyclerView list = tab(media, i);
            assertEquals(names[i], names(list));
            assertEquals(spans[i], ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        }
        assertEquals("[Image, Video, Document, Audio]", IntStream.range(0, 4)
                .mapToObj(i -> String.valueOf(media.tabLayout.getTabAt(i).getText())).collect(Collectors.toList()).toString());
    }

    @Test
    public void emptyFolderShowsNoDataAndListsAreNewestFirst() throws Exception {
        String[] targets = {FilesChatUtils.IMAGE2, FilesChatUtils.VIDEO2, FilesChatUtils.DOCUMENT2};
        String[] ext = {".jpg", ".mp4", ".pdf"};
        // Set one minute back, so no modification time lies in the future.
        long now = System.currentTimeMillis() - 60_000;
        for (int i = 0; i < targets.length; i++) {
            // Written in the order a, b, c with times now minus 20 s, now, and now minus 10 s, so
            // the expected b, c, a order can only come from newest-first sorting, not from name or
            // write order.
            write(new File(targets[i]), "a_old" + ext[i], now - 20_000);
            write(new File(targets[i]), "b_new" + ext[i], now);
            write(new File(targets[i]), "c_mid" + ext[i], now - 10_000);
        }
        MediaActivity media = openMedia();
        for (int i = 0; i < targets.length; i++) {
            assertEquals("b_new" + ext[i] + ",c_mid" + ext[i] + ",a_old" + ext[i], names(tab(media, i)));
        }
        // The audio folder stays empty: its list is GONE and the sibling noDataFound view is
        // shown.
        RecyclerView audio = tab(media, 3);
        assertEquals(View.GONE, audio.getVisibility());
        assertEquals(View.VISIBLE, ((View) audio.getParent()).findViewById(R.id.noDataFound).getVisibility());
    }

    @Test
    public void rowDeleteAsksFirst() throws Exception {
        File doc = write(new File(FilesChatUtils.DOCUMENT2), "report.pdf", 0);
        MediaActivity media = openMedia();
        RecyclerView docs = tab(media, 2);
        View delete = row(docs, 0).findViewById(R.id.delete);

        delete.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog and keeps both the file and its row.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(doc.exists());
        assertEquals(1, docs.getAdapter().getItemCount());

        delete.performClick();
        // Okay deletes the file and removes its row.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_okay).performClick();
        assertFalse(doc.exists());
        assertEquals(0, docs.getAdapter().getItemCount());
    }

    @Test
    public void viewerSharesAndDeletes() throws Exception {
        File video = write(new File(FilesChatUtils.VIDEO2), "VID-9.mp4", 0);
        MediaActivity media = openMedia();
        // Tapping the video row opens FileViewActivity.
        row(tab(media, 1), 0).performClick();
        FileViewActivity viewer = (FileViewActivity) Screens.next(media);
        assertNotNull(viewer);

        viewer.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        // Share starts a chooser whose inner intent carries the stream, which must be the
        // FileProvider URI under the package name plus ".provider".
        Uri shared = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(FileProvider.getUriForFile(app, app.getPackageName() + ".provider", video), shared);

        viewer.findViewById(R.id.delete).performClick();
        // Confirming the delete removes the file and finishes the viewer.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_okay).performClick();
        assertFalse(video.exists());
        assertTrue(viewer.isFinishing());
    }

    /** Runs the list loads, held in background, and the main looper until neither has work left. */
    private static void settle(PausedExecutorService background) {
        // Repeats until a background pass runs nothing, because results from the background post
        // back to the main looper, and main-thread work may queue more loads.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.runAll() > 0);
    }

    @SuppressWarnings("unchecked")
    private int receivers(String action) throws Exception {
        Field actions = LocalBroadcastManager.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        // mActions maps each action to its receiver records; an action with no entry counts as
        // zero.
        List<?> records = ((Map<String, List<?>>) actions.get(LocalBroadcastManager.getInstance(app))).get(action);
        return records == null ? 0 : records.size();
    }

    @Test
    public void refreshShowsFilesOfAnEmptyTabAndEachShownViewListensOnce() throws Exception {
        String[] targets = {FilesChatUtils.IMAGE2, FilesChatUtils.VIDEO2, FilesChatUtils.DOCUMENT2, FilesChatUtils.AUDIO2};
        String[] ext = {".jpg", ".mp4", ".pdf", ".mp3"};
        // AsyncTask work waits in this executor until runAll, so the test decides when loads run.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        MediaActivity media = openMedia();
        // The refresh broadcast uses the action "files" with the extra "files" set to
        // "refresh_files".
        Intent refresh = new Intent("files").putExtra("files", "refresh_files");
        for (int i = 0; i < 4; i++) {
            media.tabLayout.getTabAt(i).select();
            settle(background);
            RecyclerView list = tab(media, i);
            assertEquals("", names(list));
            // One file plus a refresh: the empty tab now shows it, the list becomes visible, and
            // noDataFound is hidden.
            write(new File(targets[i]), "a" + ext[i], 0);
            LocalBroadcastManager.getInstance(app).sendBroadcast(refresh);
            settle(background);
            assertEquals("a" + ext[i], names(list));
            assertEquals(View.VISIBLE, list.getVisibility());
            assertEquals(View.GONE, ((View) list.getParent()).findViewById(R.id.noDataFound).getVisibility());

            // The shown list changes only on the main thread, together with the adapter's notice.
            write(new File(targets[i]), "b" + ext[i], 0);
            LocalBroadcastManager.getInstance(app).sendBroadcast(refresh);
            shadowOf(Looper.getMainLooper()).idle();
            background.runAll();
            // The background load has finished but its result has not yet reached the main thread,
            // so the count still shows the earlier one file.
            assertEquals(1, list.getAdapter().getItemCount());
            settle(background);
            assertEquals(2, list.getAdapter().getItemCount());
        }
        media.tabLayout.getTabAt(0).select();
        settle(background);
        // Counts the pages that still hold a view after returning to the first tab.
        long shown = media.getSupportFragmentManager().getFragments().stream().filter(f -> f.getView() != null).count();
        assertEquals(2, shown);
        // Receivers for "files" must equal the pages with views, so no destroyed view is still
        // registered and no view registered twice.
        assertEquals(shown, receivers("files"));
    }

    /** The size of the file behind a content URI, as a receiving app reads it. */
    private long size(Uri uri) {
        // FileProvider answers the SIZE column, and moveToFirst expects exactly one row.
        try (Cursor cursor = app.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    @Test
    public void rowsOpenEachFileAsItsOwnTypeForAnyApp() throws Exception {
        long now = System.currentTimeMillis() - 60_000;
        // "notes" has no extension and is newer than letter.doc, so it is row 0.
        write(new File(FilesChatUtils.DOCUMENT2), "notes", now);
        write(new File(FilesChatUtils.DOCUMENT2), "letter.doc", now - 10_000);
        write(new File(FilesChatUtils.AUDIO2), "voice.mp3", 0);
        MediaActivity media = openMedia();
        RecyclerView docs = tab(media, 2);
        row(docs, 0).findViewById(R.id.reSelectText).performClick();
        // Content is the name, so the size read through the URI is 5 for "notes".
        assertEquals("notes".length(), size(shadowOf(media).getNextStartedActivity().getData()));
        row(docs, 1).findViewById(R.id.reSelectText).performClick();
        Intent letter = shadowOf(media).getNextStartedActivity();
        // The type comes from the .doc extension.
        assertEquals("application/msword", letter.getType());
        assertEquals("letter.doc".length(), size(letter.getData()));

        row(tab(media, 3), 0).findViewById(R.id.reSelectText).performClick();
        Intent audio = shadowOf(media).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/*", audio.getType());
        assertEquals("content", audio.getData().getScheme());
        assertTrue((audio.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("voice.mp3".length(), size(audio.getData()));
    }
}
