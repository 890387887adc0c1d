/*
 * Shows the files of the FilesChatUtils.DOCUMENT2 directory as a one-column list ordered by
 * modification time, newest first. onCreateView fixes the static checkFilePos at 3, wires the
 * views, registers for local "files" broadcasts and, when storage permission holds or the platform
 * is below Android M, runs loadData_doin_bg. The background step collects plain files into a
 * private list. The main-thread step installs that list as filesList and then either creates a
 * Chat_Adapter_WA or passes the list to the current one. Loads run again from onResume and from
 * the receiver.
 */
package com.lanvorix.recoverdeletedchat.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvorix.recoverdeletedchat.R;
import com.lanvorix.recoverdeletedchat.adapter.Chat_Adapter_WA;
import com.lanvorix.recoverdeletedchat.modal.Model_Files_WA;
import com.lanvorix.recoverdeletedchat.util.FilesChatUtils;
import com.lanvorix.recoverdeletedchat.util.PerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DocFragment extends Fragment {
    /**
     * One value shared by all DocFragment instances. onCreateView sets it to 3, and getFiles, the
     * grid width, the title and each adapter built in onPostExecute use it.
     */
    public static int checkFilePos = 0;
    /**
     * Null until a load first completes, then swapped for each load's new list in onPostExecute.
     */
    public List<Model_Files_WA> filesList;
    public static final String MyPREFERENCES = "ModePref";
    public static final String Mode = "modeKey";
    /**
     * Extended by one false per file in every doInBackground run, without clearing the earlier
     * entries.
     */
    public ArrayList<Boolean> booleanArrayList = new ArrayList<>();
    public Chat_Adapter_WA saverFileAdapter;
    private RecyclerView.LayoutManager layoutManager;
    public RecyclerView recyclerView;
    public TextView noData;
    public RelativeLayout noDataFound;
    public ProgressBar progressBar;
    /**
     * Count of every entry listed, folders included, taken before folders are filtered out.
     */
    public int size;
    public SharedPreferences sharedpreferences;
    private PerUtils utils;

    /**
     * Handles the "files" action registered in onCreateView: "refresh_files" and
     * "remove_permission_fragment" start reloads, and any other extra value does nothing.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("TAG", "received broadcast:--> " + intent.getStringExtra("files"));
            if (intent.getStringExtra("files").equals("refresh_files")) {
                // A false load keeps the adapter, which onPostExecute hands the reloaded list.
                backgroundtask(false);
                return;
            } else if (intent.getStringExtra("files").equals("remove_permission_fragment")) {
                remove_permission_fragment();
                return;
            } else
                return;
        }
    };
    private String title = null;

    /**
     * Reads the document directory off the main thread and publishes the result in onPostExecute.
     * A true load_data means a full load that replaces the adapter or shows the empty state, and
     * false means a refresh that updates what is there.
     */
    public class loadData_doin_bg extends AsyncTask<Void, Void, Void> {
        public boolean load_data;

        /**
         * Private to one run and assigned before the listing starts, so onPostExecute never sees
         * it null.
         */
        public List<Model_Files_WA> loaded;

        public loadData_doin_bg(boolean load_data) {
            this.load_data = load_data;
        }

        /**
         * Main thread: the spinner appears before the background read begins.
         */
        public void onPreExecute() {
            super.onPreExecute();
            DocFragment.this.progressBar.setVisibility(View.VISIBLE);
        }

        public Void doInBackground(Void... params) {
            try {
                // A 200 ms pause precedes the read; an interrupt only prints its trace.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Filled into a list of the task's own; onPostExecute hands it over on the main thread,
            // so the list the adapter reads never changes off the main thread.
            this.loaded = new ArrayList();
            try {
                // When the directory cannot be listed, listFiles gives null, Arrays.asList throws,
                // and the empty catch leaves loaded empty, which a full load then shows as no
                // data.
                File[] filePath = DocFragment.this.getFiles();
                List<File> fileList = Arrays.asList(filePath);
                // newest files first
                Collections.sort(fileList, new Comparator<File>() {
                    public int compare(File o1, File o2) {
                        // Worked case: o1 at 500 and o2 at 900 give diff 400, compare returns 1,
                        // and o1 goes after the newer o2. Returning only -1, 0 or 1 avoids casting
                        // a long difference to int.
                        long diff = o2.lastModified() - o1.lastModified();
                        if (diff > 0) {
                            return 1;
                        } else
                            return diff == 0 ? 0 : -1;
                    }
                });
                DocFragment.this.size = fileList.size();
                for (int i = 0; i < fileList.size(); i++) {
                    boolean is_directory = fileList.get(i).isDirectory();
                    // Only plain files become models; folders are dropped.
                    if (!is_directory) {
                        Model_Files_WA model_save_stats_obj;
                        String file_name = fileList.get(i).getName();
                        String file_extension;
                        // endsWith is case-sensitive, so "SCAN.PNG" is unknown, and documents such
                        // as ".pdf" or ".docx" are unknown as well.
                        if (fileList.get(i).getName().endsWith(".jpg") || fileList.get(i).getName().endsWith(".jpeg") || fileList.get(i).getName().endsWith(".png")) {
                            file_extension = "image";
                        } else if (fileList.get(i).getName().endsWith(".mp4") || fileList.get(i).getName().endsWith(".3gp")) {
                            file_extension = "video";
                        } else {
                            file_extension = "unknown";
                        }
                        // Integer division: 5,000,000 bytes is 4882 KB.
                        long file_size = fileList.get(i).length() / 1024;
                        long file_size_MB = 0;
                        // Above 1024 KB the label moves to whole megabytes, so 4882 KB shows as 4
                        // MB and 1024 KB stays in kilobytes.
                        if (file_size > 1024) {
                            file_size_MB = file_size / 1024;
                            // Inside the plain-file branch is_directory is false, so this always
                            // picks the MB label.
                            model_save_stats_obj = new Model_Files_WA(file_name, file_extension, is_directory ? file_size + " KB" : file_size_MB + " MB", fileList.get(i), is_directory);
                            this.loaded.add(model_save_stats_obj);
                        } else {
                            model_save_stats_obj = new Model_Files_WA(file_name, file_extension, file_size + " KB", fileList.get(i), is_directory);
                            this.loaded.add(model_save_stats_obj);
                        }
                    }
                }
                for (int i = 0; i < this.loaded.size(); i++) {
                    DocFragment.this.booleanArrayList.add(Boolean.valueOf(false));
                }
            } catch (Exception e) {
            }
            return null;
        }

        /**
         * filesList takes this run's list first, so it is current even when the branch below
         * leaves the views unchanged.
         */
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            DocFragment.this.progressBar.setVisibility(View.GONE);
            DocFragment.this.filesList = this.loaded;
            if (this.load_data) {
                // Empty full load: the recycler is hidden and the no-data layout shown, while the
                // previous adapter, if any, keeps its old list.
                if (DocFragment.this.filesList == null || DocFragment.this.filesList.size() <= 0) {
                    if (DocFragment.this.recyclerView != null) {
                        DocFragment.this.recyclerView.setVisibility(View.GONE);
                    }
                    DocFragment.this.noDataFound.setVisibility(View.VISIBLE);
                    return;
                }
                // A full load with files always builds a new adapter, given the current
                // checkFilePos.
                DocFragment.this.saverFileAdapter = new Chat_Adapter_WA(DocFragment.this.getActivity(), DocFragment.this.filesList, DocFragment.checkFilePos);
                DocFragment.this.recyclerView.setAdapter(DocFragment.this.saverFileAdapter);
                if (DocFragment.this.recyclerView != null) {
                    DocFragment.this.recyclerView.setVisibility(View.VISIBLE);
                }
            } else if (DocFragment.this.saverFileAdapter == null && DocFragment.this.filesList.size() > 0) {
                // A refresh that finds files before any adapter exists builds the first one.
                DocFragment.this.saverFileAdapter = new Chat_Adapter_WA(DocFragment.this.getActivity(), DocFragment.this.filesList, DocFragment.checkFilePos);
                DocFragment.this.recyclerView.setAdapter(DocFragment.this.saverFileAdapter);
                if (DocFragment.this.recyclerView != null) {
                    DocFragment.this.recyclerView.setVisibility(View.VISIBLE);
                }
            } else if (DocFragment.this.saverFileAdapter != null) {
                DocFragment.this.saverFileAdapter.siModelFiles = DocFragment.this.filesList;
                DocFragment.this.saverFileAdapter.notifyDataSetChanged();
                return;
            } else {
                return;
            }
            // Only the two adapter-building paths reach this line and hide the no-data layout.
            DocFragment.this.noDataFound.setVisibility(View.GONE);
        }
    }

    /**
     * execute runs on AsyncTask's shared serial executor, so back-to-back requests run one after
     * another.
     */
    public void backgroundtask(boolean load_data) {
        new loadData_doin_bg(load_data).execute(new Void[0]);
    }

    /**
     * checkFilePos 0 to 4 map to the image, video, GIF, document and audio directories. Another
     * value gives a null dir, which throws into the catch and returns an empty array.
     */
    public File[] getFiles() {
        int i = checkFilePos;
        File dir = i == 0 ? new File(FilesChatUtils.IMAGE2) : i == 1 ? new File(FilesChatUtils.VIDEO2) : i == 2 ? new File(FilesChatUtils.GIF2) : i == 3 ? new File(FilesChatUtils.DOCUMENT2) : i == 4 ? new File(FilesChatUtils.AUDIO2) : null;
        try {
            return dir.listFiles();
        } catch (Exception e) {
            return new File[0];
        }
    }

    /**
     * param1 and param2 are not used; the arguments are an empty Bundle.
     */
    public static DocFragment newInstance(String param1, String param2) {
        DocFragment fragment = new DocFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @SuppressLint({"WrongConstant"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_si_image, container, false);
        // Must be set before the grid, the title and the load below read it.
        checkFilePos = 3;
        this.noDataFound = view.findViewById(R.id.noDataFound);
        this.noData = view.findViewById(R.id.noData);
        this.sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (this.sharedpreferences != null) {
            // Black text for "light" or an unset key, and white text for any other stored mode.
            if (this.sharedpreferences.getString(Mode, "light").equals("light")) {
                this.noData.setTextColor(Color.BLACK);
            } else {
                this.noData.setTextColor(Color.WHITE);
            }
        }
        this.progressBar = view.findViewById(R.id.progressBar);
        this.recyclerView = view.findViewById(R.id.recyclerView);
        if (!(checkFilePos == 3 || checkFilePos == 4)) {
            this.layoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
        } else {
            this.layoutManager = new GridLayoutManager(getActivity(), 1, RecyclerView.VERTICAL, false);
        }
        this.recyclerView.setLayoutManager(this.layoutManager);
        int i = checkFilePos;
        if (i == 0) {
            this.title = "Deleted Image";
        } else if (i == 1) {
            this.title = "Deleted Video";
        } else if (i == 2) {
            this.title = "Deleted GIF";
        } else if (i == 3) {
            this.title = "Deleted Documents";
        } else if (i == 4) {
            this.title = "Deleted Audio";
        }
        this.utils = new PerUtils(getActivity());
        try {
            // Unregistered in onDestroyView, so each view holds one registration.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.broadcastReceiver, new IntentFilter("files"));
            // Before Android M no runtime check is needed and the load starts directly. From M on,
            // a failed checkStoragePermission triggers isNeedGrantPermission and no load runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean readREAD_EXTERNAL_STORAGE = this.utils.checkStoragePermission();
                if (readREAD_EXTERNAL_STORAGE) {
                    backgroundtask(readREAD_EXTERNAL_STORAGE);
                } else {
                    this.utils.isNeedGrantPermission();
                }
            } else {
                backgroundtask(true);
            }
        } catch (Exception e) {
            // Errors in registration or in starting the load surface as a toast with the exception
            // text, and the view is still returned.
            Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    @SuppressLint({"WrongConstant"})
    public void onResume() {
        super.onResume();
        // Every resume queues a full load, including the first, which follows the one onCreateView
        // may have started.
        backgroundtask(true);
        // Reflects the most recent finished load, since the one just queued has not run yet.
        List<Model_Files_WA> list = this.filesList;
        if (list != null && list.size() <= 0) {
            int visibility = View.VISIBLE;
            if (this.recyclerView != null) {
                // A null recyclerView still reaches setVisibility and throws.
                visibility = View.GONE;
            }
            this.recyclerView.setVisibility(visibility);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released with the view whose onCreateView registered it.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.broadcastReceiver);
    }


    /**
     * A full reload followed by a noti_obserb broadcast carrying "true".
     */
    public void remove_permission_fragment() {
        backgroundtask(true);
        sendBroadcast(true);
    }

    /**
     * The same string resource names both the action and the extra, whose value is msg as text.
     */
    private void sendBroadcast(boolean msg) {
        Intent intent = new Intent(getString(R.string.noti_obserb));
        intent.putExtra(getString(R.string.noti_obserb), String.valueOf(msg));
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }
}
