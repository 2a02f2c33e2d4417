/*
 * Robolectric test that stores one reminder and fires AlarmReceiver with only that reminder's id.
 * It then checks that the receiver posts a notification titled with the stored category and
 * schedules the same reminder again for its next weekday occurrence.
 */
package com.alretec.pedometer.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alretec.pedometer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    @Test
    public void postsTheCategoryAndArmsTheNextWeek() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Context context = RuntimeEnvironment.getApplication();
        HealthReminderDatabase db = new HealthReminderDatabase(context);
        // Reminder 3 is for Cycling at 07:30 on Monday; the time string keeps its spaced format.
        db.saveReminder(new Reminder(3, "Cycling", "07 : 30", context.getString(R.string.monday), true));
        // The helper is closed so the receiver reads through its own connection.
        db.close();

        // The intent carries only the id, so the category and time must come from the stored
        // reminder.
        new AlarmReceiver().onReceive(context, new Intent().putExtra("reminderId", 3));

        Notification n = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Cycling", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(context.getString(R.string.reminder_message), n.extras.getString(Notification.EXTRA_TEXT));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(context.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        // The next alarm carries the same id, so it fires this reminder again.
        assertEquals(3, shadowOf(alarm.operation).getSavedIntent().getIntExtra("reminderId", 0));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertTrue(at.getTimeInMillis() > System.currentTimeMillis());
        // DAY_OF_WEEK 2 is Calendar.MONDAY, so the re-armed alarm is Monday at 07:30, later than
        // now.
        assertEquals("2 7 30", at.get(Calendar.DAY_OF_WEEK) + " " + at.get(Calendar.HOUR_OF_DAY) + " " + at.get(Calendar.MINUTE));
    }
}
