/*
 * Binds chat messages to bubble rows, each showing the message text and time. A row whose flag
 * contains send is aligned right and any other row left, and card and text colours follow the
 * theme mode saved under modeKey in the ModePref preferences, which Users_Adapter_WA reads too.
 * While binding it also checks a static layout on MsgListActivity and may show a No Reply toast,
 * tracked by noReplyShown.
 */
package com.lanvorix.recoverdeletedchat.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvorix.recoverdeletedchat.MsgListActivity;
import com.lanvorix.recoverdeletedchat.R;
import com.lanvorix.recoverdeletedchat.modal.Model_Data_WA;

import java.util.List;

public class Message_Adapter_WA extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    private List<Model_Data_WA> list;
    /**
     * Overwritten with each bound row's flag, so it holds the flag of the last row bound, not of
     * any particular row.
     */
    public String flag = "true";
    /**
     * Set once the "No Reply" toast has been shown for this list.
     */
    public boolean noReplyShown = false;
    public static final String MyPREFERENCES = "ModePref";
    public SharedPreferences sharedpreferences;
    public static final String Mode = "modeKey";


    public Message_Adapter_WA(Context context, List<Model_Data_WA> list) {
        this.context = context;
        this.list = list;
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type gives every row its own type, so a holder is
        // reused only for the same position and each row inflates its own view.
        return position;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        userHolder userHolder = (userHolder) holder;

        // This reads a static view of MsgListActivity, which must already be set before binding.
        // It shows a toast once per list, at the first row bound while the view is gone.
        if (MsgListActivity.sendLayout.getVisibility() == View.GONE && !noReplyShown) {
            noReplyShown = true;
            Toast.makeText(context, "No Reply", Toast.LENGTH_SHORT).show();
        }
        // An unset mode reads as light, and any other stored value gets the dark colours. These
        // colours are replaced below, since both the sent and received branches set the card and
        // both text colours whenever preferences exist.
        if (sharedpreferences != null) {
            if (sharedpreferences.getString(Mode, "light").equals("light")) {
                userHolder.card.setCardBackgroundColor(ContextCompat.getColor(context, R.color.cardperbg));
                userHolder.msg.setTextColor(Color.BLACK);
                userHolder.time.setTextColor(Color.BLACK);

            } else {
                userHolder.card.setCardBackgroundColor(ContextCompat.getColor(context, R.color.teal_200));
                userHolder.msg.setTextColor(Color.WHITE);
                userHolder.time.setTextColor(Color.WHITE);
            }
        }
        Model_Data_WA model_data_wa = list.get(position);
        userHolder.msg.setText(model_data_wa.getMsg());
        userHolder.time.setText(model_data_wa.getTime());
        flag = model_data_wa.getStringFlg();

        // A substring test, so a flag such as send_text aligns right. Sent rows use cardperbg with
        // black text in light mode and teal_200 with white text otherwise; received rows use
        // chatCardbg with black text in either mode.
        if (flag.contains("send")) {
            userHolder.li_gravity.setGravity(Gravity.RIGHT);
            if (sharedpreferences != null) {
                if (sharedpreferences.getString(Mode, "light").equals("light")) {
                    userHolder.card.setCardBackgroundColor(ContextCompat.getColor(context, R.color.cardperbg));
                    userHolder.msg.setTextColor(Color.BLACK);
                    userHolder.time.setTextColor(Color.BLACK);

                } else {
                    userHolder.card.setCardBackgroundColor(ContextCompat.getColor(context, R.color.teal_200));
                    userHolder.msg.setTextColor(Color.WHITE);
                    userHolder.time.setTextColor(Color.WHITE);
                }
            }
        } else {
            if (sharedpreferences != null) {
                if (sharedpreferences.getString(Mode, "light").equals("light")) {
                    userHolder.card.setCardBackgroundColor(ContextCompat.getColor(context, R.color.chatCardbg));
                    userHolder.msg.setTextColor(Color.BLACK);
                    userHolder.time.setTextColor(Color.BLACK);
                } else {
                    userHolder.card.setCardBackgroundColor(ContextCompat.getColor(context, R.color.chatCardbg));
                    userHolder.msg.setTextColor(Color.BLACK);
                    userHolder.time.setTextColor(Color.BLACK);
                }
            }

            userHolder.li_gravity.setGravity(Gravity.LEFT);
        }

        Log.d("TAG", "onBindViewHolder:123" + model_data_wa.getStringFlg());
        userHolder.linearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (userHolder.msg.getText().equals("\ud83d\udcf7 Photo")) {


                }

            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is not read: every row, whatever its type, uses the same layout.
        return new userHolder(LayoutInflater.from(context).inflate(R.layout.si_msg_layout, parent, false));
    }


    /**
     * The constructor is private, so only this adapter creates holders; msg_parent is the
     * clickable row, and li_gravity is the layout whose gravity sets the bubble's side.
     */
    public class userHolder extends RecyclerView.ViewHolder {
        public TextView msg, time;
        public LinearLayout linearLayout, li_gravity;
        public CardView card;

        private userHolder(@NonNull View itemView) {
            super(itemView);
            msg = itemView.findViewById(R.id.msg);
            time = itemView.findViewById(R.id.time);
            linearLayout = itemView.findViewById(R.id.msg_parent);
            li_gravity = itemView.findViewById(R.id.li_gravity);
            card = itemView.findViewById(R.id.card);

        }
    }
}
