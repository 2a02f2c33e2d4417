package com.alretec.pedometer.reminder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Holds a writable database opened in the constructor; callers must call close() when done.
 */
public class HealthReminderDatabase {

    private SQLiteDatabase database;
    private final Context appContext;

    public HealthReminderDatabase(Context context) {
        this.appContext = context.getApplicationContext();
        HealthReminderDatabaseHelper dbHelper = new HealthReminderDatabaseHelper(context);
        this.database = dbHelper.getWritableDatabase();
    }

    public void close() {
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    /**
     * Deletes by reminder_id, not by the row's id column, so every row sharing that reminder_id is
     * removed.
     */
    public void deleteReminder(int reminderId) {
        // Remove the reminder with the specified ID
        database.delete("reminders", "reminder_id = ?", new String[]{String.valueOf(reminderId)});
    }

    // Get all reminders from the database
    public ArrayList getAllReminders() {
        // Returns an empty list, never null, when the table has no rows.
        ArrayList reminders = new ArrayList<>();

        // Raw SQL query to fetch all rows from the "reminders" table
        String selectAllQuery = "SELECT * FROM reminders";
        Cursor cursor = database.rawQuery(selectAllQuery, null);

        try {
            // Check if there are any rows
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Fetch data from the cursor
                    int reminderId = cursor.getInt(cursor.getColumnIndexOrThrow("reminder_id"));
                    String category = cursor.getString(cursor.getColumnIndexOrThrow("category"));
                    String time = cursor.getString(cursor.getColumnIndexOrThrow("time"));
                    String daysName = cursor.getString(cursor.getColumnIndexOrThrow("days_name"));
                    // Any stored value other than 1 reads as off.
                    boolean isOn = cursor.getInt(cursor.getColumnIndexOrThrow("is_on")) == 1;  // 1 means on

                    // Create a Reminder object with the fetched data
                    Reminder reminder = new Reminder(reminderId, category, time, daysName, isOn);

                    // Add the reminder to the list
                    reminders.add(reminder);
                } while (cursor.moveToNext());  // Continue to the next row until no more rows
            }
        } finally {
            // Ensure the cursor is closed after the data is fetched
            if (cursor != null) {
                cursor.close();
            }
        }

        return reminders;
    }

    /**
     * Upsert keyed on reminder_id: every matching row is updated if one exists, otherwise a new
     * row is inserted. The auto-increment id column is never written here.
     */
    public void saveReminder(Reminder reminder) {
        // Prepare the data to be inserted or updated
        ContentValues values = new ContentValues();
        values.put("reminder_id", reminder.getReminderId());
        values.put("category", reminder.getCategory());
        values.put("time", reminder.getTime());
        values.put("days_name", reminder.getDaysName());
        values.put("is_on", reminder.isOn() ? 1 : 0);  // Stored as 1 or 0

        // Step 1: Check if a reminder with this reminderId already exists
        String selectQuery = "SELECT * FROM reminders WHERE reminder_id = ?";
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(reminder.getReminderId())});

        try {
            if (cursor != null && cursor.moveToFirst()) {
                // Step 2: If reminder exists, update the existing row
                database.update("reminders", values, "reminder_id = ?", new String[]{String.valueOf(reminder.getReminderId())});
            } else {
                // Step 3: If reminder does not exist, insert a new reminder
                database.insert("reminders", null, values);
            }
        } finally {
            // Always close the cursor
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static class HealthReminderDatabaseHelper extends SQLiteOpenHelper {

        private static final String DATABASE_NAME = "reminder_my.db";
        private static final int DATABASE_VERSION = 1;

        HealthReminderDatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            // The schema does not make reminder_id unique; only the lookup in saveReminder keeps
            // one row per reminder.
            String createTableQuery = "CREATE TABLE reminders(id INTEGER PRIMARY KEY AUTOINCREMENT, reminder_id INTEGER, category TEXT, time TEXT, days_name TEXT, is_on INTEGER)";
            database.execSQL(createTableQuery);
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

            // An upgrade drops every stored reminder and recreates the empty table.
            database.execSQL("DROP TABLE IF EXISTS reminders");
            this.onCreate(database);
        }
    }
}
