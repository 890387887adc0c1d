package com.lanvorix.recoverdeletedchat.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The reply options, kept in SharedPreferences. Nothing in the app sets them, so the defaults
 * (everyone, groups on, all groups) decide.
 */
public class SPUtil {
    public SharedPreferences sharedPreferences;

    public SPUtil(Context context) {
        // ReplyPref is also the file the tests write groupOptions into.
        sharedPreferences = context.getSharedPreferences("ReplyPref", Context.MODE_PRIVATE);
    }

    public ContactEnumUtils getContactOptions() {
        // A stored value that names no constant makes valueOf throw IllegalArgumentException. So
        // values have to be saved under a constant's exact name.
        return ContactEnumUtils.valueOf(sharedPreferences.getString("contactOptions", ContactEnumUtils.EVERYONE.name()));
    }

    public boolean isEnableGroups() {
        return sharedPreferences.getBoolean("enableGroups", true);
    }

    public GroupEnumUtils getGroupOptions() {
        return GroupEnumUtils.valueOf(sharedPreferences.getString("groupOptions", GroupEnumUtils.ALL_GROUPS.name()));
    }
}
