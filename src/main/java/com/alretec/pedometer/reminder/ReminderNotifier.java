/*
 * Shows a reminder as a notification on the "health_reminders" channel, creating the channel first
 * on Android 8 and later. Tapping the notification opens AddHealthRemindersActivity and dismisses
 * it.
 */
package com.alretec.pedometer.reminder;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.alretec.pedometer.R;

/**
 * Posts a health reminder's notification on its own channel; a tap opens the reminders screen.
 */
public class ReminderNotifier {

    private static final String CHANNEL_ID = "health_reminders";

    private final Context context;

    public ReminderNotifier(Context context) {
        this.context = context;
    }

    public void showNotification(String title, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not make a second one, so it can run on
            // every notification.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.health_reminders), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Request code 0 with no extras means all reminder notifications share this one
        // PendingIntent.
        PendingIntent open = PendingIntent.getActivity(context, 0,
                new Intent(context, AddHealthRemindersActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_IMMUTABLE);
        // The notification id is the title's hash, so a second reminder with the same title, such
        // as two "Walking" reminders, replaces the first notification instead of adding another.
        manager.notify(title.hashCode(), new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }
}
