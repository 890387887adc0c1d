package com.lanvorix.recoverdeletedchat;

import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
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

/**
 * Main chat list screen. Shared state lives in static fields so notification code can reach it
 * without a reference to this activity.
 */
public class ChatListActivity extends AppCompatActivity {
    public static ReplyInfo replyInfo;
    /**
     * Pending reply targets, at most one kept per user name by storeReplyNotification. Recreated
     * empty on every onCreate, so entries never survive the activity being rebuilt.
     */
    public static ArrayList<NotifWearModal> notifList;
    public static SharedPreferences modePrefs;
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
        public void onReceive(Context context, Intent intent) {
            new ChatListLoadTask(ChatListActivity.this).execute(new Void[0]);
            new ChatListRefreshTask(ChatListActivity.this).execute(new Void[0]);
        }
    };

    /**
     * Saves what is needed to reply to a notification for user str. Any earlier entry matching str
     * is dropped before the new one is appended, so the newest one is at the end. Requires
     * onCreate to have run first, because notifList is only created there.
     */
    public static void storeReplyNotification(RemoteInput[] remoteInputArr, Bundle bundle, PendingIntent pendingIntent, String str, String str2) {
        StringBuilder sb = new StringBuilder();
        sb.append("reply: isEle::");
        sb.append(remoteInputArr);
        sb.append(" uname::");
        sb.append(bundle);
        sb.append(" type::");
        sb.append(pendingIntent);
        int i = 0;
        // Debug logging only; it has no effect on the stored list.
        Log.e("TAG", StringHelper.appendFour(sb, "strinf", str, "d      ---", str2));
        StringBuilder sb2 = new StringBuilder();
        sb2.append("onCreate: username");
        StringHelper.appendFourParts(sb2, MsgListActivity.contactName, "usernamenoti", str, "remoteInputArr");
        sb2.append(remoteInputArr);
        Log.e("TAGdata", sb2.toString());
        // Removal uses equals on getUserName(), so a stored entry with a null user name would
        // throw here.
        if (notifList.size() != 0) {
            while (i < notifList.size()) {
                if (notifList.get(i).getUserName().equals(str)) {
                    notifList.remove(i);
                }
                i++;
            }
        }
        // Always appended, even when no earlier entry for this user existed.
        notifList.add(new NotifWearModal(pendingIntent, remoteInputArr, bundle, str));
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_chat_list);
        this.appDetail = MyApp.instance.getAppDetails();
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.admobNative_Banner);
        GoogleMobAdHBT.getInstance().loadAdMobNativeLargeWithloading_native_banner(this, frameLayout);
        // Replaced before the receiver is registered, so a refresh broadcast can never see the
        // list from an earlier instance.
        notifList = new ArrayList<>();
        LocalBroadcastManager.getInstance(this).registerReceiver(this.mMessageReceiver, new IntentFilter("refresh"));
        this.noDataLayout = (RelativeLayout) findViewById(R.id.lay_noData);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.menu = (ImageView) findViewById(R.id.menu);
        this.title = (TextView) findViewById(R.id.title);
        this.background = (LinearLayout) findViewById(R.id.background);
        this.theme = (LinearLayout) findViewById(R.id.theme);
        this.navigation = (NavigationView) findViewById(R.id.navigation);
        this.logo = (ImageView) findViewById(R.id.logo);
        this.title_txt = (ImageView) findViewById(R.id.title_txt);
        this.txt1 = (TextView) findViewById(R.id.txt1);
        this.txt2 = (TextView) findViewById(R.id.txt2);
        this.txt3 = (TextView) findViewById(R.id.txt3);
        this.noChat = (TextView) findViewById(R.id.noChat);
        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Mode 1 locks the drawer closed, so it opens only through the menu button below, not by
        // swiping.
        this.drawerLayout.setDrawerLockMode(1);
        this.menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // 3 is Gravity.LEFT
                ChatListActivity.this.drawerLayout.openDrawer(3);
            }
        });
        this.theme.setOnClickListener(new ChatListHolder() {
            public void onClick(View view) {
                GoogleMobAdHBT.getInstance().showInterstitialAdOnClick(ChatListActivity.this, new ChatListSettingsAdCallback(this));
            }
        });
        findViewById(R.id.rateus).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String packageName = ChatListActivity.this.getPackageName();
                // Opens the Play Store listing for this app's own package through a plain VIEW
                // intent.
                ChatListActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                ChatListActivity.this.drawerLayout.closeDrawers();
            }
        });
        findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if(appDetail != null) {
                    // An empty privacy URL counts as missing and falls through to the "Url not
                    // found" toast.
                    if (!appDetail.getPrivacy().equals("")) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(appDetail.getPrivacy()));
                        // 268435456 is FLAG_ACTIVITY_NEW_TASK.
                        intent.addFlags(268435456);
                        // Chrome is tried first. If it is not installed, the package is cleared
                        // and any browser may handle the URL; with none, a toast says so.
                        intent.setPackage("com.android.chrome");
                        try {
                            startActivity(intent);
                            // Returning here skips the "Url not found" toast, which is only for a
                            // missing URL.
                            return;
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(ChatListActivity.this, "Unable to open chrome", Toast.LENGTH_SHORT).show();
                            intent.setPackage(null);
                            try {
                                ChatListActivity.this.startActivity(intent);
                            } catch (ActivityNotFoundException ex) {
                                Toast.makeText(ChatListActivity.this, "No app can open this link", Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }
                    }
                }
                Toast.makeText(ChatListActivity.this, "Url not found...", Toast.LENGTH_SHORT).show();
            }
        });
        modePrefs = getSharedPreferences("ModePref", 0);
        SharedPreferences sharedPreferences = modePrefs;
        if (sharedPreferences != null) {
            // -16777216 is opaque black and -1 is white. i holds the text colour for the current
            // mode, so the four labels below follow the theme.
            int i = -16777216;
            // Any value other than "light", including an unknown one, selects the dark theme.
            if (sharedPreferences.getString("modeKey", "light").equals("light")) {
                Glide.with(this).load(R.drawable.menu).into(this.menu);
                this.title.setTextColor(-16777216);
                this.background.setBackgroundResource(R.drawable.white_bg);
                this.navigation.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                Glide.with(this).load(R.drawable.splash_logo).into(this.logo);
                Glide.with(this).load(R.drawable.splash_text).into(this.title_txt);
            } else {
                Glide.with(this).load(R.drawable.menubutton).into(this.menu);
                this.title.setTextColor(-1);
                this.background.setBackgroundResource(R.drawable.black_bg);
                this.navigation.setBackgroundColor(ContextCompat.getColor(this, R.color.chatCardbgDark));
                Glide.with(this).load(R.drawable.splash_logo_black).into(this.logo);
                Glide.with(this).load(R.drawable.splash_text_black).into(this.title_txt);
                i = -1;
            }
            this.txt1.setTextColor(i);
            this.txt2.setTextColor(i);
            this.txt3.setTextColor(i);
            this.noChat.setTextColor(i);
        }
        // One column laid out vertically, so the grid behaves like a simple list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, 1, false);
        RecyclerView recyclerView2 = this.recyclerView;
        recyclerView2.setLayoutManager(gridLayoutManager);
        // Must be set before the load task runs, because it names the app whose chats are listed.
        targetPackage = "com.whatsapp";
        new ChatListLoadTask(this).execute(new Void[0]);
    }

    /**
     * The theme is applied again here so that a mode change made in settings shows when the user
     * returns. This duplicates the block in onCreate, so both need to be kept in step.
     */
    public void onResume() {
        super.onResume();
        // Runs a refresh only. The full load happens in onCreate and when a "refresh" broadcast
        // arrives.
        new ChatListRefreshTask(this).execute(new Void[0]);
        modePrefs = getSharedPreferences("ModePref", 0);
        SharedPreferences sharedPreferences = modePrefs;
        if (sharedPreferences != null) {
            int i = -16777216;
            if (sharedPreferences.getString("modeKey", "light").equals("light")) {
                Glide.with(this).load(R.drawable.menu).into(this.menu);
                this.title.setTextColor(-16777216);
                this.background.setBackgroundResource(R.drawable.white_bg);
                this.navigation.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                Glide.with(this).load(R.drawable.splash_logo).into(this.logo);
                Glide.with(this).load(R.drawable.splash_text).into(this.title_txt);
            } else {
                Glide.with(this).load(R.drawable.menubutton).into(this.menu);
                this.title.setTextColor(-1);
                this.background.setBackgroundResource(R.drawable.black_bg);
                this.navigation.setBackgroundColor(ContextCompat.getColor(this, R.color.chatCardbgDark));
                Glide.with(this).load(R.drawable.splash_logo_black).into(this.logo);
                Glide.with(this).load(R.drawable.splash_text_black).into(this.title_txt);
                i = -1;
            }
            this.txt1.setTextColor(i);
            this.txt2.setTextColor(i);
            this.txt3.setTextColor(i);
            this.noChat.setTextColor(i);
        }
    }

    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.mMessageReceiver);
        super.onDestroy();
    }

    /**
     * Closes only this screen and does not run the default back handling.
     */
    public void onBackPressed() {
        finish();
    }

    public abstract class ChatListHolder implements View.OnClickListener {
        public final ChatListActivity activity = ChatListActivity.this;
    }

    /**
     * Holds reply data for one user: the remote inputs, the intent to send, its extras, and the
     * user name.
     */
    public static class ReplyInfo {
        public Bundle bundle;
        public RemoteInput[] remoteInputs;
        public PendingIntent pendingIntent;
        public String userName;

        public ReplyInfo(RemoteInput[] remoteInputArr, PendingIntent pendingIntent, Bundle bundle, String str) {
            this.remoteInputs = remoteInputArr;
            this.pendingIntent = pendingIntent;
            this.bundle = bundle;
            this.userName = str;
        }
    }
}
