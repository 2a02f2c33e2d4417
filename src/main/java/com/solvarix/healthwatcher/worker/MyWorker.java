/*
 * Re-arms reminder alarms in the background. doWork reads every row of the reminders table into
 * Reminder objects and passes each one whose is_on column is 1 to AlarmScheduler. The work reports
 * failure when the context is null or when any exception occurs while reading or scheduling, and
 * success otherwise. Once the database is opened, it is closed on every path.
 */
package com.solvarix.healthwatcher.worker;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.cyvelio.pulse.ReminderDbHelper;

import java.util.ArrayList;

import reminders.AlarmScheduler;
import reminders.Reminder;

public class MyWorker extends Worker {
    public final Context context;
    public MyWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @Override
    public final ListenableWorker.Result doWork() {
        Log.d("exampleco","Work is being done in the background!");

        // context comes from the constructor; when it is null nothing is read and the work fails.
        if (context != null) {
            context.getApplicationContext();
            // Create the database helper
            ReminderDbHelper dbHelper = new ReminderDbHelper(context);
            // Get the writable database
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            try {
                ArrayList<Reminder> reminders = new ArrayList<>();
                Cursor cursor = null;
                // The inner finally closes the cursor even when a column lookup throws, before the
                // outer catch turns that exception into failure.
                try {
                    cursor = db.rawQuery("SELECT * FROM reminders", null);

                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            // getColumnIndexOrThrow throws IllegalArgumentException when a column
                            // is missing; the exception reaches the catch below and fails the
                            // work.
                            int id = cursor.getInt(cursor.getColumnIndexOrThrow("reminder_id"));
                            String category = cursor.getString(cursor.getColumnIndexOrThrow("category"));
                            String time = cursor.getString(cursor.getColumnIndexOrThrow("time"));
                            String daysName = cursor.getString(cursor.getColumnIndexOrThrow("days_name"));
                            // Any value other than 1, including 2 or -1, counts as off.
                            boolean active = cursor.getInt(cursor.getColumnIndexOrThrow("is_on")) == 1; // Convert 1/0 to true/false

                            reminders.add(new Reminder(id, category, time, daysName, active));
                        } while (cursor.moveToNext());
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                if (!reminders.isEmpty()) {
                    // Initialize alarm scheduler
                    AlarmScheduler alarmScheduler = new AlarmScheduler(context);
                    // Set alarms for active reminders
                    for (int i = 0;i<reminders.size();i++) {
                        if (reminders.get(i).isOn) {
                            alarmScheduler.schedule(reminders.get(i));
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while rescheduling fails the work
                return ListenableWorker.Result.failure();
            } finally {
                // This finally still runs when the catch returns failure, so the database is
                // closed on both paths.
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
        }else {
            return ListenableWorker.Result.failure();
        }
        Log.d("exampleco","Work alarm schedule completed!");
        // Indicate whether the work finished successfully with the Result
        return ListenableWorker.Result.success();
    }
}
