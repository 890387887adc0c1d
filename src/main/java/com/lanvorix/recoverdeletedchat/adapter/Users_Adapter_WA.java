/*
 * Lists chat contacts, one card per user with name, last message and time, coloured by the same
 * ModePref theme setting that Message_Adapter_WA reads. A tap goes through the interstitial ad
 * call with a UserClickCallback holding the listener, the row position and the user; a long press
 * is left unhandled.
 */
package com.lanvorix.recoverdeletedchat.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.UserClickCallback;

import com.lanvorix.recoverdeletedchat.AdsClassApiHBT.GoogleMobAdHBT;
import com.lanvorix.recoverdeletedchat.R;
import com.lanvorix.recoverdeletedchat.modal.Model_User_WA;

import java.util.List;

public class Users_Adapter_WA extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //Initialization Each Variable
    public Context context;
    public List<Model_User_WA> list;
    public String pack;
    /**
     * Same preference file and key as Message_Adapter_WA, so one saved mode themes both lists.
     */
    public static final String MyPREFERENCES = "ModePref";
    public SharedPreferences sharedpreferences;
    public static final String Mode = "modeKey";


    //For Constructor
    public Users_Adapter_WA(Context context, List<Model_User_WA> list, String pack) {
        // The list reference is kept as given; the preferences are opened once here, but the mode
        // is read on every bind, so a saved change shows as rows are rebound.
        this.context = context;
        this.list = list;
        this.pack = pack;
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        userHolder holder1 = (userHolder) holder;
        if (sharedpreferences != null) {
            // An unset mode reads as light; any other stored value gets the dark colours.
            if (sharedpreferences.getString(Mode, "light").equals("light")) {
                holder1.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.chatCardbg));
                holder1.name.setTextColor(Color.BLACK);
                holder1.msg.setTextColor(ContextCompat.getColor(context, R.color.chatText));
                holder1.time.setTextColor(ContextCompat.getColor(context, R.color.chatText));

            } else {
                holder1.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.chatCardbgDark));
                holder1.name.setTextColor(Color.WHITE);
                holder1.msg.setTextColor(ContextCompat.getColor(context, R.color.chatTextDark));
                holder1.time.setTextColor(ContextCompat.getColor(context, R.color.chatTextDark));

            }
        }

        final Model_User_WA model_user_wa = list.get(position);

        //Apply Data To itemView
        holder1.name.setText(model_user_wa.getName());
        holder1.msg.setText(model_user_wa.getLastmsg());
        holder1.time.setText(model_user_wa.getTime());

        //For Open Each User Messages
        holder1.list.setOnClickListener(new UserClickHolder() {
            // The position is the one captured at this bind, and the UserClickHolder base gives
            // the callback this adapter through its adapter field.
            @Override
            public void onClick(View view) {
                //Interstitial Ads
                GoogleMobAdHBT.getInstance().showInterstitialAdOnClick((Activity) context, new UserClickCallback(this, position, model_user_wa));
            }
        });
        holder1.list.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false leaves the long press unconsumed, so releasing it can still
                // deliver the normal click.
                return false;
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new userHolder(LayoutInflater.from(context).inflate(R.layout.si_users_list, parent, false));
    }

    /**
     * Base for click listeners that need their adapter; adapter is set to the enclosing instance
     * when the listener is created.
     */
    public abstract class UserClickHolder implements View.OnClickListener {
        public final Users_Adapter_WA adapter = Users_Adapter_WA.this;
    }

    /**
     * The constructor is private, so only this adapter builds holders; list is the tappable row
     * and cardView the card that takes the theme colour.
     */
    public class userHolder extends RecyclerView.ViewHolder {
        public TextView name, msg, time, readunread;
        public LinearLayout list;
        public CardView cardView;

        private userHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            msg = itemView.findViewById(R.id.msg);
            time = itemView.findViewById(R.id.time);
            list = itemView.findViewById(R.id.list);
            readunread = itemView.findViewById(R.id.unread);
            cardView = itemView.findViewById(R.id.card);

        }
    }

}
