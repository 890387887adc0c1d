/*
 * Shows the files of one recovered folder, chosen by the static checkFilePos, newest first in a
 * grid through Chat_Adapter_WA. backgroundtask starts a loadData_doin_bg task. The task lists the
 * folder off the main thread and builds Model_Files_WA entries with a type and a size text. On the
 * main thread it then swaps in filesList and either attaches a new adapter or updates the existing
 * one. Loads start in onCreateView when storage permission is held, in every onResume, and on
 * local broadcasts for the action files. The receiver is registered in onCreateView and
 * unregistered in onDestroyView.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class VideoFragment extends Fragment {

    /**
     * Replaced only in onPostExecute, on the main thread, by each load's own list.
     */
    public List<Model_Files_WA> filesList;
    public RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    public RelativeLayout noDataFound;
    public ProgressBar progressBar;
    public Chat_Adapter_WA saveFileAdapter;
    public SharedPreferences sharedpreferences;

    public static final String Mode = "modeKey";
    public static final String MyPREFERENCES = "ModePref";
    /**
     * Count of all listed entries, directories included, set on the background thread.
     */
    public int size;

    public ArrayList<Boolean> booleanArrayList = new ArrayList<>();
    public TextView noData;

    /**
     * Static, so one value is shared by every VideoFragment; getFiles reads it and each new
     * adapter is given it.
     */
    public static int checkFilePos;

    /**
     * refresh_files runs a refresh load with load_data false; remove_permission_fragment runs a
     * full load and sends the notification broadcast; other values do nothing.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("TAG", "received broadcast:--> " + intent.getStringExtra("files"));
            if (intent.getStringExtra("files").equals("refresh_files")) {
                backgroundtask(false);
            } else if (intent.getStringExtra("files").equals("remove_permission_fragment")) {
                remove_permission_fragment();
            }
        }
    };
    private PerUtils utils;
    private String title = null;

    public VideoFragment() {
    }

    /**
     * Returns a fragment with an empty arguments bundle.
     */
    public static VideoFragment newInstance(String param1, String param2) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both the action and the extra key are the noti_obserb string; the flag goes as text, "true"
     * or "false".
     */
    private void sendBroadcast(boolean noti_true_or_false) {
        Intent intent = new Intent(getString(R.string.noti_obserb));
        intent.putExtra(getString(R.string.noti_obserb), String.valueOf(noti_true_or_false));

        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    @SuppressLint("StaticFieldLeak")
    public void backgroundtask(boolean load_data) {
        // AsyncTask.execute queues tasks on one serial background thread, so overlapping calls run
        // one after another rather than at once.
        new loadData_doin_bg(load_data).execute();
    }

    public class loadData_doin_bg extends AsyncTask<Void, Void, Void> {

        /**
         * true takes the show-or-hide path in onPostExecute; false takes the refresh path that
         * reuses the adapter.
         */
        public boolean load_data = false;

        public List<Model_Files_WA> loaded;

        public loadData_doin_bg(boolean load_data) {
            this.load_data = load_data;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... xx) {
            try {
                // Waits 200 ms before scanning; an interrupt only cuts the wait short.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Filled into a list of the task's own; onPostExecute hands it to filesList and the
            // adapter on the main thread, so the list the adapter reads never changes off it.
            loaded = new ArrayList<>();
            try {
                // getFiles can return null when the folder is missing; Arrays.asList then throws
                // and loaded stays empty. The list is backed by the array, so the sort below
                // reorders it in place.
                List<File> allfiles = Arrays.asList(getFiles());
                // Newest files first
                Collections.sort(allfiles, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        // Compares the sign instead of casting the long to int, which could
                        // overflow. E.g. o1 at 1000 and o2 at 2000 give diff 1000 and return 1, so
                        // o1 sorts after the newer o2.
                        long diff = o2.lastModified() - o1.lastModified();
                        if (diff > 0) {
                            return 1;
                        }
                        return diff == 0 ? 0 : -1;
                    }
                });
                size = allfiles.size();
                for (int i = 0; i < allfiles.size(); i++) {
                    String file_size, name;
                    boolean isDirectory = allfiles.get(i).isDirectory();
                    // Directories are skipped here, yet they still count in size.
                    if (!isDirectory) {
                        String file_type = "";
                        name = allfiles.get(i).getName();
                        // Suffix checks are case-sensitive, so IMG.JPG is typed unknown.
                        if (allfiles.get(i).getName().endsWith(".jpg") || allfiles.get(i).getName().endsWith(".jpeg") || allfiles.get(i).getName().endsWith(".png")) {
                            file_type = "image";
                        } else if (allfiles.get(i).getName().endsWith(".mp4") || allfiles.get(i).getName().endsWith(".3gp")) {
                            file_type = "video";
                        } else {
                            file_type = "unknown";
                        }

                        // Integer division at each step: 3,500,000 bytes give 3417 KB, above 1024,
                        // so "3 MB"; 1,048,576 bytes give exactly 1024 KB, not above, so "1024
                        // KB".
                        long file_size_in_kb = allfiles.get(i).length() / 1024;
                        long file_size_in_mb = 0;
                        if (file_size_in_kb > 1024) {
                            file_size_in_mb = file_size_in_kb / 1024;
                            file_size = file_size_in_mb + " MB";
                        } else {
                            file_size = file_size_in_kb + " KB";
                        }
                        // The size text is passed in the size slot of Model_Files_WA.
                        loaded.add(new Model_Files_WA(name, file_type, file_size, allfiles.get(i), isDirectory));
                    }
                }

                for (int i = 0; i < loaded.size(); i++) {
                    booleanArrayList.add(false);
                }
            } catch (Exception e) {
            }
            // Also reached after any failure in the scan, which ends it with loaded holding the
            // entries added so far.
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            filesList = loaded;
            // A full load decides between the no-data panel and a new adapter, so an empty result
            // shows noDataFound.
            if (load_data) {
                if (filesList == null || filesList.size() <= 0) {
                    if (recyclerView != null) {
                        recyclerView.setVisibility(View.GONE);
                    }
                    noDataFound.setVisibility(View.VISIBLE);
                } else {
                    saveFileAdapter = new Chat_Adapter_WA(getActivity(), filesList, checkFilePos);
                    recyclerView.setAdapter(saveFileAdapter);
                    if (recyclerView != null) {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    noDataFound.setVisibility(View.GONE);
                }
            } else {
                // A refresh hands the existing adapter the new list, or builds the first adapter
                // when files turn up and none exists yet.
                if (saveFileAdapter != null || filesList.size() <= 0) {
                    // When no adapter exists and the list is empty, no view is changed.
                    if (saveFileAdapter != null) {
                        // The adapter's siModelFiles field is swapped directly, then the adapter
                        // is told to redraw.
                        saveFileAdapter.siModelFiles = filesList;
                        saveFileAdapter.notifyDataSetChanged();
                    }
                } else {
                    saveFileAdapter = new Chat_Adapter_WA(getActivity(), filesList, checkFilePos);
                    recyclerView.setAdapter(saveFileAdapter);
                    if (recyclerView != null) {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    noDataFound.setVisibility(View.GONE);
                }
            }
            Log.d("TAG", "below post");
        }
    }

    /**
     * Maps checkFilePos 0 to 4 onto FilesChatUtils folders. Another value leaves path null, so
     * listFiles throws and an empty array is returned; a missing or unreadable folder makes
     * listFiles return null, which is passed on.
     */
    public File[] getFiles() {


        File path = null;
        if (checkFilePos == 0) {
            path = new File(FilesChatUtils.IMAGE2);
        } else if (checkFilePos == 1) {
            path = new File(FilesChatUtils.VIDEO2);
        } else if (checkFilePos == 2) {
            path = new File(FilesChatUtils.GIF2);
        } else if (checkFilePos == 3) {
            path = new File(FilesChatUtils.DOCUMENT2);
        } else if (checkFilePos == 4) {
            path = new File(FilesChatUtils.AUDIO2);
        }

        File[] allfiles = null;
        try {
            allfiles = path.listFiles();
        } catch (Exception e) {
            return new File[0];
        }
        return allfiles;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("WrongConstant")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_si_image, container, false);
        // Set to 1 before anything reads it, so in this method the video branches run: a
        // two-column grid, the title Deleted Video, and the VIDEO2 folder for loads.
        checkFilePos = 1;
        noDataFound = view.findViewById(R.id.noDataFound);
        noData = view.findViewById(R.id.noData);
        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (sharedpreferences != null) {
            // Mode defaults to light, giving black no-data text; any other stored value gives
            // white.
            if (sharedpreferences.getString(Mode, "light").equals("light")) {
                noData.setTextColor(Color.BLACK);
            } else {
                noData.setTextColor(Color.WHITE);
            }
        }
        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.recyclerView);
        if (checkFilePos == 3 || checkFilePos == 4) {
            layoutManager = new GridLayoutManager(getActivity(), 1, RecyclerView.VERTICAL, false);
        } else {
            layoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
        }
        recyclerView.setLayoutManager(layoutManager);
        if (checkFilePos == 0) {
            title = "Deleted Image";
        } else if (checkFilePos == 1) {
            title = "Deleted Video";
        } else if (checkFilePos == 2) {
            title = "Deleted GIF";
        } else if (checkFilePos == 3) {
            title = "Deleted Documents";
        } else if (checkFilePos == 4) {
            title = "Deleted Audio";
        }

        utils = new PerUtils(getActivity());

        try {
            // Registered for the local action "files", which carries the refresh and permission
            // messages handled above, until onDestroyView.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, new IntentFilter("files"));
            // On API 23 and above, a missing storage permission starts the request and no load
            // here; with permission, or on older systems, a full load starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean is_permission = utils.checkStoragePermission();
                if (!is_permission) {
                    utils.isNeedGrantPermission();
                } else {
                    backgroundtask(is_permission);
                }
            } else {
                backgroundtask(true);
            }
        } catch (Exception exception) {
            // Any failure in registering or in the permission check is shown as a toast of its
            // text.
            Toast.makeText(getActivity(), exception.toString(), Toast.LENGTH_SHORT).show();
        }


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released with the view whose onCreateView registered it.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onResume() {
        super.onResume();
        // Starts a full load on every resume; on first display it queues behind the one from
        // onCreateView.
        backgroundtask(true);
        // Uses the result of the last finished load, since the new task reports later; an empty
        // list hides recyclerView.
        if (filesList != null && filesList.size() <= 0) {
            recyclerView.setVisibility(recyclerView != null ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Runs a full load and then broadcasts true on the noti_obserb action.
     */
    public void remove_permission_fragment() {
        backgroundtask(true);
        sendBroadcast(true);
    }
}
