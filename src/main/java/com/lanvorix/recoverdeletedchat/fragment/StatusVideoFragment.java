/*
 * Lists the .mp4 files in a .Statuses media folder on external storage as a two-column grid and
 * lets the user copy any of them into HideBlueTick/StatusSaver. getData rescans the folder and
 * attaches a fresh VideoAdapter whenever it finds files. It runs from onCreateView,
 * pull-to-refresh, onResume and the end of every copy. Each row loads a thumbnail with Glide and
 * opens FileViewActivity on tap. A row shows its download icon and label only while no file of the
 * same name is in the save folder. A download click runs an ImgDownload task that copies the file
 * off the main thread, then dismisses its dialog, rescans and shows a toast.
 */
package com.lanvorix.recoverdeletedchat.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;

import com.lanvorix.recoverdeletedchat.R;
import com.lanvorix.recoverdeletedchat.FileViewActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class StatusVideoFragment extends Fragment {

    public RecyclerView vidList;
    public List<String> list;

    public VideoAdapter adapter;

    public TextView text;

    public SwipeRefreshLayout swipeRefresh;

    public StatusVideoFragment() {
    }

    @SuppressLint("SetTextI18n")
    public void getData() {
        File file;

        // Older WhatsApp installs keep statuses in /WhatsApp, newer ones under Android/media
        if (new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp").exists()) {
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses");
        } else {
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses");
        }
        File[] allfiles;
        list = new ArrayList<>();
        allfiles = file.listFiles();
        // listFiles gives null when the folder is missing or can't be read; the list then stays
        // empty and the placeholder text is shown.
        if (allfiles != null) {
            for (int i = 0; i < allfiles.length; i++) {
                // The match is case-sensitive, so a name ending in .MP4 is skipped; order follows
                // whatever listFiles returns.
                if (allfiles[i].getPath().endsWith(".mp4")) {
                    list.add(allfiles[i].getPath());
                }
            }
        }

        Log.d("TAG", "onCreateView: " + list);

        // On an empty scan the adapter is not replaced and vidList's visibility is left alone;
        // onRefresh and onResume hide vidList for that case.
        if (list.size() == 0) {
            text.setVisibility(View.VISIBLE);
        } else {
            text.setVisibility(View.GONE);
            // A new adapter over the new list is made on every non-empty scan, so after this call
            // the field refers to the one attached to vidList.
            adapter = new VideoAdapter(getActivity(), list);
            vidList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("SetTextI18n")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);

        vidList = view.findViewById(R.id.videoRecyclerView);
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        text = view.findViewById(R.id.text);

        // Two columns of thumbnails.
        vidList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        getData();

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner can stop at once because getData scans synchronously on the main
                // thread before this method returns.
                swipeRefresh.setRefreshing(false);
                getData();
                // getData has just set list, and a non-empty list means it also built adapter, so
                // adapter is non-null here.
                if (list.size() != 0) {
                    vidList.setVisibility(View.VISIBLE);
                    text.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                } else {
                    vidList.setVisibility(View.GONE);
                    text.setVisibility(View.VISIBLE);
                }
            }
        });
        return view;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onResume() {
        super.onResume();

        // Rescans on every resume, so files saved or removed while away show up; on first display
        // this follows the scan in onCreateView.
        getData();
        if (list.size() != 0) {
            vidList.setVisibility(View.VISIBLE);
            text.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            vidList.setVisibility(View.GONE);
            text.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inner class, so its download task can call the fragment's getData. It keeps the list it was
     * given; getData builds a new list each time rather than changing this one.
     */
    public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.myview> {

        public Context context;
        public List<String> list;

        /**
         * Shared by all rows: each bind and each download click overwrites them, so between events
         * they hold the values of whichever row was touched last.
         */
        public File saveTarget;
        public ProgressDialog dialog;

        public VideoAdapter(Context context, List<String> lists) {
            this.context = context;
            list = lists;
        }

        @NonNull
        @Override
        public myview onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_img, parent, false);
            return new myview(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull myview holder, int position) {

            // Glide takes the local video path and shows a frame of it as the thumbnail.
            Glide.with(context).load(list.get(position)).into(holder.imgThm);
            holder.imgThm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The path goes in the status extra, with statusCheck set to 22, for
                    // FileViewActivity.
                    context.startActivity(new Intent(context, FileViewActivity.class).putExtra("status", list.get(position)).putExtra("statusCheck", 22));
                }
            });

            // mkdir makes only the last level; if HideBlueTick is missing it fails quietly and
            // copyFile's mkdirs creates both levels on the first save.
            File directory = new File(Environment.getExternalStorageDirectory() + "/HideBlueTick/StatusSaver");

            if (!directory.exists()) {
                directory.mkdir();
            }
            // Keeps the part after the last slash, e.g. .../.Statuses/abc.mp4 gives abc.mp4, so a
            // row counts as saved whenever a file of that name is in the save folder.
            String fileName = list.get(position).substring(list.get(position).lastIndexOf('/') + 1);
            Log.d("TAG", "doInBackground: " + directory.getAbsolutePath());
            saveTarget = new File(directory, fileName);

            if (saveTarget.exists()) {
                holder.download.setVisibility(View.GONE);
            } else {
                holder.download.setVisibility(View.VISIBLE);
            }
            // The downloadWord label follows the icon, so both hide once the file is saved.
            holder.itemView.findViewById(R.id.downloadWord).setVisibility(holder.download.getVisibility());

            // Each bind replaces the shared dialog; a task keeps the one that is current when it
            // is built.
            dialog = new ProgressDialog(context);

            holder.download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    File directory = new File(Environment.getExternalStorageDirectory() + "/HideBlueTick/StatusSaver");

                    if (!directory.exists()) {
                        directory.mkdir();
                    }
                    // Recomputed at click time because saveTarget has likely been overwritten by
                    // later binds of other rows.
                    String fileName = list.get(position).substring(list.get(position).lastIndexOf('/') + 1);
                    Log.d("TAG", "doInBackground: " + directory.getAbsolutePath());
                    saveTarget = new File(directory, fileName);
                    // Checked again since the file may have been saved after this row was bound.
                    if (saveTarget.exists()) {
                        Toast.makeText(context, "Already Downloaded...", Toast.LENGTH_SHORT).show();
                    } else {
                        // Built right after saveTarget was set for this row, so the task's field
                        // initializers capture this row's target.
                        new ImgDownload().execute(list.get(position));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class myview extends RecyclerView.ViewHolder {

            public ImageView imgThm;
            public ImageView download;

            public myview(@NonNull View itemView) {
                super(itemView);

                imgThm = itemView.findViewById(R.id.imgThm);
                download = itemView.findViewById(R.id.download);
            }
        }

        public class ImgDownload extends AsyncTask<String, String, String> {
            // Taken at the click, before another row's bind can move saveTarget or dialog.
            public File target = saveTarget;
            public ProgressDialog shown = dialog;

            @Override
            public String doInBackground(String... strings) {
                // strings[0] is the source path from the click; a null return means the copy
                // finished.
                try {
                    File src = new File(strings[0]);
                    copyFile(src, target.getAbsoluteFile());
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed copy is removed, so it never counts as already saved.
                    target.delete();
                    return e.toString();
                }

                return null;
            }

            @Override
            public void onPostExecute(String s) {
                super.onPostExecute(s);
                shown.dismiss();

                // Rescans and rebuilds the adapter, so the saved row is bound again and its
                // download icon hides.
                getData();
                // A null result from doInBackground selects the success message; any error text
                // selects the failure one.
                Toast.makeText(context, s == null ? "Video Saved Successfully..." : "Video Not Saved...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPreExecute() {
                // execute runs this at once on the clicking thread, right after the task was
                // built, so dialog here is the same object held in shown and later dismissed.
                super.onPreExecute();

                dialog.setMessage("Downloading Image...!!");
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.setIndeterminate(true);
                dialog.setProgress(0);
                dialog.show();
            }
        }

        /**
         * Creates missing parent folders and an empty dest, then copies src.size() bytes from
         * position 0; FileOutputStream truncates dest first, so an older copy is overwritten.
         * Errors propagate to doInBackground, which deletes dest.
         */
        public void copyFile(File source, File dest) throws IOException {

            if (!dest.getParentFile().exists()) {
                dest.getParentFile().mkdirs();
            }
            if (!dest.exists()) {
                dest.createNewFile();
            }
            FileChannel src = null;
            FileChannel dst = null;
            try {
                src = new FileInputStream(source).getChannel();
                dst = new FileOutputStream(dest).getChannel();
                dst.transferFrom(src, 0, src.size());
            } finally {
                if (src != null) {
                    src.close();
                }
                if (dst != null) {
                    dst.close();
                }
            }
        }

    }
}
