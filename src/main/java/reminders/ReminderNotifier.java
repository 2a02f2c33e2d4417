/*
 * Posts a notification with the given title and text on the "heart_reminders" channel; tapping it
 * opens HeartMainActivity and dismisses it.
 */
package reminders;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.cyvelio.pulse.R;
import com.solvarix.healthwatcher.HeartMainActivity;

/**
 * Posts a reminder's notification; a tap opens the heart screens.
 */
public class ReminderNotifier {
    private static final String CHANNEL = "heart_reminders";
    private final Context context;

    public ReminderNotifier(Context context) {
        this.context = context;
    }

    public void showNotification(String title, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8.0 (API 26) on; creating one with an id that is
        // already registered does not add a second.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.reminder), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // FLAG_IMMUTABLE is required for pending intents on Android 12 and later; request code 0
        // means every notification uses the same pending intent.
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, HeartMainActivity.class),
                PendingIntent.FLAG_IMMUTABLE);
        // The id is the constant hash of the channel name, so a new reminder replaces the one
        // still showing instead of stacking.
        manager.notify(CHANNEL.hashCode(), new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.pulse_ic_checkmarks)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }
}
