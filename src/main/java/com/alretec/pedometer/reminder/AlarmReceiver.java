/*
 * Handles a fired alarm by reading the reminderId extra (-1 if absent), scanning all stored
 * reminders for that id, and showing a notification with its category, or with the generic
 * reminder text when no row matches. It then schedules the matched reminder again through
 * ReminderScheduler. The database is opened for each broadcast and closed in finally, and any
 * exception ends the work silently.
 */
package com.alretec.pedometer.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alretec.pedometer.R;

import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("reminder","notification onReceive");

        int reminderId = intent.getIntExtra("reminderId", -1);
        String reminderCategoryText = context.getResources().getString(R.string.reminder);

        HealthReminderDatabase reminderDatabase = new HealthReminderDatabase(context);

        try {
            List reminders = reminderDatabase.getAllReminders();
            Reminder fired = null;
            // If several rows share the id, the last match wins for both the text and the
            // rescheduled reminder.
            for (int i = 0; i < reminders.size(); i++) {
                if(((Reminder) reminders.get(i)).getReminderId() == reminderId) {
                    reminderCategoryText = ((Reminder) reminders.get(i)).getCategory();
                    fired = (Reminder) reminders.get(i);
                }
            }
            // Show notification
            ReminderNotifier reminderNotifier = new ReminderNotifier(context);
            Log.d("reminder","notification " + reminderCategoryText);
            reminderNotifier.showNotification(reminderCategoryText,context.getString(R.string.reminder_message));
            // Each alarm fires once: arm the next week's.
            if (fired != null) {
                new ReminderScheduler(context).schedule(fired);
            }
        } catch (Exception e) {
            // Failures are ignored
        } finally {
            reminderDatabase.close();  // Ensure the database is closed properly
        }
    }
}
