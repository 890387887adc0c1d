/*
 * Loads the chat list for ChatListActivity.targetPackage from the database on a worker thread
 * after a 200 ms pause. On the main thread it then either attaches a new adapter or shows the
 * empty layout. Setting enabledFlag here tells ChatListRefreshTask that an adapter exists and can
 * take new data.
 */
package app.callbacks;

import android.os.AsyncTask;
import android.view.View;

import com.lanvorix.recoverdeletedchat.ChatListActivity;
import com.lanvorix.recoverdeletedchat.adapter.Users_Adapter_WA;
import com.lanvorix.recoverdeletedchat.database.DBHalper;

public class ChatListLoadTask extends AsyncTask<Void,Void,Void> {

    public final ChatListActivity activity;

    public ChatListLoadTask(ChatListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            Thread.sleep(200);
            // If the sleep is interrupted, this assignment is skipped and userList keeps its
            // earlier value.
            activity.userList = new DBHalper(this.activity)
                    .getHomeList(ChatListActivity.targetPackage);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (activity.userList.size() > 0) {
            activity.userAdapter = new Users_Adapter_WA(activity, activity.userList, ChatListActivity.targetPackage);
            // The flag is set only when an adapter was actually created, so later refreshes never
            // touch a missing adapter.
            activity.enabledFlag = true;
            activity.recyclerView.setAdapter(activity.userAdapter);
            activity.noDataLayout.setVisibility(View.GONE);
        } else {
            activity.noDataLayout.setVisibility(View.VISIBLE);
        }
    }
}
