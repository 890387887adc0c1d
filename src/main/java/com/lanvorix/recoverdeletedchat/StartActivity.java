/*
 * Home screen that shows a large native ad, creates the HideBlueTick folder tree on external
 * storage, picks between two layouts by platform version, and themes its images from the stored
 * light or dark mode. Each tappable tile is wired to GoogleMobAdHBT.showInterstitialAdOnClick with
 * its own callback object, so navigation from here always passes through that call rather than
 * starting activities directly. The theme read in onCreate is applied again in onResume, so a mode
 * changed while this screen was paused appears when it returns. The app details from MyApp decide
 * whether the extra-feature tile is visible, and a null result hides it.
 */
package com.lanvorix.recoverdeletedchat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.StartChatListAdCallback;
import app.callbacks.StartChatListAltAdCallback;
import app.callbacks.StartMediaAdCallback;
import app.callbacks.StartMoreFeatureAdCallback;
import app.callbacks.StartMoreToolAdCallback;
import app.callbacks.StartStatusAdCallback;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.GoogleMobAdHBT;
import com.lanvorix.recoverdeletedchat.modal.AppDetailHBT;
import com.bumptech.glide.Glide;

import java.io.File;

public class StartActivity extends AppCompatActivity {

    public ImageView logo, titleText, hideBlue;
    public LinearLayout background;
    public SharedPreferences prefs;
    /**
     * Alternative containers; exactly one is visible, chosen by platform version in onCreate. Only
     * li11 gets a click listener in this class.
     */
    public LinearLayout liLayout, li11Layout;
    /**
     * App details taken once in onCreate; may be null, in which case the extra-feature tile and
     * its caption stay hidden.
     */
    public AppDetailHBT appDetail;
    /**
     * Click-listener bases for the tiles. Inside onClick, this is the holder rather than the
     * activity, so the holder is what the ad callbacks receive; its final activity field carries
     * the enclosing StartActivity along with it.
     */
    public abstract class StartMoreFeatureHolder implements View.OnClickListener { public final StartActivity activity = StartActivity.this; }
    public abstract class StartMoreToolHolder implements View.OnClickListener { public final StartActivity activity = StartActivity.this; }
    public abstract class StartChatListHolder implements View.OnClickListener { public final StartActivity activity = StartActivity.this; }
    public abstract class StartChatListAltHolder implements View.OnClickListener { public final StartActivity activity = StartActivity.this; }
    public abstract class StartMediaHolder implements View.OnClickListener { public final StartActivity activity = StartActivity.this; }
    public abstract class StartStatusHolder implements View.OnClickListener { public final StartActivity activity = StartActivity.this; }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // Read through the application's static instance field, which must already be set when
        // this activity is created, or this line throws.
        appDetail = MyApp.instance.getAppDetails();

        // Ad mob native ad..................
        FrameLayout adContainer = findViewById(R.id.admobNativeLarge);
        // The native ad is requested into the admobNativeLarge container right after inflation,
        // independent of theme or app details.
        GoogleMobAdHBT.getInstance().loadNativeAds(StartActivity.this,adContainer);

        logo = findViewById(R.id.logo);
        titleText = findViewById(R.id.title_txt);
        background = findViewById(R.id.background);
        hideBlue = findViewById(R.id.hideBlue);
        liLayout = findViewById(R.id.li);
        li11Layout = findViewById(R.id.li11);

        //creating directory for saving files
        File dl = new File(Environment.getExternalStorageDirectory() + "/HideBlueTick");
        // mkdir creates a single level only, so the HideBlueTick parent has to be made before the
        // Image, Video, Document, Audio and Gif subfolders below; folders that already exist are
        // left as they are.
        if (!dl.exists()) {
            dl.mkdir();
        }

        File imgDirectory = new File(Environment.getExternalStorageDirectory() + "/HideBlueTick/Image");
        if (!imgDirectory.exists()) {
            imgDirectory.mkdir();
        }

        File VideoDirectory = new File(Environment.getExternalStorageDirectory() + "/HideBlueTick/Video");
        if (!VideoDirectory.exists()) {
            VideoDirectory.mkdir();
        }

        File DocumentDirectory = new File(Environment.getExternalStorageDirectory() + "/HideBlueTick/Document");
        if (!DocumentDirectory.exists()) {
            DocumentDirectory.mkdir();
        }

        File AudioDirectory = new File(Environment.getExternalStorageDirectory() + "/HideBlueTick/Audio");
        if (!AudioDirectory.exists()) {
            AudioDirectory.mkdir();
        }

        File GifDirectory = new File(Environment.getExternalStorageDirectory() + "/HideBlueTick/Gif");
        if (!GifDirectory.exists()) {
            GifDirectory.mkdir();
        }

        // Build.VERSION_CODES.R is API 30: on that level and above li11 is shown and li hidden, on
        // older levels the reverse. For example API 29 shows li, while API 33 shows li11.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            li11Layout.setVisibility(View.VISIBLE);
            liLayout.setVisibility(View.GONE);
        } else {
            li11Layout.setVisibility(View.GONE);
            liLayout.setVisibility(View.VISIBLE);
        }


        // The mode is a string under modeKey in ModePref, defaulting to light when absent; any
        // value other than exactly light selects the dark images. The same block runs again in
        // onResume.
        prefs = getSharedPreferences("ModePref", Context.MODE_PRIVATE);

        if (prefs != null)
        {
            if (prefs.getString("modeKey","light").equals("light"))
            {
                Glide.with(StartActivity.this).load(R.drawable.chat).into((ImageView) findViewById(R.id.chat));
                Glide.with(StartActivity.this).load(R.drawable.media).into((ImageView) findViewById(R.id.media));
                Glide.with(StartActivity.this).load(R.drawable.status).into((ImageView) findViewById(R.id.status));
                Glide.with(StartActivity.this).load(R.drawable.wmoret).into((ImageView) findViewById(R.id.moreTool));
                Glide.with(StartActivity.this).load(R.drawable.wgetmore).into((ImageView) findViewById(R.id.moreFeature));

                Glide.with(StartActivity.this).load(R.drawable.splash_logo).into(logo);
                Glide.with(StartActivity.this).load(R.drawable.splash_text).into(titleText);
                Glide.with(StartActivity.this).load(R.drawable.hideblue_light).into(hideBlue);
                background.setBackgroundResource(R.drawable.white_bg);
            }
            else
            {
                Glide.with(StartActivity.this).load(R.drawable.chat_dark).into((ImageView) findViewById(R.id.chat));
                Glide.with(StartActivity.this).load(R.drawable.media_dark).into((ImageView) findViewById(R.id.media));
                Glide.with(StartActivity.this).load(R.drawable.status_dark).into((ImageView) findViewById(R.id.status));
                Glide.with(StartActivity.this).load(R.drawable.bmoret).into((ImageView) findViewById(R.id.moreTool));
                Glide.with(StartActivity.this).load(R.drawable.bgetmore).into((ImageView) findViewById(R.id.moreFeature));

                Glide.with(StartActivity.this).load(R.drawable.splash_logo_black).into(logo);
                Glide.with(StartActivity.this).load(R.drawable.splash_text_black).into(titleText);
                Glide.with(StartActivity.this).load(R.drawable.hideblue_dark).into(hideBlue);
                background.setBackgroundResource(R.drawable.black_bg);
            }
        }

        if (appDetail != null) {
            // The tile is shown only when fbreward is non-empty and differs from the literal
            // YOUR_PLACEMENT_ID; an empty value or that literal hides it, as does the null
            // appDetail case below.
            if (!TextUtils.isEmpty(appDetail.getFbreward()) && !appDetail.getFbreward().equals("YOUR_PLACEMENT_ID")) {
                findViewById(R.id.moreFeature).setVisibility(View.VISIBLE);
            } else {

                findViewById(R.id.moreFeature).setVisibility(View.GONE);
            }
        } else {

            findViewById(R.id.moreFeature).setVisibility(View.GONE);
        }
        // The caption copies the tile's final visibility, so this must run after the decision
        // above; placed earlier it would copy a stale state.
        findViewById(R.id.moreFeatureWord).setVisibility(findViewById(R.id.moreFeature).getVisibility());


        // The listener is attached even when the tile is GONE; a GONE view takes no touches, so it
        // only matters once the tile is visible.
        findViewById(R.id.moreFeature).setOnClickListener(new StartMoreFeatureHolder() {
            @Override
            public void onClick(View view) {
                // Here this is the StartMoreFeatureHolder instance, not the activity; the callback
                // can reach the activity through the holder's activity field.
                GoogleMobAdHBT.getInstance().showInterstitialAdOnClick(StartActivity.this, new StartMoreFeatureAdCallback(this));

            }
        });

        findViewById(R.id.moreTool).setOnClickListener(new StartMoreToolHolder() {
            @Override
            public void onClick(View view) {
                GoogleMobAdHBT.getInstance().showInterstitialAdOnClick(StartActivity.this, new StartMoreToolAdCallback(this));

            }
        });

        findViewById(R.id.chat).setOnClickListener(new StartChatListHolder() {
            @Override
            public void onClick(View view) {
                GoogleMobAdHBT.getInstance().showInterstitialAdOnClick(StartActivity.this, new StartChatListAdCallback(this));
            }
        });

        // The li11 container itself, shown only on API 30 and above, is the click target here, and
        // it uses the alternate chat-list callback rather than the one on the chat tile.
        findViewById(R.id.li11).setOnClickListener(new StartChatListAltHolder() {
            @Override
            public void onClick(View view) {
                GoogleMobAdHBT.getInstance().showInterstitialAdOnClick(StartActivity.this, new StartChatListAltAdCallback(this));
            }
        });

        findViewById(R.id.media).setOnClickListener(new StartMediaHolder() {
            @Override
            public void onClick(View view) {
                GoogleMobAdHBT.getInstance().showInterstitialAdOnClick(StartActivity.this, new StartMediaAdCallback(this));

            }
        });

        findViewById(R.id.status).setOnClickListener(new StartStatusHolder() {
            @Override
            public void onClick(View view) {
                GoogleMobAdHBT.getInstance().showInterstitialAdOnClick(StartActivity.this, new StartStatusAdCallback(this));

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
        // Reapplies the onCreate theme choice to views already bound there; it relies on onCreate
        // having set logo, titleText, hideBlue and background, which the lifecycle guarantees
        // before any resume.
        super.onResume();
        prefs = getSharedPreferences("ModePref", Context.MODE_PRIVATE);
        if (prefs != null) {
            if (prefs.getString("modeKey", "light").equals("light")) {
                Glide.with(StartActivity.this).load(R.drawable.chat).into((ImageView) findViewById(R.id.chat));
                Glide.with(StartActivity.this).load(R.drawable.media).into((ImageView) findViewById(R.id.media));
                Glide.with(StartActivity.this).load(R.drawable.status).into((ImageView) findViewById(R.id.status));
                Glide.with(StartActivity.this).load(R.drawable.wmoret).into((ImageView) findViewById(R.id.moreTool));
                Glide.with(StartActivity.this).load(R.drawable.wgetmore).into((ImageView) findViewById(R.id.moreFeature));

                Glide.with(StartActivity.this).load(R.drawable.splash_logo).into(logo);
                Glide.with(StartActivity.this).load(R.drawable.splash_text).into(titleText);
                Glide.with(StartActivity.this).load(R.drawable.hideblue_light).into(hideBlue);
                background.setBackgroundResource(R.drawable.white_bg);
            } else {
                Glide.with(StartActivity.this).load(R.drawable.chat_dark).into((ImageView) findViewById(R.id.chat));
                Glide.with(StartActivity.this).load(R.drawable.media_dark).into((ImageView) findViewById(R.id.media));
                Glide.with(StartActivity.this).load(R.drawable.status_dark).into((ImageView) findViewById(R.id.status));
                Glide.with(StartActivity.this).load(R.drawable.bmoret).into((ImageView) findViewById(R.id.moreTool));
                Glide.with(StartActivity.this).load(R.drawable.bgetmore).into((ImageView) findViewById(R.id.moreFeature));

                Glide.with(StartActivity.this).load(R.drawable.splash_logo_black).into(logo);
                Glide.with(StartActivity.this).load(R.drawable.splash_text_black).into(titleText);
                Glide.with(StartActivity.this).load(R.drawable.hideblue_dark).into(hideBlue);
                background.setBackgroundResource(R.drawable.black_bg);

            }
        }

    }

}
