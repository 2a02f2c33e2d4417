/*
 * When the system reports a date change, reads the reminder window and interval from the
 * WaterTrackerPrefs preferences and re-enqueues the periodic NotificationWorker job with those
 * values as input data, so reminders restart under the same unique name each new day.
 */
package com.cyvelio.watertracker.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

public final class DateChangeReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("android.intent.action.DATE_CHANGED".equals(intent.getAction())) {
            SharedPreferences prefs = context.getSharedPreferences("WaterTrackerPrefs", Context.MODE_PRIVATE);
            String startTime = "08:00";
            // Missing or null stored times fall back to 08:00 and 22:00, the same defaults
            // RestartNotificationWorker uses.
            String storedStartTime = prefs.getString("startTime", startTime);
            if (storedStartTime != null) {
                startTime = storedStartTime;
            }
            String endTime = prefs.getString("endTime", "22:00");
            if (endTime == null) {
                endTime = "22:00";
            }
            int intervalMinutes = prefs.getInt("intervalTime", 60);
            Data data = new Data.Builder()
                    .put("startTime", startTime)
                    .put("endTime", endTime)
                    .put("intervalTime", intervalMinutes)
                    .build();
            // Minutes become milliseconds for the period, e.g. 60 gives 3,600,000 ms.
            PeriodicWorkRequest reminderWork = new PeriodicWorkRequest.Builder(NotificationWorker.class, intervalMinutes * 60 * 1000L, TimeUnit.MILLISECONDS).setInputData(data).build();
            // REPLACE drops any pending job with this name, so its period restarts now.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork("WaterReminderWork", ExistingPeriodicWorkPolicy.REPLACE, reminderWork);
        }
    }
}
