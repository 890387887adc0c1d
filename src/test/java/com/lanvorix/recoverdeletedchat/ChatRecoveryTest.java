/*
 * Drives the notification listener, the chat list and the chat screen under Robolectric. The tests
 * check that posted notifications are stored once and listed newest first, that lists reload on
 * the "refresh" broadcast, and that the kept reply action answers a chat. Static state in the
 * listener, the chat list and LocalBroadcastManager outlives a test, so freshProcess resets it
 * before each test and stopService destroys the service after. Helpers build notifications, open
 * screens, lay out a RecyclerView so its rows exist, and read back the sent replies.
 */
package com.lanvorix.recoverdeletedchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Intent;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvorix.recoverdeletedchat.adapter.Users_Adapter_WA;
import com.lanvorix.recoverdeletedchat.database.DBHalper;
import com.lanvorix.recoverdeletedchat.modal.Model_Data_WA;
import com.lanvorix.recoverdeletedchat.service.NotificationListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

/** Deleted-chat recovery: notifications stored by NotificationListener, listed, opened and answered. */
@RunWith(RobolectricTestRunner.class)
public class ChatRecoveryTest {
    /**
     * The package the listener's package task must add before startListener returns.
     */
    private static final String WA = "com.whatsapp";
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<NotificationListener> service;

    /** Static state of an earlier test (the app's and LocalBroadcastManager's) stands for a process that no longer exists. */
    @Before
    public void freshProcess() throws Exception {
        // LocalBroadcastManager keeps its singleton in the private static mInstance; clearing it
        // drops every receiver an earlier test registered, so a broadcast reaches only this test's
        // screens.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        // Clearing the set makes startListener's wait pass only once this test's package task has
        // filled it again.
        NotificationListener.watchedPackages.clear();
        ChatListActivity.replyInfo = null;
        // With notifList null, the listener keeps no reply action until a chat list has been
        // opened in this test.
        ChatListActivity.notifList = null;
    }

    @After
    public void stopService() {
        // Tests that never start the listener leave service null.
        if (service != null) {
            service.destroy();
        }
    }

    /** Starts the listener as the system does and waits for its package task. */
    private NotificationListener startListener() {
        // create() runs onCreate, which starts the package task; idleUntil must report that the
        // task added the watched package.
        service = Robolectric.buildService(NotificationListener.class).create();
        assertTrue(Screens.idleUntil(() -> NotificationListener.watchedPackages.contains(WA)));
        return service.get();
    }

    private StatusBarNotification sbn(String pkg, String title, String text, boolean summary, boolean reply) {
        Notification.Builder builder = new Notification.Builder(app, "chats").setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title).setContentText(text);
        if (summary) {
            // A group summary carries FLAG_GROUP_SUMMARY, which the listener skips as no message.
            builder.setGroup("g").setGroupSummary(true);
        }
        if (reply) {
            PendingIntent pending = PendingIntent.getBroadcast(app, 0, new Intent("test.REPLY"), PendingIntent.FLAG_MUTABLE);
            // The first action has no remote input, so the listener must pass over it and keep the
            // Reply action after it.
            builder.addAction(new Notification.Action.Builder(null, "Mark as read", pending).build());
            builder.addAction(new Notification.Action.Builder(null, "Reply", pending).addRemoteInput(new RemoteInput.Builder("answer").build()).build());
        }
        // The listener reads only the package name and the notification from this record.
        return new StatusBarNotification(pkg, pkg, 1, null, 0, 0, builder.build(), Process.myUserHandle(), null, System.currentTimeMillis());
    }

    private ChatListActivity openChatList() {
        Activity start = Screens.open(new Intent(app, StartActivity.class));
        start.findViewById(R.id.chat).performClick();
        ChatListActivity list = (ChatListActivity) Screens.next(start);
        // Ready once either an adapter is set or the empty layout shows, so this works for empty
        // and filled databases alike.
        assertTrue(Screens.idleUntil(() -> list.userAdapter != null || list.noDataLayout.getVisibility() == View.VISIBLE));
        return list;
    }

    private static RecyclerView.ViewHolder row(RecyclerView recyclerView, int position) {
        // Without a measure and layout pass the RecyclerView creates no view holders and
        // findViewHolderForAdapterPosition returns null; 1080 by 1920 leaves room for the rows
        // used here.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);
        return recyclerView.findViewHolderForAdapterPosition(position);
    }

    private static List<String> replies(Application app) {
        // Takes the broadcasts fired through the test.REPLY pending intent, in send order, and
        // reads the text the remote input put under "answer".
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> "test.REPLY".equals(i.getAction()))
                .map(i -> String.valueOf(RemoteInput.getResultsFromIntent(i).getCharSequence("answer"))).collect(Collectors.toList());
    }

    private static int side(MsgListActivity activity, int position) {
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        LinearLayout bubble = row(recyclerView, position).itemView.findViewById(R.id.li_gravity);
        // Masking keeps only the horizontal gravity; the asserts expect LEFT for a received
        // message and RIGHT for a sent reply.
        return bubble.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    @Test
    public void notificationIsListedOpenedAndAnswered() {
        ChatListActivity list = openChatList();
        // With no stored message the list shows its empty layout.
        assertEquals(View.VISIBLE, list.noDataLayout.getVisibility());
        // The list opened first, so notifList is set and the reply action of this notification is
        // kept for Ann.
        startListener().onNotificationPosted(sbn(WA, "Ann", "hello", false, true));

        assertTrue(Screens.idleUntil(() -> list.recyclerView.getAdapter() != null && list.recyclerView.getAdapter().getItemCount() == 1));
        assertEquals(View.GONE, list.noDataLayout.getVisibility());
        List<String> texts = Screens.texts(list);
        assertTrue(texts.toString(), texts.contains("Ann") && texts.contains("hello"));
        // The display time is month name, day and hour:minute, for example "June 01 10:00".
        assertTrue(list.userAdapter.list.get(0).getTime(), list.userAdapter.list.get(0).getTime().matches("[A-Z][a-z]+ \\d\\d \\d\\d:\\d\\d"));

        ((Users_Adapter_WA.userHolder) row(list.recyclerView, 0)).list.performClick();
        Intent opened = shadowOf(list).peekNextStartedActivity();
        // The row position travels as text, "0" for the first row.
        assertEquals("0", opened.getStringExtra("position"));
        MsgListActivity chat = (MsgListActivity) Screens.next(list);
        RecyclerView messages = chat.findViewById(R.id.recyclerView);
        assertTrue(Screens.idleUntil(() -> messages.getAdapter() != null));
        // The send bar shows because a reply action was kept for Ann.
        assertEquals(View.VISIBLE, MsgListActivity.sendLayout.getVisibility());

        ((EditText) chat.findViewById(R.id.et_msg)).setText("on my way");
        chat.findViewById(R.id.send_img).performClick();
        assertEquals(List.of("on my way"), replies(app));
        assertTrue(Screens.idleUntil(() -> messages.getAdapter().getItemCount() == 2));
        // A sent reply clears the input.
        assertEquals("", ((EditText) chat.findViewById(R.id.et_msg)).getText().toString());
        assertEquals(Gravity.LEFT, side(chat, 0));
        assertEquals(Gravity.RIGHT, side(chat, 1));
        // The reply is stored after the received message, so id order puts it at index 1.
        List<Model_Data_WA> stored = new DBHalper(app).getMsg("Ann", WA);
        assertEquals("on my way", stored.get(1).getMsg());
        // A sent reply's flag is the timestamp followed by " send"; a received message's flag is
        // the timestamp alone.
        assertTrue(stored.get(1).getStringFlg(), stored.get(1).getStringFlg().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d send"));
        assertTrue(stored.get(0).getStringFlg(), stored.get(0).getStringFlg().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void onlyNewMessagesOfWatchedPackagesAreStored() {
        NotificationListener listener = startListener();
        // Of these four posts only the first is stored: the repeat is caught by isPresent, the
        // summary is skipped, and the last package is not watched.
        listener.onNotificationPosted(sbn(WA, "Ann", "hello", false, false));
        listener.onNotificationPosted(sbn(WA, "Ann", "hello", false, false));
        listener.onNotificationPosted(sbn(WA, "2 new messages", "Ann: hello", true, false));
        listener.onNotificationPosted(sbn("org.example.chat", "Bob", "hi", false, false));
        DBHalper db = new DBHalper(app);
        assertEquals(1, db.getMsg("Ann", WA).size());
        assertEquals(1, db.getHomeList(WA).size());
        assertEquals(0, db.getHomeList("org.example.chat").size());
    }

    @Test
    public void refreshUpdatesOpenLists() {
        DBHalper db = new DBHalper(app);
        db.addData("Ann", WA, "hi", "June 01 10:00", "2024-06-01 10:00:00");
        db.addData("Bob", WA, "yo", "June 01 10:01", "2024-06-01 10:01:00");
        ChatListActivity list = openChatList();
        assertTrue(Screens.idleUntil(() -> list.recyclerView.getAdapter() != null));
        // Bob was inserted last, so his higher id puts him first.
        assertEquals("Bob", list.userAdapter.list.get(0).getName());
        MsgListActivity chat = (MsgListActivity) Screens.open(new Intent(app, MsgListActivity.class).putExtra("name", "Ann").putExtra("pack", WA));
        RecyclerView messages = chat.findViewById(R.id.recyclerView);
        assertTrue(Screens.idleUntil(() -> messages.getAdapter() != null));

        // The listener's refresh broadcast must reload both open screens; Ann's new row gets the
        // highest id and moves her to the top.
        startListener().onNotificationPosted(sbn(WA, "Ann", "again", false, false));
        assertTrue(Screens.idleUntil(() -> messages.getAdapter().getItemCount() == 2));
        assertTrue(Screens.idleUntil(() -> "Ann".equals(list.userAdapter.list.get(0).getName())));
        assertEquals("again", list.userAdapter.list.get(0).getLastmsg());
        // No reply action was kept for Ann, so there is nothing to answer with.
        assertEquals(View.GONE, MsgListActivity.sendLayout.getVisibility());
    }

    @Test
    public void emptyReplyIsNotSent() {
        openChatList();
        startListener().onNotificationPosted(sbn(WA, "Ann", "hello", false, true));
        MsgListActivity chat = (MsgListActivity) Screens.open(new Intent(app, MsgListActivity.class).putExtra("name", "Ann").putExtra("pack", WA));
        ((EditText) chat.findViewById(R.id.et_msg)).setText("   ");
        chat.findViewById(R.id.send_img).performClick();
        // Whitespace alone counts as empty: a toast appears, and nothing is broadcast or stored.
        assertEquals("Please Enter Message...", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), replies(app));
        assertEquals(1, new DBHalper(app).getMsg("Ann", WA).size());
    }

    @Test
    public void groupSenderIsAnsweredWithDefaultOptions() {
        openChatList();
        // No reply options were set, so the defaults (everyone, groups on, all groups) allow this
        // reply.
        startListener().onNotificationPosted(sbn(WA, "Family: Ann", "dinner?", false, true));
        MsgListActivity chat = (MsgListActivity) Screens.open(new Intent(app, MsgListActivity.class).putExtra("name", "Family: Ann").putExtra("pack", WA));
        ((EditText) chat.findViewById(R.id.et_msg)).setText("yes");
        chat.findViewById(R.id.send_img).performClick();
        assertEquals(List.of("yes"), replies(app));
        List<Model_Data_WA> stored = new DBHalper(app).getMsg("Family: Ann", WA);
        assertEquals(2, stored.size());
        assertTrue(stored.get(1).getStringFlg().endsWith(" send"));
        // The screen reloads the conversation it stored the reply in, and can answer again.
        RecyclerView messages = chat.findViewById(R.id.recyclerView);
        assertTrue(Screens.idleUntil(() -> messages.getAdapter() != null && messages.getAdapter().getItemCount() == 2));
        assertEquals(View.VISIBLE, MsgListActivity.sendLayout.getVisibility());
    }

    @Test
    public void groupExclusionListBlocksOnlyTheListedGroups() {
        // Switches to excluding listed groups; the list is still empty, so the first reply goes
        // through.
        app.getSharedPreferences("ReplyPref", 0).edit().putString("groupOptions", "EXCEPT_GROUP_LIST").commit();
        openChatList();
        startListener().onNotificationPosted(sbn(WA, "Family: Ann", "dinner?", false, true));
        MsgListActivity chat = (MsgListActivity) Screens.open(new Intent(app, MsgListActivity.class).putExtra("name", "Family: Ann").putExtra("pack", WA));
        EditText input = chat.findViewById(R.id.et_msg);
        input.setText("yes");
        chat.findViewById(R.id.send_img).performClick();
        assertEquals(List.of("yes"), replies(app));

        // The test expects lower-case 'family' in the exclusion list to block the chat titled
        // "Family: Ann".
        MyApp.dbReplyHelper.getWritableDatabase().execSQL("INSERT INTO tableGroupList (groupName) VALUES ('Work'), ('family')");
        input.setText("no");
        chat.findViewById(R.id.send_img).performClick();
        // The blocked reply adds nothing, so only the first answer was sent.
        assertEquals(List.of("yes"), replies(app));
    }

    @Test
    public void closedChatScreensStopListeningForRefresh() {
        // setup() creates, starts and resumes each screen, registering their refresh receivers.
        ActivityController<ChatListActivity> list = Robolectric.buildActivity(ChatListActivity.class).setup();
        ActivityController<MsgListActivity> chat = Robolectric.buildActivity(MsgListActivity.class,
                new Intent(app, MsgListActivity.class).putExtra("name", "Ann").putExtra("pack", WA)).setup();
        // LocalBroadcastManager.sendBroadcast returns true only when at least one registered
        // receiver matched.
        assertTrue(LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("refresh")));
        list.pause().stop().destroy();
        chat.pause().stop().destroy();
        // False here means destroying the screens unregistered every refresh receiver.
        assertFalse(LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("refresh")));
    }

    @Test
    public void noReplyIsToldOncePerList() {
        DBHalper db = new DBHalper(app);
        for (int i = 0; i < 3; i++) {
            // Three messages from Ann with no reply action kept, since no listener ran.
            db.addData("Ann", WA, "hi " + i, "June 01 10:0" + i, "2024-06-01 10:0" + i + ":00");
        }
        openChatList();
        // Resetting drops toasts shown while the chat list opened, so only the chat screen's
        // toasts are counted.
        ShadowToast.reset();
        MsgListActivity chat = (MsgListActivity) Screens.open(new Intent(app, MsgListActivity.class).putExtra("name", "Ann").putExtra("pack", WA));
        RecyclerView messages = chat.findViewById(R.id.recyclerView);
        assertTrue(Screens.idleUntil(() -> messages.getAdapter() != null));
        for (int i = 0; i < 3; i++) {
            // Each call runs another layout pass, binding rows again.
            row(messages, i);
        }
        assertEquals("No Reply", ShadowToast.getTextOfLatestToast());
        // Binding all three rows, even over repeated passes, must show the "No Reply" toast
        // exactly once.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
