package com.syvevel.vasantham.pushnotification;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The app's notifications in the status bar.
 */
public class NotificationUtils {

    /** Removes every notification the app shows. */
    public static void clearNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // When getSystemService gives null, nothing is cleared. cancelAll removes only
        // notifications posted by this app.
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
