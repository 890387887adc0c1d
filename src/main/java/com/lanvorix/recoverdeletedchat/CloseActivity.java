/*
 * Exit-confirmation screen that shows a large native ad on a background themed from the same
 * "ModePref"/"modeKey" preference as the chat list. "No" and Back close only this screen, while
 * "yes" finishes it and, through finishAffinity, the activities below it in the task that share
 * its affinity. The background is set in onCreate and set again in onResume, so a theme change
 * made elsewhere shows up when the user returns.
 */
package com.lanvorix.recoverdeletedchat;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.GoogleMobAdHBT;

public class CloseActivity extends AppCompatActivity {

    public LinearLayout background;
    public SharedPreferences modePrefs;

    @Override
    public void onBackPressed() {
        finish();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_close);

        FrameLayout frameLayout = findViewById(R.id.admobNativeLarge);
        GoogleMobAdHBT.getInstance().loadNativeAds(this, frameLayout);

        this.background = findViewById(R.id.background);

        modePrefs = getSharedPreferences("ModePref", MODE_PRIVATE);
        if (modePrefs != null) {
        // An unset "modeKey" counts as "light"; any other stored value gives the black background.
        if (modePrefs.getString("modeKey", "light").equals("light")) {
            background.setBackgroundResource(R.drawable.white_bg);
        } else {
            background.setBackgroundResource(R.drawable.black_bg);
        }
        }

        findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Routes through onBackPressed, so "no" behaves the same as the Back key and just
                // closes this screen.
                onBackPressed();
            }
        });
        findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CloseActivity.this.finish();
                // finishAffinity also closes the activities below this one in the task that share
                // its affinity, which exits the app's screens instead of returning to the previous
                // one.
                CloseActivity.this.finishAffinity();
            }
        });
    }

    public void onResume() {
        super.onResume();

        // Reread on each resume so the background follows the current mode setting.
        modePrefs = getSharedPreferences("ModePref", MODE_PRIVATE);
        if (modePrefs != null) {
            if (modePrefs.getString("modeKey", "light").equals("light")) {
                background.setBackgroundResource(R.drawable.white_bg);
            } else {
                background.setBackgroundResource(R.drawable.black_bg);
            }
        }

    }
}
