/*
 * Shows the stored messages of one conversation and lets the user answer through a captured
 * notification reply action. onCreate reads the conversation name and package from the launching
 * intent and starts LoadMessagesTask, which reads rows through DBHalper off the main thread and
 * then fills the RecyclerView. It also picks the reply target from ChatListActivity.notifList. The
 * send button checks the saved contact or group options, writes the typed text into the target's
 * RemoteInput results and fires its PendingIntent, then stores the sent text and reloads. A local
 * "refresh" broadcast also triggers a reload, and the static contactName and sendLayout let the
 * static task decide whether the send bar is visible.
 */
package com.lanvorix.recoverdeletedchat;

import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.GoogleMobAdHBT;
import com.lanvorix.recoverdeletedchat.adapter.Message_Adapter_WA;
import com.lanvorix.recoverdeletedchat.database.DBHalper;
import com.lanvorix.recoverdeletedchat.modal.Model_Contacts_WA;
import com.lanvorix.recoverdeletedchat.util.ContactEnumUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MsgListActivity extends AppCompatActivity {

    /**
     * The conversation's full name, as its messages are stored; a group reply keeps it.
     */
    public static String contactName;
    /**
     * Static so the static LoadMessagesTask can show or hide it in onPostExecute; each onCreate
     * overwrites it with the newest instance's view.
     */
    public static LinearLayout sendLayout;
    public SharedPreferences prefs;
    public ImageView sendImage;
    public EditText messageInput;
    public LinearLayout titleBar;
    public TextView nameView;
    public LinearLayout backgroundLayout;

    @Override
    public void onBackPressed() {
        MsgListActivity.this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_list);
        FrameLayout frame = findViewById(R.id.admobNative_Banner);
        GoogleMobAdHBT.getInstance().loadAdMobNativeLargeWithloading_native_banner(this, frame);

        // Registers refreshReceiver for the "refresh" action, so each such broadcast reloads the
        // message list until onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.refreshReceiver,
                new IntentFilter("refresh"));

        // Because contactName is static, the most recent onCreate decides which name every running
        // task, the receiver and the send handler read.
        contactName = getIntent().getStringExtra("name");

        // Starting the task before sendLayout and the other views are looked up still works,
        // because onPostExecute runs on the main thread after onCreate has returned.
        new LoadMessagesTask(new WeakReference<>(this))
                .execute(contactName, getIntent().getStringExtra("pack"));
        sendImage = findViewById(R.id.send_img);
        messageInput = findViewById(R.id.et_msg);
        titleBar = findViewById(R.id.titlebar);
        nameView = findViewById(R.id.name);
        sendLayout = findViewById(R.id.laySend);
        backgroundLayout = findViewById(R.id.background);
        nameView.setText(contactName);

        // The loop never breaks, so the last notification whose user name equals contactName
        // becomes replyInfo. If none matches, replyInfo keeps whatever value it already had.
        if (ChatListActivity.notifList.size() != 0) {
            for (int i = 0; i < ChatListActivity.notifList.size(); i++) {
                if (ChatListActivity.notifList.get(i).getUserName().equals(contactName)) {
                    ChatListActivity.replyInfo = new ChatListActivity.ReplyInfo(ChatListActivity.notifList.get(i).getRemoteInputs(),
                            ChatListActivity.notifList.get(i).getActionIntent(), ChatListActivity.notifList.get(i).getBundle(), ChatListActivity.notifList.get(i).getUserName());
                }
            }
        }

        // "light", which is also the default when nothing is saved, selects the white background
        // and light send icon; any other stored value selects the dark look.
        prefs = getSharedPreferences("ModePref", MODE_PRIVATE);
        if (prefs != null) {
            String mode = prefs.getString("modeKey", "light");
            if (mode.equals("light")) {
                backgroundLayout.setBackgroundResource(R.drawable.white_bg);
                titleBar.setBackgroundColor(ContextCompat.getColor(this,
                        R.color.cardperbg));
                nameView.setTextColor(Color.BLACK);
                Glide.with(this)
                        .load(R.drawable.send_button)
                        .into(sendImage);

            } else {
                backgroundLayout.setBackgroundResource(R.drawable.black_bg);
                titleBar.setBackgroundColor(ContextCompat.getColor(this,
                        R.color.teal_200));
                nameView.setTextColor(Color.WHITE);
                Glide.with(this)
                        .load(R.drawable.send_dark)
                        .into(sendImage);
            }
        }


        sendImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String text = messageInput.getText().toString();

                // Text made only of whitespace counts as empty, but a message that passes is sent
                // untrimmed.
                if (text.trim().equals("")) {
                    Toast.makeText(MsgListActivity.this, "Please Enter Message...", Toast.LENGTH_SHORT).show();

                } else {

                    Context context = getApplicationContext();
                    // the conversation's name; the stored message and the reload below use it
                    String currentName = contactName;

                    // replyInfo itself is read here without a null check, so it must already be
                    // set; only its three fields are tested.
                    if (ChatListActivity.replyInfo.remoteInputs != null && ChatListActivity.replyInfo.bundle != null && ChatListActivity.replyInfo.pendingIntent != null) {

                        String uname = ChatListActivity.replyInfo.userName;
                        ContactEnumUtils contactOptions = MyApp.spUtil.getContactOptions();

                        boolean shouldReply = false;
                        // A ':' marks a group sender. The text before the first ':' is the group
                        // name the options are checked against. With groups disabled, shouldReply
                        // stays false and nothing is sent.
                        if (uname.contains(":")) {
                            // For a sender such as "Family: Alice" this leaves "Family", which is
                            // then compared with the stored group names.
                            uname = uname.split(":")[0];
                            if (MyApp.spUtil.isEnableGroups()) {
                                switch (MyApp.spUtil.getGroupOptions()) {
                                    case ALL_GROUPS:
                                        shouldReply = true;
                                        break;
                                    case MY_GROUP_LIST: {
                                        List<Model_Contacts_WA> modelContactsWAList = MyApp.dbReplyHelper.getGroupList();
                                        for (int i = 0; i < modelContactsWAList.size(); i++) {
                                            // Group names match case-insensitively, and the first
                                            // match ends the scan.
                                            if (uname.toLowerCase().equals(modelContactsWAList.get(i).getName().toLowerCase())) {
                                                shouldReply = true;
                                                break;
                                            }
                                        }
                                        break;
                                    }
                                    // Starts allowed and is denied by a listed group, so an
                                    // empty list allows every group.
                                    case EXCEPT_GROUP_LIST: {
                                        shouldReply = true;
                                        List<Model_Contacts_WA> modelContactsWAList = MyApp.dbReplyHelper.getGroupList();
                                        for (int i = 0; i < modelContactsWAList.size(); i++) {
                                            if (uname.toLowerCase().equals(modelContactsWAList.get(i).getName().toLowerCase())) {
                                                shouldReply = false;
                                                break;
                                            }
                                        }
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            }
                        } else {
                            // Senders without a ':' are checked against the contact options
                            // instead of the group options.
                            switch (contactOptions) {
                                case EVERYONE:
                                    shouldReply = true;
                                    break;
                                case MY_CONTACT_LIST:
                                    // Under MY_CONTACT_LIST a name that matches Patterns.PHONE
                                    // never qualifies. Any other name must equal a selected
                                    // contact's name exactly, with case counting.
                                    if (!Patterns.PHONE.matcher(uname).matches()) {
                                        List<Model_Contacts_WA> modelContactsWAList = MyApp.dbReplyHelper.getSelectedContacts();
                                        for (int i = 0; i < modelContactsWAList.size(); i++) {
                                            if (uname.equals(modelContactsWAList.get(i).getName())) {
                                                shouldReply = true;
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                case EXCEPT_MY_CONTACT_LIST: {
                                    shouldReply = true;
                                    List<Model_Contacts_WA> modelContactsWAList = MyApp.dbReplyHelper.getSelectedContacts();
                                    // Unlike the group lists this comparison is case-sensitive,
                                    // and the scan runs to the end without breaking; any match
                                    // denies the reply.
                                    for (int i = 0; i < modelContactsWAList.size(); i++) {
                                        if (uname.equals(modelContactsWAList.get(i).getName())) {
                                            shouldReply = false;
                                        }
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }
                        }

                        // When shouldReply is false nothing is sent or stored, no message is shown
                        // and the typed text stays in the field.
                        if (shouldReply) {
                            Intent sendIntent = new Intent();
                            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            // Every RemoteInput's result key receives the same text. The captured
                            // bundle is changed in place, so each send overwrites the previous
                            // reply's values before addResultsToIntent copies them into sendIntent
                            // as the fill-in results.
                            for (RemoteInput remoteInput : ChatListActivity.replyInfo.remoteInputs) {
                                ChatListActivity.replyInfo.bundle.putCharSequence(remoteInput.getResultKey(), text);
                            }

                            RemoteInput.addResultsToIntent(ChatListActivity.replyInfo.remoteInputs, sendIntent, ChatListActivity.replyInfo.bundle);

                            try {
                                // If the PendingIntent has been cancelled, send throws
                                // CanceledException; the catch below only logs it, so nothing is
                                // stored and the input keeps its text.
                                ChatListActivity.replyInfo.pendingIntent.send(MsgListActivity.this, 0, sendIntent);
                                DBHalper dbHalper = new DBHalper(MsgListActivity.this);

                                // Characters 11–13 and 14–16 of this timestamp are the hour and
                                // minute. At 09:05, for example, whole_time is the English month
                                // name and two-digit day from Locale.US, followed by " 09:05".
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                String currenttime = sdf.format(new Date());

                                Calendar calender = Calendar.getInstance();
                                SimpleDateFormat simpledateformat = new SimpleDateFormat("MMMM dd", Locale.US);
                                Date date = calender.getTime();
                                String currDate = simpledateformat.format(date);
                                String whole_time = currDate + " " + String.valueOf(currenttime).substring(11, 13) + ":" + String.valueOf(currenttime).substring(14, 16);

                                // If the same name, text and package are already stored, the reply
                                // has still been sent, but nothing is saved, the field is not
                                // cleared and the list is not reloaded.
                                if (!dbHalper.isPresent(currentName, text, "com.whatsapp")) {
                                    if (messageInput != null) {
                                        messageInput.setText("");
                                    }

                                    Log.e("TAGdata", "doInBackground: username: " + currentName + ", package: " + "com.whatsapp" + ", small_time: " + text + ", whole_time: " + whole_time + ", format: " + currenttime);


                                    // Stored under currentName, the conversation's full name.
                                    // The last field is the full timestamp followed by " send".
                                    dbHalper.addData(currentName, "com.whatsapp", text, whole_time, currenttime + " send");
                                    // This reload passes "com.whatsapp" as the package, whereas
                                    // the first load and the refresh receiver pass the intent's
                                    // "pack" extra.
                                    new LoadMessagesTask(new WeakReference<>(MsgListActivity.this))
                                            .execute(contactName, "com.whatsapp");
                                }
                                Log.e("TAG", "reply: isEle::done ok");
                            } catch (PendingIntent.CanceledException e) {
                                Log.e("TAGerror", new StringBuilder("replyToLastNotification error: ").append(e.getLocalizedMessage()).toString());
                            }
                        }

                    } else {
                        // Logs which of the three reply fields are null before showing the failure
                        // message.
                        Log.e("TAG", new StringBuilder("reply: isEle::").append(ChatListActivity.replyInfo.remoteInputs).append(" uname::").append(ChatListActivity.replyInfo.bundle).append(" type::").append(ChatListActivity.replyInfo.pendingIntent).toString());
                        Toast.makeText(context, "faild",
                                Toast.LENGTH_SHORT).show();
                    }


                }
            }
        });
    }

    /**
     * A static nested class that reaches the activity only through a WeakReference, so a running
     * load does not keep the activity from being collected. doInBackground takes the conversation
     * name as params[0] and the package as params[1]. onPostExecute rebuilds the list from the
     * result.
     */
    public static class LoadMessagesTask extends AsyncTask<String, Void, List> {
        public WeakReference<MsgListActivity> activityRef;

        private LoadMessagesTask(WeakReference<MsgListActivity> activityRef) {
            this.activityRef = activityRef;

        }


        @Override
        public List doInBackground(String... params) {

            // The application context is passed, so the helper holds no reference to the activity
            // itself.
            DBHalper dbHalper = new DBHalper(activityRef.get().getApplicationContext());
            List msgList = dbHalper.getMsg(params[0], params[1]);
            return msgList;
        }

        @Override
        public void onPostExecute(List msgList) {
            super.onPostExecute(msgList);
            try {
                activityRef.get().findViewById(R.id.progressBar).setVisibility(View.GONE);
                RecyclerView recyclerView = activityRef.get().findViewById(R.id.recyclerView);
                Context context = activityRef.get().getApplicationContext();
                LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
                // Stacking from the end opens the list at its last, newest row, at the bottom of
                // the screen.
                layoutManager.setStackFromEnd(true);
                recyclerView.setLayoutManager(layoutManager);
                // Each load sets a new adapter, which replaces the whole list rather than updating
                // rows.
                Message_Adapter_WA adapter = new Message_Adapter_WA(context, msgList);
                recyclerView.setAdapter(adapter);

                // The send bar shows only when the captured reply target has exactly this
                // conversation's name.
                if (ChatListActivity.replyInfo != null) {
                    if (contactName.equals(ChatListActivity.replyInfo.userName))
                        sendLayout.setVisibility(View.VISIBLE);
                    else
                        sendLayout.setVisibility(View.GONE);
                } else
                    sendLayout.setVisibility(View.GONE);

            } catch (Exception e) {
                // A load that finishes after the activity is gone hits a null reference above and
                // ends here, where it is only printed.
                e.printStackTrace();
            }


        }


    }

    /**
     * Each "refresh" broadcast sent through LocalBroadcastManager in this process reloads with the
     * current contactName and the intent's "pack" extra; onReceive runs on the main thread.
     */
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MsgListActivity activity = MsgListActivity.this;
            new LoadMessagesTask(new WeakReference<>(activity))
                    .execute(contactName, activity.getIntent().getStringExtra("pack"));
        }
    };

    @Override
    public void onDestroy() {
        // This pairs with the registration in onCreate; without it, later broadcasts would still
        // start loads for a destroyed screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.refreshReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This repeats the theme choice from onCreate, so a mode changed on another screen applies
        // on return; on first start it runs just after onCreate.
        prefs = getSharedPreferences("ModePref", MODE_PRIVATE);
        if (prefs != null) {
            String mode = prefs.getString("modeKey", "light");
            if (mode.equals("light")) {
                backgroundLayout.setBackgroundResource(R.drawable.white_bg);
                titleBar.setBackgroundColor(ContextCompat.getColor(this,
                        R.color.cardperbg));
                nameView.setTextColor(Color.BLACK);
                Glide.with(this)
                        .load(R.drawable.send_button)
                        .into(sendImage);

            } else {
                backgroundLayout.setBackgroundResource(R.drawable.black_bg);
                titleBar.setBackgroundColor(ContextCompat.getColor(this,
                        R.color.teal_200));
                nameView.setTextColor(Color.WHITE);
                Glide.with(this)
                        .load(R.drawable.send_dark)
                        .into(sendImage);
            }
        }
    }
}
