/*
 * Shows a themed feature screen with a native ad banner and a button that opens a dialog. The
 * dialog's allow button opens the reward link from the app details, and its cancel button closes
 * it. The light or dark look comes from the "modeKey" string in "ModePref": it is read once in
 * onCreate for the screen and again on every dialog open for the dialog's own views. There is no
 * onResume here, so a theme change made elsewhere shows only after the activity is recreated.
 */
package com.lanvorix.recoverdeletedchat;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.GoogleMobAdHBT;
import com.lanvorix.recoverdeletedchat.modal.AppDetailHBT;
import com.bumptech.glide.Glide;

public class MoreFeatureActivity extends AppCompatActivity{
    public LinearLayout lineLayout,background;
    public ImageView openDialogButton,mainImage,backButton;
    public SharedPreferences modePreferences;


    /**
     * Back ends this activity directly, and the on-screen back button routes here as well.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_feature);
        FrameLayout frameLayout = findViewById(R.id.admobNative_Banner);
        GoogleMobAdHBT.getInstance().loadAdMobNativeLargeWithloading_native_banner(this,frameLayout);
        lineLayout = findViewById(R.id.li);
        background = findViewById(R.id.background);
        openDialogButton = findViewById(R.id.openDialog);
        mainImage = findViewById(R.id.mainImg);
        backButton = findViewById(R.id.back);

        modePreferences = getSharedPreferences("ModePref", Context.MODE_PRIVATE);
        if(modePreferences!=null) {

            // A missing key counts as light; any other stored value selects the dark drawables and
            // the pink accent line.
            if (modePreferences.getString("modeKey", "light").equals("light")) {
                background.setBackgroundResource(R.drawable.white_bg);
                lineLayout.setBackgroundColor(getResources().getColor(R.color.blue));
                Glide.with(this).load(R.drawable.wfeature).into(mainImage);
                Glide.with(this).load(R.drawable.wopen).into(openDialogButton); }
                else{
                background.setBackgroundResource(R.drawable.black_bg);
                lineLayout.setBackgroundColor(getResources().getColor(R.color.pink));
                Glide.with(this).load(R.drawable.bfeature).into(mainImage);
                Glide.with(this).load(R.drawable.bopen).into(openDialogButton); }
        }


        openDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh Dialog is built on every tap, so nothing carries over between openings;
                // cancelable lets back or an outside tap close it.
                final Dialog dialog = new Dialog(MoreFeatureActivity.this);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.layout_reward_dialog);
                // A transparent window background leaves only the layout's own card visible
                // instead of the default dialog frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView textDetils = dialog.findViewById(R.id.text_detils);
                View view2 = dialog.findViewById(R.id.view2);
                CardView cardView = dialog.findViewById(R.id.card);

                // The dialog is only shown from inside this check, since dialog.show() sits at the
                // end of this branch.
                if(modePreferences!=null) {

                    if (modePreferences.getString("modeKey", "light").equals("light")) {
                        textDetils.setTextColor(getResources().getColor(R.color.black));
                        view2.setBackgroundColor(getResources().getColor(R.color.blue));
                        cardView.setCardBackgroundColor(getResources().getColor(R.color.white));
                        Glide.with(MoreFeatureActivity.this).load(R.drawable.wok).into((ImageView) dialog.findViewById(R.id.btnallow));
                        Glide.with(MoreFeatureActivity.this).load(R.drawable.wcancel).into((ImageView) dialog.findViewById(R.id.btndeny)); }
                    else{
                        textDetils.setTextColor(getResources().getColor(R.color.white));
                        view2.setBackgroundColor(getResources().getColor(R.color.pink));
                        cardView.setCardBackgroundColor(getResources().getColor(R.color.black));
                        Glide.with(MoreFeatureActivity.this).load(R.drawable.bok).into((ImageView) dialog.findViewById(R.id.btnallow));
                        Glide.with(MoreFeatureActivity.this).load(R.drawable.bcancel).into((ImageView) dialog.findViewById(R.id.btndeny)); }

                    // App details are read when the dialog opens, not when allow is tapped. If
                    // they are null, allow does nothing and the dialog stays open.
                    final AppDetailHBT appDetail = MyApp.instance.getAppDetails();

                    dialog.findViewById(R.id.btnallow).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (appDetail != null ) {
                                final Uri uri = Uri.parse(appDetail.getFbreward());
                                Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
                                try {
                                    startActivity(webIntent);
                                    dialog.dismiss();
                                } catch (ActivityNotFoundException ex) {
                                    // no app can open the link; the dialog stays open
                                }
                            }
                        }
                    });

                    dialog.findViewById(R.id.btndeny).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show(); }
            }
        });


        // Shares the hardware back path, so both just finish the activity.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
