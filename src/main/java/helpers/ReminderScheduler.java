/*
 * Enqueues three unique WorkManager jobs, each with REPLACE, so calling this again swaps the
 * earlier schedule instead of adding to it. All three get the same input data: start, end and
 * interval. The end-time reminder is set only while today's end time is still ahead, and the
 * midnight job runs RestartNotificationWorker.
 */
package helpers;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.cyvelio.watertracker.other.NotificationWorker;
import com.cyvelio.watertracker.other.RestartNotificationWorker;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Arms the drink reminders: the periodic "WaterReminderWork", one reminder at the end time
 * ("EndTimeNotificationWork") and the re-arming at the next midnight ("NextDayResetWork").
 */
public final class ReminderScheduler {
    public static void scheduleReminders(Context context, String startTime, String endTime, int intervalMinutes) {
        Data data = new Data.Builder()
                .putString("startTime", startTime)
                .putString("endTime", endTime)
                .putInt("intervalTime", intervalMinutes)
                .build();
        WorkManager workManager = WorkManager.getInstance(context);
        // WorkManager raises periodic intervals below its 15-minute minimum to that minimum.
        workManager.enqueueUniquePeriodicWork("WaterReminderWork", ExistingPeriodicWorkPolicy.REPLACE,
                new PeriodicWorkRequest.Builder(NotificationWorker.class, intervalMinutes, TimeUnit.MINUTES)
                        .setInputData(data).build());
        long now = System.currentTimeMillis();
        Calendar end = Calendar.getInstance(Locale.US);
        try {
            Calendar time = Calendar.getInstance(Locale.US);
            // endTime must be in HH:mm form, and only its hour and minute are copied onto today.
            // For example, "21:30" read at 18:00 gives a 3.5-hour delay, and read at 22:00 it
            // enqueues no end-time job.
            time.setTime(DateFormats.timeFormat().parse(endTime));
            end.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
            end.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
            end.set(Calendar.SECOND, 0);
            if (end.getTimeInMillis() > now) {
                workManager.enqueueUniqueWork("EndTimeNotificationWork", ExistingWorkPolicy.REPLACE,
                        new OneTimeWorkRequest.Builder(NotificationWorker.class)
                                .setInitialDelay(end.getTimeInMillis() - now, TimeUnit.MILLISECONDS)
                                .setInputData(data).build());
            }
        } catch (ParseException e) {
            // no end-time reminder for an unreadable time
        }
        Calendar midnight = Calendar.getInstance(Locale.US);
        // Today plus one day at 00:00:00 is the next midnight; milliseconds are left unset, so the
        // delay can be off by under a second.
        midnight.add(Calendar.DAY_OF_YEAR, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        workManager.enqueueUniqueWork("NextDayResetWork", ExistingWorkPolicy.REPLACE,
                new OneTimeWorkRequest.Builder(RestartNotificationWorker.class)
                        .setInitialDelay(midnight.getTimeInMillis() - now, TimeUnit.MILLISECONDS)
                        .setInputData(data).build());
    }
}
