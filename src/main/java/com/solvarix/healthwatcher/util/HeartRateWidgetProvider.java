package com.solvarix.healthwatcher.util;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.solvarix.healthwatcher.HeartMainActivity;
import com.cyvelio.pulse.DbHelper;
import com.cyvelio.pulse.R;
import com.cyvelio.pulse.ReminderDbHelper;

import java.util.ArrayList;

import model.HeartRateRecord;

import utils.AppUtils;

import reminders.AlarmScheduler;
import common.AppInitializer;
import reminders.Reminder;

/**
 * Widget provider that renders the latest heart rate; its onUpdate also re-reads every stored
 * reminder and schedules alarms for the active ones.
 */
public class HeartRateWidgetProvider extends AppWidgetProvider {

    // Fetches the latest heart rate from the database and builds the widget views; returns null when there is no data
    public static RemoteViews buildWidgetViews(Context context) {
        // Create the DbHelper class for database access
        DbHelper dbHelper = new DbHelper(context);

        // Fetch heart rate data from the database
        ArrayList<HeartRateRecord> heartRateList = dbHelper.getHeartRates();

        // Create the widget's RemoteViews
        if (!heartRateList.isEmpty()) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.pulse_widget_heart_rate);

            // Get the latest heart rate value from the list
            HeartRateRecord latestMeasurement = heartRateList.get(0);
            // The first record is treated as the latest, so the order of the list from
            // getHeartRates decides what is shown.
            int latestBpm = latestMeasurement.getBpm();

            // Set the latest BPM in the widget's text view
            views.setTextViewText(R.id.heart_rate_text, String.valueOf(latestBpm));

            // Set the status based on the latest BPM
            int statusColor;
            // Bands are: below 60 is low, 60 to 100 inclusive is medium, above 100 is high. For
            // example, 100 shows green and 101 shows deep orange.
            if (latestBpm < 60) {
                statusColor = Color.parseColor("#FFB74D");  // Orange for low heart rate
            } else if (latestBpm <= 100) {
                statusColor = Color.parseColor("#A9DFBF");  // Green for medium heart rate
            } else {
                statusColor = Color.parseColor("#FF7043");  // Deep orange for high heart rate
            }

            // Update status text and color
            views.setTextViewText(R.id.status_text, AppUtils.getHeartRateStatus(latestBpm, context));
            views.setTextColor(R.id.status_text, statusColor);

            // Handle widget click to launch the HeartMainActivity
            Intent intent = new Intent(context, HeartMainActivity.class);
            // Request code 0 with FLAG_UPDATE_CURRENT means every call reuses one PendingIntent.
            // Android 12 and later require a mutability flag to be given.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            views.setOnClickPendingIntent(R.id.widget_container, pendingIntent);

            return views;
        } else {
            return null;  // If there's no data, return null
        }
    }

    /**
     * This runs on every widget update, and each run schedules an alarm for every reminder stored
     * as on.
     */
    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        RemoteViews views = buildWidgetViews(context);
        if (views != null) {
            appWidgetManager.updateAppWidget(appWidgetIds, views);
        }
        AppInitializer.init(context);
        context.getApplicationContext();
        // Create the database helper
        ReminderDbHelper dbHelper = new ReminderDbHelper(context);
        // Get the writable database
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            ArrayList<Reminder> reminders = new ArrayList<>();
            Cursor cursor = null;
            try {
                // Columns are looked up by name; a missing column throws, the outer catch swallows
                // it, and no alarms are scheduled.
                cursor = db.rawQuery("SELECT * FROM reminders", null);

                // moveToFirst returns false for an empty table, leaving the list empty and
                // skipping scheduling.
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        int id = cursor.getInt(cursor.getColumnIndexOrThrow("reminder_id"));
                        String category = cursor.getString(cursor.getColumnIndexOrThrow("category"));
                        String time = cursor.getString(cursor.getColumnIndexOrThrow("time"));
                        String daysName = cursor.getString(cursor.getColumnIndexOrThrow("days_name"));
                        // Any stored value other than 1 counts as off.
                        boolean active = cursor.getInt(cursor.getColumnIndexOrThrow("is_on")) == 1; // Convert 1/0 to true/false

                        reminders.add(new Reminder(id, category, time, daysName, active));
                    } while (cursor.moveToNext());
                }
            } finally {
                // The cursor is closed before the database, which is closed in the outer finally.
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (!reminders.isEmpty()) {
                // Initialize alarm scheduler
                AlarmScheduler alarmScheduler = new AlarmScheduler(context);
                // Set alarms for active reminders
                for (int i = 0;i<reminders.size();i++) {
                    // Reminders that are off are skipped here, not cancelled.
                    if (reminders.get(i).isOn) {
                        alarmScheduler.schedule(reminders.get(i));
                    }
                }
            }
        } catch (Exception e) {
            // Failures are printed; the database is still closed below
            e.printStackTrace();
        } finally {
            // The database is closed on success and on failure alike.
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

}
