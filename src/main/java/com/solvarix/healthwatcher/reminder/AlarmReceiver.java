/*
 * Posts a reminder notification when a scheduled alarm broadcast arrives. The reminder id comes
 * from the intent extra, and every row of the reminders table is read from a freshly opened
 * database. The title defaults to the reminder string resource, and it becomes the matching row's
 * category with underscores turned into spaces. ReminderNotifier shows the notification, and the
 * database is closed in finally.
 */
package com.solvarix.healthwatcher.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cyvelio.pulse.R;
import com.cyvelio.pulse.ReminderDbHelper;

import java.util.ArrayList;

import reminders.Reminder;
import reminders.ReminderNotifier;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) { String title = context.getResources().getString(R.string.reminder);
        Log.d("reminder", "notification onReceive");
        // Without the extra the id is -1, which matches a row only if one has that id, so the
        // default title is used.
        int remId = intent.getIntExtra("reminderId", -1);
        ReminderDbHelper databaseHelper = new ReminderDbHelper(context);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        try { ArrayList<Reminder> allReminders = new ArrayList<>();
            Cursor cursor = null;
            try { cursor = db.rawQuery("SELECT * FROM reminders", null);
                if (cursor != null && cursor.moveToFirst()) {
                    do { int reminderId = cursor.getInt(cursor.getColumnIndexOrThrow("reminder_id"));
                        String category = cursor.getString(cursor.getColumnIndexOrThrow("category"));
                        String time = cursor.getString(cursor.getColumnIndexOrThrow("time"));
                        String daysName = cursor.getString(cursor.getColumnIndexOrThrow("days_name"));
                        boolean isOn = cursor.getInt(cursor.getColumnIndexOrThrow("is_on")) == 1; allReminders.add(new Reminder(reminderId, category, time, daysName, isOn));
                    } while (cursor.moveToNext());
                } } finally { if (cursor != null) { cursor.close(); } }
            // The loop does not stop at the first match, so if several rows share the id the last
            // one's category is used; a category "a_b" gives the title "a b".
            for (int i = 0; i < allReminders.size(); i++) { if (allReminders.get(i).id == remId) {
                title = allReminders.get(i).category.replace("_", " ");
            } }
            ReminderNotifier notificationHelper = new ReminderNotifier(context);
            Log.d("reminder", "notification " + title);
            notificationHelper.showNotification(title, context.getString(R.string.it_s_time_to_be_active));
        } catch (Exception e) {
            // No notification is shown when the reminders cannot be read; the failure is printed
            e.printStackTrace();
        } finally {
            // Runs on success and on failure alike, so the database opened for this broadcast is
            // always closed.
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }
}
