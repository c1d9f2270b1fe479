/*
 * Creates the app's notification channel on API 26 and later, with the package name as the channel
 * id and the app's label as its name; on older versions it does nothing.
 */
package com.alnotor.receiver;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class Notificator {

    /**
     * Makes the app's notification channel, named after the app; channels exist from API 26 (O).
     */
    public static void init(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = activity.getApplicationInfo().loadLabel(activity.getPackageManager());
            NotificationChannel channel = new NotificationChannel(activity.getPackageName(), name,
                    NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            // Android leaves an existing channel with the same id in place, so calling init again
            // does not add a second channel.
            manager.createNotificationChannel(channel);
        }
    }
}
