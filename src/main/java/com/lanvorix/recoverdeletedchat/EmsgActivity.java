/*
 * Screen whose single send button starts a plain-text ACTION_SEND pinned to com.whatsapp with a
 * fixed two-character text and a fixed "jid" extra, retries with com.whatsapp.w4b, and shows a
 * toast if both launches throw. It shares the drawer, theme, rate and privacy rows and the
 * light/dark handling with the direct-chat screen: the "ModePref" preference "modeKey" is read in
 * onCreate and again in onResume, so a mode saved on another screen shows when this one returns.
 * The drawer is locked against swipes and opened only by the menu button.
 */
package com.lanvorix.recoverdeletedchat;

import android.content.ActivityNotFoundException;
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

import app.callbacks.EmsgSettingsAdCallback;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.GoogleMobAdHBT;
import com.lanvorix.recoverdeletedchat.modal.AppDetailHBT;
import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;

public class EmsgActivity extends AppCompatActivity
{
        /**
         * bgLayout gets the card background and contentLayout a solid colour in each styling
         * branch; backgroundLayout gets the page background.
         */
        public LinearLayout contentLayout,bgLayout,backgroundLayout,themeLayout;
        public ImageView menuButton,logo,titleLogo;
        public DrawerLayout drawerLayout;
        public NavigationView navigationView;
        /**
         * Reassigned in onCreate and on every onResume; only "modeKey" is read from it.
         */
        public SharedPreferences modePrefs;
        public TextView mainText,text1,text2,text3;
        /**
         * Read once in onCreate and not refreshed; the privacy handler checks it for null at click
         * time.
         */
        public AppDetailHBT appDetail;
        /**
         * Click listener base that carries a final reference to this activity in activity; the
         * theme row hands such an instance to EmsgSettingsAdCallback.
         */
        public abstract class EmsgHolder implements View.OnClickListener { public final EmsgActivity activity = EmsgActivity.this; }
        @Override
        public void onCreate(Bundle savedInstanceState)
        {
                super.onCreate(savedInstanceState);
                // All view lookups below depend on this layout being set first.
                setContentView(R.layout.activity_emsg);
                appDetail =MyApp.instance.getAppDetails();
                backgroundLayout = findViewById(R.id.background);
                mainText = findViewById(R.id.txt);
                contentLayout = findViewById(R.id.li);
                bgLayout = findViewById(R.id.bgli);
                FrameLayout frameLayout =  findViewById(R.id.admobNativeLarge);
                // The ad frame here has a different id and a different helper method from the
                // direct-chat screen; it is not touched again in this class.
                GoogleMobAdHBT.getInstance().loadNativeAds(this, frameLayout);
                themeLayout = findViewById(R.id.theme);
                navigationView = findViewById(R.id.navigation);
                logo = findViewById(R.id.logo);
                titleLogo = findViewById(R.id.title_txt);
                text1 = findViewById(R.id.txt1);
                text2 = findViewById(R.id.txt2);
                text3 = findViewById(R.id.txt3);
                ImageView bg = findViewById(R.id.img_mode);

                menuButton = findViewById(R.id.menu);

                drawerLayout = findViewById(R.id.drawer_layout);
                // Locked closed so swipes cannot open the drawer; the programmatic openDrawer
                // below is not blocked by the lock.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                menuButton.setOnClickListener(new View.OnClickListener()
                {
                        @Override
                        public void onClick(View v)
                        {
                                drawerLayout.openDrawer(Gravity.LEFT);
                        }
                });

                themeLayout.setOnClickListener(new EmsgHolder()
                {
                        @Override
                        public void onClick(View view)
                        {
                                // Only shows an interstitial with a callback built from this
                                // holder; a mode saved afterwards is applied by onResume when this
                                // activity comes back to the front.
                                GoogleMobAdHBT.getInstance().showInterstitialAdOnClick(EmsgActivity.this, new EmsgSettingsAdCallback(this));
                        }
                });
                findViewById(R.id.rateus).setOnClickListener(new View.OnClickListener()
                {
                        @Override
                        public void onClick(View view)
                        {
                                String packageName = getPackageName();
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                // Store details URL built from this app's own package name, e.g.
                                // package "a.b" gives "...?id=a.b".
                                i.setData(Uri.parse("http://play.google.com/store/apps/details?id="+packageName));
                                startActivity(i);
                                drawerLayout.closeDrawers();
                        }
                });
                findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener()
                {
                        @Override
                        public void onClick(View view)
                        {
                                // A null appDetail or an empty privacy string leads to the "Url
                                // not found..." toast; the null test is first so getPrivacy is
                                // never called on null.
                                if (appDetail!=null && !appDetail.getPrivacy().equals("")) {
                                        // Chrome is tried first. If it is not installed, the catch
                                        // clears the package and retries with any browser; with
                                        // none, a toast says so.
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appDetail.getPrivacy()));
                                        // NEW_TASK starts the browser in its own task.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setPackage("com.android.chrome");
                                        try {
                                                startActivity(intent);
                                        } catch (ActivityNotFoundException ae) {
                                                Toast.makeText(EmsgActivity.this, "Unable to open chrome", Toast.LENGTH_SHORT).show();

                                                // Try with the default browser
                                                intent.setPackage(null);
                                                try {
                                                        startActivity(intent);
                                                } catch (ActivityNotFoundException e) {
                                                        Toast.makeText(EmsgActivity.this, "No app can open this link", Toast.LENGTH_SHORT).show();
                                                }
                                        }
                                } else {
                                        Toast.makeText(EmsgActivity.this, "Url not found...", Toast.LENGTH_SHORT).show();
                                }
                        }
                });


                modePrefs = getSharedPreferences("ModePref", MODE_PRIVATE);

                // If modePrefs is not null, we check the saved mode
                if (modePrefs != null){

                        // A missing key reads as "light"; any other stored value, compared exactly
                        // and case-sensitively, takes the dark branch.
                        String modeSaved = modePrefs.getString("modeKey", "light");
                        if (modeSaved.equals("light"))
                                {
                                        // Light styling: white page, card background, blue bar,
                                        // black text and the w-prefixed send icon; onResume
                                        // repeats this block.
                                        backgroundLayout.setBackgroundResource(R.drawable.white_bg);
                                        bgLayout.setBackgroundResource(R.drawable.cardbg);
                                        contentLayout.setBackgroundColor(getResources().getColor(R.color.blue));
                                        mainText.setTextColor(getResources().getColor(R.color.black));
                                        // sendBtn is looked up and cast on each call, so it must
                                        // be an ImageView in this layout or the cast throws.
                                        Glide.with(EmsgActivity.this).load(R.drawable.wsendem).into((ImageView) findViewById(R.id.sendBtn));
                                        navigationView.setBackgroundColor(ContextCompat.getColor(EmsgActivity.this,R.color.white));
                                        Glide.with(EmsgActivity.this).load(R.drawable.splash_logo).into(logo);
                                        Glide.with(EmsgActivity.this).load(R.drawable.splash_text).into(titleLogo);
                                        text1.setTextColor(Color.BLACK);
                                        text2.setTextColor(Color.BLACK);
                                        text3.setTextColor(Color.BLACK);

                                }
                                else
                {
                                        // Dark styling: black page, dark card, pink bar, white
                                        // text and the dark send icon and logos.
                                        backgroundLayout.setBackgroundResource(R.drawable.black_bg);
                                        bgLayout.setBackgroundResource(R.drawable.cardbgblack);
                                        contentLayout.setBackgroundColor(getResources().getColor(R.color.pink));
                                        mainText.setTextColor(getResources().getColor(R.color.white));
                                        Glide.with(EmsgActivity.this).load(R.drawable.bsendem).into((ImageView) findViewById(R.id.sendBtn));
                                        navigationView.setBackgroundColor(ContextCompat.getColor(EmsgActivity.this,R.color.chatCardbgDark));
                                        Glide.with(EmsgActivity.this).load(R.drawable.splash_logo_black).into(logo);
                                        Glide.with(EmsgActivity.this).load(R.drawable.splash_text_black).into(titleLogo);
                                        text1.setTextColor(Color.WHITE);
                                        text2.setTextColor(Color.WHITE);
                                        text3.setTextColor(Color.WHITE);

                                }

                        }



                findViewById(R.id.sendBtn).setOnClickListener(new View.OnClickListener()
                {
                        @Override
                        public void onClick(View view)
                        {
                                // Pinning the package skips the share chooser; if com.whatsapp is
                                // missing, startActivity throws and the catch tries the business
                                // app.
                                try {
                                        Intent intent = new Intent(Intent.ACTION_SEND);
                                        intent.setType("text/plain");
                                        // The text sent is the fixed two-character string shown,
                                        // not anything the user typed, since this screen has no
                                        // input field.
                                        intent.putExtra(Intent.EXTRA_TEXT,"\u200f\u200f");
                                        intent.setPackage("com.whatsapp");
                                        intent.putExtra("jid", "@s.whatsapp.net");
                                        startActivity(intent);
                                }
                                catch(Exception e)
                                {
                                        // A fresh intent with the same type, text and extra is
                                        // built for the second package, so only the target package
                                        // changes.
                                        try
                                        {Intent intent = new Intent(Intent.ACTION_SEND);
                                                intent.setType("text/plain");
                                                intent.putExtra(Intent.EXTRA_TEXT,"\u200f\u200f");
                                                intent.setPackage("com.whatsapp.w4b");
                                                intent.putExtra("jid", "@s.whatsapp.net");
                                                startActivity(intent);
                                        }
                                        catch(Exception ee)
                                        {
                                                // Reached only when both pinned launches have
                                                // thrown.
                                                Toast.makeText(EmsgActivity.this,"Whatzup doesn't installed",Toast.LENGTH_SHORT).show();
                                        }
                                }
                        }
                });
        }



        @Override
        public void onBackPressed()
        {
                // Back ends this activity with finish() and skips the superclass method.
                finish();
        }


        @Override
        public void onResume()
        {
                // Runs after onCreate on first display as well, so the styling is applied twice at
                // start, and again whenever the screen returns from another activity.
                super.onResume();
                modePrefs = getSharedPreferences("ModePref", MODE_PRIVATE);

                // If modePrefs is not null, we check the saved mode
                if (modePrefs != null){

                        String modeSaved = modePrefs.getString("modeKey", "light");
                        if (modeSaved.equals("light"))
{
                                // Must stay identical to the light branch in onCreate, or styling
                                // will differ after returning to this screen.
                                backgroundLayout.setBackgroundResource(R.drawable.white_bg);
                                bgLayout.setBackgroundResource(R.drawable.cardbg);
                                contentLayout.setBackgroundColor(getResources().getColor(R.color.blue));
                                mainText.setTextColor(getResources().getColor(R.color.black));
                                Glide.with(EmsgActivity.this).load(R.drawable.wsendem).into((ImageView) findViewById(R.id.sendBtn));
                                navigationView.setBackgroundColor(ContextCompat.getColor(EmsgActivity.this,R.color.white));
                                Glide.with(EmsgActivity.this).load(R.drawable.splash_logo).into(logo);
                                Glide.with(EmsgActivity.this).load(R.drawable.splash_text).into(titleLogo);
                                text1.setTextColor(Color.BLACK);
                                text2.setTextColor(Color.BLACK);
                                text3.setTextColor(Color.BLACK);

                                }
                        else
{
                                // Must stay identical to the dark branch in onCreate for the same
                                // reason.
                                backgroundLayout.setBackgroundResource(R.drawable.black_bg);
                                bgLayout.setBackgroundResource(R.drawable.cardbgblack);
                                contentLayout.setBackgroundColor(getResources().getColor(R.color.pink));
                                mainText.setTextColor(getResources().getColor(R.color.white));
                                Glide.with(EmsgActivity.this).load(R.drawable.bsendem).into((ImageView) findViewById(R.id.sendBtn));
                                navigationView.setBackgroundColor(ContextCompat.getColor(EmsgActivity.this,R.color.chatCardbgDark));
                                Glide.with(EmsgActivity.this).load(R.drawable.splash_logo_black).into(logo);
                                Glide.with(EmsgActivity.this).load(R.drawable.splash_text_black).into(titleLogo);
                                text1.setTextColor(Color.WHITE);
                                text2.setTextColor(Color.WHITE);
                                text3.setTextColor(Color.WHITE);

                                }

                        }
        }
}
