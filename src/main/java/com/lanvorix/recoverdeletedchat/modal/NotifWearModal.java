/*
 * Groups the parts of a notification action: the PendingIntent that fires it, its RemoteInput
 * array, an extra Bundle and a user name. The constructor takes them in that order, which differs
 * from the field order. Each getter returns the same reference that was passed in, so changes made
 * to the array or Bundle are seen by every holder.
 */
package com.lanvorix.recoverdeletedchat.modal;

import android.app.PendingIntent;
import android.app.RemoteInput;
import android.os.Bundle;

public class NotifWearModal {
    private PendingIntent actionIntent;
    private Bundle bundle;
    private RemoteInput[] remoteInputs;
    private String userName;

    public NotifWearModal(PendingIntent actionIntent, RemoteInput[] remoteInputs, Bundle bundle, String userName) {
        this.actionIntent = actionIntent;
        this.remoteInputs = remoteInputs;
        this.bundle = bundle;
        this.userName = userName;
    }

    public PendingIntent getActionIntent() {
        return this.actionIntent;
    }

    public Bundle getBundle() {
        return this.bundle;
    }

    public RemoteInput[] getRemoteInputs() {
        return this.remoteInputs;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setActionIntent(PendingIntent actionIntent) {
        this.actionIntent = actionIntent;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setRemoteInputs(RemoteInput[] remoteInputs) {
        this.remoteInputs = remoteInputs;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
