/*
 * Hosts a four-page media browser (Image, Video, Document, Audio) in a ViewPager kept in step with
 * a TabLayout, under a header with a side drawer and a native ad banner. onCreate binds the views
 * and wires the drawer's menu, settings, rate and privacy entries. It then applies the light or
 * dark look read from the "ModePref" preferences and builds the tabs and the pager adapter.
 * onResume applies the look again on each return. The settings entry goes through an interstitial
 * ad call whose callback is handed a MediaHolder.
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

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import app.callbacks.MediaSettingsAdCallback;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.GoogleMobAdHBT;
import com.lanvorix.recoverdeletedchat.adapter.ViewPagerAdapter;
import com.lanvorix.recoverdeletedchat.modal.AppDetailHBT;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

public class MediaActivity extends AppCompatActivity {


    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Opened from "ModePref" in both onCreate and onResume; its "modeKey" string picks the theme,
     * where a missing key means light and any stored value other than "light" means dark.
     */
    public SharedPreferences modePreferences;
    /**
     * Read once in onCreate from MyApp; the privacy handler checks it for null at click time, so a
     * null here only turns that entry into a "Url not found..." toast.
     */
    public AppDetailHBT appDetail;
    public LinearLayout background, theme;
    public ImageView menu;
    public TextView title;
    public DrawerLayout drawerLayout;
    public NavigationView navigation;
    public ImageView logo, title_txt;
    public TextView txt1, txt2, txt3;
    /**
     * Base for click listeners that hand the activity to an ad callback: an anonymous subclass
     * passes itself as this, and the callback can reach the activity through the public activity
     * field.
     */
    public abstract class MediaHolder implements View.OnClickListener { public final MediaActivity activity = MediaActivity.this; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media);
        appDetail = MyApp.instance.getAppDetails();
        // The native banner ad is requested into this frame before the other views are bound, with
        // the activity as its context.
        FrameLayout frameLayout = findViewById(R.id.admobNative_Banner);
        GoogleMobAdHBT.getInstance().loadAdMobNativeLargeWithloading_native_banner(this,frameLayout);
        findViewById(R.id.serviceColorCode).setSelected(true);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        background = findViewById(R.id.background);
        menu = findViewById(R.id.menu);
        title = findViewById(R.id.title);
        background = findViewById(R.id.background);
        theme = findViewById(R.id.theme);
        navigation = findViewById(R.id.navigation);
        logo = findViewById(R.id.logo);
        title_txt = findViewById(R.id.title_txt);
        txt1 = findViewById(R.id.txt1);
        txt2 = findViewById(R.id.txt2);
        txt3 = findViewById(R.id.txt3);
        drawerLayout = findViewById(R.id.drawer_layout);
        // Locking closed stops swipe gestures from opening or closing the drawer, but the
        // programmatic openDrawer call in the menu listener still works, so in this class the menu
        // button is the way to open it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        // The listener is a MediaHolder, so passing this to MediaSettingsAdCallback gives the
        // callback the holder and, through it, the activity; what happens after the ad is left to
        // that callback.
        theme.setOnClickListener(new MediaHolder() {
            @Override
            public void onClick(View view) {
                GoogleMobAdHBT.getInstance().showInterstitialAdOnClick(MediaActivity.this, new MediaSettingsAdCallback(
                        this
                ));

            }
        });


        findViewById(R.id.rateus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The store listing URL is built from this app's own package name, so it follows
                // the application id of the running build; the drawer closes only after
                // startActivity returns.
                String mPackageName = getPackageName();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + mPackageName)));
                drawerLayout.closeDrawers();

            }
        });

        findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null appDetail and an empty privacy URL both end in the same "Url not
                // found..." toast; only a non-empty URL reaches the browser launch.
                if (appDetail != null) {

                    String privacyUrl = appDetail.getPrivacy();
                    if (!privacyUrl.equals("")) {
                        // The intent is first pinned to a single browser package, with NEW_TASK so
                        // the page opens in that browser's own task.
                        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(appDetail.getPrivacy()));
                        browser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        browser.setPackage("com.android.chrome");
                        try {
                            startActivity(browser);
                        } catch (ActivityNotFoundException ex) {
                            // Chrome is missing: fall back to any browser
                            Toast.makeText(MediaActivity.this, "Unable to open chrome", Toast.LENGTH_SHORT).show();
                            browser.setPackage(null);
                            // With no browser at all installed, a toast says so.
                            try {
                                startActivity(browser);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(MediaActivity.this, "No app can open this link", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(MediaActivity.this, "Url not found...", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(MediaActivity.this, "Url not found...", Toast.LENGTH_SHORT).show();
                }
            }
        });
        modePreferences = getSharedPreferences("ModePref", Context.MODE_PRIVATE);
        if (modePreferences != null) {

            // Light branch: dark text, the white background drawable and light artwork. The else
            // branch mirrors each step with its dark counterpart, so a view restyled in one branch
            // needs its match in the other and in the same block in onResume.
            if (modePreferences.getString("modeKey", "light").equals("light")) {
                Glide.with(this).load(R.drawable.menu).into(menu);
                title.setTextColor(Color.BLACK);
                background.setBackgroundResource(R.drawable.white_bg);
                tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.cardText));
                tabLayout.setTabTextColors(ContextCompat.getColorStateList(this, R.color.black));
                navigation.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                Glide.with(this).load(R.drawable.splash_logo).into(logo);
                Glide.with(this).load(R.drawable.splash_text).into(title_txt);
                txt1.setTextColor(Color.BLACK);
                txt2.setTextColor(Color.BLACK);
                txt3.setTextColor(Color.BLACK);

            } else {
                Glide.with(this).load(R.drawable.menubutton).into(menu);
                title.setTextColor(Color.WHITE);
                background.setBackgroundResource(R.drawable.black_bg);
                tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.teal_200));
                tabLayout.setTabTextColors(ContextCompat.getColorStateList(this, R.color.white));
                navigation.setBackgroundColor(ContextCompat.getColor(this, R.color.chatCardbgDark));
                Glide.with(this).load(R.drawable.splash_logo_black).into(logo);
                Glide.with(this).load(R.drawable.splash_text_black).into(title_txt);
                txt1.setTextColor(Color.WHITE);
                txt2.setTextColor(Color.WHITE);
                txt3.setTextColor(Color.WHITE);
            }
        }

        // Tabs are added in the order Image, Video, Document, Audio. The adapter is given the
        // resulting count of 4, and the tab-selected listener maps a tab's position straight to a
        // page index.
        TabLayout.Tab imageTab = tabLayout.newTab();
        imageTab.setText("Image");
        // addTab selects the new tab only when the tab list was empty, so only the
        // first tab ("Image") starts selected.
        tabLayout.addTab(imageTab);
        TabLayout.Tab videoTab = tabLayout.newTab();
        videoTab.setText("Video");
        tabLayout.addTab(videoTab);
        TabLayout.Tab documentTab = tabLayout.newTab();
        documentTab.setText("Document");
        tabLayout.addTab(documentTab);
        TabLayout.Tab audioTab = tabLayout.newTab();
        audioTab.setText("Audio");
        tabLayout.addTab(audioTab);
        // GRAVITY_FILL spreads the four tabs across the full width of the tab bar.
        this.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);


        // creating our pager adapter
        ViewPagerAdapter adapter = new ViewPagerAdapter(this, getSupportFragmentManager(), tabLayout.getTabCount());

        // adding that adapter to our view pager
        viewPager.setAdapter(adapter);

        // With a "pos" extra the pager is sent to the first page; without one it stays on the page
        // it already shows. The extra's value itself is not read.
        if (getIntent().getStringExtra("pos") != null) {

            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem());

        }
        // Swipes in the pager update the selected tab through this listener, while the tab
        // listener below moves the pager, so the two stay in step in either direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // selecting a tab moves the pager to that tab's page
        TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab's position matches the page index because tabs and pages
                // share the same order.
                viewPager.setCurrentItem(tab.getPosition());
            }


        };
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

    }

    /**
     * Ends the activity directly without the default back handling, so back leaves this screen
     * even while the drawer is open.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Runs after onCreate on first start and again on each return, so the theme is applied twice
     * at launch. A "modeKey" change made on another screen shows up when the user comes back. This
     * block has to stay in step with the one in onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        modePreferences = getSharedPreferences("ModePref", Context.MODE_PRIVATE);
        if (modePreferences != null) {

            if (modePreferences.getString("modeKey", "light").equals("light")) {
                Glide.with(this).load(R.drawable.menu).into(menu);
                title.setTextColor(Color.BLACK);
                background.setBackgroundResource(R.drawable.white_bg);
                tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.cardText));
                tabLayout.setTabTextColors(ContextCompat.getColorStateList(this, R.color.black));
                navigation.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                Glide.with(this).load(R.drawable.splash_logo).into(logo);
                Glide.with(this).load(R.drawable.splash_text).into(title_txt);
                txt1.setTextColor(Color.BLACK);
                txt2.setTextColor(Color.BLACK);
                txt3.setTextColor(Color.BLACK);

            } else {
                Glide.with(this).load(R.drawable.menubutton).into(menu);
                title.setTextColor(Color.WHITE);
                background.setBackgroundResource(R.drawable.black_bg);
                tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.teal_200));
                tabLayout.setTabTextColors(ContextCompat.getColorStateList(this, R.color.white));
                navigation.setBackgroundColor(ContextCompat.getColor(this, R.color.chatCardbgDark));
                Glide.with(this).load(R.drawable.splash_logo_black).into(logo);
                Glide.with(this).load(R.drawable.splash_text_black).into(title_txt);
                txt1.setTextColor(Color.WHITE);
                txt2.setTextColor(Color.WHITE);
                txt3.setTextColor(Color.WHITE);
            }
        }
    }
}
