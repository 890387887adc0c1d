/*
 * Runs the settings screen: a side drawer with rate and privacy entries, a button that shows an
 * interstitial before handing off to a settings callback, and a light/dark switch. The theme lives
 * in the "ModePref" preferences under "modeKey". onCreate, the switch listener and onResume each
 * read that value and repaint the same set of views from it, so the stored string, not the switch
 * position, decides what is shown. A missing key counts as light, and any stored value other than
 * "light" gives the dark look. The native ad is requested once, in onCreate.
 */
package com.lanvorix.recoverdeletedchat;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import app.callbacks.SettingFinishAdCallback;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.GoogleMobAdHBT;
import com.lanvorix.recoverdeletedchat.modal.AppDetailHBT;
import com.google.android.material.navigation.NavigationView;

/**
 * The view fields are filled by findViewById in onCreate and then used by the listeners and by
 * onResume. Android calls onCreate before onResume, so the fields are set by the time onResume
 * repaints.
 */
public class SettingActivity extends AppCompatActivity {

    public LinearLayout themeButton, background;
    public ImageView menuButton,logoImage, titleImage;
    public TextView titleText, text1, text2, text3;
    public Switch modeSwitch;
    /**
     * Holds the last value written by the switch listener, "dark" or "light". It is only logged;
     * the look is always chosen from the stored preference instead.
     */
    public String mode = "light";
    /**
     * Reassigned to the "ModePref" preferences each time the theme is read. Every read uses the
     * key "modeKey" with "light" as the default.
     */
    public SharedPreferences modePrefs;
    public NavigationView navigationView;
    public DrawerLayout drawerLayout;
    /**
     * Remote app details held by the application object. This may be null, and the privacy click
     * handles that case with a toast.
     */
    public AppDetailHBT appDetail;
    /**
     * Click listener base whose activity field points at the enclosing screen. A listener built
     * from it passes itself as this, so code that receives the listener can reach the
     * SettingActivity through that field.
     */
    public abstract class SettingHolder implements View.OnClickListener { public final SettingActivity activity = SettingActivity.this; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        appDetail = MyApp.instance.getAppDetails();

        FrameLayout frameBanner = findViewById(R.id.admobNativeLarge);
        // The native ad is placed inside the admobNativeLarge frame. It is requested once per
        // onCreate and is not requested again in onResume.
        GoogleMobAdHBT.getInstance().loadNativeAds(SettingActivity.this, frameBanner);

        background = findViewById(R.id.background);
        menuButton = findViewById(R.id.menu);
        titleText = findViewById(R.id.title);
        background = findViewById(R.id.background);
        themeButton = findViewById(R.id.theme);
        navigationView = findViewById(R.id.navigation);
        logoImage = findViewById(R.id.logo);
        titleImage = findViewById(R.id.title_txt);
        text1 = findViewById(R.id.txt1);
        text2 = findViewById(R.id.txt2);
        text3 = findViewById(R.id.txt3);
        ImageView _mode = findViewById(R.id.img_mode);

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerLockMode(DrawerLayout.STATE_DRAGGING);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the navigation drawer from the left edge, where the rate and privacy
                // entries live.
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        themeButton.setOnClickListener(new SettingHolder() {
            @Override
            public void onClick(View view) {
                // Here this is the SettingHolder, not the activity. The callback is handed the
                // holder and reaches the screen through its activity field, while the interstitial
                // call gets the activity directly.
                GoogleMobAdHBT.getInstance().showInterstitialAdOnClick(SettingActivity.this, new SettingFinishAdCallback(this));
            }
        });
        findViewById(R.id.rateus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String packageName = getPackageName();
                // Appends this app's package name as the id parameter of the store details page.
                // The drawer is closed after the view intent is started.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                drawerLayout.closeDrawers();
            }
        });
        findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two separate guards lead to the same "Url not found..." toast: there are no app
                // details at all, or the privacy URL is an empty string.
                if (appDetail != null) {
                    if (!appDetail.getPrivacy().equals("")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appDetail.getPrivacy()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The URL is first tried in the browser package pinned by setPackage. If
                        // that package is missing, startActivity throws ActivityNotFoundException
                        // and the catch block takes over.
                        intent.setPackage("com.android.chrome");
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(SettingActivity.this, "Unable to open chrome", Toast.LENGTH_SHORT).show();
                            // Clearing the package turns the pinned intent back into an implicit
                            // view intent, so the system may pick any app that handles the URL.
                            intent.setPackage(null);
                            // If no activity at all can open the URL, a toast says so.
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(SettingActivity.this, "No app can open this link", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(SettingActivity.this, "Url not found...", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SettingActivity.this, "Url not found...", Toast.LENGTH_SHORT).show();
                }
            }
        });
        modeSwitch = findViewById(R.id.mode);
        modePrefs = getSharedPreferences("ModePref", Context.MODE_PRIVATE);
        if (modePrefs != null) {
            // A missing modeKey counts as light. Any other stored string selects the dark
            // drawables, white text and a checked switch. The same light and dark view settings
            // are repeated in the switch listener and in onResume, so a change to the look must be
            // made in every copy to stay consistent.
            if (modePrefs.getString("modeKey", "light").equals("light")) {
                Glide.with(SettingActivity.this).load(R.drawable.menu).into(menuButton);
                titleText.setTextColor(Color.BLACK);
                background.setBackgroundResource(R.drawable.white_bg);
                modeSwitch.setChecked(false);
                navigationView.setBackgroundColor(ContextCompat.getColor(SettingActivity.this, R.color.white));
                Glide.with(this).load(R.drawable.splash_logo).into(logoImage);
                Glide.with(this).load(R.drawable.splash_text).into(titleImage);
                text1.setTextColor(Color.BLACK);
                text2.setTextColor(Color.BLACK);
                text3.setTextColor(Color.BLACK);
            } else {
                Glide.with(SettingActivity.this).load(R.drawable.menubutton).into(menuButton);
                titleText.setTextColor(Color.WHITE);
                background.setBackgroundResource(R.drawable.black_bg);
                modeSwitch.setChecked(true);
                navigationView.setBackgroundColor(ContextCompat.getColor(SettingActivity.this, R.color.chatCardbgDark));
                Glide.with(this).load(R.drawable.splash_logo_black).into(logoImage);
                Glide.with(this).load(R.drawable.splash_text_black).into(titleImage);
                text1.setTextColor(Color.WHITE);
                text2.setTextColor(Color.WHITE);
                text3.setTextColor(Color.WHITE);
            }
            // The switch label stays black in both themes.
            modeSwitch.setTextColor(Color.BLACK);
        }
        // One editor is taken here and reused by every switch click. commit writes synchronously,
        // so the getString call just after each commit already sees the new value.
        SharedPreferences.Editor editor = modePrefs.edit();
        modeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isChecked already reflects the click. Trace: the switch is off and the user taps
                // it, so isChecked is true and "dark" is stored. The switch is set to false, then
                // the re-read finds "dark" and the else branch sets it back to true with the dark
                // look. In this branch the final checked state comes from the stored value, not
                // from the setChecked call right after the assignment.
                if (modeSwitch.isChecked()) {
                    mode = "dark";
                    modeSwitch.setChecked(false);
                    editor.putString("modeKey", mode);
                    editor.commit();
                    Log.d("TAG", "onCreate: " + mode);
                    modePrefs = getSharedPreferences("ModePref", Context.MODE_PRIVATE);
                    if (modePrefs != null) {
                        if (modePrefs.getString("modeKey", "light").equals("light")) {
                            Glide.with(SettingActivity.this).load(R.drawable.menu).into(menuButton);
                            titleText.setTextColor(Color.BLACK);
                            background.setBackgroundResource(R.drawable.white_bg);
                            modeSwitch.setChecked(false);
                            navigationView.setBackgroundColor(ContextCompat.getColor(SettingActivity.this, R.color.white));
                            Glide.with(SettingActivity.this).load(R.drawable.splash_logo).into(logoImage);
                            Glide.with(SettingActivity.this).load(R.drawable.splash_text).into(titleImage);
                            text1.setTextColor(Color.BLACK);
                            text2.setTextColor(Color.BLACK);
                            text3.setTextColor(Color.BLACK);
                        } else {
                            Glide.with(SettingActivity.this).load(R.drawable.menubutton).into(menuButton);
                            titleText.setTextColor(Color.WHITE);
                            background.setBackgroundResource(R.drawable.black_bg);
                            modeSwitch.setChecked(true);
                            navigationView.setBackgroundColor(ContextCompat.getColor(SettingActivity.this, R.color.chatCardbgDark));
                            Glide.with(SettingActivity.this).load(R.drawable.splash_logo_black).into(logoImage);
                            Glide.with(SettingActivity.this).load(R.drawable.splash_text_black).into(titleImage);
                            text1.setTextColor(Color.WHITE);
                            text2.setTextColor(Color.WHITE);
                            text3.setTextColor(Color.WHITE);
                        }
                        modeSwitch.setTextColor(Color.BLACK);
                    }
                } else {
                    // This mirrors the dark branch. Tapping a checked switch stores "light", and
                    // the re-read takes the light branch, which leaves the switch unchecked.
                    mode = "light";
                    modeSwitch.setChecked(true);
                    editor.putString("modeKey", mode);
                    editor.commit();
                    Log.d("TAG", "onCreate: " + mode);
                    modePrefs = getSharedPreferences("ModePref", Context.MODE_PRIVATE);
                    if (modePrefs != null) {
                        if (modePrefs.getString("modeKey", "light").equals("light")) {
                            Glide.with(SettingActivity.this).load(R.drawable.menu).into(menuButton);
                            titleText.setTextColor(Color.BLACK);
                            background.setBackgroundResource(R.drawable.white_bg);
                            modeSwitch.setChecked(false);
                            navigationView.setBackgroundColor(ContextCompat.getColor(SettingActivity.this, R.color.white));
                            Glide.with(SettingActivity.this).load(R.drawable.splash_logo).into(logoImage);
                            Glide.with(SettingActivity.this).load(R.drawable.splash_text).into(titleImage);
                            text1.setTextColor(Color.BLACK);
                            text2.setTextColor(Color.BLACK);
                            text3.setTextColor(Color.BLACK);
                        } else {
                            Glide.with(SettingActivity.this).load(R.drawable.menubutton).into(menuButton);
                            titleText.setTextColor(Color.WHITE);
                            background.setBackgroundResource(R.drawable.black_bg);
                            modeSwitch.setChecked(true);
                            navigationView.setBackgroundColor(ContextCompat.getColor(SettingActivity.this, R.color.chatCardbgDark));
                            Glide.with(SettingActivity.this).load(R.drawable.splash_logo_black).into(logoImage);
                            Glide.with(SettingActivity.this).load(R.drawable.splash_text_black).into(titleImage);
                            text1.setTextColor(Color.WHITE);
                            text2.setTextColor(Color.WHITE);
                            text3.setTextColor(Color.WHITE);
                        }
                        modeSwitch.setTextColor(Color.BLACK);
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes only this screen.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-reads the stored mode on every return to the foreground, including the first one
        // right after onCreate. This keeps the views matched to "modeKey" even if it changed while
        // the screen was away.
        modePrefs = getSharedPreferences("ModePref", Context.MODE_PRIVATE);
        if (modePrefs != null) {
            if (modePrefs.getString("modeKey", "light").equals("light")) {
                Glide.with(SettingActivity.this).load(R.drawable.menu).into(menuButton);
                titleText.setTextColor(Color.BLACK);
                background.setBackgroundResource(R.drawable.white_bg);
                modeSwitch.setChecked(false);
                navigationView.setBackgroundColor(ContextCompat.getColor(SettingActivity.this, R.color.white));
                Glide.with(SettingActivity.this).load(R.drawable.splash_logo).into(logoImage);
                Glide.with(SettingActivity.this).load(R.drawable.splash_text).into(titleImage);
                text1.setTextColor(Color.BLACK);
                text2.setTextColor(Color.BLACK);
                text3.setTextColor(Color.BLACK);
            } else {
                Glide.with(SettingActivity.this).load(R.drawable.menubutton).into(menuButton);
                titleText.setTextColor(Color.WHITE);
                background.setBackgroundResource(R.drawable.black_bg);
                modeSwitch.setChecked(true);
                navigationView.setBackgroundColor(ContextCompat.getColor(SettingActivity.this, R.color.chatCardbgDark));
                Glide.with(SettingActivity.this).load(R.drawable.splash_logo_black).into(logoImage);
                Glide.with(SettingActivity.this).load(R.drawable.splash_text_black).into(titleImage);
                text1.setTextColor(Color.WHITE);
                text2.setTextColor(Color.WHITE);
                text3.setTextColor(Color.WHITE);
            }
            modeSwitch.setTextColor(Color.BLACK);
        }
    }
}
