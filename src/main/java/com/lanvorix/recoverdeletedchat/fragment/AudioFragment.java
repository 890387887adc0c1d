/*
 * Lists the files in the directory given by FilesChatUtils.AUDIO2 in a one-column RecyclerView,
 * newest first. onCreateView sets the shared static checkFilePos to 4 and builds the views. It
 * registers a local broadcast receiver and starts loadData_doin_bg when storage permission holds
 * or the platform is below Android M. Each load reads the directory in doInBackground, then
 * onPostExecute puts the result into filesList and either builds a new Chat_Adapter_WA or feeds
 * the existing one. onResume starts a fresh load every time, and the receiver triggers reloads on
 * the "refresh_files" and "remove_permission_fragment" messages.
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

public class AudioFragment extends Fragment {
    /**
     * Static, so every AudioFragment instance shares one value. onCreateView writes 4 before any
     * load, and getFiles, the column count, the title and each new adapter read it. Values 0 to 4
     * pick a directory; any other value makes getFiles return an empty array.
     */
    public static int checkFilePos = 0;
    /**
     * Replaced as a whole by onPostExecute after each load, and null until the first load
     * completes; onResume reads it.
     */
    public List<Model_Files_WA> filesList;
    public static final String MyPREFERENCES = "ModePref";
    public static final String Mode = "modeKey";
    /**
     * Gains one false per loaded file on every run, appended in doInBackground on top of whatever
     * it already holds.
     */
    public ArrayList<Boolean> booleanArrayList = new ArrayList<>();
    public Chat_Adapter_WA saverFileAdapter;
    private RecyclerView.LayoutManager layoutManager;
    public RecyclerView recyclerView;
    public TextView noData;
    public RelativeLayout noDataFound;
    public ProgressBar progressBar;
    /**
     * Entry count of the raw directory listing, subdirectories included, written in doInBackground
     * before the filtering loop.
     */
    public int size;
    public SharedPreferences sharedpreferences;
    private PerUtils utils;

    /**
     * Receives the "files" action registered in onCreateView and branches on the "files" string
     * extra; values other than the two it checks are ignored.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("TAG", "received broadcast:--> " + intent.getStringExtra("files"));
            if (intent.getStringExtra("files").equals("refresh_files")) {
                // False keeps the adapter, which onPostExecute hands the reloaded list and notifies.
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
     * Reloads filesList from the directory picked by checkFilePos. load_data true builds a new
     * adapter, while false reuses the adapter (or builds the first one) with the new list.
     */
    public class loadData_doin_bg extends AsyncTask<Void, Void, Void> {
        /**
         * True rebuilds the adapter or shows the empty state; false only feeds an existing adapter
         * or creates the first one.
         */
        public boolean load_data;

        /**
         * Built fresh for each run and never null when onPostExecute reads it, because
         * doInBackground assigns it before any step that can throw.
         */
        public List<Model_Files_WA> loaded;

        public loadData_doin_bg(boolean load_data) {
            this.load_data = load_data;
        }

        /**
         * Runs on the main thread before doInBackground, so the spinner shows even when the
         * listing finishes at once.
         */
        public void onPreExecute() {
            super.onPreExecute();
            AudioFragment.this.progressBar.setVisibility(View.VISIBLE);
        }

        public Void doInBackground(Void... params) {
            try {
                // Waits 200 ms before reading; an interrupt is printed and the load carries on.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Filled into a list of the task's own; onPostExecute hands it over on the main thread,
            // so the list the adapter reads never changes off the main thread.
            this.loaded = new ArrayList();
            try {
                // A path that is not a readable directory makes listFiles return null, and
                // Arrays.asList then throws. The empty catch below absorbs that, leaving loaded
                // empty, so a full load shows the empty state.
                File[] filePath = AudioFragment.this.getFiles();
                List<File> fileList = Arrays.asList(filePath);
                // newest files first
                Collections.sort(fileList, new Comparator<File>() {
                    public int compare(File o1, File o2) {
                        // Example: o1 modified at 100 and o2 at 200 give diff 100, so compare
                        // returns 1 and o1 sorts after o2. Mapping diff to -1, 0 or 1 keeps a
                        // large long gap from being cast to a wrongly signed int.
                        long diff = o2.lastModified() - o1.lastModified();
                        if (diff > 0) {
                            return 1;
                        } else
                            return diff == 0 ? 0 : -1;
                    }
                });
                AudioFragment.this.size = fileList.size();
                for (int i = 0; i < fileList.size(); i++) {
                    boolean is_directory = fileList.get(i).isDirectory();
                    // Subdirectories are skipped, so is_directory is false for every model built
                    // below.
                    if (!is_directory) {
                        Model_Files_WA model_save_stats_obj;
                        String file_name = fileList.get(i).getName();
                        String file_extension;
                        // Suffixes are matched case-sensitively, so "photo.JPG" counts as unknown,
                        // and audio files such as ".mp3" or ".opus" also land in unknown.
                        if (fileList.get(i).getName().endsWith(".jpg") || fileList.get(i).getName().endsWith(".jpeg") || fileList.get(i).getName().endsWith(".png")) {
                            file_extension = "image";
                        } else if (fileList.get(i).getName().endsWith(".mp4") || fileList.get(i).getName().endsWith(".3gp")) {
                            file_extension = "video";
                        } else {
                            file_extension = "unknown";
                        }
                        // Whole kilobytes rounded down: 3,000,000 bytes gives 2929 KB.
                        long file_size = fileList.get(i).length() / 1024;
                        long file_size_MB = 0;
                        // Only sizes strictly above 1024 KB switch to megabytes. 2929 KB becomes 2
                        // MB, while exactly 1024 KB keeps the label "1024 KB".
                        if (file_size > 1024) {
                            file_size_MB = file_size / 1024;
                            // is_directory is false here, so the size label is always the MB text.
                            model_save_stats_obj = new Model_Files_WA(file_name, file_extension, is_directory ? file_size + " KB" : file_size_MB + " MB", fileList.get(i), is_directory);
                            this.loaded.add(model_save_stats_obj);
                        } else {
                            model_save_stats_obj = new Model_Files_WA(file_name, file_extension, file_size + " KB", fileList.get(i), is_directory);
                            this.loaded.add(model_save_stats_obj);
                        }
                    }
                }
                for (int i = 0; i < this.loaded.size(); i++) {
                    AudioFragment.this.booleanArrayList.add(Boolean.valueOf(false));
                }
            } catch (Exception e) {
            }
            return null;
        }

        /**
         * Runs on the main thread. filesList is replaced before any branch, so even a run that
         * changes no view leaves it holding this load's result.
         */
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            AudioFragment.this.progressBar.setVisibility(View.GONE);
            AudioFragment.this.filesList = this.loaded;
            if (this.load_data) {
                // A full load that finds no files hides the recycler and shows the empty-state
                // view; any earlier adapter stays attached with its old list.
                if (AudioFragment.this.filesList == null || AudioFragment.this.filesList.size() <= 0) {
                    if (AudioFragment.this.recyclerView != null) {
                        AudioFragment.this.recyclerView.setVisibility(View.GONE);
                    }
                    AudioFragment.this.noDataFound.setVisibility(View.VISIBLE);
                    return;
                }
                // Every non-empty full load builds a new adapter with the current checkFilePos,
                // dropping the previous one.
                AudioFragment.this.saverFileAdapter = new Chat_Adapter_WA(AudioFragment.this.getActivity(), AudioFragment.this.filesList, AudioFragment.checkFilePos);
                AudioFragment.this.recyclerView.setAdapter(AudioFragment.this.saverFileAdapter);
                if (AudioFragment.this.recyclerView != null) {
                    AudioFragment.this.recyclerView.setVisibility(View.VISIBLE);
                }
            } else if (AudioFragment.this.saverFileAdapter == null && AudioFragment.this.filesList.size() > 0) {
                // A refresh that finds files before any adapter exists builds the first one.
                AudioFragment.this.saverFileAdapter = new Chat_Adapter_WA(AudioFragment.this.getActivity(), AudioFragment.this.filesList, AudioFragment.checkFilePos);
                AudioFragment.this.recyclerView.setAdapter(AudioFragment.this.saverFileAdapter);
                if (AudioFragment.this.recyclerView != null) {
                    AudioFragment.this.recyclerView.setVisibility(View.VISIBLE);
                }
            } else if (AudioFragment.this.saverFileAdapter != null) {
                AudioFragment.this.saverFileAdapter.siModelFiles = AudioFragment.this.filesList;
                AudioFragment.this.saverFileAdapter.notifyDataSetChanged();
                return;
            } else {
                return;
            }
            // Reached only after one of the two branches has built an adapter.
            AudioFragment.this.noDataFound.setVisibility(View.GONE);
        }
    }

    /**
     * AsyncTask.execute queues tasks on one shared serial executor, so a reload requested while
     * another is running waits for it instead of overlapping.
     */
    public void backgroundtask(boolean load_data) {
        new loadData_doin_bg(load_data).execute(new Void[0]);
    }

    /**
     * checkFilePos 0 to 4 selects the image, video, GIF, document or audio directory. Any other
     * value leaves dir null, and the call on it throws into the catch, which returns an empty
     * array.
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
     * Both parameters are ignored; the fragment gets an empty argument Bundle.
     */
    public static AudioFragment newInstance(String param1, String param2) {
        AudioFragment fragment = new AudioFragment();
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
        // Set before the layout manager, the title and the first load, all of which read it.
        checkFilePos = 4;
        this.noDataFound = view.findViewById(R.id.noDataFound);
        this.noData = view.findViewById(R.id.noData);
        // A stored mode other than "light" gives white text. A missing key defaults to "light",
        // which gives black.
        this.sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (this.sharedpreferences != null) {
            if (this.sharedpreferences.getString(Mode, "light").equals("light")) {
                this.noData.setTextColor(Color.BLACK);
            } else {
                this.noData.setTextColor(Color.WHITE);
            }
        }
        this.progressBar = view.findViewById(R.id.progressBar);
        this.recyclerView = view.findViewById(R.id.recyclerView);
        // Positions 3 and 4 use a single column and every other position uses two, in vertical
        // orientation.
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
            // Below Android M storage access comes with installation, so the load starts at once.
            // From M on, it loads only if checkStoragePermission passes; otherwise it asks for the
            // grant and does not load.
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
            // A failure while registering or starting the load appears as a short toast with the
            // exception text, and the view is still returned.
            Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    @SuppressLint({"WrongConstant"})
    public void onResume() {
        super.onResume();
        // onResume follows onCreateView on first display, so a second full load is queued behind
        // the first one.
        backgroundtask(true);
        // filesList here still holds the last completed load, not the one just queued.
        List<Model_Files_WA> list = this.filesList;
        if (list != null && list.size() <= 0) {
            int visibility = View.VISIBLE;
            if (this.recyclerView != null) {
                // If recyclerView is null, setVisibility on the next line throws anyway.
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
     * Runs a full reload with a fresh adapter, then announces it to listeners of the noti_obserb
     * action.
     */
    public void remove_permission_fragment() {
        backgroundtask(true);
        sendBroadcast(true);
    }

    /**
     * The noti_obserb string is both the action and the extra key; the extra carries msg as the
     * text "true" or "false".
     */
    private void sendBroadcast(boolean msg) {
        Intent intent = new Intent(getString(R.string.noti_obserb));
        intent.putExtra(getString(R.string.noti_obserb), String.valueOf(msg));
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }
}
