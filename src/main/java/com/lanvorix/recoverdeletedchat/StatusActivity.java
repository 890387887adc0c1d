/*
 * Status screen with Image and Video tabs backed by a ViewPager, a side drawer with rate and
 * privacy entries, and a header themed from the stored light or dark mode. The tab strip and pager
 * are kept in step in both directions: swiping updates the tab through a page-change listener, and
 * tapping a tab moves the pager. The settings and saved-status buttons go through
 * GoogleMobAdHBT.showInterstitialAdOnClick with their own callbacks, while the drawer entries
 * start intents directly. App details from MyApp supply the privacy address, and the theme is
 * applied in onCreate and again in each onResume.
 */
package com.lanvorix.recoverdeletedchat;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.callbacks.StatusMyStatusAdCallback;
import app.callbacks.StatusSettingsAdCallback;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.GoogleMobAdHBT;
import com.lanvorix.recoverdeletedchat.fragment.StatusImgFragment;
import com.lanvorix.recoverdeletedchat.fragment.StatusVideoFragment;
import com.lanvorix.recoverdeletedchat.modal.AppDetailHBT;
import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

public class StatusActivity extends AppCompatActivity {
    public DrawerLayout drawerLayout;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ImageView menu, logo, titleTxt, myDownload;
    /**
     * Drawer and header labels whose colour follows the theme: black for light, white for dark.
     */
    public TextView title, txt1, txt2, txt3;

    public LinearLayout background, theme;
    public SharedPreferences prefs;
    public NavigationView navigationView;
    public AppDetailHBT appDetail;
    /**
     * Listener bases whose instances, not the activity, are passed to the ad callbacks; the final
     * activity field lets them reach this StatusActivity.
     */
    public abstract class StatusSettingsHolder implements View.OnClickListener { public final StatusActivity activity = StatusActivity.this; }
    public abstract class StatusMyStatusHolder implements View.OnClickListener { public final StatusActivity activity = StatusActivity.this; }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);
        // May be null; the privacy handler checks for that before reading the address.
        appDetail = MyApp.instance.getAppDetails();
        // Ad mob native ad..................
        FrameLayout adContainer = findViewById(R.id.admobNative_Banner);
        // The native banner ad is requested into admobNative_Banner right after inflation.
        GoogleMobAdHBT.getInstance().loadAdMobNativeLargeWithloading_native_banner(StatusActivity.this,adContainer);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        background = findViewById(R.id.background);
        menu = findViewById(R.id.menu);
        title = findViewById(R.id.title);
        background = findViewById(R.id.background);
        theme = findViewById(R.id.theme);
        navigationView = findViewById(R.id.navigation);
        logo = findViewById(R.id.logo);
        titleTxt = findViewById(R.id.title_txt);
        txt1 = findViewById(R.id.txt1);
        txt2 = findViewById(R.id.txt2);
        txt3 = findViewById(R.id.txt3);
        myDownload = findViewById(R.id.myDownload);
        drawerLayout = findViewById(R.id.drawer_layout);
        // Locking closed stops edge swipes from opening the drawer; the menu button below still
        // opens it because openDrawer called from code is not blocked by this lock.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        theme.setOnClickListener(new StatusSettingsHolder() {
            @Override
            public void onClick(View view) {
                // Here this is the StatusSettingsHolder; the callback can reach the activity
                // through its activity field.
                GoogleMobAdHBT.getInstance().showInterstitialAdOnClick(StatusActivity.this, new StatusSettingsAdCallback(this));

            }
        });

        myDownload.setOnClickListener(new StatusMyStatusHolder() {
            @Override
            public void onClick(View view) {
                GoogleMobAdHBT.getInstance().showInterstitialAdOnClick(StatusActivity.this, new StatusMyStatusAdCallback(this));

            }
        });

        findViewById(R.id.rateus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The store page is addressed with this app's own package name from
                // getPackageName, so the link follows the package; the drawer is closed after the
                // intent is started.
                String packageName = getPackageName();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                drawerLayout.closeDrawers();
            }
        });

        findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null appDetail and an empty privacy string both end in the same Url not found
                // toast; only a non-empty value is parsed into a view intent.
                if (appDetail != null) {
                if (!appDetail.getPrivacy().equals("")) {

                    Uri uri = Uri.parse(appDetail.getPrivacy());
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK makes the browser open in its own task.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setPackage("com.android.chrome");
                    // Chrome is tried first; if it is not installed the package restriction is
                    // cleared and the same intent is retried so any browser can handle it. On a
                    // device with no browser at all, a toast says so.
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        // This toast appears before the retry, so the user sees it even when
                        // another browser then opens the link.
                        Toast.makeText(StatusActivity.this, "Unable to open chrome", Toast.LENGTH_SHORT).show();
                        // Chrome browser presumably not installed so allow user to choose instead
                        i.setPackage(null);
                        try {
                            startActivity(i);
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(StatusActivity.this, "No app can open this link", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(StatusActivity.this, "Url not found...", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(StatusActivity.this, "Url not found...", Toast.LENGTH_SHORT).show();
            }

            }
        });

        // Same rule as onResume: modeKey in ModePref defaults to light, and any other value
        // selects dark. Light uses black text, the cardText indicator and a white drawer; dark
        // uses white text, teal_200 and chatCardbgDark.
        prefs = getSharedPreferences("ModePref", Context.MODE_PRIVATE);
        if (prefs != null) {
            if (prefs.getString("modeKey", "light").equals("light")) {
                Glide.with(StatusActivity.this).load(R.drawable.menu).into(menu);
                title.setTextColor(Color.BLACK);
                background.setBackgroundResource(R.drawable.white_bg);
                tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(StatusActivity.this, R.color.cardText));
                tabLayout.setTabTextColors(ContextCompat.getColorStateList(StatusActivity.this, R.color.black));
                navigationView.setBackgroundColor(ContextCompat.getColor(StatusActivity.this, R.color.white));
                Glide.with(StatusActivity.this).load(R.drawable.splash_logo).into(logo);
                Glide.with(StatusActivity.this).load(R.drawable.splash_text).into(titleTxt);
                txt1.setTextColor(Color.BLACK);
                txt2.setTextColor(Color.BLACK);
                txt3.setTextColor(Color.BLACK);
                Glide.with(StatusActivity.this).load(R.drawable.ic_baseline_save_black).into(myDownload);
            } else {
                Glide.with(StatusActivity.this).load(R.drawable.menubutton).into(menu);
                title.setTextColor(Color.WHITE);
                background.setBackgroundResource(R.drawable.black_bg);
                tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(StatusActivity.this, R.color.teal_200));
                tabLayout.setTabTextColors(ContextCompat.getColorStateList(StatusActivity.this, R.color.white));
                navigationView.setBackgroundColor(ContextCompat.getColor(StatusActivity.this, R.color.chatCardbgDark));
                Glide.with(StatusActivity.this).load(R.drawable.splash_logo_black).into(logo);
                Glide.with(StatusActivity.this).load(R.drawable.splash_text_black).into(titleTxt);
                txt1.setTextColor(Color.WHITE);
                txt2.setTextColor(Color.WHITE);
                txt3.setTextColor(Color.WHITE);
                Glide.with(StatusActivity.this).load(R.drawable.ic_baseline_save_white).into(myDownload);
            }
        }

        TabLayout.Tab imageTab = tabLayout.newTab();
        imageTab.setText("Image");
        // addTab selects the tab only when no tab has been added yet, so Image starts
        // selected and Video does not.
        tabLayout.addTab(imageTab);
        TabLayout.Tab videoTab = tabLayout.newTab();
        videoTab.setText("Video");
        tabLayout.addTab(videoTab);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The page count is read from the tab strip, so both tabs must be added before this line;
        // here it yields 2. Tabs added afterwards would have no matching pages.
        final TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);

        // Pager to tabs: a swipe moves the selected tab and its indicator.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Tabs to pager: selecting a tab moves the pager to the same index; unselect and reselect
        // need no action.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Back finishes the activity directly instead of calling the superclass.
     */
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onResume() {
        // Repeats the onCreate theme block on every resume, using the views bound there, so a mode
        // changed while this screen was paused shows when it returns.
        super.onResume();
        prefs = getSharedPreferences("ModePref", Context.MODE_PRIVATE);
        if (prefs != null) {
            if (prefs.getString("modeKey", "light").equals("light")) {
                Glide.with(StatusActivity.this).load(R.drawable.menu).into(menu);
                title.setTextColor(Color.BLACK);
                background.setBackgroundResource(R.drawable.white_bg);
                tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(StatusActivity.this, R.color.cardText));
                tabLayout.setTabTextColors(ContextCompat.getColorStateList(StatusActivity.this, R.color.black));
                navigationView.setBackgroundColor(ContextCompat.getColor(StatusActivity.this, R.color.white));
                Glide.with(StatusActivity.this).load(R.drawable.splash_logo).into(logo);
                Glide.with(StatusActivity.this).load(R.drawable.splash_text).into(titleTxt);
                txt1.setTextColor(Color.BLACK);
                txt2.setTextColor(Color.BLACK);
                txt3.setTextColor(Color.BLACK);
                Glide.with(StatusActivity.this).load(R.drawable.ic_baseline_save_black).into(myDownload);
            } else {
                Glide.with(StatusActivity.this).load(R.drawable.menubutton).into(menu);
                title.setTextColor(Color.WHITE);
                background.setBackgroundResource(R.drawable.black_bg);
                tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(StatusActivity.this, R.color.teal_200));
                tabLayout.setTabTextColors(ContextCompat.getColorStateList(StatusActivity.this, R.color.white));
                navigationView.setBackgroundColor(ContextCompat.getColor(StatusActivity.this, R.color.chatCardbgDark));
                Glide.with(StatusActivity.this).load(R.drawable.splash_logo_black).into(logo);
                Glide.with(StatusActivity.this).load(R.drawable.splash_text_black).into(titleTxt);
                txt1.setTextColor(Color.WHITE);
                txt2.setTextColor(Color.WHITE);
                txt3.setTextColor(Color.WHITE);
                Glide.with(StatusActivity.this).load(R.drawable.ic_baseline_save_white).into(myDownload);
            }
        }
    }


    /**
     * Pager adapter for the two tabs; as an inner class each instance belongs to one
     * StatusActivity.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Fixed at construction from the tab count; getCount returns it unchanged.
         */
        public int pageCount;

        public TabPagerAdapter(FragmentManager fm, int pageCount) {
            super(fm);
            this.pageCount = pageCount;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 builds the image fragment and every other position the video fragment, so
            // a third tab would show another video page. The adapter calls this when it needs a
            // fragment for a position, and each call returns a new instance.
            return position == 0 ? new StatusImgFragment() : new StatusVideoFragment();
        }
    }
}
