/*
 * Shows four themed tool buttons above a large native ad, and each tap is handed to an
 * interstitial ad call with its own callback class. The light or dark artwork, logo and background
 * come from the "modeKey" string in "ModePref". They are applied in onCreate and again in
 * onResume, so a mode change made on another screen shows on return. Each button's listener is one
 * of four holder classes, and its callback receives that holder and reaches the activity through
 * the holder's activity field.
 */
package com.lanvorix.recoverdeletedchat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.MoreToolTextAdCallback;
import app.callbacks.MoreToolScanAdCallback;
import app.callbacks.MoreToolEmsgAdCallback;
import app.callbacks.MoreToolDcAdCallback;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.GoogleMobAdHBT;
import com.bumptech.glide.Glide;

public class MoreToolActivity extends AppCompatActivity {
    public ImageView logoImage, titleTextImage;
    public LinearLayout backgroundLayout;
    public SharedPreferences modePreferences;
    /**
     * Each holder gives an anonymous click listener a public reference to this activity, so
     * passing the listener as this to its ad callback also hands over the activity. They differ
     * only in which button uses them.
     */
    public abstract class MoreToolTextHolder implements View.OnClickListener { public final MoreToolActivity activity = MoreToolActivity.this; }
    public abstract class MoreToolScanHolder implements View.OnClickListener { public final MoreToolActivity activity = MoreToolActivity.this; }
    public abstract class MoreToolEmsgHolder implements View.OnClickListener { public final MoreToolActivity activity = MoreToolActivity.this; }
    public abstract class MoreToolDcHolder implements View.OnClickListener { public final MoreToolActivity activity = MoreToolActivity.this; }


    /**
     * Ends the activity directly instead of using the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_tool);
        // The large native ad goes into this frame through loadNativeAds, a different loader from
        // the banner used on the media and feature screens.
        FrameLayout frameLayout = findViewById(R.id.admobNativeLarge);
        GoogleMobAdHBT.getInstance().loadNativeAds(this, frameLayout);
        backgroundLayout = findViewById(R.id.background);
        logoImage = findViewById(R.id.logo);
        titleTextImage = findViewById(R.id.title_txt);


        modePreferences = getSharedPreferences("ModePref", Context.MODE_PRIVATE);
        if (modePreferences != null) {

            // A missing key counts as light. The four button images are looked up by id and cast,
            // so Repeater, scanWeb, empty and Dichat must be ImageViews in the layout or the cast
            // fails.
            if (modePreferences.getString("modeKey", "light").equals("light")) {
                Glide.with(this).load(R.drawable.wtextr).into((ImageView) findViewById(R.id.Repeater));
                Glide.with(this).load(R.drawable.wwebscaner).into((ImageView) findViewById(R.id.scanWeb));
                Glide.with(this).load(R.drawable.wempty).into((ImageView) findViewById(R.id.empty));
                Glide.with(this).load(R.drawable.wdc).into((ImageView) findViewById(R.id.Dichat));
                Glide.with(this).load(R.drawable.splash_logo).into(logoImage);
                Glide.with(this).load(R.drawable.splash_text).into(titleTextImage);
                backgroundLayout.setBackgroundResource(R.drawable.white_bg);

            } else {
                Glide.with(this).load(R.drawable.btextr).into((ImageView) findViewById(R.id.Repeater));
                Glide.with(this).load(R.drawable.bwebscaner).into((ImageView) findViewById(R.id.scanWeb));
                Glide.with(this).load(R.drawable.bempty).into((ImageView) findViewById(R.id.empty));
                Glide.with(this).load(R.drawable.bdc).into((ImageView) findViewById(R.id.Dichat));
                Glide.with(this).load(R.drawable.splash_logo_black).into(logoImage);
                Glide.with(this).load(R.drawable.splash_text_black).into(titleTextImage);
                backgroundLayout.setBackgroundResource(R.drawable.black_bg);

            }
        }

        // Each tool button follows the same pattern: the tap goes to showInterstitialAdOnClick
        // with a callback built around the listener itself, and what opens afterwards is decided
        // by that callback class.
        findViewById(R.id.Repeater).setOnClickListener(new MoreToolTextHolder() {
            @Override
            public void onClick(View v) {

                GoogleMobAdHBT.getInstance().showInterstitialAdOnClick(MoreToolActivity.this, new MoreToolTextAdCallback(
                        this
                ));


            }
        });
        findViewById(R.id.scanWeb).setOnClickListener(new MoreToolScanHolder() {
            @Override
            public void onClick(View v) {

                GoogleMobAdHBT.getInstance().showInterstitialAdOnClick(MoreToolActivity.this, new MoreToolScanAdCallback(
                        this
                ));

            }
        });

        findViewById(R.id.empty).setOnClickListener(new MoreToolEmsgHolder() {
            @Override
            public void onClick(View v) {

                GoogleMobAdHBT.getInstance().showInterstitialAdOnClick(MoreToolActivity.this, new MoreToolEmsgAdCallback(
                        this
                ));

            }
        });
        findViewById(R.id.Dichat).setOnClickListener(new MoreToolDcHolder() {
            @Override
            public void onClick(View v) {

                GoogleMobAdHBT.getInstance().showInterstitialAdOnClick(MoreToolActivity.this, new MoreToolDcAdCallback(
                        this
                ));

            }
        });
    }

    /**
     * Re-reads the mode on every resume and redraws all six images and the background. This block
     * mirrors the one in onCreate and has to change with it.
     */
    @Override
    public void onResume() {
        super.onResume();
        modePreferences = getSharedPreferences("ModePref", Context.MODE_PRIVATE);
        if (modePreferences != null) {

            if (modePreferences.getString("modeKey", "light").equals("light")) {
                Glide.with(this).load(R.drawable.wtextr).into((ImageView) findViewById(R.id.Repeater));
                Glide.with(this).load(R.drawable.wwebscaner).into((ImageView) findViewById(R.id.scanWeb));
                Glide.with(this).load(R.drawable.wempty).into((ImageView) findViewById(R.id.empty));
                Glide.with(this).load(R.drawable.wdc).into((ImageView) findViewById(R.id.Dichat));
                Glide.with(this).load(R.drawable.splash_logo).into(logoImage);
                Glide.with(this).load(R.drawable.splash_text).into(titleTextImage);
                backgroundLayout.setBackgroundResource(R.drawable.white_bg);

            } else {
                Glide.with(this).load(R.drawable.btextr).into((ImageView) findViewById(R.id.Repeater));
                Glide.with(this).load(R.drawable.bwebscaner).into((ImageView) findViewById(R.id.scanWeb));
                Glide.with(this).load(R.drawable.bempty).into((ImageView) findViewById(R.id.empty));
                Glide.with(this).load(R.drawable.bdc).into((ImageView) findViewById(R.id.Dichat));
                Glide.with(this).load(R.drawable.splash_logo_black).into(logoImage);
                Glide.with(this).load(R.drawable.splash_text_black).into(titleTextImage);
                backgroundLayout.setBackgroundResource(R.drawable.black_bg);

            }
        }
    }
}
