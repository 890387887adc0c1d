/*
 * Shows the status images and videos saved under a fixed external-storage folder as a two-column
 * grid, newest first, beside a navigation drawer with rate, privacy and theme entries. onCreate
 * loads the shared app details, a native ad and the views, wires the drawer items, applies the
 * light or dark look and calls loadFiles. onResume repeats loadFiles and the look, so files added
 * elsewhere and a theme changed in settings both appear on return. loadFiles rebuilds the files
 * list and, when it is not empty, creates a fresh SavedFilesAdapter over it. Each thumbnail click
 * goes through InterstitialClickListener with the adapter and the item position.
 */
package com.lanvorix.recoverdeletedchat;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.InterstitialClickListener;
import app.callbacks.MyStatusSettingsAdCallback;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.GoogleMobAdHBT;
import com.lanvorix.recoverdeletedchat.modal.AppDetailHBT;
import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyStatusDownActivity extends AppCompatActivity {
    public RecyclerView savedRecycler;
    public TextView emptyText;
    public SavedFilesAdapter adapter;

    /**
     * Replaced by a new list on every loadFiles call; the adapter holds whichever list was current
     * when it was built.
     */
    public List<File> files;
    /**
     * Set from MyApp in onCreate and may be null; the privacy handler checks for that before
     * reading it.
     */
    public AppDetailHBT appDetail;

    public ImageView menuButton;
    public ImageView titleImage;
    public ImageView logoImage;
    public TextView titleText;
    public TextView textOne;
    public TextView textTwo;
    public TextView textThree;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public LinearLayout backgroundLayout, themeLayout;
    public SharedPreferences modePrefs;
    /**
     * Click listener base whose activity field gives callbacks a reference to this screen; the
     * theme entry passes an instance of it to MyStatusSettingsAdCallback.
     */
    public abstract class MyStatusHolder implements View.OnClickListener { public final MyStatusDownActivity activity = MyStatusDownActivity.this; }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_status_down);
        AppDetailHBT appDetailHBT = MyApp.instance.getAppDetails();
        this.appDetail = appDetailHBT;
        FrameLayout frameLayout = findViewById(R.id.admobNative_Banner);
        // The native banner goes into the admobNative_Banner frame before the rest of the screen
        // is bound.
        GoogleMobAdHBT.getInstance().loadAdMobNativeLargeWithloading_native_banner(this, frameLayout);
        backgroundLayout = findViewById(R.id.background);
        menuButton = findViewById(R.id.menu);
        titleText = findViewById(R.id.title);
        backgroundLayout = findViewById(R.id.background);
        themeLayout = findViewById(R.id.theme);
        navigationView = findViewById(R.id.navigation);
        logoImage = findViewById(R.id.logo);
        titleImage = findViewById(R.id.title_txt);
        textOne = findViewById(R.id.txt1);
        textTwo = findViewById(R.id.txt2);
        textThree = findViewById(R.id.txt3);

        drawerLayout = findViewById(R.id.drawer_layout);
        // Locked closed, the drawer cannot be opened by an edge swipe, only by the menu button
        // below.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        themeLayout.setOnClickListener(new MyStatusHolder() {
            @Override
            public void onClick(View v) {
                // The interstitial flow runs first; what follows is left to
                // MyStatusSettingsAdCallback, which gets this listener and through it the
                // activity.
                GoogleMobAdHBT.getInstance().showInterstitialAdOnClick(MyStatusDownActivity.this, new MyStatusSettingsAdCallback(this));
            }
        });
        (findViewById(R.id.rateus)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String packageName = MyStatusDownActivity.this.getPackageName();
                // Opens the store page for this app's own package id, so the link stays right if
                // the package name changes.
                MyStatusDownActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                drawerLayout.closeDrawers();
            }
        });
        (findViewById(R.id.privacy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppDetailHBT appDetailHBT = MyStatusDownActivity.this.appDetail;
                Intent intent;
                if (appDetailHBT != null) {
                    // An empty privacy URL counts as not set and falls through to the "Url not
                    // found" toast, the same as a missing app detail.
                    if (!appDetailHBT.getPrivacy().equals("")) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MyStatusDownActivity.this.appDetail.getPrivacy()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The first attempt is limited to the Chrome package; the catch below
                        // retries without that limit.
                        intent.setPackage("com.android.chrome");
                        try {
                            MyStatusDownActivity.this.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // Chrome is missing, let the system pick a browser
                            Toast.makeText(MyStatusDownActivity.this, "Unable to open chrome", Toast.LENGTH_SHORT).show();
                            // Clearing the package removes the Chrome restriction. The same intent
                            // then resolves to whatever app handles the URL; with none, a toast
                            // says so.
                            intent.setPackage(null);
                            try {
                                MyStatusDownActivity.this.startActivity(intent);
                            } catch (ActivityNotFoundException ex) {
                                Toast.makeText(MyStatusDownActivity.this, "No app can open this link", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Returning here keeps the "Url not found" toast for the null and empty
                        // cases only.
                        return;
                    }
                }
                Toast.makeText(MyStatusDownActivity.this, "Url not found...", Toast.LENGTH_SHORT).show();
            }
        });
        // Any stored mode other than exactly "light" gives the dark look, and a missing key counts
        // as light.
        modePrefs = getSharedPreferences("ModePref", Context.MODE_PRIVATE);
        if (modePrefs != null) {
            if (modePrefs.getString("modeKey", "light").equals("light")) {
                Glide.with(this).load(R.drawable.menu).into(menuButton);
                titleText.setTextColor(Color.BLACK);
                backgroundLayout.setBackgroundResource(R.drawable.white_bg);
                navigationView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                Glide.with(this).load(R.drawable.splash_logo).into(logoImage);
                Glide.with(this).load(R.drawable.splash_text).into(titleImage);
                textOne.setTextColor(Color.BLACK);
                textTwo.setTextColor(Color.BLACK);
                textThree.setTextColor(Color.BLACK);
            } else {
                Glide.with(this).load(R.drawable.menubutton).into(menuButton);
                titleText.setTextColor(Color.WHITE);
                backgroundLayout.setBackgroundResource(R.drawable.black_bg);
                navigationView.setBackgroundColor(ContextCompat.getColor(this, R.color.chatCardbgDark));
                Glide.with(this).load(R.drawable.splash_logo_black).into(logoImage);
                Glide.with(this).load(R.drawable.splash_text_black).into(titleImage);
                textOne.setTextColor(Color.WHITE);
                textTwo.setTextColor(Color.WHITE);
                textThree.setTextColor(Color.WHITE);
            }
        }
        savedRecycler = findViewById(R.id.savedRecyclerView);
        emptyText = findViewById(R.id.text);
        // Two columns; item size comes from the layout_saved row layout.
        savedRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        // loadFiles runs here and again in onResume, which the system calls straight after
        // onCreate.
        loadFiles();
    }

    @Override
    public void onBackPressed() {
        // Ends this screen and returns to the one below it in the task.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadFiles();
        // The adapter read here exists whenever files is not empty, because loadFiles has just
        // built it in that case.
        if (files.size() != 0) {
            savedRecycler.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            // Only onResume hides the grid; loadFiles on its own shows the empty text but leaves
            // the grid's visibility as it was.
            savedRecycler.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }

        // This block matches the one in onCreate and runs on each resume, so a mode changed in
        // another screen shows on return.
        modePrefs = getSharedPreferences("ModePref", Context.MODE_PRIVATE);
        if (modePrefs != null) {
            if (modePrefs.getString("modeKey", "light").equals("light")) {
                Glide.with(this).load(R.drawable.menu).into(menuButton);
                titleText.setTextColor(Color.BLACK);
                backgroundLayout.setBackgroundResource(R.drawable.white_bg);
                navigationView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                Glide.with(this).load(R.drawable.splash_logo).into(logoImage);
                Glide.with(this).load(R.drawable.splash_text).into(titleImage);
                textOne.setTextColor(Color.BLACK);
                textTwo.setTextColor(Color.BLACK);
                textThree.setTextColor(Color.BLACK);
            } else {
                Glide.with(this).load(R.drawable.menubutton).into(menuButton);
                titleText.setTextColor(Color.WHITE);
                backgroundLayout.setBackgroundResource(R.drawable.black_bg);
                navigationView.setBackgroundColor(ContextCompat.getColor(this, R.color.chatCardbgDark));
                Glide.with(this).load(R.drawable.splash_logo_black).into(logoImage);
                Glide.with(this).load(R.drawable.splash_text_black).into(titleImage);
                textOne.setTextColor(Color.WHITE);
                textTwo.setTextColor(Color.WHITE);
                textThree.setTextColor(Color.WHITE);
            }
        }
    }

    public void loadFiles() {
        // listFiles gives null when the folder is missing or is not a directory, and that case
        // ends with an empty list.
        File[] localStatuses = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/HideBlueTick/StatusSaver").listFiles();
        files = new ArrayList<>();
        if (localStatuses != null) {
            for (int i = 0; i < localStatuses.length; i++) {
                // The extension match is case-sensitive, so "a.JPG" or "b.MP4" is skipped;
                // subfolders are skipped unless their names end in one of these suffixes.
                if (localStatuses[i].getPath().endsWith(".jpg") || localStatuses[i].getPath().endsWith(".png") || localStatuses[i].getPath().endsWith(".jpeg") || localStatuses[i].getPath().endsWith(".mp4")) {
                    files.add(new File(localStatuses[i].getPath()));
                }
            }
        }
        Log.d("TAG", "onCreateView: " + files);
        // Newest files first
        Collections.sort(files, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                if (((File) o1).lastModified() > ((File) o2).lastModified()) {
                    return -1;
                }
                return (((File) o1).lastModified() < ((File) o2).lastModified()) ? 1 : 0;
            }
        });
        if (files.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
            // A new adapter per non-empty load means existing holders are dropped and rebound
            // rather than diffed.
            adapter = new SavedFilesAdapter(this, files);
            savedRecycler.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds each saved file to a thumbnail cell, showing a play icon for videos and sending taps
     * to the interstitial listener.
     */
    public class SavedFilesAdapter extends RecyclerView.Adapter<SavedFilesAdapter.SavedFileHolder> {
        public Context context;
        public List<File> files;
        public final MyStatusDownActivity activity = MyStatusDownActivity.this;

        public SavedFilesAdapter(Context context, List<File> list) {
            this.context = context;
            this.files = list;
        }

        @Override
        public SavedFileHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new SavedFileHolder(LayoutInflater.from(this.context).inflate(R.layout.layout_saved, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(SavedFileHolder savedFileHolder, int i) {
            // Loaded as a bitmap for videos as well as images, so an mp4 also gets a still
            // thumbnail.
            Glide.with(this.context).asBitmap().load(this.files.get(i)).into(savedFileHolder.thumbnail);
            // Tested with contains, not endsWith, so a path holding "mp4" anywhere, even in a
            // folder name, shows the play icon.
            savedFileHolder.playButton.setVisibility(this.files.get(i).getAbsolutePath().contains("mp4") ? View.VISIBLE : View.GONE);
            // The listener gets the adapter and the bound position; with this adapter's fixed list
            // that position indexes files directly.
            savedFileHolder.thumbnail.setOnClickListener(new InterstitialClickListener(this, i));
        }

        @Override
        public int getItemCount() {
            return this.files.size();
        }

        /**
         * Holds the thumbnail and play-icon views looked up once from layout_saved.
         */
        public class SavedFileHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public ImageView playButton;

            public SavedFileHolder(View view) {
                super(view);
                this.thumbnail = view.findViewById(R.id.imgThm);
                this.playButton = view.findViewById(R.id.playbutton);
            }
        }
    }
}
