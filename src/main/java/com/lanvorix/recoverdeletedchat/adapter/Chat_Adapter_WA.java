/*
 * Lists recovered media files in one of two row layouts chosen by check_Ing. Values 3 (documents)
 * and 4 (audio) get a row with a type icon, the file name and a delete button; any other value
 * gets a grid tile with a Glide thumbnail and a share button. onCreateViewHolder, onBindViewHolder
 * and the itemHolder constructor each test check_Ing the same way, so a holder is bound under the
 * layout it was built for as long as the value is not changed. Opening a document or audio file
 * copies it with copy_File and hands the copy to another app through a FileProvider URI, while
 * tapping a tile passes the file to the interstitial ad call with a FileOpenCallback.
 */
package com.lanvorix.recoverdeletedchat.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FileOpenCallback;

import com.bumptech.glide.Glide;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.GoogleMobAdHBT;
import com.lanvorix.recoverdeletedchat.R;
import com.lanvorix.recoverdeletedchat.modal.Model_Files_WA;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.List;

public class Chat_Adapter_WA extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //list to get data
    public List<Model_Files_WA> siModelFiles;

    /**
     * Used to inflate rows, build dialogs and toasts, resolve FileProvider URIs and start
     * activities; the tile click casts it to Activity, so in grid mode it has to be an Activity
     * context or the click throws ClassCastException.
     */
    public Context context;
    //Determine which folder is selected
    public int check_Ing, pos;

    /**
     * The list reference is kept as given, so deleting a row removes the entry from the caller's
     * list as well.
     */
    public Chat_Adapter_WA(Context context, List<Model_Files_WA> siModelFiles, int check_Ing) {
        this.context = context;
        this.siModelFiles = siModelFiles;
        this.check_Ing = check_Ing;
    }

    @Override
    public int getItemCount() {
        return siModelFiles.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both branches return the same holder class; only the inflated layout differs, and the
        // holder constructor picks which view ids to look up by the same test.
        if (check_Ing == 3 || check_Ing == 4) {
            //For Audio And Document Layout
            View view = LayoutInflater.from(this.context).inflate(R.layout.si_re_list_files, parent, false);
            return new itemHolder(view);
        } else {
            //For Image And Video Layout
            View view = LayoutInflater.from(this.context).inflate(R.layout.si_grid_item, parent, false);
            return new itemHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The position captured at this bind is what the click listeners below use later, which is
        // why the whole data set is refreshed after a delete.
        if (check_Ing == 3 || check_Ing == 4) {
            itemHolder itemHolder = (itemHolder) holder;
            Model_Files_WA modelFiles = siModelFiles.get(position);

            if (check_Ing == 3) {
                itemHolder.type.setImageResource(R.drawable.document);
            }
            if (check_Ing == 4) {
                itemHolder.type.setImageResource(R.drawable.audio);
            }
            // Appending to a builder turns the name into text, so a null name is shown as the word
            // null rather than throwing.
            itemHolder.reSelectText.setText(new StringBuilder("").append(modelFiles.getFilename()).toString());

            //For Delete Selected Position file From A Folder
            itemHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The shared pos field takes this row's bound position each time a delete is
                    // started, and the okay button then removes that index.
                    pos = position;
                    //Show Dialog To Delete And Cannot Recover
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(true);
                    dialog.setContentView(R.layout.si_delete_dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    Button cancelBtn = dialog.findViewById(R.id.btn_cancel);
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    Button okayBtn = dialog.findViewById(R.id.btn_okay);
                    okayBtn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            dialog.cancel();
                            //to delete select
                            try {
                                // The file is removed from disk before the list entry. A file that
                                // no longer exists is skipped, and the row is still dropped; a file
                                // that cannot be deleted keeps its row.
                                File file = modelFiles.getFile();
                                if (file.exists() && !file.delete()) {
                                    Toast.makeText(context, "Unable to delete this file", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                siModelFiles.remove(pos);
                                notifyItemRemoved(pos);
                                // A full refresh rebinds the remaining rows so each row's
                                // listeners capture its new, shifted position; after deleting row
                                // 2 of 5, the old row 3 is rebound as row 2.
                                notifyDataSetChanged();
                            } catch (ArrayIndexOutOfBoundsException b) {
                            }
                        }
                    });
                    dialog.show();
                }
            });
            //For Playing Audio And Document
            itemHolder.reSelectText.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                public void onClick(View view) {
                    File inputFile = new File(modelFiles.getFile().getPath());
                    inputFile.setReadOnly();
                    inputFile.setWritable(true);

                    // This keeps the extension with its leading dot, for example ".pdf". A name
                    // with no dot has no extension.
                    int dot = inputFile.getName().lastIndexOf(".");
                    String extension = dot < 0 ? "" : inputFile.getName().substring(dot);

                    // The copy, not the original, is what the other app receives.
                    File copiedFile = new File(modelFiles.getFile().getParentFile().getAbsolutePath() + "aa." + extension);

                    try {
                        // If the copy fails, nothing is opened.
                        copy_File(inputFile, copiedFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Unable to open this file.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // getUriForFile resolves the file against the provider registered under the
                    // package name plus .provider; the file has to lie inside a path that provider
                    // shares, or the call throws IllegalArgumentException.
                    Uri fileUri = FileProvider.getUriForFile(context,
                            context.getApplicationContext().getPackageName() + ".provider", copiedFile);

                    //For Documents
                    if (check_Ing == 3) {
                        // Documents open straight in the default viewer without a chooser; if no
                        // app can take the type, the exception is only logged and the user sees
                        // nothing.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // Typed by its extension, as the provider reports it.
                            intent.setDataAndType(fileUri, context.getContentResolver().getType(fileUri));
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // NO_HISTORY keeps the viewer's activity out of the back stack once
                            // the user leaves it.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            // STARTING ACTIVITY WITHOUT CREATING CHOOSER
                            context.startActivity(intent);
                        } catch (Exception e) {
                            Log.e("TAG ", e.getMessage());
                        }
                    }

                    //for music
                    if (check_Ing == 4) {
                        // Audio goes through a chooser, and a failure to start it is only logged.
                        Intent intent = new Intent();

                        intent.setAction(Intent.ACTION_VIEW);
                        // The FileProvider URI of the copy, readable by the chosen player.
                        intent.setDataAndType(fileUri, "audio/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            context.startActivity(Intent.createChooser(intent, "Choose an Application:"));
                        } catch (Exception e) {
                            Log.d("TAG", e.toString());
                        }
                    }
                }
            });
        } else {
            //For Image And Video
            itemHolder holder1 = (itemHolder) holder;
            final Model_Files_WA modelFile = siModelFiles.get(position);

            // Loads the file as a center-cropped bitmap, showing the placeholder until it is
            // ready; for a video file Glide decodes a still frame.
            Glide.with(this.context).asBitmap().load(modelFile.getFile()).centerCrop()
                    .placeholder(R.drawable.placeholder).into(holder1.icon);

            final String fileType = modelFile.getType();

            //Click Listener for File
            holder1.main.setOnClickListener(new FileClickHolder() {
                // The listener itself goes to FileOpenCallback with the file and its type, and its
                // FileClickHolder base lets that callback reach this adapter through the adapter
                // field.
                public void onClick(View view) {

                    //Interstitial Ads
                    GoogleMobAdHBT.getInstance().showInterstitialAdOnClick((Activity) context, new FileOpenCallback(this, modelFile, fileType));

                }
            });

            //For Share
            holder1.shareID.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                public void onClick(View v) {
                    // Shares the original file, not a copy, through the same provider authority
                    // used for opening.
                    Uri videoUri = FileProvider.getUriForFile(context,
                            context.getApplicationContext().getPackageName() + ".provider", modelFile.getFile());

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType(fileType.equals("video") ? "video/*" : "image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        context.startActivity(Intent.createChooser(shareIntent, "Share Image using"));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(context, "No application found to open this file.", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * Base for click listeners that need their adapter: the adapter field holds the enclosing
     * Chat_Adapter_WA instance, captured when the listener is created.
     */
    public abstract class FileClickHolder implements View.OnClickListener { public final Chat_Adapter_WA adapter = Chat_Adapter_WA.this; }

    /**
     * Holds views for both layouts, but the constructor fills only the group that matches
     * check_Ing; the other group's fields stay null.
     */
    public class itemHolder extends RecyclerView.ViewHolder {
        //for image and video
        public ImageView icon, play, tick, shareID;
        public TextView name, size, reSelectText;
        public LinearLayout main;

        //for audio and document
        public ImageView type, delete;

        public itemHolder(View itemView) {
            super(itemView);
            if (check_Ing == 3 || check_Ing == 4) {
                this.type = itemView.findViewById(R.id.type);
                this.reSelectText = itemView.findViewById(R.id.reSelectText);
                this.delete = itemView.findViewById(R.id.delete);
            } else {
                this.icon = itemView.findViewById(R.id.icon);
                this.name = itemView.findViewById(R.id.name);
                this.size = itemView.findViewById(R.id.size);
                this.main = itemView.findViewById(R.id.main);
                this.play = itemView.findViewById(R.id.play);
                this.tick = itemView.findViewById(R.id.tick);
                this.shareID = itemView.findViewById(R.id.shareID);
            }
        }
    }

    //For Audio And Document File Paste
    public void copy_File(File inputFile, File outputFile) throws IOException {
        // Creates any missing parent folders and an empty output file, then copies the whole input
        // through file channels. Opening the FileOutputStream truncates the output, so an earlier
        // copy at the same path is overwritten rather than appended to. Failures are thrown to the
        // caller, which shows a toast and opens nothing.
        if (!outputFile.getParentFile().exists()) {
            outputFile.getParentFile().mkdirs();
        }

        if (!outputFile.exists()) {
            outputFile.createNewFile();
        }
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(inputFile).getChannel();
            outChannel = new FileOutputStream(outputFile).getChannel();
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } finally {
            // Both channels are closed even when the transfer throws; a channel left null because
            // its stream failed to open is skipped.
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }
    }
}
