/*
 * Shows the .jpg, .png and .jpeg files of a status media folder in a two-column grid. Tapping one
 * opens it in FileViewActivity, and its icon copies it into HideBlueTick/StatusSaver on external
 * storage. getData rescans the folder on the main thread and builds a new list and a new
 * ImgAdapter. It runs from onCreateView, each swipe refresh, each onResume and after each save, so
 * a saved item's download icon disappears on the rebuild. The ImgDownload task copies the file
 * through FileChannel transfer off the main thread.
 */
package com.lanvorix.recoverdeletedchat.fragment;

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

public class StatusImgFragment extends Fragment {
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * A new list is built on every getData call, and the adapter built in that call is given that
     * same list.
     */
    public List<String> list;
    public ImgAdapter adapter;
    public TextView textView;

    /**
     * Uses the path under the storage root when that top folder exists, otherwise the one under
     * Android/media. listFiles returns null for a missing folder, which leaves list empty. The
     * suffix test is case-sensitive.
     */
    public void getData() {
        File file;
        if (new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp").exists()) {
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses");
        } else {
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses");
        }
        File[] allfiles = file.listFiles();
        list = new ArrayList<>();
        if (allfiles != null) {
            for (int i = 0; i < allfiles.length; i++) {
                if (allfiles[i].getPath().endsWith(".jpg") || allfiles[i].getPath().endsWith(".png") || allfiles[i].getPath().endsWith(".jpeg")) {
                    list.add(allfiles[i].getPath());
                }
            }
        }

        Log.d("TAG", "onCreateView: " + list);


        // Only the non-empty branch attaches a new adapter. On empty, any earlier adapter stays
        // attached with its old list, and callers hide the grid.
        if (list.size() == 0) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
            adapter = new ImgAdapter(getActivity(), list);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_img, container, false);

        recyclerView = view.findViewById(R.id.imgRecyclerView);
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        textView = view.findViewById(R.id.text);

        // Two images per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        getData();

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once because getData runs synchronously before this
                // listener returns.
                swipeRefresh.setRefreshing(false);
                getData();
                // getData only toggles the empty text, so the grid's visibility is set here as
                // well.
                if (list.size() != 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                } else {
                    recyclerView.setVisibility(View.GONE);
                    textView.setVisibility(View.VISIBLE);
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs right after onCreateView on first display, so the folder is scanned twice
        // then.
        getData();
        if (list.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            recyclerView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
        }
    }

    public class ImgAdapter extends RecyclerView.Adapter<ImgAdapter.myview> {

        public File saveTarget;
        public ProgressDialog dialog;
        public Context context;
        public List<String> list;

        /**
         * Keeps the caller's list rather than a copy, which is the list getData just built.
         */
        public ImgAdapter(Context context, List<String> list) {
            this.context = context;
            this.list = list;
        }

        @NonNull
        @Override
        public myview onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_img, parent, false);
            return new myview(view);
        }

        public void copyFile(File src, File dst) throws IOException {
            // Creates any missing parent folders and an empty destination first. If src cannot be
            // opened, the IOException leaves that empty file for ImgDownload to delete.
            if (!dst.getParentFile().exists()) dst.getParentFile().mkdirs();

            if (!dst.exists()) dst.createNewFile();

            FileChannel inChannel = null;
            FileChannel outChannel = null;
            try {
                inChannel = new FileInputStream(src).getChannel();
                outChannel = new FileOutputStream(dst).getChannel();
                // Copies src.size() bytes starting at position 0 of dst. The finally block closes
                // whichever channels were opened, even when the copy fails.
                outChannel.transferFrom(inChannel, 0, inChannel.size());
            } finally {
                if (inChannel != null)
                    inChannel.close();
                if (outChannel != null)
                    outChannel.close();
            }
        }


        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onBindViewHolder(@NonNull myview holder, final int position) {
            // Glide loads the image straight from the path string into the thumbnail.
            Glide.with(context).load(list.get(position)).into(holder.imgThm);
            holder.imgThm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer gets the path as "status"; statusCheck 11 makes its delete close it.
                    context.startActivity(new Intent(context, FileViewActivity.class)
                            .putExtra("status", list.get(position))
                            .putExtra("statusCheck", 11));
                }
            });
            // mkdir creates only the last folder level; copyFile's mkdirs creates any missing
            // parents at save time.
            final File file = new File(Environment.getExternalStorageDirectory() + "/HideBlueTick/StatusSaver");
            if (!file.exists()) {
                file.mkdir();
            }

            // The file name is the text after the last '/', so ".../.Statuses/abc.jpg" gives
            // "abc.jpg".
            String name = list.get(position).substring(list.get(position).lastIndexOf("/") + 1);
            Log.d("TAG", "doInBackground: " + file.getAbsolutePath());
            // saveTarget is one field shared by all rows, so after binding it points at the last
            // bound item.
            saveTarget = new File(file, name);
            // An existing copy with the same name counts as already saved and hides the download
            // icon.
            if (saveTarget.exists()) {
                holder.download.setVisibility(View.GONE);
            } else {
                holder.download.setVisibility(View.VISIBLE);
            }
            // The label under the icon follows the icon's visibility.
            holder.itemView.findViewById(R.id.downloadWord).setVisibility(holder.download.getVisibility());

            // A new dialog is created on each bind and the field keeps only the latest.
            // ImgDownload shows the one the field holds at the click and dismisses that one.
            dialog = new ProgressDialog(context);

            holder.download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    File file = new File(Environment.getExternalStorageDirectory() + "/HideBlueTick/StatusSaver");
                    if (!file.exists()) {
                        file.mkdir();
                    }

                    String name = list.get(position).substring(list.get(position).lastIndexOf("/") + 1);
                    Log.d("TAG", "doInBackground: " + file.getAbsolutePath());
                    // saveTarget is reset to the clicked item just before the task starts, because
                    // ImgDownload takes its target from saveTarget when it is created.
                    saveTarget = new File(file, name);

                    if (saveTarget.exists()) {
                        Toast.makeText(context, "Already Downloaded...", Toast.LENGTH_SHORT).show();
                    } else {
                        // The source path is passed as the task's only argument, and the target
                        // comes from saveTarget.
                        new ImgDownload().execute(list.get(position));
                    }

                }
            });

        }

        /**
         * Holds the thumbnail and download icon looked up once per row view.
         */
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

            public ImgDownload() {
            }


            /**
             * Runs off the main thread. The source path comes from the clicked row's list entry.
             * Returns null once saved; a failed copy is removed, so it never counts as saved.
             */
            public String doInBackground(String... strings) {
                try {
                    // getAbsoluteFile gives copyFile a full path whose parent exists, so its
                    // mkdirs check never sees null.
                    copyFile(new File(strings[0]), target.getAbsoluteFile());
                } catch (IOException e) {
                    e.printStackTrace();
                    // Removing the failed copy keeps the download icon visible for this file on
                    // the next bind.
                    target.delete();
                    return e.toString();
                }
                return null;
            }

            public void onPostExecute(String s) {
                super.onPostExecute(s);
                // Dismisses the dialog captured at creation, the same one onPreExecute showed.
                shown.dismiss();
                // Rebuilds the list and adapter so the saved row rebinds and hides its download
                // icon.
                getData();
                Toast.makeText(context, s == null ? "Image Saved Successfully..." : "Image Not Saved...", Toast.LENGTH_SHORT).show();
            }

            public void onPreExecute() {
                super.onPreExecute();
                // execute() calls this at once on the main thread inside the click, so dialog here
                // is the same object as shown. It is set up as an indeterminate spinner.
                dialog.setMessage("Downloading Image...!!");
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.setIndeterminate(true);
                dialog.setProgress(0);
                dialog.show();
            }
        }
    }
}
