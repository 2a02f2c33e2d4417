package app.pedometer.core;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

/** Opens the system settings of the app's notifications (API 26+). */
public class ActivityLauncher {
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName()));
    }
}
