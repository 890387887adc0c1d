/*
 * Builds the app's home screen: an optional grid of advertised apps read as JSON from MyApp's
 * preferences, a native ad, and start, rate and privacy buttons. Their images and the permission
 * dialog's colours follow the "modeKey" value in "ModePref" and are applied both in onCreate and
 * again in onResume. A non-cancellable permission dialog appears when notification access or
 * storage permission is missing, and its switches and next button hand control to separate
 * listener classes. onResume re-syncs those switches with the live permission state. A granted
 * storage request with code 111 marks setup done and passes "com.whatsapp" to DBHalper.
 */
package com.lanvorix.recoverdeletedchat;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;

import app.callbacks.AdsDetailListHolder;
import app.callbacks.AppUrlClickListener;
import app.callbacks.MainStartAdCallback;
import app.callbacks.NotificationAccessClickListener;
import app.callbacks.PermissionClickListener;
import app.callbacks.StoragePermissionClickListener;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.GoogleMobAdHBT;
import com.lanvorix.recoverdeletedchat.database.DBHalper;
import com.lanvorix.recoverdeletedchat.modal.AdsDetailHBT;
import com.lanvorix.recoverdeletedchat.modal.AppDetailHBT;
import com.lanvorix.recoverdeletedchat.util.PerUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    public Switch storageSwitch, notificationSwitch;
    public ImageView logoImage, titleImage;
    public LinearLayout rootLayout, moreAppLayout;
    public PerUtils permissionUtils;
    public Dialog permissionDialog;
    public CardView permissionCard;
    public SharedPreferences modePrefs;
    public ArrayList<AdsDetailHBT> adsList = new ArrayList<>();
    public AdsAdapter adsAdapter;
    public RecyclerView adsRecyclerView;
    /**
     * Index 0 (WRITE_EXTERNAL_STORAGE) is the permission checked for a rationale in
     * onRequestPermissionsResult.
     */
    public String[] storagePermissions = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE};
    public AppDetailHBT appDetail;
    public TextView permissionHeading, permissionTitle1, permissionTitle2, permissionDesc1, permissionDesc2;
    /**
     * Anonymous listeners built from this class carry an `activity` field. Code that receives the
     * listener as `this` can then still reach the MainActivity instance, as the start button does
     * with MainStartAdCallback.
     */
    public abstract class MainActivityStarter implements View.OnClickListener { public final MainActivity activity = MainActivity.this; }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // May be null. The privacy button checks it before use.
        appDetail = MyApp.instance.getAppDetails();
        adsRecyclerView = findViewById(R.id.rvAdListView);
        moreAppLayout = findViewById(R.id.moreApp);
        MyApp app = MyApp.instance;
        // ads list is stored as JSON in the app preferences
        adsList = (ArrayList<AdsDetailHBT>) new Gson().fromJson(app.prefs.getString("ads_details", ""), new AdsDetailListHolder(app).getType());

        // Covers both a null parse result and an empty list. In either case both the grid and its
        // "more apps" header are hidden.
        if (adsList == null || adsList.size() == 0) {
            adsRecyclerView.setVisibility(View.GONE);
            moreAppLayout.setVisibility(View.GONE);
        } else {
            adsRecyclerView.setVisibility(View.VISIBLE);
            moreAppLayout.setVisibility(View.VISIBLE);
            adsAdapter = new AdsAdapter(adsList);
            // Three columns. For example, 7 ads lay out as rows of 3, 3 and 1.
            adsRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            adsRecyclerView.setItemAnimator(new DefaultItemAnimator());
            adsRecyclerView.setAdapter(adsAdapter);
        }
        FrameLayout admobNativeLarge = findViewById(R.id.admobNativeLarge);
        GoogleMobAdHBT.getInstance().loadNativeAds(MainActivity.this,admobNativeLarge);
        logoImage = findViewById(R.id.logo);
        titleImage = findViewById(R.id.title_txt);
        rootLayout = findViewById(R.id.background);
        permissionUtils = new PerUtils(this);

        // Built on every onCreate but shown only when a permission is missing. Because it is not
        // cancellable, back presses and outside taps leave it open, and only a dismiss call closes
        // it.
        permissionDialog = new Dialog(this);
        permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        permissionDialog.setCancelable(false);
        permissionDialog.setContentView(R.layout.permission_layout);
        permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        permissionCard = permissionDialog.findViewById(R.id.card);
        permissionTitle1 = permissionDialog.findViewById(R.id.per1);
        permissionTitle2 = permissionDialog.findViewById(R.id.per2);
        permissionDesc1 = permissionDialog.findViewById(R.id.perDec1);
        permissionDesc2 = permissionDialog.findViewById(R.id.perDec2);
        permissionHeading = permissionDialog.findViewById(R.id.permission);
        notificationSwitch = permissionDialog.findViewById(R.id.switch1);
        storageSwitch = permissionDialog.findViewById(R.id.switch2);

        // "modeKey" defaults to "light". Any other stored value, such as "dark", selects the dark
        // image set and white text.
        modePrefs = getSharedPreferences("ModePref", MODE_PRIVATE);
        if (modePrefs != null) {
            String prefName = modePrefs.getString("modeKey", "light");
            if (prefName.equals("light")) {
                Glide.with(MainActivity.this).load(R.drawable.start).into((ImageView) findViewById(R.id.start));
                Glide.with(MainActivity.this).load(R.drawable.rateus).into((ImageView) findViewById(R.id.rateus));
                Glide.with(MainActivity.this).load(R.drawable.privacy).into((ImageView) findViewById(R.id.privacy));
                Glide.with(MainActivity.this).load(R.drawable.splash_logo).into(logoImage);
                Glide.with(MainActivity.this).load(R.drawable.splash_text).into(titleImage);
                rootLayout.setBackgroundResource(R.drawable.white_bg);
                permissionCard.setCardBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.cardperbg));
                permissionTitle1.setTextColor(Color.BLACK);
                permissionTitle2.setTextColor(Color.BLACK);
                permissionDesc1.setTextColor(Color.BLACK);
                permissionDesc2.setTextColor(Color.BLACK);
                permissionHeading.setTextColor(Color.BLACK);
                // The next-button image is themed only here. The matching block in onResume leaves
                // it as it was set at creation.
                Glide.with(MainActivity.this).load(R.drawable.next_button).into((ImageView) permissionDialog.findViewById(R.id.next));
            } else {
                Glide.with(MainActivity.this).load(R.drawable.start_dark).into((ImageView) findViewById(R.id.start));
                Glide.with(MainActivity.this).load(R.drawable.rateus_dark).into((ImageView) findViewById(R.id.rateus));
                Glide.with(MainActivity.this).load(R.drawable.privacy_dark).into((ImageView) findViewById(R.id.privacy));
                Glide.with(MainActivity.this).load(R.drawable.splash_logo_black).into(logoImage);
                Glide.with(MainActivity.this).load(R.drawable.splash_text_black).into(titleImage);
                rootLayout.setBackgroundResource(R.drawable.black_bg);
                permissionCard.setCardBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.cardperbgDark));
                permissionHeading.setTextColor(Color.WHITE);
                permissionTitle1.setTextColor(Color.WHITE);
                permissionTitle2.setTextColor(Color.WHITE);
                permissionDesc1.setTextColor(Color.WHITE);
                permissionDesc2.setTextColor(Color.WHITE);
                Glide.with(MainActivity.this).load(R.drawable.nextbutton_dark).into((ImageView) permissionDialog.findViewById(R.id.next));
            }
        }

        // Either missing permission is enough. For example, notification access granted but
        // storage denied still shows the dialog.
        if (!permissionUtils.isNotificationEnabled() || !permissionUtils.checkStoragePermission()) {
            permissionDialog.show();

            ImageView next = permissionDialog.findViewById(R.id.next);
            // Listeners are attached only when the dialog is shown. Each listener gets the
            // activity so it can act on its fields and dialog.
            next.setOnClickListener(new PermissionClickListener(MainActivity.this));
            notificationSwitch.setOnClickListener(new NotificationAccessClickListener(MainActivity.this));
            storageSwitch.setOnClickListener(new StoragePermissionClickListener(MainActivity.this));

        }

        findViewById(R.id.start).setOnClickListener(new MainActivityStarter() {
            @Override
            public void onClick(View view) {

                // The listener itself (a MainActivityStarter) is passed, not MainActivity.this.
                // The callback reaches the activity through its `activity` field after the
                // interstitial step.
                GoogleMobAdHBT.getInstance().showInterstitialAdOnClick(MainActivity.this,new MainStartAdCallback(this));

            }
        });


        findViewById(R.id.rateus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String packageName = getPackageName();
                // The store listing URL is built from this app's own package name.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
            }
        });

        findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null appDetail or an empty privacy URL falls to the "Url not found..." toast
                // below.
                if (appDetail != null && !appDetail.getPrivacy().equals("")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appDetail.getPrivacy()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // First tries one fixed browser package. If it is missing, the package is
                    // cleared and any handler may open the link; with none, a toast says so.
                    intent.setPackage("com.android.chrome");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(MainActivity.this, "Unable to open chrome", Toast.LENGTH_SHORT).show();
                        intent.setPackage(null);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(MainActivity.this, "No app can open this link", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(MainActivity.this, "Url not found...", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back does not finish this screen. It opens CloseActivity on top, leaving MainActivity in
        // the back stack.
        startActivity(new Intent(this, CloseActivity.class));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 111 is handled. Results for any other code are ignored here.
        switch (requestCode) {
            case 111:
                // Only the first result is read, which belongs to WRITE_EXTERNAL_STORAGE. For
                // example, results of [GRANTED, DENIED] still count as success.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("TAG", "True");
                    // The "setup" flag in the "SETUP" preferences marks that storage access was
                    // granted. apply() writes it asynchronously.
                    SharedPreferences prefs = getSharedPreferences("SETUP", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("setup", true);
                    editor.apply();
                    // A new DBHalper is created for this one call, and "com.whatsapp" is passed to
                    // addPackages.
                    DBHalper halper = new DBHalper(MainActivity.this);
                    halper.addPackages("com.whatsapp");
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, storagePermissions[0])) {
                    // A denial asks again with code 111 only while the system still shows its
                    // prompt; after "don't ask again" it would deny at once, without end.
                    ActivityCompat.requestPermissions(this, storagePermissions, 111);
                }
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume, both permissions are re-checked so the dialog's toggles reflect changes
        // made in system settings while the user was away.
        if (permissionDialog != null) {
            if (permissionUtils.isNotificationEnabled()) {
                notificationSwitch.setChecked(true);
            } else {
                notificationSwitch.setChecked(false);
            }

            if (permissionUtils.checkStoragePermission()) {
                storageSwitch.setChecked(true);
            } else {
                storageSwitch.setChecked(false);
            }
        }

        // The theme is applied again on each resume, so a mode changed on another screen shows
        // when the user comes back.
        modePrefs = getSharedPreferences("ModePref", MODE_PRIVATE);
        if (modePrefs != null) {
            String prefName = modePrefs.getString("modeKey", "light");
            if (prefName.equals("light")) {
                Glide.with(MainActivity.this).load(R.drawable.start).into((ImageView) findViewById(R.id.start));
                Glide.with(MainActivity.this).load(R.drawable.rateus).into((ImageView) findViewById(R.id.rateus));
                Glide.with(MainActivity.this).load(R.drawable.privacy).into((ImageView) findViewById(R.id.privacy));
                Glide.with(MainActivity.this).load(R.drawable.splash_logo).into(logoImage);
                Glide.with(MainActivity.this).load(R.drawable.splash_text).into(titleImage);
                rootLayout.setBackgroundResource(R.drawable.white_bg);
                permissionCard.setCardBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.cardperbg));
                permissionHeading.setTextColor(Color.BLACK);
                permissionTitle1.setTextColor(Color.BLACK);
                permissionTitle2.setTextColor(Color.BLACK);
                permissionDesc1.setTextColor(Color.BLACK);
                permissionDesc2.setTextColor(Color.BLACK);
            } else {
                Glide.with(MainActivity.this).load(R.drawable.start_dark).into((ImageView) findViewById(R.id.start));
                Glide.with(MainActivity.this).load(R.drawable.rateus_dark).into((ImageView) findViewById(R.id.rateus));
                Glide.with(MainActivity.this).load(R.drawable.privacy_dark).into((ImageView) findViewById(R.id.privacy));
                Glide.with(MainActivity.this).load(R.drawable.splash_logo_black).into(logoImage);
                Glide.with(MainActivity.this).load(R.drawable.splash_text_black).into(titleImage);
                rootLayout.setBackgroundResource(R.drawable.black_bg);
                permissionCard.setCardBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.cardperbgDark));
                permissionHeading.setTextColor(Color.WHITE);
                permissionTitle1.setTextColor(Color.WHITE);
                permissionTitle2.setTextColor(Color.WHITE);
                permissionDesc1.setTextColor(Color.WHITE);
                permissionDesc2.setTextColor(Color.WHITE);
            }
        }

    }

    /**
     * Binds each AdsDetailHBT to an icon and name cell in the three-column grid. It keeps a
     * reference to the list it was given rather than a copy.
     */
    public class AdsAdapter extends RecyclerView.Adapter<AdsAdapter.AppViewHolder> {

        public List<AdsDetailHBT> ads;
        /**
         * Exposes the enclosing activity to AppUrlClickListener, which receives the adapter as its
         * first argument.
         */
        public final MainActivity activity = MainActivity.this;

        public AdsAdapter(List<AdsDetailHBT> cat) {
            this.ads = cat;
        }

        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_list, parent, false);
            return new AppViewHolder(v);
        }

        @Override
        public void onBindViewHolder(AppViewHolder holder, int position) {
            AdsDetailHBT app = ads.get(position);
            // Each bind loads the icon with Glide and replaces the click listener, so a recycled
            // holder always opens the app for its current position.
            Glide.with(MainActivity.this).load(app.getApp_icon()).into(holder.logoView);
            holder.nameView.setText(app.getApp_name());
            holder.logoView.setOnClickListener(new AppUrlClickListener(this,app));
        }


        @Override
        public int getItemCount() {
            // The item count is read from the list at call time, so changes to the shared list
            // only show after the adapter is notified.
            return ads.size();
        }

        /**
         * Caches the logo and name views once per inflated cell so binding does not look them up
         * again.
         */
        public class AppViewHolder extends RecyclerView.ViewHolder {

            public ImageView logoView;
            public TextView nameView;

            public AppViewHolder(View v) {
                super(v);

                logoView = v.findViewById(R.id.ivAppLogo);
                nameView = v.findViewById(R.id.tvAppName);

            }
        }
    }

}
