/*
 * Hosts a single-column RecyclerView screen with a left drawer menu, a native ad and a light or
 * dark theme read from shared preferences. onCreate creates the static notification list,
 * registers a local "refresh" receiver, binds the views, wires the drawer items and starts a
 * ChatListLoadTask. onResume starts a ChatListRefreshTask and reapplies the theme, and each
 * "refresh" broadcast runs both tasks again. Static fields hold state that other code can reach
 * without an instance: notifList, which storeReplyNotification fills, plus the theme preferences
 * and the target package name.
 */
package com.lanvorix.recoverdeletedchat;

import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ChatListLoadTask;
import app.callbacks.ChatListRefreshTask;
import app.callbacks.ChatListSettingsAdCallback;
import com.bumptech.glide.Glide;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.GoogleMobAdHBT;
import com.lanvorix.recoverdeletedchat.adapter.Users_Adapter_WA;
import com.lanvorix.recoverdeletedchat.modal.AppDetailHBT;
import com.lanvorix.recoverdeletedchat.modal.Model_User_WA;
import com.lanvorix.recoverdeletedchat.modal.NotifWearModal;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

import util.text.StringHelper;

public class ChatListActivity extends AppCompatActivity {
    /**
     * Holds remote inputs, a pending intent, an extras bundle and a user name; nothing in this
     * class assigns it.
     */
    public static ReplyInfo replyInfo;
    /**
     * Replaced by a new empty list each time onCreate runs, so any entries saved before that are
     * dropped.
     */
    public static ArrayList<NotifWearModal> notifList;
    /**
     * Static so code outside this activity can read the current theme; onCreate and onResume both
     * fetch it again.
     */
    public static SharedPreferences modePrefs;
    /**
     * Set to a fixed package name in onCreate, just before the first load task is started.
     */
    public static String targetPackage;
    public RecyclerView recyclerView;
    public TextView txt1;
    public TextView txt2;
    public TextView txt3;
    public TextView noChat;
    public ImageView logo;
    public ImageView title_txt;
    public ImageView menu;
    public TextView title;
    public LinearLayout background, theme;
    public NavigationView navigation;
    public DrawerLayout drawerLayout;
    public Users_Adapter_WA userAdapter;
    public List<Model_User_WA> userList;
    public RelativeLayout noDataLayout;
    public Boolean enabledFlag = false;
    public AppDetailHBT appDetail;
    /**
     * Any local broadcast with action "refresh" reloads the list and then runs a refresh pass.
     * Registered in onCreate, unregistered in onDestroy.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        // The load task is started before the refresh task, the same order in which onCreate and
        // then onResume start them.
        public void onReceive(Context context, Intent intent) {
            new ChatListLoadTask(ChatListActivity.this).execute();
            new ChatListRefreshTask(ChatListActivity.this).execute();
        }
    };

    /**
     * Saves what is needed to reply to a notification for userName. Any earlier entry matching
     * userName is dropped before the new one is appended, so the newest one is at the end. Requires
     * onCreate to have run first, because notifList is only created there.
     */
    public static void storeReplyNotification(RemoteInput[] remoteInputs, Bundle extras, PendingIntent pendingIntent, String userName, String packageName) {
        // The two log messages below only record the arguments and MsgListActivity.contactName;
        // they do not affect what is stored.
        StringBuilder sb = new StringBuilder();
        sb.append("reply: isEle::");
        sb.append(remoteInputs);
        sb.append(" uname::");
        sb.append(extras);
        sb.append(" type::");
        sb.append(pendingIntent);
        // i is not used by the logging; it is the index for the removal loop below.
        int i = 0;
        Log.e("TAG", StringHelper.appendFour(sb, "strinf", userName, "d      ---", packageName));
        StringBuilder sb2 = new StringBuilder();
        sb2.append("onCreate: username");
        StringHelper.appendFourParts(sb2, MsgListActivity.contactName, "usernamenoti", userName, "remoteInputArr");
        sb2.append(remoteInputs);
        Log.e("TAGdata", sb2.toString());
        if (notifList.size() != 0) {
            while (i < notifList.size()) {
                if (notifList.get(i).getUserName().equals(userName)) {
                    notifList.remove(i);
                }
                i++;
            }
        }
        // The entry is appended whatever the removal loop found, so an empty list simply receives
        // its first entry.
        notifList.add(new NotifWearModal(pendingIntent, remoteInputs, extras, userName));
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_chat_list);
        // appDetail can be null here; the privacy handler checks for that before reading the URL.
        this.appDetail = MyApp.instance.getAppDetails();
        FrameLayout frameLayout = findViewById(R.id.admobNative_Banner);
        GoogleMobAdHBT.getInstance().loadAdMobNativeLargeWithloading_native_banner(this, frameLayout);
        // Must be created before the receiver is registered and before storeReplyNotification is
        // called, because both depend on it existing.
        notifList = new ArrayList<>();
        // Registered through LocalBroadcastManager, so only "refresh" broadcasts sent within this
        // app's process reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.mMessageReceiver, new IntentFilter("refresh"));
        this.noDataLayout = findViewById(R.id.lay_noData);
        ProgressBar progressBar = findViewById(R.id.progressBar);
        this.recyclerView = findViewById(R.id.recyclerView);
        this.menu = findViewById(R.id.menu);
        this.title = findViewById(R.id.title);
        this.background = findViewById(R.id.background);
        this.theme = findViewById(R.id.theme);
        this.navigation = findViewById(R.id.navigation);
        this.logo = findViewById(R.id.logo);
        this.title_txt = findViewById(R.id.title_txt);
        this.txt1 = findViewById(R.id.txt1);
        this.txt2 = findViewById(R.id.txt2);
        this.txt3 = findViewById(R.id.txt3);
        this.noChat = findViewById(R.id.noChat);
        this.drawerLayout = findViewById(R.id.drawer_layout);
        // Locked closed, the drawer opens only through the menu button below, not by swiping.
        this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        this.menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ChatListActivity.this.drawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        // Subclassing ChatListHolder gives the listener an activity field. Inside onClick, this is
        // the listener itself, and it is passed to ChatListSettingsAdCallback, which can reach the
        // activity through that field.
        this.theme.setOnClickListener(new ChatListHolder() {
            public void onClick(View view) {
                // An interstitial ad is shown first; whatever follows is left to the callback.
                GoogleMobAdHBT.getInstance().showInterstitialAdOnClick(ChatListActivity.this, new ChatListSettingsAdCallback(this));
            }
        });
        findViewById(R.id.rateus).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String packageName = ChatListActivity.this.getPackageName();
                // Opens the store details page for this app's own package name, then closes the
                // drawer.
                ChatListActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                ChatListActivity.this.drawerLayout.closeDrawers();
            }
        });
        findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // A null appDetail or an empty privacy string falls through to the "Url not
                // found..." toast at the end.
                if(appDetail != null) {
                    if (!appDetail.getPrivacy().equals("")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appDetail.getPrivacy()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Chrome is tried first. If it is not installed, the package is cleared
                        // and any browser may handle the URL; with none, a toast says so.
                        intent.setPackage("com.android.chrome");
                        try {
                            startActivity(intent);
                            // Returning here keeps the final "Url not found..." toast from also
                            // appearing after a successful launch.
                            return;
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(ChatListActivity.this, "Unable to open chrome", Toast.LENGTH_SHORT).show();
                            intent.setPackage(null);
                            try {
                                ChatListActivity.this.startActivity(intent);
                            } catch (ActivityNotFoundException ex) {
                                Toast.makeText(ChatListActivity.this, "No app can open this link", Toast.LENGTH_SHORT).show();
                            }
                            // Reached after the fallback launch whether it succeeded or not, so
                            // the final toast is skipped in both cases.
                            return;
                        }
                    }
                }
                Toast.makeText(ChatListActivity.this, "Url not found...", Toast.LENGTH_SHORT).show();
            }
        });
        // Theme rule: "modeKey" defaults to "light" when unset, and any value other than "light"
        // selects the dark branch.
        modePrefs = getSharedPreferences("ModePref", MODE_PRIVATE);
        if (modePrefs != null) {
            // textColor holds the text colour for the current mode, so the four labels below follow
            // the theme.
            int textColor = Color.BLACK;
            if (modePrefs.getString("modeKey", "light").equals("light")) {
                Glide.with(this).load(R.drawable.menu).into(this.menu);
                this.title.setTextColor(Color.BLACK);
                this.background.setBackgroundResource(R.drawable.white_bg);
                this.navigation.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                Glide.with(this).load(R.drawable.splash_logo).into(this.logo);
                Glide.with(this).load(R.drawable.splash_text).into(this.title_txt);
            } else {
                Glide.with(this).load(R.drawable.menubutton).into(this.menu);
                this.title.setTextColor(Color.WHITE);
                this.background.setBackgroundResource(R.drawable.black_bg);
                this.navigation.setBackgroundColor(ContextCompat.getColor(this, R.color.chatCardbgDark));
                Glide.with(this).load(R.drawable.splash_logo_black).into(this.logo);
                Glide.with(this).load(R.drawable.splash_text_black).into(this.title_txt);
                textColor = Color.WHITE;
            }
            this.txt1.setTextColor(textColor);
            this.txt2.setTextColor(textColor);
            this.txt3.setTextColor(textColor);
            this.noChat.setTextColor(textColor);
        }
        // A span count of 1 with vertical orientation lays the grid out as a plain one-column
        // list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, RecyclerView.VERTICAL, false);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        targetPackage = "com.whatsapp";
        // Starts the first load. onResume, which follows onCreate, then starts a refresh task.
        new ChatListLoadTask(this).execute();
    }

    public void onResume() {
        super.onResume();
        // The preferences are read again on every resume, so a mode change made while this screen
        // was hidden is applied on return. On the first start this repeats the theming that
        // onCreate already did.
        new ChatListRefreshTask(this).execute();
        modePrefs = getSharedPreferences("ModePref", MODE_PRIVATE);
        if (modePrefs != null) {
            int textColor = Color.BLACK;
            if (modePrefs.getString("modeKey", "light").equals("light")) {
                Glide.with(this).load(R.drawable.menu).into(this.menu);
                this.title.setTextColor(Color.BLACK);
                this.background.setBackgroundResource(R.drawable.white_bg);
                this.navigation.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                Glide.with(this).load(R.drawable.splash_logo).into(this.logo);
                Glide.with(this).load(R.drawable.splash_text).into(this.title_txt);
            } else {
                Glide.with(this).load(R.drawable.menubutton).into(this.menu);
                this.title.setTextColor(Color.WHITE);
                this.background.setBackgroundResource(R.drawable.black_bg);
                this.navigation.setBackgroundColor(ContextCompat.getColor(this, R.color.chatCardbgDark));
                Glide.with(this).load(R.drawable.splash_logo_black).into(this.logo);
                Glide.with(this).load(R.drawable.splash_text_black).into(this.title_txt);
                textColor = Color.WHITE;
            }
            this.txt1.setTextColor(textColor);
            this.txt2.setTextColor(textColor);
            this.txt3.setTextColor(textColor);
            this.noChat.setTextColor(textColor);
        }
    }

    public void onDestroy() {
        // Unregistering before super.onDestroy matches the registration in onCreate; if it were
        // left registered, LocalBroadcastManager would keep a reference to this finished activity
        // and still deliver "refresh" to it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.mMessageReceiver);
        super.onDestroy();
    }

    public void onBackPressed() {
        // Back finishes only this activity; nothing else is done first.
        finish();
    }

    /**
     * Abstract listener base whose activity field captures the enclosing ChatListActivity, so code
     * that only holds the listener can still reach the activity.
     */
    public abstract class ChatListHolder implements View.OnClickListener {
        public final ChatListActivity activity = ChatListActivity.this;
    }

    public static class ReplyInfo {
        public Bundle bundle;
        public RemoteInput[] remoteInputs;
        public PendingIntent pendingIntent;
        public String userName;

        /**
         * Stores the given references as they are; no argument is checked or copied.
         */
        public ReplyInfo(RemoteInput[] remoteInputs, PendingIntent pendingIntent, Bundle bundle, String userName) {
            this.remoteInputs = remoteInputs;
            this.pendingIntent = pendingIntent;
            this.bundle = bundle;
            this.userName = userName;
        }
    }
}
