/*
 * Checks that a boot-completed broadcast to PowerReceiver runs work that folds the pending step
 * count into today's stored total and re-arms only enabled reminders as alarms. The test resets
 * the StepCounter singleton and seeds today's row and two reminders. It then installs a
 * WorkManager whose executors run work on the calling thread, so everything onReceive enqueues
 * finishes before the step counts and the shadow alarm list are read.
 */
package com.alretec.pedometer.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import android.content.Intent;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.alretec.pedometer.PowerReceiver;

import com.alretec.pedometer.R;
import com.alretec.pedometer.reminder.HealthReminderDatabase;
import com.alretec.pedometer.reminder.Reminder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import app.pedometer.support.ActivityUtils;
import steps.StepCounter;

@RunWith(RobolectricTestRunner.class)
public class MyForegroundServiceRebootWorkerTest {
    @Test
    public void bootRunsTheWorkerThatAddsPendingStepsAndRearmsEnabledReminders() {
        // Makes the shadow report that exact alarms may be scheduled, so reminder code that checks
        // this permission goes on to schedule.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Context context = RuntimeEnvironment.getApplication();
        // Clears the cached singleton so getInstance builds a counter on this test's application
        // instead of reusing one left from an earlier test in the same JVM.
        ReflectionHelpers.setStaticField(StepCounter.class, "instance", null);
        StepCounter steps = StepCounter.getInstance(context);
        long today = ActivityUtils.getTodayStartMillis();
        // A stored -100 plus a pending 500 gives the 400 expected afterwards, and the pending
        // count is expected back at 0.
        steps.insertNewDay(today, -100);
        steps.saveCurrentSteps(500);
        String monday = context.getString(R.string.monday);
        HealthReminderDatabase db = new HealthReminderDatabase(context);
        db.saveReminder(new Reminder(1, "Walking", "08 : 00", monday, true));
        // Only reminder 1 is enabled, so exactly one alarm, carrying reminderId 1, should be
        // scheduled.
        db.saveReminder(new Reminder(2, "Running", "09 : 00", monday, false));
        db.close();

        // WorkManager as its start-up provider would set it up, running work at once.
        Configuration config = new Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, config, new WorkManagerTaskExecutor(Runnable::run), true));
        try {
            new PowerReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
            // Runs anything the receiver or the work posted to the main thread before the checks.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Cleared in finally so later tests never see this WorkManager, even when onReceive
            // throws.
            WorkManagerImpl.setDelegate(null);
        }

        assertEquals(400, steps.getSteps(today));
        assertEquals(0, steps.getCurrentSteps());
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        assertEquals(1, shadowOf(alarms.get(0).operation).getSavedIntent().getIntExtra("reminderId", 0));
    }
}
