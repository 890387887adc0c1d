/*
 * Shows one saved file full screen, plays it as a video when its path contains ".mp4" and
 * otherwise displays it as an image through the app's FileProvider. The path comes from the
 * "status" intent extra and is reused by the delete and share buttons, and the "statusCheck" extra
 * decides whether a successful delete also closes the screen. onResume and onStop start and stop
 * the VideoView, and delete asks for confirmation in a dialog before removing the file.
 */
package com.lanvorix.recoverdeletedchat;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.GoogleMobAdHBT;

import java.io.File;

public class FileViewActivity extends AppCompatActivity {

    public ImageView imageView, deleteButton, shareButton;
    public VideoView videoView;
    /**
     * Read from the "statusCheck" extra with a default of 0. After a successful delete, the screen
     * closes only for 11 or 22.
     */
    public int statusCheck=0;

    @Override
    public void onBackPressed() {
        if (statusCheck==11){
        }
        finish();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_si_save_file_view);

        FrameLayout admobNativeBanner = findViewById(R.id.admobNative_Banner);
        GoogleMobAdHBT.getInstance().loadAdMobNativeLargeWithloading_native_banner(FileViewActivity.this,admobNativeBanner);

        // The "status" extra must be present, because new File(null) throws a
        // NullPointerException.
        String filePath = getIntent().getStringExtra("status");
        statusCheck = getIntent().getIntExtra("statusCheck",0);
        imageView = findViewById(R.id.imageview);
        videoView = findViewById(R.id.videoview);
        deleteButton = findViewById(R.id.delete);
        shareButton = findViewById(R.id.share);
        ImageView btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        File localFile = new File(filePath);

        Log.d("-----", localFile.getAbsolutePath());
        // Matches ".mp4" anywhere in the absolute path, not only at the end. For example,
        // "/s/a.mp4" and "/s/a.mp4.jpg" both take the video branch, and "/s/a.jpg" takes the image
        // branch.
        if (localFile.getAbsolutePath().contains(".mp4")) {
            videoView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            videoView.setVideoPath(filePath);
            videoView.start();
            // The controller is attached after start(), so playback begins without the user
            // touching the screen.
            videoView.setMediaController(new MediaController(this));

        } else {
            videoView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // The authority is the package name plus ".provider". getUriForFile throws
            // IllegalArgumentException when the file is outside the paths that provider is
            // configured to share.
            imageView.setImageURI(FileProvider.getUriForFile(this,
                    getApplicationContext().getPackageName() + ".provider", localFile));
        }
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog is built on each tap, so its listeners always see the current
                // filePath.
                final Dialog dialog = new Dialog(FileViewActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.si_delete_dialog);
                // A transparent window background lets the shape drawn by si_delete_dialog show
                // instead of the default dialog frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                Button btn_okay = dialog.findViewById(R.id.btn_okay);
                btn_okay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A file that cannot be deleted gets a toast and the screen stays. For
                        // statusCheck values other than 11 or 22 the screen also stays open after
                        // deleting.
                        dialog.cancel();
                        try {
                            // File.delete() returns false instead of throwing when the file is
                            // missing or cannot be removed, which leads to the toast branch.
                            File localFile = new File(filePath);
                            if (!localFile.delete()) {
                                Toast.makeText(FileViewActivity.this, "Unable to delete this file", Toast.LENGTH_SHORT).show();
                            } else if (statusCheck==11 || statusCheck==22){
                                finish();
                            }
                        } catch (ArrayIndexOutOfBoundsException ex) {

                        }
                    }
                });
                dialog.show();
            }
        });
        shareButton.setOnClickListener(v -> {
            // Replaces the process-wide StrictMode VM policy with an empty builder's policy, so no
            // VM checks stay active from here on, including for other screens.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("*/*");
            File shareFile = new File(filePath);
            // The stream is shared through the same FileProvider authority as the image branch, so
            // the same path rules apply.
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(FileViewActivity.this,
                    getApplicationContext().getPackageName() + ".provider", shareFile));
            startActivity(Intent.createChooser(share, "Send to..."));
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including just after onCreate. It is called on
        // the VideoView even when the file is shown as an image.
        videoView.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Called in onStop so playback ends whenever the screen is fully hidden, and onResume
        // starts it again later.
        videoView.stopPlayback();
    }
}
