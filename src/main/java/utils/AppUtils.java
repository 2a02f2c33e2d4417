package utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.Settings;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.cyvelio.pulse.R;
import com.solvarix.healthwatcher.worker.MyWorker;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Small helpers shared by the heart-rate screens, the widget and the reminders.
 */
public class AppUtils {
    public static final NumberFormat NUMBER_FORMAT = NumberFormat.getIntegerInstance();
    /** Elapsed measuring time as mm:ss (UTC, so 0 ms shows 00:00 in every time zone). */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.ENGLISH);

    static {
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static int dp(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Below 60 bpm is slow, up to 100 normal, above 100 fast (the widget's colour bands). */
    public static String getHeartRateStatus(int bpm, Context context) {
        if (bpm < 60) {
            return context.getString(R.string.status_slow);
        }
        return context.getString(bpm <= 100 ? R.string.status_normal : R.string.status_fast);
    }

    public static String formatConfidence(String level, Context context) {
        return "<b>" + level + "</b>";
    }

    public static void openAppSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName())));
    }

    /** Keeps one daily MyWorker that re-arms the stored reminders' alarms. */
    public static void notifyRemindersChanged(Context context) {
        WorkManager.getInstance(context).enqueueUniquePeriodicWork("reminders",
                ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(MyWorker.class, 1, TimeUnit.DAYS).build());
    }
}
