/*
 * Builds a screen that repeats a typed message a chosen number of times, shows the result in a
 * card, and can send that text to the com.whatsapp package. onCreate binds the views, starts a
 * native ad, wires the drawer rows (store page, privacy link, and the theme row, which shows an
 * interstitial ad with a SettingsAdCallback), and registers the extra-text, generate and share
 * handlers. The generate handler writes its output into generatedCard, and the share handler reads
 * it back from that view, so the card is the only link between them. onCreate and onResume both
 * apply the light styling, or the dark styling for any other stored mode, with the same code.
 */
package com.lanvorix.recoverdeletedchat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.callbacks.SettingsAdCallback;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.GoogleMobAdHBT;
import com.lanvorix.recoverdeletedchat.modal.AppDetailHBT;
import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;

import util.text.StringHelper;

/**
 * The public fields are assigned in onCreate and read by its listeners and by onResume. onResume
 * touches the views without null checks, so it relies on onCreate having bound them first, which
 * the activity lifecycle guarantees.
 */
public class TextRepActivity extends AppCompatActivity {

    public LinearLayout backgroundLayout, contentLayout, themeLayout;
    public ImageView logoImage, titleImage, menuButton;
    public TextView generatedCard;
    public AppDetailHBT appDetail;
    public SharedPreferences prefs;
    public ImageView generateButton, shareButton;
    public TextView generatedLabel, headerText1, headerText2, headerText3, footerText1, footerText2, footerText3, otherMessageLabel;
    public CheckBox addSpaceBox, addCharBox, addNextLineBox;
    public NavigationView navigationView;
    public EditText messageInput, countInput, otherMessageInput;
    public DrawerLayout drawerLayout;
    /**
     * Rebuilt from an empty string on each successful generate click. The share button never reads
     * this field; it takes the text from generatedCard instead.
     */
    public String generatedText = "";
    /**
     * Snapshots of the three checkboxes, taken once per generate click before the loop, so every
     * repetition in one output uses the same options.
     */
    public boolean addSpace, addNextLine, addChar;
    /**
     * Gives an anonymous click listener a field holding the enclosing activity, so code that
     * receives only the listener can still reach the activity.
     */
    public abstract class SettingsClickListener implements View.OnClickListener { public final TextRepActivity activity = TextRepActivity.this; }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_rep);
        // May be null; the privacy handler checks for null before it reads the URL.
        appDetail = MyApp.instance.getAppDetails();
        FrameLayout adContainerView = findViewById(R.id.admobNative_Banner);
        // Fills the admobNative_Banner container. It is started before the other views are bound
        // and does not depend on them.
        GoogleMobAdHBT.getInstance().loadAdMobNativeLargeWithloading_native_banner(this, adContainerView);
        backgroundLayout = findViewById(R.id.background);
        contentLayout = findViewById(R.id.li);
        headerText1 = findViewById(R.id.txt_1);
        headerText2 = findViewById(R.id.txt_2);
        headerText3 = findViewById(R.id.txt_3);
        generatedCard = findViewById(R.id.gener_Card);
        generatedLabel = findViewById(R.id.gene_Txt);
        messageInput = findViewById(R.id.msget);
        countInput = findViewById(R.id.cntEt);
        otherMessageLabel = findViewById(R.id.t1);
        otherMessageInput = findViewById(R.id.ot_msg);
        // The extra-text field starts disabled and hidden with its label. Only the addChar
        // checkbox handler below turns them on again.
        otherMessageInput.setEnabled(false);
        otherMessageLabel.setVisibility(View.GONE);
        otherMessageInput.setVisibility(View.GONE);
        shareButton = findViewById(R.id.sharebt);
        addSpaceBox = findViewById(R.id.addSpaceCheckbox);
        addNextLineBox = findViewById(R.id.addNextLineCheckbox);
        addCharBox = findViewById(R.id.addCharCheckbox);
        generateButton = findViewById(R.id.generateBtn);
        themeLayout = findViewById(R.id.theme);
        navigationView = findViewById(R.id.navigation);
        logoImage = findViewById(R.id.logo);
        titleImage = findViewById(R.id.title_txt);
        footerText1 = findViewById(R.id.txt1);
        footerText2 = findViewById(R.id.txt2);
        footerText3 = findViewById(R.id.txt3);
        ImageView darkModeImage = findViewById(R.id.img_mode);
        menuButton = findViewById(R.id.menu);
        drawerLayout = findViewById(R.id.drawer_layout);
        // Locking the drawer closed blocks opening it with a swipe. The menu button can still open
        // it from code, because the lock only stops user gestures.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        menuButton.setOnClickListener(v -> drawerLayout.openDrawer(Gravity.LEFT));
        // The callback is handed the click listener itself, not the activity
        themeLayout.setOnClickListener(new SettingsClickListener() {
            @Override
            public void onClick(View v) {
                GoogleMobAdHBT.getInstance().showInterstitialAdOnClick(TextRepActivity.this, new SettingsAdCallback(this));
            }
        });
        // Opens the store details page for this app's own package name, then closes the drawer.
        findViewById(R.id.rateus).setOnClickListener(v -> {
            final String appPackageName = getPackageName();
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google" + ".com/store/apps/details?id=" + appPackageName));
            startActivity(viewIntent);
            drawerLayout.closeDrawers();

        });
        findViewById(R.id.privacy).setOnClickListener(v -> {
            // A missing app detail or an empty privacy URL gives a toast and stops here, so no
            // intent is built for a blank address.
            if (appDetail == null || appDetail.getPrivacy().equals("")) {
                Toast.makeText(TextRepActivity.this, "Url not found...", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appDetail.getPrivacy()));
            // FLAG_ACTIVITY_NEW_TASK starts the browser in its own task.
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The intent is first pinned to Chrome. If that fails, the catch block clears the
            // package so any app that can view the URL may handle it; with none, a toast says so.
            browserIntent.setPackage("com.android.chrome");
            try {
                startActivity(browserIntent);
            } catch (ActivityNotFoundException ex) {
                // Chrome browser presumably not installed so allow user to choose instead
                Toast.makeText(TextRepActivity.this, "Unable to open chrome", Toast.LENGTH_SHORT).show();
                browserIntent.setPackage(null);
                try {
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(TextRepActivity.this, "No app can open this link", Toast.LENGTH_SHORT).show();
                }
            }

        });
        // The mode is stored under modeKey in the private ModePref file. A missing key reads as
        // "light", and any other stored value selects the dark branch.
        prefs = getSharedPreferences("ModePref", MODE_PRIVATE);
        if (prefs != null) {
            // The light and dark branches style the same set of views; they differ only in the
            // colours and drawables chosen. A view added to one branch needs a match in the other
            // branch and in onResume, or it keeps the other mode's look.
            if (prefs.getString("modeKey", "light").equals("light")) {
                backgroundLayout.setBackgroundResource(R.drawable.white_bg);
                contentLayout.setBackgroundColor(getResources().getColor(R.color.blue));
                StringHelper.setTextColorFromResource(this, R.color.black, headerText1);
                StringHelper.setTextColorFromResource(this, R.color.black, headerText2);
                StringHelper.setTextColorFromResource(this, R.color.black, headerText3);
                StringHelper.setTextColorFromResource(this, R.color.black, otherMessageLabel);
                StringHelper.setTextColorFromResource(this, R.color.black, generatedLabel);
                messageInput.setTextColor(getResources().getColor(R.color.black));
                messageInput.setHintTextColor(getResources().getColor(R.color.black));
                countInput.setTextColor(getResources().getColor(R.color.black));
                countInput.setHintTextColor(getResources().getColor(R.color.black));
                otherMessageInput.setTextColor(getResources().getColor(R.color.black));
                otherMessageInput.setHintTextColor(getResources().getColor(R.color.black));
                addSpaceBox.setTextColor(getResources().getColor(R.color.black));
                addNextLineBox.setTextColor(getResources().getColor(R.color.black));
                addCharBox.setTextColor(getResources().getColor(R.color.black));
                addSpaceBox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.blue)));
                addNextLineBox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.blue)));
                addCharBox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.blue)));
                Glide.with(this).load(R.drawable.wgenerate).into(generateButton);
                Glide.with(this).load(R.drawable.wshare).into(shareButton);
                StringHelper.setTextColorFromResource(this, R.color.black, generatedCard);
                messageInput.setBackgroundResource(R.drawable.cardbg);
                countInput.setBackgroundResource(R.drawable.cardbg);
                otherMessageInput.setBackgroundResource(R.drawable.cardbg);
                generatedCard.setBackgroundResource(R.drawable.cardbg);
                navigationView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                Glide.with(this).load(R.drawable.splash_logo).into(logoImage);
                Glide.with(this).load(R.drawable.splash_text).into(titleImage);
                footerText1.setTextColor(Color.BLACK);
                footerText2.setTextColor(Color.BLACK);
                footerText3.setTextColor(Color.BLACK);
            } else {
                backgroundLayout.setBackgroundResource(R.drawable.black_bg);
                contentLayout.setBackgroundColor(getResources().getColor(R.color.pink));
                StringHelper.setTextColorFromResource(this, R.color.white, headerText1);
                StringHelper.setTextColorFromResource(this, R.color.white, headerText2);
                StringHelper.setTextColorFromResource(this, R.color.white, headerText3);
                StringHelper.setTextColorFromResource(this, R.color.white, otherMessageLabel);
                StringHelper.setTextColorFromResource(this, R.color.white, generatedLabel);
                messageInput.setTextColor(getResources().getColor(R.color.white));
                messageInput.setHintTextColor(getResources().getColor(R.color.white));
                countInput.setTextColor(getResources().getColor(R.color.white));
                countInput.setHintTextColor(getResources().getColor(R.color.white));
                otherMessageInput.setTextColor(getResources().getColor(R.color.white));
                otherMessageInput.setHintTextColor(getResources().getColor(R.color.white));
                addSpaceBox.setTextColor(getResources().getColor(R.color.white));
                addNextLineBox.setTextColor(getResources().getColor(R.color.white));
                addCharBox.setTextColor(getResources().getColor(R.color.white));
                addSpaceBox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.pink)));
                addNextLineBox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.pink)));
                addCharBox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.pink)));
                Glide.with(this).load(R.drawable.bgenerate).into(generateButton);
                Glide.with(this).load(R.drawable.bshare).into(shareButton);
                StringHelper.setTextColorFromResource(this, R.color.white, generatedCard);
                messageInput.setBackgroundResource(R.drawable.cardbgblack);
                countInput.setBackgroundResource(R.drawable.cardbgblack);
                otherMessageInput.setBackgroundResource(R.drawable.cardbgblack);
                generatedCard.setBackgroundResource(R.drawable.cardbgblack);
                navigationView.setBackgroundColor(ContextCompat.getColor(this, R.color.chatCardbgDark));
                Glide.with(this).load(R.drawable.splash_logo_black).into(logoImage);
                Glide.with(this).load(R.drawable.splash_text_black).into(titleImage);
                footerText1.setTextColor(Color.WHITE);
                footerText2.setTextColor(Color.WHITE);
                footerText3.setTextColor(Color.WHITE);
            }
        }

        // Shows and enables the extra-text field only while the box is checked. Unchecking hides
        // it but keeps its text, and the generate handler ignores that text unless the box is
        // checked at click time.
        addCharBox.setOnClickListener(v -> {

            if (addCharBox.isChecked()) {
                otherMessageInput.setEnabled(true);
                otherMessageLabel.setVisibility(View.VISIBLE);
                otherMessageInput.setVisibility(View.VISIBLE);
            } else {
                otherMessageInput.setEnabled(false);
                otherMessageLabel.setVisibility(View.GONE);
                otherMessageInput.setVisibility(View.GONE);
            }
        });
        // Validates the count, then the message, then builds the repeated text. Every refusal
        // returns after showing a toast.
        generateButton.setOnClickListener(v -> {
            // The result views are hidden at the start of every click, even when validation fails.
            // Their old text is not cleared, so generatedCard keeps it and the share button can
            // still read it.
            generatedLabel.setVisibility(View.GONE);
            generatedCard.setVisibility(View.GONE);
            int cnt = 0;
            if (countInput.getText()
                    .toString()
                    .trim()
                    .length() > 0) {
                // Integer.parseInt rejects any text it cannot parse, such as "12a" or a number
                // past the int range. The catch maps that text to Integer.MAX_VALUE, so it fails
                // the limit check below instead of being treated as zero.
                try {
                    cnt = Integer.parseInt(countInput.getText()
                            .toString()
                            .trim());
                } catch (NumberFormatException e) {
                    cnt = Integer.MAX_VALUE;
                }
                // 200 itself is accepted; only values above it, or too long for an int, are
                // refused. The limit caps the output at 200 copies of the message.
                if (cnt > 200) {
                    Toast.makeText(TextRepActivity.this, "Please enter counter below 200...", Toast.LENGTH_SHORT)
                            .show();

                    return;
                }
            } else {
                // This branch only runs when the trimmed count is empty, spaces only included, and
                // then prompts for a count.
                if (countInput.getText()
                        .toString()
                        .trim()
                        .isEmpty()) {
                    Toast.makeText(TextRepActivity.this, "Please Enter Count...", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
            }


            // The message is trimmed, so input made only of spaces counts as empty and reaches the
            // toast in the else branch.
            String message = messageInput.getText()
                    .toString()
                    .trim();

            if (message.length() > 0) {

                // The output is reset only after the count and the message are both accepted.
                generatedCard.setText("");
                addChar = addCharBox.isChecked();
                addNextLine = addNextLineBox.isChecked();
                addSpace = addSpaceBox.isChecked();
                generatedText = "";
                // Each pass hands generatedText and one piece to appendTwo and keeps the result.
                // The order is: message, then a space if checked, then the extra text, then a
                // newline if checked. A count of 200 means 200 passes, each building a new string
                // from the whole previous one.
                for (int i = 0; i < cnt; i++) {
                    generatedText = StringHelper.appendTwo(new StringBuilder(), generatedText, message);
                    if (addSpace) {
                        generatedText = StringHelper.appendTwo(new StringBuilder(), generatedText, " ");
                    }
                    if (addChar) {
                        // The extra field is read and trimmed again on every pass, and it is
                        // joined with += rather than appendTwo. Extra text made only of spaces
                        // adds nothing.
                        generatedText += otherMessageInput.getText()
                                .toString()
                                .trim();
                    }
                    if (addNextLine) {
                        generatedText = StringHelper.appendTwo(new StringBuilder(), generatedText, "\n");
                    }
                }
                generateButton.setClickable(true);

                // The label and card become visible only on this success path, after generatedText
                // is complete.
                generatedLabel.setVisibility(View.VISIBLE);
                generatedCard.setVisibility(View.VISIBLE);
                generatedCard.setText(generatedText);
                // Hides the soft keyboard once the output is shown, using the window token of the
                // focused view.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                View focusView = getCurrentFocus();
                // When nothing holds focus, a new View is created so that getWindowToken has an
                // object to be called on.
                if (focusView == null) {
                    focusView = new View(TextRepActivity.this);
                }
                inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            } else {
                Toast.makeText(TextRepActivity.this, "Please Enter Message...", Toast.LENGTH_SHORT)
                        .show();
            }

        });

        shareButton.setOnClickListener(arg0 -> {

            // The card text is trimmed here. A trailing space or newline added by the last loop
            // pass is therefore not sent, and a card left empty by a zero count counts as not
            // generated.
            String shareBody = generatedCard.getText()
                    .toString()
                    .trim();
            if (shareBody.length() > 0) {
                Intent myIntent;
                // If a launch intent exists for com.whatsapp, the share intent is built. On
                // Android 11 (API level R) and later it is built even when that lookup returns
                // null. Below R with no launch intent, a toast is shown and nothing is sent.
                if (getPackageManager().getLaunchIntentForPackage("com.whatsapp") != null) {
                    myIntent = new Intent(Intent.ACTION_SEND);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    myIntent = new Intent(Intent.ACTION_SEND);
                } else {
                    Toast.makeText(TextRepActivity.this, "Whatzapp doesn't installed", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                // Both branches build the same plain-text ACTION_SEND intent, limited to the
                // com.whatsapp package by setPackage, so no chooser is shown.
                myIntent.setType("text/plain");
                myIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                myIntent.setPackage("com.whatsapp");
                startActivity(myIntent);
            } else {
                Toast.makeText(TextRepActivity.this, "Please Generate Text...", Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    /**
     * Finishes the activity directly without calling super. Back therefore closes the screen even
     * while the drawer is open.
     */
    @Override
    public void onBackPressed() {

        finish();
    }

    /**
     * Reads the stored mode again each time the screen comes to the front, so a mode changed while
     * it was hidden takes effect on return. On first launch this runs right after onCreate and
     * applies the same styling a second time.
     */
    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        super.onResume();
        prefs = getSharedPreferences("ModePref", MODE_PRIVATE);
        if (prefs != null) {
            // This must match the onCreate branch view for view. A difference between the two
            // means the screen looks different on first show and after returning to it.
            if (prefs.getString("modeKey", "light").equals("light")) {
                backgroundLayout.setBackgroundResource(R.drawable.white_bg);
                contentLayout.setBackgroundColor(getResources().getColor(R.color.blue));
                StringHelper.setTextColorFromResource(this, R.color.black, headerText1);
                StringHelper.setTextColorFromResource(this, R.color.black, headerText2);
                StringHelper.setTextColorFromResource(this, R.color.black, headerText3);
                StringHelper.setTextColorFromResource(this, R.color.black, otherMessageLabel);
                StringHelper.setTextColorFromResource(this, R.color.black, generatedLabel);
                messageInput.setTextColor(getResources().getColor(R.color.black));
                messageInput.setHintTextColor(getResources().getColor(R.color.black));
                countInput.setTextColor(getResources().getColor(R.color.black));
                countInput.setHintTextColor(getResources().getColor(R.color.black));
                otherMessageInput.setTextColor(getResources().getColor(R.color.black));
                otherMessageInput.setHintTextColor(getResources().getColor(R.color.black));
                addSpaceBox.setTextColor(getResources().getColor(R.color.black));
                addNextLineBox.setTextColor(getResources().getColor(R.color.black));
                addCharBox.setTextColor(getResources().getColor(R.color.black));
                addSpaceBox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.blue)));
                addNextLineBox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.blue)));
                addCharBox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.blue)));
                Glide.with(this).load(R.drawable.wgenerate).into(generateButton);
                Glide.with(this).load(R.drawable.wshare).into(shareButton);
                StringHelper.setTextColorFromResource(this, R.color.black, generatedCard);
                messageInput.setBackgroundResource(R.drawable.cardbg);
                countInput.setBackgroundResource(R.drawable.cardbg);
                otherMessageInput.setBackgroundResource(R.drawable.cardbg);
                generatedCard.setBackgroundResource(R.drawable.cardbg);
                navigationView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                Glide.with(this).load(R.drawable.splash_logo).into(logoImage);
                Glide.with(this).load(R.drawable.splash_text).into(titleImage);
                footerText1.setTextColor(Color.BLACK);
                footerText2.setTextColor(Color.BLACK);
                footerText3.setTextColor(Color.BLACK);
            } else {
                backgroundLayout.setBackgroundResource(R.drawable.black_bg);
                contentLayout.setBackgroundColor(getResources().getColor(R.color.pink));
                StringHelper.setTextColorFromResource(this, R.color.white, headerText1);
                StringHelper.setTextColorFromResource(this, R.color.white, headerText2);
                StringHelper.setTextColorFromResource(this, R.color.white, headerText3);
                StringHelper.setTextColorFromResource(this, R.color.white, otherMessageLabel);
                StringHelper.setTextColorFromResource(this, R.color.white, generatedLabel);
                messageInput.setTextColor(getResources().getColor(R.color.white));
                messageInput.setHintTextColor(getResources().getColor(R.color.white));
                countInput.setTextColor(getResources().getColor(R.color.white));
                countInput.setHintTextColor(getResources().getColor(R.color.white));
                otherMessageInput.setTextColor(getResources().getColor(R.color.white));
                otherMessageInput.setHintTextColor(getResources().getColor(R.color.white));
                addSpaceBox.setTextColor(getResources().getColor(R.color.white));
                addNextLineBox.setTextColor(getResources().getColor(R.color.white));
                addCharBox.setTextColor(getResources().getColor(R.color.white));
                addSpaceBox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.pink)));
                addNextLineBox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.pink)));
                addCharBox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.pink)));
                Glide.with(this).load(R.drawable.bgenerate).into(generateButton);
                Glide.with(this).load(R.drawable.bshare).into(shareButton);
                StringHelper.setTextColorFromResource(this, R.color.white, generatedCard);
                messageInput.setBackgroundResource(R.drawable.cardbgblack);
                countInput.setBackgroundResource(R.drawable.cardbgblack);
                otherMessageInput.setBackgroundResource(R.drawable.cardbgblack);
                generatedCard.setBackgroundResource(R.drawable.cardbgblack);
                navigationView.setBackgroundColor(ContextCompat.getColor(this, R.color.chatCardbgDark));
                Glide.with(this).load(R.drawable.splash_logo_black).into(logoImage);
                Glide.with(this).load(R.drawable.splash_text_black).into(titleImage);
                footerText1.setTextColor(Color.WHITE);
                footerText2.setTextColor(Color.WHITE);
                footerText3.setTextColor(Color.WHITE);
            }
        }
    }
}
