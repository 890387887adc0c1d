/*
 * Re-reads the chat list for the current target package on a worker thread. On the main thread it
 * swaps the new rows into the existing adapter. The swap happens only when ChatListLoadTask has
 * already set enabledFlag, so this task needs that one to have run first. A null or empty result
 * leaves the screen as it was.
 */
package app.callbacks;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.lanvorix.recoverdeletedchat.ChatListActivity;
import com.lanvorix.recoverdeletedchat.database.DBHalper;
import com.lanvorix.recoverdeletedchat.modal.Model_User_WA;

import java.util.List;

public class ChatListRefreshTask extends AsyncTask<Void,Void,List<Model_User_WA>> {
    public final ChatListActivity activity;

    public ChatListRefreshTask(ChatListActivity activity) {
        this.activity = activity;
    }
    @Override
    protected List<Model_User_WA> doInBackground(Void... voids) {
        DBHalper dbHalper=new DBHalper(activity);
        return dbHalper.getHomeList(ChatListActivity.targetPackage);
    }
    @Override
    protected void onPostExecute(List<Model_User_WA> model_user_static) {
        super.onPostExecute(model_user_static);
        // A null or empty list skips every view change, so the empty layout is never shown from
        // this task.
        if(model_user_static!=null && model_user_static.size()>0){
            if(activity.recyclerView==null){
                activity.noDataLayout.setVisibility(View.GONE);
            }

            Log.d("TAG1", "onPostExecute: " + model_user_static.size());

            // enabledFlag guards the userAdapter access below, since the adapter is created only
            // by the load task.
            if (!model_user_static.isEmpty() && activity.enabledFlag){
                activity.noDataLayout.setVisibility(View.GONE);
                activity.recyclerView.setVisibility(View.VISIBLE);
                activity.userAdapter.list.clear();
                activity.userAdapter.list=model_user_static;
                // A full data-set change redraws every row, because the whole list reference was
                // replaced.
                activity.userAdapter.notifyDataSetChanged();
                Log.d("TAG2", "onPostExecute: " + model_user_static.size());

            }
        }

    }
}
