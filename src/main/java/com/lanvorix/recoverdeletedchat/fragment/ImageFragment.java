/*
 * Lists the files of one recovered-media folder in a grid, newest first, with an empty-state view
 * when the folder has none. The static checkFilePos picks the folder, and onCreateView resets it
 * to 0, the image folder. Each load runs as a doin_bg AsyncTask: doInBackground lists, sorts and
 * wraps the files off the main thread, and onPostExecute swaps them into filesList and the
 * adapter. Loads start from onCreateView once storage permission is held, from every onResume, and
 * from local "files" broadcasts. A refresh keeps the adapter, while a full load rebuilds it.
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
import androidx.recyclerview.widget.LinearLayoutManager;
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

public class ImageFragment extends Fragment {
    /**
     * Preferences file and key for the display mode; onCreateView treats "light", also the
     * default, as black text and any other value as white.
     */
    public static final String MyPREFERENCES = "ModePref";
    public static final String Mode = "modeKey";
    /**
     * Static, so shared by every instance of the fragment. getFiles maps it to a folder: 0 image,
     * 1 video, 2 GIF, 3 document, 4 audio. Chat_Adapter_WA also receives it.
     */
    public static int checkFilePos = 0;
    public List<Model_Files_WA> filesList;
    public TextView noData;
    private RecyclerView.LayoutManager layoutManager;
    private PerUtils utils;
    public SharedPreferences sharedpreferences;
    public ArrayList<Boolean> booleanArrayList = new ArrayList<>();
    /**
     * Set by each load to the number of folder entries, directories included, while filesList
     * holds files only.
     */
    public int size;
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("TAG", "received broadcast:--> " + intent.getStringExtra("files"));
            // "refresh_files" passes false, so onPostExecute keeps any existing adapter and only
            // swaps its list.
            if (intent.getStringExtra("files").equals("refresh_files")) {
                backgroundtask(false);
            } else if (intent.getStringExtra("files").equals("remove_permission_fragment")) {
                remove_permission_fragment();
            }
        }
    };
    private String title = null;
    public RecyclerView recyclerView;
    public  ProgressBar progressBar;
    public Chat_Adapter_WA saveFileAdapter;
    public RelativeLayout noDataFound;

    /**
     * The Bundle is empty; the folder shown comes from checkFilePos, not from arguments.
     */
    public static ImageFragment newInstance(String param1, String param2) {
        ImageFragment imageFragment = new ImageFragment();
        Bundle args = new Bundle();
        imageFragment.setArguments(args);
        return imageFragment;
    }

    /**
     * The action and the extra key are both the noti_obserb string, and the value is "true" or
     * "false" as text.
     */
    private void sendBroadcast(boolean b) {
        Intent intent = new Intent(getString(R.string.noti_obserb));
        intent.putExtra(getString(R.string.noti_obserb), String.valueOf(b));
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    public void backgroundtask(boolean load_data) {
        // execute() runs tasks one at a time on AsyncTask's serial executor, so overlapping loads
        // finish in order and the last onPostExecute decides filesList and the view.
        new doin_bg(load_data).execute();
    }


    public File[] getFiles() {

        File file = null;
        if (checkFilePos == 0) {
            file = new File(FilesChatUtils.IMAGE2);
        } else if (checkFilePos == 1) {
            file = new File(FilesChatUtils.VIDEO2);
        } else if (checkFilePos == 2) {
            file = new File(FilesChatUtils.GIF2);
        }else if (checkFilePos == 3) {
            file = new File(FilesChatUtils.DOCUMENT2);
        }else if (checkFilePos == 4) {
            file = new File(FilesChatUtils.AUDIO2);
        }
        // A checkFilePos outside 0–4 leaves file null. The exception from that call is caught here
        // and gives an empty array.
        try {
            return file.listFiles();
        } catch (Exception e) {
            return new File[0];
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_si_image, container, false);
        // After this reset the branches below pick the two-column grid and the title "Deleted
        // Image".
        checkFilePos = 0;
        noDataFound = view.findViewById(R.id.noDataFound);
        noData = view.findViewById(R.id.noData);
        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (sharedpreferences != null) {
            String mode = sharedpreferences.getString(Mode, "light");
            if (mode.equals("light")) {
                noData.setTextColor(Color.BLACK);
            } else {
                noData.setTextColor(Color.WHITE);
            }
        }

        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.recyclerView);
        // Documents and audio get one column per row, and the media types get two.
        if (checkFilePos == 3 || checkFilePos == 4) {
            layoutManager = new GridLayoutManager(getActivity(), 1, LinearLayoutManager.VERTICAL, false);
        } else {
            layoutManager = new GridLayoutManager(getActivity(), 2, LinearLayoutManager.VERTICAL, false);
        }
        recyclerView.setLayoutManager(layoutManager);
        if (checkFilePos == 0) {
            title = "Deleted Image";
        } else if (checkFilePos == 1) {
            title = "Deleted Video";
        } else if (checkFilePos == 2) {
            title = "Deleted GIF";
        }
        else if (checkFilePos == 3) {
            title = "Deleted Documents";
        }
        else if (checkFilePos == 4) {
            title = "Deleted Audio";
        }
        utils = new PerUtils(getActivity());
        try {
            // Listens for action "files" until onDestroyView. The "files" extra picks a refresh or
            // a full reload after permission is granted.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, new IntentFilter("files"));
            // Below API 23 there are no runtime permissions, so the full load starts at once.
            // Otherwise PerUtils handles the missing permission, and a later
            // "remove_permission_fragment" broadcast starts the load.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean storage = utils.checkStoragePermission();
                if (storage) {
                    Log.d("TAG", "onCreateView: ");
                    backgroundtask(storage);
                } else {
                    utils.isNeedGrantPermission();
                }
            } else {
                backgroundtask(true);
            }
        } catch (Exception error) {
            // Any exception from registering or starting the load is shown to the user as a toast
            // instead of being rethrown.
            Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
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
        // onResume follows onCreateView on first display, so with permission held the first
        // appearance starts two full loads. Later resumes pick up files added while away.
        backgroundtask(true);
        // filesList still holds the previous load's result here, because the load just started has
        // not finished. An empty list hides the grid.
        if (filesList != null && filesList.size() <= 0) {
            recyclerView.setVisibility(recyclerView != null ? View.GONE : View.VISIBLE);
        }
    }

    public void remove_permission_fragment() {
        // Full reload, then the noti_obserb broadcast with "true" is sent to its listeners.
        backgroundtask(true);
        sendBroadcast(true);
    }

    /**
     * One run of a load. load_data true means a full rebuild of the adapter and the empty view,
     * and false means a refresh.
     */
    public class doin_bg extends AsyncTask<Void, Void, Void> {
        public boolean load_data;

        public List<Model_Files_WA> loaded;

        public doin_bg(boolean load_data) {
            this.load_data = load_data;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Log.d("TAG", "onPreExecute:Image ");
            // Hidden again at the start of onPostExecute.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                // Waits 200 ms before listing; an interruption is only printed and the load
                // continues.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Filled into a list of the task's own; onPostExecute hands it to filesList and the
            // adapter on the main thread, so the list the adapter reads never changes off it.
            loaded = new ArrayList<>();
            try {
                File[] filesDirect = getFiles();
                // Arrays.asList wraps the array, so the sort reorders it in place. A null array,
                // when listFiles finds no folder, throws here, and the outer catch leaves loaded
                // empty, which shows the empty view.
                List<File> fileList = Arrays.asList(filesDirect);
                Collections.sort(fileList, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        // Returns only the sign of the long difference, so a large gap is not cut
                        // down to an int. Example: o1 modified at 1000 and o2 at 5000 give diff
                        // 4000, so 1 is returned and o2 sorts first, newest first.
                        final long diff = o2.lastModified() - o1.lastModified();
                        if (diff > 0) {
                            return 1;
                        } else {
                            if (diff == 0) {
                                return 0;
                            } else {
                                return -1;
                            }
                        }
                    }
                });
                size = fileList.size();
                for (int i = 0; i < fileList.size(); i++) {
                    boolean isDirectory = fileList.get(i).isDirectory();
                    if (!isDirectory) {
                        String fileName = fileList.get(i).getName();
                        String file_type = "unknown";
                        // The suffix check is case-sensitive, so "A.JPG" keeps the type "unknown".
                        if (fileList.get(i).getName().endsWith(".jpg") || fileList.get(i).getName().endsWith(".jpeg") || fileList.get(i).getName().endsWith(".png")) {
                            file_type = "image";
                        } else if (fileList.get(i).getName().endsWith(".mp4") || fileList.get(i).getName().endsWith(".3gp")) {
                            file_type = "video";
                        }

                        String file_size;
                        // Integer division at each step. Example: 3,500,000 bytes give 3417 KB,
                        // which is over 1024, so the label is "3 MB". Exactly 1024 KB stays "1024
                        // KB".
                        long file_size_kb = fileList.get(i).length() / 1024;
                        long file_size_mb = 0;
                        if (file_size_kb > 1024) {
                            file_size_mb = file_size_kb / 1024;
                            file_size = file_size_mb + " MB";
                        } else {
                            file_size = file_size_kb + " KB";
                        }

                        loaded.add(new Model_Files_WA(fileName, file_type, file_size, fileList.get(i), false));
                    }
                }

                for (int i = 0; i < loaded.size(); i++) {
                    booleanArrayList.add(false);
                }
            } catch (Exception e) {
            }

            return null;


        }

        @Override

        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar.setVisibility(View.GONE);
            // Replaced on every run, refresh included, so filesList always matches the last
            // finished load.
            filesList = loaded;
            // A full load rebuilds the adapter and switches between the list and the empty view. A
            // refresh hands the existing adapter the new list, or builds the first adapter when
            // files turn up and none exists yet.
            if (this.load_data) {
                // filesList is never null here, because loaded is always assigned before any step
                // that can throw.
                if (filesList == null || filesList.size() <= 0) {
                    if (recyclerView != null)
                        recyclerView.setVisibility(View.GONE);
                    noDataFound.setVisibility(View.VISIBLE);
                } else {
                    saveFileAdapter = new Chat_Adapter_WA(getActivity(), filesList, checkFilePos);
                    recyclerView.setAdapter(saveFileAdapter);
                    if (recyclerView != null)
                        recyclerView.setVisibility(View.VISIBLE);
                    noDataFound.setVisibility(View.GONE);
                }
            } else if (saveFileAdapter != null || filesList.size() <= 0) {
                if (saveFileAdapter != null) {
                    saveFileAdapter.siModelFiles = filesList;
                    saveFileAdapter.notifyDataSetChanged();
                }
            } else {
                saveFileAdapter = new Chat_Adapter_WA(getActivity(), filesList, checkFilePos);
                recyclerView.setAdapter(saveFileAdapter);
                if (recyclerView != null)
                    recyclerView.setVisibility(View.VISIBLE);
                noDataFound.setVisibility(View.GONE);
            }
            Log.d("TAG", "doinBackground:Image ");
        }
    }

}
