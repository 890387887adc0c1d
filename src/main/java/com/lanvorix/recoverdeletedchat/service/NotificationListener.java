package com.lanvorix.recoverdeletedchat.service;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileObserver;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.service.WhatsAppPackageTask;

import com.lanvorix.recoverdeletedchat.ChatListActivity;
import com.lanvorix.recoverdeletedchat.R;
import com.lanvorix.recoverdeletedchat.database.DBHalper;
import com.lanvorix.recoverdeletedchat.util.FilesChatUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Stores the messages of the watched packages' notifications (and keeps their reply actions), and
 * copies each new file of WhatsApp's media folders into the matching HideBlueTick folder.
 */
public class NotificationListener extends NotificationListenerService {
    /**
     * Filled by WhatsAppPackageTask when the service starts.
     */
    public static Set<String> watchedPackages = new HashSet<>();
    /**
     * Each observer is kept so it can be stopped later, and so it stays referenced; a FileObserver
     * that gets collected stops reporting.
     */
    public List<FileObserver> observers = new ArrayList<>();

    /**
     * The noti_obserb broadcast (sent once storage access may have changed) starts the media
     * folders' observers again.
     */
    public BroadcastReceiver observeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            startObservers();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this task fills watchedPackages, onNotificationPosted drops every notification.
        new WhatsAppPackageTask(this).execute();
        LocalBroadcastManager.getInstance(this).registerReceiver(observeReceiver, new IntentFilter(getString(R.string.noti_obserb)));
        // Without storage access the folders may not be found yet. The noti_obserb broadcast
        // starts the observers again later.
        startObservers();
    }

    @Override
    public void onDestroy() {
        // Unregistering and stopping here keeps the receiver and the observers from outliving the
        // service.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(observeReceiver);
        for (FileObserver observer : observers) {
            observer.stopWatching();
        }
        super.onDestroy();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        // A group summary only sums up the conversation notifications; it is no message.
        if (!watchedPackages.contains(sbn.getPackageName()) || (notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0) {
            return;
        }
        Bundle extras = notification.extras;
        CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
        // A notification that has no title or no text is skipped.
        if (title == null || text == null) {
            return;
        }
        String name = title.toString();
        String msg = text.toString();

        // The same formats as a reply sent from MsgListActivity, without " send" in the flag.
        Date date = new Date();
        // Example: "2024-06-01 10:05:00" gives whole_time "June 01 10:05". substring(11, 13) and
        // substring(14, 16) take the hour and the minute, so this pattern has to keep those
        // positions.
        String currenttime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
        String whole_time = new SimpleDateFormat("MMMM dd", Locale.US).format(date) + " " + currenttime.substring(11, 13) + ":" + currenttime.substring(14, 16);
        DBHalper dbHalper = new DBHalper(this);
        // A repeat of the same sender, text and package is not stored again.
        if (!dbHalper.isPresent(name, msg, sbn.getPackageName())) {
            dbHalper.addData(name, sbn.getPackageName(), msg, whole_time, currenttime);
        }

        // The reply action is kept only while the chat list has made its list.
        if (notification.actions != null && ChatListActivity.notifList != null) {
            for (Notification.Action action : notification.actions) {
                // Only the first action that takes remote input is kept. Others, such as mark as
                // read, are passed over.
                if (action.getRemoteInputs() != null && action.getRemoteInputs().length > 0) {
                    ChatListActivity.storeReplyNotification(action.getRemoteInputs(), extras, action.actionIntent, name, sbn.getPackageName());
                    break;
                }
            }
        }
        // Sent even when nothing new was stored, so the open lists reload either way.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("refresh"));
    }

    /**
     * Watches the media folders under the older top-level WhatsApp folder when it exists,
     * otherwise under Android/media. A folder that does not exist yet is not watched.
     */
    public void startObservers() {
        // Old observers are stopped and cleared first. Otherwise a restart would leave two
        // observers on each folder, and every file would be copied twice.
        for (FileObserver observer : observers) {
            observer.stopWatching();
        }
        observers.clear();
        String root;
        if (new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp").exists()) {
            root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/";
        } else {
            root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/";
        }
        // folders and targets pair up by index. A folder added to one list needs its target at the
        // same place in the other.
        String[] folders = {"WhatsApp Images", "WhatsApp Video", "WhatsApp Animated Gifs", "WhatsApp Documents", "WhatsApp Audio"};
        String[] targets = {FilesChatUtils.IMAGE2, FilesChatUtils.VIDEO2, FilesChatUtils.GIF2, FilesChatUtils.DOCUMENT2, FilesChatUtils.AUDIO2};
        for (int i = 0; i < folders.length; i++) {
            if (new File(root + folders[i]).isDirectory()) {
                MediaObserver observer = new MediaObserver(root + folders[i], targets[i]);
                observer.startWatching();
                observers.add(observer);
            }
        }
    }

    /**
     * Copies each file created, written or moved into its folder to the target folder, then tells
     * the media fragments to refresh. A file copied on creation is copied again, whole, once its
     * writing ends.
     */
    public class MediaObserver extends FileObserver {
        public String folder;
        public String target;

        public MediaObserver(String folder, String target) {
            // A FileObserver does not look into subfolders, so files there are not copied.
            super(folder, FileObserver.CREATE | FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO);
            this.folder = folder;
            this.target = target;
        }

        @Override
        public void onEvent(int event, String path) {
            // path is relative to folder and can be null. Directories, and files already gone, are
            // skipped.
            if (path == null || !new File(folder, path).isFile()) {
                return;
            }
            try {
                // Made on each event, since the folder may have been removed after the observer
                // started. mkdirs leaves an existing folder as it is.
                new File(target).mkdirs();
                InputStream in = new FileInputStream(new File(folder, path));
                // The copy keeps its name, so a later file with the same name overwrites the
                // earlier copy.
                OutputStream out = new FileOutputStream(new File(target, path));
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                in.close();
                out.close();
            } catch (IOException e) {
                // When the copy fails, no refresh is sent.
                Log.e("TAG", "copy: " + e.getLocalizedMessage());
                return;
            }
            Intent intent = new Intent("files");
            intent.putExtra("files", "refresh_files");
            LocalBroadcastManager.getInstance(NotificationListener.this).sendBroadcast(intent);
        }
    }
}
