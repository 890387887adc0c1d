/*
 * Adds the WhatsApp package name to the notification listener's watched packages on a worker
 * thread; nothing follows on the main thread.
 */
package app.service;

import android.os.AsyncTask;

import com.lanvorix.recoverdeletedchat.service.NotificationListener;

public class WhatsAppPackageTask extends AsyncTask<Void, Void, Void> {
    public final NotificationListener listener;

    public WhatsAppPackageTask(NotificationListener listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Each run of the task calls add again with the same name.
        this.listener.watchedPackages.add("com.whatsapp");

        return null;
    }
}
