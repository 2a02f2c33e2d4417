/*
 * Runs as a self-rescheduling daily job: each run re-enqueues the periodic NotificationWorker from
 * its own input data, then schedules a one-time copy of itself for the coming midnight with the
 * same input, so the reminder job is rebuilt once a day.
 */
package com.cyvelio.watertracker.other;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class RestartNotificationWorker extends Worker {
    public RestartNotificationWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public final Result doWork() {
        // Absent keys fall back to 08:00, 22:00 and 60 minutes, matching DateChangeReceiver.
        String startTime = this.getInputData().getString("startTime");
        if (startTime == null) {
            startTime = "08:00";
        }

        String endTime = this.getInputData().getString("endTime");
        if (endTime == null) {
            endTime = "22:00";
        }

        int intervalMinutes = this.getInputData().getInt("intervalTime", 60);
        long intervalMillis = intervalMinutes * 60 * 1000L;
        Data data = new Data.Builder()
                .put("startTime", startTime)
                .put("endTime", endTime)
                .put("intervalTime", intervalMinutes)
                .build();
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(NotificationWorker.class, intervalMillis, TimeUnit.MILLISECONDS).setInputData(data).build();
        // Shares the WaterReminderWork name with DateChangeReceiver; REPLACE keeps a single
        // reminder job and restarts its period.
        WorkManager.getInstance(this.getApplicationContext()).enqueueUniquePeriodicWork("WaterReminderWork", ExistingPeriodicWorkPolicy.REPLACE, request);
        // Start of the next day
        Calendar nextDay = Calendar.getInstance(Locale.US);
        // One day on, with hour, minute and second at zero, giving 00:00:00
        // tomorrow. Milliseconds are kept from now.
        nextDay.add(Calendar.DAY_OF_YEAR, 1);
        nextDay.set(Calendar.HOUR_OF_DAY, 0);
        nextDay.set(Calendar.MINUTE, 0);
        nextDay.set(Calendar.SECOND, 0);
        // Example: at 21:30:00.400 the target is 00:00:00.400 tomorrow, so the delay is about
        // 9,000,000 ms, less the few milliseconds between the two clock reads.
        long delay = nextDay.getTimeInMillis() - System.currentTimeMillis();
        // A negative delay skips the next run, which ends the daily chain.
        if (delay >= 0L) {
            OneTimeWorkRequest midnightResetWork = new OneTimeWorkRequest.Builder(RestartNotificationWorker.class).setInitialDelay(delay, TimeUnit.MILLISECONDS).setInputData(this.getInputData()).build();
            // REPLACE under NextDayResetWork leaves at most one pending midnight run.
            WorkManager.getInstance(this.getApplicationContext()).enqueueUniqueWork("NextDayResetWork", ExistingWorkPolicy.REPLACE, midnightResetWork);
        }

        return Result.success();
    }
}
