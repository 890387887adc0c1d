/*
 * Lets the user open a chat with any phone number by typing or picking the number, adding a
 * country code and a message, then launching an api.whatsapp.com send link pinned to com.whatsapp,
 * with com.whatsapp.w4b tried second. The contact button checks READ_CONTACTS on API 23+, then
 * opens the system picker with RESULT_PICK_CONTACT, and onActivityResult copies the contact's
 * first phone number back into numberInput. Light or dark styling is read from the "ModePref"
 * preferences under "modeKey" in both onCreate and onResume, so a mode saved elsewhere shows when
 * the screen returns. The side drawer is locked against swipes and is opened only by the menu
 * button; it holds rate, privacy and theme rows.
 */
package com.lanvorix.recoverdeletedchat;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.callbacks.DcSettingsAdCallback;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.GoogleMobAdHBT;
import com.lanvorix.recoverdeletedchat.modal.AppDetailHBT;
import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import java.net.URLEncoder;

public class DCActivity extends AppCompatActivity
{
        public ImageView logo,titleLogo,menuButton;
        public EditText messageInput,numberInput;
        public CountryCodePicker countryCodePicker;
        /**
         * contentLayout gets a solid colour, numberLayout and messageLayout get card backgrounds,
         * and backgroundLayout gets the page background in both styling branches.
         */
        public LinearLayout contentLayout,numberLayout,messageLayout,backgroundLayout,themeLayout;
        public DrawerLayout drawerLayout;
        public NavigationView navigationView;
        /**
         * Reassigned from getSharedPreferences in onCreate and again in every onResume; only the
         * "modeKey" string is read from it on this screen.
         */
        public SharedPreferences modePrefs;
        public TextView mainText,text1,text2,text3;
        /**
         * Read once in onCreate and not refreshed, so the privacy handler uses whatever details
         * were available when the screen was created.
         */
        public AppDetailHBT appDetail;
        /**
         * Click listener base whose instances carry a final reference to this activity in
         * activity, so code handed the listener can reach the screen; the theme row passes such an
         * instance to DcSettingsAdCallback.
         */
        public abstract class DcHolder implements View.OnClickListener { public final DCActivity activity = DCActivity.this; }
        @Override
        public void onCreate(Bundle savedInstanceState)
        {
                super.onCreate(savedInstanceState);
                // Every findViewById below resolves against this layout, so it must be set before
                // them or they return null and the later setters throw.
                setContentView(R.layout.activity_dc);
                // MyApp.instance.getAppDetails() may return null. The privacy link handler checks appDetail for null
                // before it reads the URL.
                appDetail = MyApp.instance.getAppDetails();
                FrameLayout frameLayout =  findViewById(R.id.admobNative_Banner);
                // The ad frame is handed to the ad helper before the other views are bound; it is
                // not touched again in this class.
                GoogleMobAdHBT.getInstance().loadAdMobNativeLargeWithloading_native_banner(this, frameLayout);

                contentLayout = findViewById(R.id.li);
                numberLayout = findViewById(R.id.numtxt);
                messageLayout = findViewById(R.id.msgTxt);
                mainText = findViewById(R.id.txt);
                messageInput = findViewById(R.id.etmsg);
                numberInput = findViewById(R.id.numet);
                countryCodePicker = findViewById(R.id.codebtn);
                // The default country set here is also the prefix onActivityResult strips from
                // picked numbers, so changing it changes which "+code" is removed.
                countryCodePicker.setDefaultCountryUsingNameCode("IN");
                backgroundLayout = findViewById(R.id.background);
                menuButton = findViewById(R.id.menu);
                themeLayout = findViewById(R.id.theme);
                navigationView = findViewById(R.id.navigation);
                logo = findViewById(R.id.logo);
                titleLogo = findViewById(R.id.title_txt);
                text1 = findViewById(R.id.txt1);
                text2 = findViewById(R.id.txt2);
                text3 = findViewById(R.id.txt3);
                ImageView bg = findViewById(R.id.img_mode);
                drawerLayout = findViewById(R.id.drawer_layout);
                // Locking closed stops edge swipes from opening the drawer; openDrawer in the menu
                // handler still works because the lock only affects user gestures.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                menuButton.setOnClickListener(new View.OnClickListener()
                {
                        @Override
                        public void onClick(View v)
                        {
                                drawerLayout.openDrawer(Gravity.LEFT);
                        }
                });

                themeLayout.setOnClickListener(new DcHolder()
                {
                        @Override
                        public void onClick(View view)
                        {
                                // The theme row only shows an interstitial through the ad helper
                                // with a callback built from this holder; whatever mode is saved
                                // afterwards is applied by onResume when this activity returns to
                                // the front.
                                GoogleMobAdHBT.getInstance().showInterstitialAdOnClick(DCActivity.this, new DcSettingsAdCallback(this));
                        }
                });
                findViewById(R.id.rateus).setOnClickListener(new View.OnClickListener()
                {
                        @Override
                        public void onClick(View view)
                        {
                                String packageName = getPackageName();
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                // The store URL is the details page for this app's own package
                                // name, e.g. package "a.b" gives ".../details?id=a.b".
                                i.setData(Uri.parse("http://play.google.com/store/apps/details?id="+packageName));
                                startActivity(i);
                                // The drawer is closed after the store activity is started, so it
                                // is already shut when the user comes back.
                                drawerLayout.closeDrawers();
                        }
                });
                findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener()
                {
                        @Override
                        public void onClick(View view)
                        {
                                // A null appDetail and an empty privacy string both end in the
                                // "Url not found..." toast; the null check comes first so
                                // getPrivacy is never called on null.
                                if (appDetail!=null && !appDetail.getPrivacy().equals("")) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appDetail.getPrivacy()));
                                        // NEW_TASK makes the browser start in its own task rather
                                        // than on top of this activity's stack.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        // Pinning the intent to Chrome makes startActivity throw
                                        // ActivityNotFoundException when Chrome is absent, which
                                        // is what leads to the catch below.
                                        intent.setPackage("com.android.chrome");
                                        try {
                                                startActivity(intent);
                                        } catch (ActivityNotFoundException ae) {
                                                Toast.makeText(DCActivity.this, "Unable to open chrome", Toast.LENGTH_SHORT).show();

                                                // Try with the default browser
                                                intent.setPackage(null);
                                                // If no app at all can view the URL, a toast says so.
                                                try {
                                                        startActivity(intent);
                                                } catch (ActivityNotFoundException e) {
                                                        Toast.makeText(DCActivity.this, "No app can open this link", Toast.LENGTH_SHORT).show();
                                                }
                                        }
                                } else {
                                                                Toast.makeText(DCActivity.this, "Url not found...", Toast.LENGTH_SHORT).show();
                                        }
                        }
                });

                modePrefs = getSharedPreferences("ModePref", MODE_PRIVATE);

                // If modePrefs is not null, we check the saved mode
                if (modePrefs != null){

                        // A missing key reads as "light", and the comparison is exact and
                        // case-sensitive, so any other stored value, such as "dark" or "Light",
                        // takes the dark branch.
                        String modeSaved = modePrefs.getString("modeKey", "light");
                                if (modeSaved.equals("light"))
        {
                                        // Light styling: white page, blue content bar, black text
                                        // and hints, and the w-prefixed send and phonebook icons;
                                        // onResume repeats this block and the two copies must stay
                                        // identical.
                                        backgroundLayout.setBackgroundResource(R.drawable.white_bg);
                                        messageLayout.setBackgroundResource(R.drawable.cardbg);
                                        numberLayout.setBackgroundResource(R.drawable.cardbg);
                                        contentLayout.setBackgroundColor(getResources().getColor(R.color.blue));
                                        mainText.setTextColor(getResources().getColor(R.color.black));
                                        // sendBtn and btcontact are looked up by id and cast each
                                        // time, so the layout must declare them as ImageViews or
                                        // the cast throws ClassCastException.
                                        Glide.with(DCActivity.this).load(R.drawable.wsend).into((ImageView) findViewById(R.id.sendBtn));
                                        Glide.with(DCActivity.this).load(R.drawable.wphonebook).into((ImageView) findViewById(R.id.btcontact));
                                        countryCodePicker.setTextColor(getResources().getColor(R.color.black));
                                        numberInput.setTextColor(getResources().getColor(R.color.black));
                                        numberInput.setHintTextColor(getResources().getColor(R.color.black));
                                        messageInput.setTextColor(getResources().getColor(R.color.black));
                                        messageInput.setHintTextColor(getResources().getColor(R.color.black));
                                        navigationView.setBackgroundColor(ContextCompat.getColor(DCActivity.this,R.color.white));
                                        Glide.with(DCActivity.this).load(R.drawable.splash_logo).into(logo);
                                        Glide.with(DCActivity.this).load(R.drawable.splash_text).into(titleLogo);
                                        text1.setTextColor(Color.BLACK);
                                        text2.setTextColor(Color.BLACK);
                                        text3.setTextColor(Color.BLACK);

                                        }
                                else
                        {
                                        // Dark styling: black page, pink content bar, white text
                                        // and hints, and the dark-variant icons and logos.
                                        backgroundLayout.setBackgroundResource(R.drawable.black_bg);
                                        messageLayout.setBackgroundResource(R.drawable.cardbgblack);
                                        numberLayout.setBackgroundResource(R.drawable.cardbgblack);
                                        contentLayout.setBackgroundColor(getResources().getColor(R.color.pink));
                                        mainText.setTextColor(getResources().getColor(R.color.white));
                                        Glide.with(DCActivity.this).load(R.drawable.bsend).into((ImageView) findViewById(R.id.sendBtn));
                                        Glide.with(DCActivity.this).load(R.drawable.phonebook).into((ImageView) findViewById(R.id.btcontact));
                                        countryCodePicker.setTextColor(getResources().getColor(R.color.white));
                                        numberInput.setTextColor(getResources().getColor(R.color.white));
                                        numberInput.setHintTextColor(getResources().getColor(R.color.white));
                                        messageInput.setTextColor(getResources().getColor(R.color.white));
                                        messageInput.setHintTextColor(getResources().getColor(R.color.white));
                                        navigationView.setBackgroundColor(ContextCompat.getColor(DCActivity.this,R.color.chatCardbgDark));
                                        Glide.with(DCActivity.this).load(R.drawable.splash_logo_black).into(logo);
                                        Glide.with(DCActivity.this).load(R.drawable.splash_text_black).into(titleLogo);
                                        text1.setTextColor(Color.WHITE);
                                        text2.setTextColor(Color.WHITE);
                                        text3.setTextColor(Color.WHITE);

                                        }

                        }

                findViewById(R.id.btcontact).setOnClickListener(new View.OnClickListener()
                {
                        @Override
                        public void onClick(View view)
                        {
                                // Below API 23 the permission is granted at install time, so the
                                // else branch goes straight to the picker without any check.
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
                                {
                                        int hasSMSPermission = ContextCompat.checkSelfPermission(DCActivity.this,
                                                                                         Manifest.permission.READ_CONTACTS);
                                        if (hasSMSPermission != PackageManager.PERMISSION_GRANTED)
                                        {
                                                // When no rationale is needed, such as on the first
                                                // request, the permission is requested at once and
                                                // the handler returns, so the picker opens only on a
                                                // later tap once the permission is granted.
                                                if (!ActivityCompat.shouldShowRequestPermissionRationale(DCActivity.this, Manifest.permission.READ_CONTACTS))
                                                        {
                                                        ActivityCompat.requestPermissions(DCActivity.this, new String[]{Manifest.permission.READ_CONTACTS},
                                                                                                             REQUEST_ID_READ_CONTACTS);
                                                        return;
                                                        }
                                                // In the rationale case a dialog is shown first; its
                                                // OK button has no listener of its own and just
                                                // dismisses it, which triggers the request.
                                                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(DCActivity.this);
                                                alertBuilder.setTitle("Allow read contacts permission");
                                                alertBuilder.setPositiveButton(android.R.string.ok, null);
                                                alertBuilder.setMessage("Please enable access to contacts.");
                                                // Dismissal by OK, by back or by an outside tap all
                                                // reach onDismiss, so every way of closing the
                                                // dialog asks for the permission again.
                                                alertBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                        @TargetApi(Build.VERSION_CODES.M)
                                                        @Override
                                                        public void onDismiss(DialogInterface dialog) {
                                                                // Activity.requestPermissions exists only from API
                                                                // 23, hence the TargetApi annotation; this code runs
                                                                // only inside the SDK_INT >= M branch.
                                                                requestPermissions(new String[] {Manifest.permission.READ_CONTACTS}, REQUEST_ID_READ_CONTACTS);
                                                        }
                                                });
                                                alertBuilder.show();
                                                return;
                                        }
                                        // The number field is cleared before the picker opens, so
                                        // a cancelled pick leaves it empty rather than holding the
                                        // old number.
                                        numberInput.setText("");
                                        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
                                                                                                                                ContactsContract.Contacts.CONTENT_URI);
                                        // RESULT_PICK_CONTACT is the code onActivityResult
                                        // switches on to recognise the picker's reply.
                                        startActivityForResult(contactPickerIntent, RESULT_PICK_CONTACT);

                                        return;
                                } else
                                {
                                        numberInput.setText("");
                                        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
                                                                                                                                ContactsContract.Contacts.CONTENT_URI);
                                        startActivityForResult(contactPickerIntent, RESULT_PICK_CONTACT);

                                        return;
                                }
                        }
                });

                findViewById(R.id.sendBtn).setOnClickListener(new View.OnClickListener()
                {
                        @Override
                        public void onClick(View view)
                        {
                                // The message is trimmed but the number is not, so spaces typed in
                                // the number count toward its length and end up inside the URL.
                                String message = messageInput.getText().toString().trim();
                                String number = numberInput.getText().toString();
                                // The country code string is put directly in front of the typed
                                // digits, e.g. code "91" and number "9876543210" give
                                // "919876543210".
                                String fullNumber = countryCodePicker.getSelectedCountryCode() + number;
                                // Checks run in order: empty message, then empty number, then a
                                // length of at least 7; e.g. a 6-character number gets "Enter
                                // valid number...", while "12 3456" (7 characters with the space)
                                // passes.
                                if (message.length() == 0) {
                                        Toast.makeText(DCActivity.this, "Please enter message", Toast.LENGTH_SHORT).show();
                                } else if (number.length() == 0) {
                                        Toast.makeText(DCActivity.this, "Please enter number", Toast.LENGTH_SHORT).show();
                                } else if (number.length() >= 7 && number.length() > 0) {
                                        try {
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                try {
                                                        // Both fields are cleared before any launch is
                                                        // tried, so they stay empty even if neither app can
                                                        // be opened.
                                                        messageInput.setText("");
                                                        numberInput.setText("");
                                                        // URLEncoder form-encodes the message, so "hi there"
                                                        // becomes "hi+there" and "&" becomes "%26", which
                                                        // keeps it from splitting the query; fullNumber is
                                                        // inserted without encoding.
                                                        String url = "https://api.whatsapp.com/send?phone=" + fullNumber + "&text="
                                                                        + URLEncoder.encode(message, "UTF-8");
                                                        // With the package pinned, startActivity throws when
                                                        // com.whatsapp is not installed, and the catch below
                                                        // retries with the same intent.
                                                        intent.setPackage("com.whatsapp");
                                                        intent.setData(Uri.parse(url));
                                                        startActivity(intent);
                                                }
                                                catch(Exception e)
                                                {
                                                        // Fall back to the business app
                                                        try
                                                        {
                                                                String url = "https://api.whatsapp.com/send?phone=" + fullNumber + "&text="
                                                                                + URLEncoder.encode(message, "UTF-8");
                                                                // The same URL is rebuilt and the one intent object
                                                                // is re-pinned to the business package, so only the
                                                                // target package differs from the first attempt.
                                                                intent.setPackage("com.whatsapp.w4b");
                                                                intent.setData(Uri.parse(url));
                                                                startActivity(intent);
                                                        }
                                                        catch(Exception ee)
                                                        {
                                                                // Reached only when both pinned launches have
                                                                // thrown.
                                                                Toast.makeText(DCActivity.this, " Whatzup not installed", Toast.LENGTH_SHORT).show();
                                                        }
                                                }
                                        } catch (Exception e) {
                                                Toast.makeText(DCActivity.this, "Error/n" + e.toString(), Toast.LENGTH_SHORT).show();
                                        }
                                } else {
                                        Toast.makeText(DCActivity.this, "Enter valid number...", Toast.LENGTH_SHORT).show();
                                }
                        }
                });
}

        /**
         * Request codes: 1 is passed to the permission requests and 2 to the contact picker;
         * onActivityResult acts only on 2.
         */
        private static final int REQUEST_ID_READ_CONTACTS = 1;
        private static final int RESULT_PICK_CONTACT =2;

        @Override
        public void onActivityResult(int reqCode, int resultCode, Intent data)
        {
                super.onActivityResult(reqCode, resultCode, data);

                // Only the picker's reply is handled; any other request code falls through after
                // the super call with no effect.
                switch (reqCode) {
                        case (RESULT_PICK_CONTACT):
                                // Only RESULT_OK is handled; a cancelled pick leaves numberInput
                                // as it was cleared before the picker opened.
                                if (resultCode == RESULT_OK) {
                                        Uri contactData = data.getData();
                                        // managedQuery ties this cursor to the activity's
                                        // lifecycle, unlike the phones cursor below, which is
                                        // closed by hand.
                                        Cursor c =  managedQuery(contactData, null, null, null, null);
                                        if (c.moveToFirst()) {
                                                // The contact's _ID becomes the selection argument
                                                // for the phone-number query.
                                                String id =c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

                                                String hasPhone =c.getString(c.getColumnIndex( ContactsContract.Contacts.HAS_PHONE_NUMBER ));

                                                // HAS_PHONE_NUMBER holds "1" or "0"; contacts
                                                // without a number leave the field empty and nothing
                                                // else happens.
                                                if (hasPhone.equalsIgnoreCase("1")) {
                                                        // Phone rows are filtered by CONTACT_ID, and only
                                                        // the first row is read, so a contact with several
                                                        // numbers yields whichever row the provider returns
                                                        // first.
                                                        Cursor phones = getContentResolver().query( ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,ContactsContract.CommonDataKinds.Phone.CONTACT_ID +" = ?", new String[]{id}, null);
                                                        phones.moveToFirst();
                                                        // "data1" is the column where phone rows keep the
                                                        // number itself.
                                                        String cNumber = phones.getString(phones.getColumnIndex("data1"));
                                                        phones.close();
                                                        // Spaces are removed first so the prefix match can
                                                        // work, e.g. "+91 98765 43210" becomes
                                                        // "+919876543210" and then "9876543210" when the
                                                        // default country code is 91.
                                                        cNumber=cNumber.replaceAll(" ","");
                                                        // Only the default country's "+code" is stripped,
                                                        // not the one currently selected in the picker;
                                                        // numbers in other forms, such as with dashes or a
                                                        // leading 0, are kept as they are.
                                                        cNumber=cNumber.replace("+" + countryCodePicker.getDefaultCountryCode(),"");
                                                        numberInput.setText(cNumber);
                                                }

                                        }

                                }
                                break;
                }

        }

        @Override
        public void onBackPressed()
        {
                // Back ends this activity with finish() and does not call the superclass method.
                finish();
        }


        @Override
        public void onResume()
        {
                // onResume also runs right after onCreate, so on first display the mode styling is
                // applied twice; here it also picks up a mode saved while another screen was in
                // front.
                super.onResume();
                modePrefs = getSharedPreferences("ModePref", MODE_PRIVATE);

                // If modePrefs is not null, we check the saved mode
                if (modePrefs != null){

                        String modeSaved = modePrefs.getString("modeKey", "light");
                        if (modeSaved.equals("light"))
{
                                // Must match the light branch in onCreate exactly, or the screen
                                // will look different after returning from another activity.
                                backgroundLayout.setBackgroundResource(R.drawable.white_bg);
                                messageLayout.setBackgroundResource(R.drawable.cardbg);
                                numberLayout.setBackgroundResource(R.drawable.cardbg);
                                contentLayout.setBackgroundColor(getResources().getColor(R.color.blue));
                                mainText.setTextColor(getResources().getColor(R.color.black));
                                Glide.with(DCActivity.this).load(R.drawable.wsend).into((ImageView) findViewById(R.id.sendBtn));
                                Glide.with(DCActivity.this).load(R.drawable.wphonebook).into((ImageView) findViewById(R.id.btcontact));
                                countryCodePicker.setTextColor(getResources().getColor(R.color.black));
                                numberInput.setTextColor(getResources().getColor(R.color.black));
                                numberInput.setHintTextColor(getResources().getColor(R.color.black));
                                messageInput.setTextColor(getResources().getColor(R.color.black));
                                messageInput.setHintTextColor(getResources().getColor(R.color.black));
                                navigationView.setBackgroundColor(ContextCompat.getColor(DCActivity.this,R.color.white));
                                Glide.with(DCActivity.this).load(R.drawable.splash_logo).into(logo);
                                Glide.with(DCActivity.this).load(R.drawable.splash_text).into(titleLogo);
                                text1.setTextColor(Color.BLACK);
                                text2.setTextColor(Color.BLACK);
                                text3.setTextColor(Color.BLACK);

                                }
                        else
{
                                // Must match the dark branch in onCreate for the same reason.
                                backgroundLayout.setBackgroundResource(R.drawable.black_bg);
                                messageLayout.setBackgroundResource(R.drawable.cardbgblack);
                                numberLayout.setBackgroundResource(R.drawable.cardbgblack);
                                contentLayout.setBackgroundColor(getResources().getColor(R.color.pink));
                                mainText.setTextColor(getResources().getColor(R.color.white));
                                Glide.with(DCActivity.this).load(R.drawable.bsend).into((ImageView) findViewById(R.id.sendBtn));
                                Glide.with(DCActivity.this).load(R.drawable.phonebook).into((ImageView) findViewById(R.id.btcontact));
                                countryCodePicker.setTextColor(getResources().getColor(R.color.white));
                                numberInput.setTextColor(getResources().getColor(R.color.white));
                                numberInput.setHintTextColor(getResources().getColor(R.color.white));
                                messageInput.setTextColor(getResources().getColor(R.color.white));
                                messageInput.setHintTextColor(getResources().getColor(R.color.white));
                                navigationView.setBackgroundColor(ContextCompat.getColor(DCActivity.this,R.color.chatCardbgDark));
                                Glide.with(DCActivity.this).load(R.drawable.splash_logo_black).into(logo);
                                Glide.with(DCActivity.this).load(R.drawable.splash_text_black).into(titleLogo);
                                text1.setTextColor(Color.WHITE);
                                text2.setTextColor(Color.WHITE);
                                text3.setTextColor(Color.WHITE);

                                }

                        }
        }
}
