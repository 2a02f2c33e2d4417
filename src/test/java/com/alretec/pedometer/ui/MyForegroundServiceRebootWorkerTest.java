package com.alretec.pedometer.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.alretec.pedometer.R;
import com.alretec.pedometer.reminder.HealthReminderDatabase;
import com.alretec.pedometer.reminder.Reminder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import app.pedometer.support.ActivityUtils;
import steps.StepCounter;

@RunWith(RobolectricTestRunner.class)
public class MyForegroundServiceRebootWorkerTest {
    @Test
    public void addsPendingStepsToTodayAndRearmsEnabledReminders() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Context context = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(StepCounter.class, "instance", null);
        StepCounter steps = StepCounter.getInstance(context);
        long today = ActivityUtils.getTodayStartMillis();
        steps.insertNewDay(today, -100);
        steps.saveCurrentSteps(500);
        String monday = context.getString(R.string.monday);
        HealthReminderDatabase db = new HealthReminderDatabase(context);
        db.saveReminder(new Reminder(1, "Walking", "08 : 00", monday, true));
        db.saveReminder(new Reminder(2, "Running", "09 : 00", monday, false));
        db.close();

        ListenableWorker.Result result = new MyForegroundServiceRebootWorker(context, new WorkerParameters(
                UUID.randomUUID(), Data.EMPTY, Collections.emptyList(), null, 0, null, null, null, null, null)).doWork();

        assertEquals(ListenableWorker.Result.success(), result);
        assertEquals(400, steps.getSteps(today));
        assertEquals(0, steps.getCurrentSteps());
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        assertEquals(1, shadowOf(alarms.get(0).operation).getSavedIntent().getIntExtra("reminderId", 0));
    }
}
