/*
 * Base activity that exposes the application singleton, read from MyApp.instance when the activity
 * object is constructed.
 */
package com.lanvorix.recoverdeletedchat.AdsClassApiHBT;

import android.app.Activity;

import com.lanvorix.recoverdeletedchat.MyApp;

public class BaseActivityHBT extends Activity{
    public MyApp applicationConst = MyApp.instance;
}
