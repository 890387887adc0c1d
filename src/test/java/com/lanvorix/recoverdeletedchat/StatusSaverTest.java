/*
 * Robolectric tests for the status saver. Status files placed in either of two status folders on
 * external storage are listed by StatusActivity's image and video tabs, copied by each row's
 * download button into the saver folder, and listed again by MyStatusDownActivity. Each test
 * writes its own files through write(), and the @Before method deletes all three folder trees
 * first, so no test sees another's files. Fragments and rows appear asynchronously, so fragment()
 * and row() poll the main looper until the fragment has a view or the RecyclerView has bound the
 * requested position. Copies run as background tasks and report by toast, which the tests wait
 * for.
 */
package com.lanvorix.recoverdeletedchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.lanvorix.recoverdeletedchat.fragment.StatusImgFragment;
import com.lanvorix.recoverdeletedchat.fragment.StatusVideoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {
    /**
     * External storage root as Robolectric provides it; every folder below is placed under it.
     */
    private final File root = Environment.getExternalStorageDirectory();
    /**
     * Older status location. The tests use this one or the newer one below, so that both locations
     * get read.
     */
    private final File oldStatuses = new File(root, "WhatsApp/Media/.Statuses");
    private final File newStatuses = new File(root, "Android/media/com.whatsapp/WhatsApp/Media/.Statuses");
    /**
     * Folder the download buttons copy into and that MyStatusDownActivity lists.
     */
    private final File saver = new File(root, "HideBlueTick/StatusSaver");

    @Before
    public void clean() {
        // delete() is harmless on a missing folder: listFiles() returns null and File.delete()
        // just returns false.
        Screens.delete(new File(root, "WhatsApp"));
        Screens.delete(new File(root, "Android/media/com.whatsapp"));
        Screens.delete(new File(root, "HideBlueTick"));
    }

    @Test
    public void statusIsListedSavedThenListedAndOpenedInMyStatus() throws Exception {
        // Contents are short texts, so each copy can be compared with its source by reading it
        // back.
        File img = write(oldStatuses, "a.jpg", "image");
        File vid = write(oldStatuses, "b.mp4", "video");
        // Reaches the status screen through StartActivity's status button instead of opening it
        // directly.
        Activity start = Screens.open(new Intent(RuntimeEnvironment.getApplication(), StartActivity.class));
        start.findViewById(R.id.status).performClick();
        StatusActivity status = (StatusActivity) Screens.next(start);
        TabLayout tabs = status.tabLayout;
        assertEquals("Image", tabs.getTabAt(0).getText());
        assertEquals("Video", tabs.getTabAt(1).getText());
        // fragment() waits for each tab's fragment to have a view. Its list holds the full paths
        // of the statuses it shows.
        StatusImgFragment images = fragment(status, StatusImgFragment.class);
        StatusVideoFragment videos = fragment(status, StatusVideoFragment.class);
        assertEquals(Arrays.asList(img.getPath()), images.list);
        assertEquals(Arrays.asList(vid.getPath()), videos.list);
        // The image tab comes first, so it is the visible one at start.
        assertTrue(images.getUserVisibleHint());

        StatusImgFragment.ImgAdapter.myview image = row(images.recyclerView);
        // Tapping the thumbnail starts FileViewActivity with the status path in the "status"
        // extra.
        image.imgThm.performClick();
        Intent viewer = shadowOf(status).getNextStartedActivity();
        assertEquals(FileViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(img.getPath(), viewer.getStringExtra("status"));
        image.download.performClick();
        // The copy runs in the background, so the wait ends on the success toast. After that the
        // copy holds the same text and the row hides its download button.
        assertTrue(Screens.idleUntil(() -> "Image Saved Successfully...".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("image", read(new File(saver, "a.jpg")));
        // The row is looked up again instead of reusing image, so the check reads whichever holder
        // now shows position 0.
        assertEquals(View.GONE, ((StatusImgFragment.ImgAdapter.myview) row(images.recyclerView)).download.getVisibility());

        // Selecting the second tab makes the video fragment visible before its row is used.
        tabs.getTabAt(1).select();
        assertTrue(videos.getUserVisibleHint());
        StatusVideoFragment.VideoAdapter.myview video = row(videos.vidList);
        video.download.performClick();
        assertTrue(Screens.idleUntil(() -> "Video Saved Successfully...".equals(ShadowToast.getTextOfLatestToast())));
        File saved = new File(saver, "b.mp4");
        assertEquals("video", read(saved));
        assertEquals(View.GONE, ((StatusVideoFragment.VideoAdapter.myview) row(videos.vidList)).download.getVisibility());

        // myDownload opens MyStatusDownActivity, which lists both saved files.
        status.myDownload.performClick();
        MyStatusDownActivity mine = (MyStatusDownActivity) Screens.next(status);
        assertEquals(2, mine.files.size());
        // The cell is found by the saved video's index in files, because files is ordered by
        // modification time, not by name.
        MyStatusDownActivity.SavedFilesAdapter.SavedFileHolder cell = row(mine.savedRecycler, mine.files.indexOf(saved));
        assertEquals(View.VISIBLE, cell.playButton.getVisibility());
        cell.thumbnail.performClick();
        FileViewActivity view = (FileViewActivity) Screens.next(mine);
        assertEquals(saved.getAbsolutePath(), view.getIntent().getStringExtra("status"));
        // Opening a saved video in FileViewActivity shows its video view.
        assertEquals(View.VISIBLE, view.videoView.getVisibility());
    }

    @Test
    public void tabsAndMyStatusKeepTheirFileTypes() throws Exception {
        // Six names, one per extension checked: jpg, png and jpeg go to the image tab, mp4 to the
        // video tab, and gif and txt to neither.
        for (String name : new String[]{"a.jpg", "b.png", "c.jpeg", "d.mp4", "e.gif", "f.txt"}) {
            write(newStatuses, name, name);
        }
        StatusActivity status = (StatusActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), StatusActivity.class));
        StatusImgFragment images = fragment(status, StatusImgFragment.class);
        StatusVideoFragment videos = fragment(status, StatusVideoFragment.class);
        // names() sorts base names, so these checks do not depend on listing order.
        assertEquals(Arrays.asList("a.jpg", "b.png", "c.jpeg"), names(images.list));
        assertEquals(Arrays.asList("d.mp4"), names(videos.list));

        String[] saved = {"old.jpg", "mid.mp4", "new.png", "newest.gif", "note.txt"};
        for (int i = 0; i < saved.length; i++) {
            // Each file is one minute newer than the one before. old.jpg is at 1,600,000,000,000
            // ms, mid.mp4 at +60,000 ms, new.png at +120,000 ms, newest.gif at +180,000 ms and
            // note.txt at +240,000 ms.
            write(saver, saved[i], saved[i]).setLastModified(1_600_000_000_000L + i * 60_000L);
        }
        MyStatusDownActivity mine = (MyStatusDownActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), MyStatusDownActivity.class));
        // Only png, mp4 and jpg files are kept, newest first: new.png, mid.mp4, old.jpg.
        // newest.gif is left out even though it is the newest file.
        assertEquals(Arrays.asList(new File(saver, "new.png"), new File(saver, "mid.mp4"), new File(saver, "old.jpg")), mine.files);
        // The play button shows only for the video: it is hidden on row 0 (new.png) and shown on
        // row 1 (mid.mp4).
        assertEquals(View.GONE, this.<MyStatusDownActivity.SavedFilesAdapter.SavedFileHolder>row(mine.savedRecycler, 0).playButton.getVisibility());
        assertEquals(View.VISIBLE, this.<MyStatusDownActivity.SavedFilesAdapter.SavedFileHolder>row(mine.savedRecycler, 1).playButton.getVisibility());
    }

    @Test
    public void secondDownloadSaysAlreadyDownloadedAndKeepsTheCopy() throws Exception {
        // Rows are bound while the saver folder is still empty, so both download buttons show. The
        // saved copies are written afterwards, with different contents.
        write(oldStatuses, "a.jpg", "new image");
        write(oldStatuses, "b.mp4", "new video");
        StatusActivity status = (StatusActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), StatusActivity.class));
        StatusImgFragment.ImgAdapter.myview image = row(fragment(status, StatusImgFragment.class).recyclerView);
        StatusVideoFragment.VideoAdapter.myview video = row(fragment(status, StatusVideoFragment.class).vidList);
        assertEquals(View.VISIBLE, image.download.getVisibility());
        assertEquals(View.VISIBLE, video.download.getVisibility());
        write(saver, "a.jpg", "saved image");
        write(saver, "b.mp4", "saved video");

        image.download.performClick();
        // This toast is asserted right after the click with no wait, so it is shown from the click
        // itself.
        assertEquals("Already Downloaded...", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        video.download.performClick();
        assertEquals("Already Downloaded...", ShadowToast.getTextOfLatestToast());
        long until = System.currentTimeMillis() + 1000; // time for a copy, had one started
        Screens.idleUntil(() -> System.currentTimeMillis() > until);
        // No later toast replaced it, and both saved files keep their earlier contents, so nothing
        // overwrote them.
        assertEquals("Already Downloaded...", ShadowToast.getTextOfLatestToast());
        assertEquals("saved image", read(new File(saver, "a.jpg")));
        assertEquals("saved video", read(new File(saver, "b.mp4")));
    }

    @Test
    public void emptyFoldersShowTheEmptyTextUntilARefreshFindsStatuses() throws Exception {
        // After clean() no status folder exists, so both tabs show their empty text and hide their
        // lists.
        StatusActivity status = (StatusActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), StatusActivity.class));
        StatusImgFragment images = fragment(status, StatusImgFragment.class);
        StatusVideoFragment videos = fragment(status, StatusVideoFragment.class);
        assertEquals(View.VISIBLE, images.textView.getVisibility());
        assertEquals(View.GONE, images.recyclerView.getVisibility());
        assertEquals(View.VISIBLE, videos.text.getVisibility());
        assertEquals(View.GONE, videos.vidList.getVisibility());

        MyStatusDownActivity mine = (MyStatusDownActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), MyStatusDownActivity.class));
        // With no saver folder, the saved list shows "No saved status" and hides its RecyclerView.
        assertTrue(Screens.texts(mine).contains("No saved status"));
        assertEquals(View.GONE, mine.savedRecycler.getVisibility());

        // A status written after the screen opened is found only by a refresh. swipeDown calls the
        // refresh listener directly.
        File img = write(newStatuses, "a.jpg", "image");
        swipeDown(images.swipeRefresh);
        assertEquals(Arrays.asList(img.getPath()), images.list);
        assertEquals(1, images.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, images.textView.getVisibility());
        assertEquals(View.VISIBLE, images.recyclerView.getVisibility());
    }

    @Test
    public void downloadKeepsTheTappedStatusNameWhileAnotherRowBinds() throws Exception {
        // Two statuses per tab, so position 1 can be rebound while the copy for position 0 is
        // still pending.
        for (String name : new String[]{"a.jpg", "b.jpg", "a.mp4", "b.mp4"}) {
            write(oldStatuses, name, name);
        }
        StatusActivity status = (StatusActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), StatusActivity.class));
        StatusImgFragment images = fragment(status, StatusImgFragment.class);
        StatusVideoFragment videos = fragment(status, StatusVideoFragment.class);
        // Names shown at position 0 of each tab, which are the rows tapped below.
        List<String> tapped = Arrays.asList(new File(images.list.get(0)).getName(), new File(videos.list.get(0)).getName());
        PausedExecutorService background = new PausedExecutorService();
        // AsyncTasks go to a paused executor. The copies queued by the clicks therefore run only
        // at runAll(), after the other row has been rebound.
        ShadowPausedAsyncTask.overrideExecutor(background);
        for (RecyclerView list : new RecyclerView[]{images.recyclerView, videos.vidList}) {
            // Makes sure row 1 is bound before row 0 is clicked.
            row(list, 1);
            this.<RecyclerView.ViewHolder>row(list, 0).itemView.findViewById(R.id.download).performClick();
            // Rebinding row 1 between the click and the copy checks that the copy keeps the tapped
            // row's name, not the name of the last row bound. The 1080 by 1920 measure and layout
            // make the RecyclerView actually rebind.
            list.getAdapter().notifyItemChanged(1);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            background.runAll();
            // Runs what the finished copies posted to the main thread; after that the latest
            // dialog must no longer be showing.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // The saver folder holds exactly the two tapped names, each with its own content.
        assertEquals(names(tapped), names(Arrays.asList(saver.list())));
        for (String name : tapped) {
            assertEquals(name, read(new File(saver, name)));
        }
    }

    @Test
    public void aFailedCopyIsToldAndLeavesNoFile() throws Exception {
        File img = write(oldStatuses, "a.jpg", "image");
        File vid = write(oldStatuses, "b.mp4", "video");
        StatusActivity status = (StatusActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), StatusActivity.class));
        StatusImgFragment.ImgAdapter.myview image = row(fragment(status, StatusImgFragment.class).recyclerView);
        StatusVideoFragment.VideoAdapter.myview video = row(fragment(status, StatusVideoFragment.class).vidList);
        // Rows are bound first and the sources deleted afterwards, so each download tries to copy
        // a file that is gone.
        img.delete();
        vid.delete();

        image.download.performClick();
        // Waits on toast counts, 1 and then 2, because each failure toast follows a background
        // attempt.
        assertTrue(Screens.idleUntil(() -> ShadowToast.shownToastCount() == 1));
        assertEquals("Image Not Saved...", ShadowToast.getTextOfLatestToast());
        video.download.performClick();
        assertTrue(Screens.idleUntil(() -> ShadowToast.shownToastCount() == 2));
        assertEquals("Video Not Saved...", ShadowToast.getTextOfLatestToast());
        // A failed copy leaves no file behind in the saver folder.
        assertFalse(new File(saver, "a.jpg").exists());
        assertFalse(new File(saver, "b.mp4").exists());
    }

    /** Robolectric never draws, so the spinner animation that calls it never ends: call the fragment's listener. */
    private static void swipeDown(SwipeRefreshLayout layout) throws Exception {
        // mListener is SwipeRefreshLayout's private field holding the listener the fragment set;
        // reflection reads it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F fragment(StatusActivity activity, Class<F> type) {
        // A one-slot array, so the lambda can hand out what it found.
        Object[] found = new Object[1];
        // The result of idleUntil is ignored, so null is returned if no matching fragment appears
        // within 15 s.
        Screens.idleUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // A fragment counts only once its view exists. If several match, the last one in
                // the list wins.
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return (F) found[0];
    }

    /**
     * Position 0, for rows in tests that need only the first status.
     */
    private <H extends RecyclerView.ViewHolder> H row(RecyclerView list) {
        return row(list, 0);
    }

    @SuppressWarnings("unchecked")
    private <H extends RecyclerView.ViewHolder> H row(RecyclerView list, int position) {
        // Polls until the RecyclerView has a holder for the position, which needs the list to be
        // laid out. The cast to H is unchecked, so the caller must name the adapter's holder type.
        assertTrue(Screens.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null));
        return (H) list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Base names sorted in String order, so lists from the fragments and from File.list compare
     * regardless of order.
     */
    private static List<String> names(List<String> paths) {
        List<String> names = new ArrayList<>();
        for (String path : paths) {
            names.add(new File(path).getName());
        }
        names.sort(null);
        return names;
    }

    /**
     * Creates missing folders and writes the text as UTF-8, replacing any file already there.
     */
    private static File write(File dir, String name, String text) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Reads the whole file back as UTF-8, so it can be compared with the text write() stored.
     */
    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
