/*
 * Opens or creates heart_reminders.db at version 1 with one reminders table; the helper sets up
 * the schema and has no read or write methods of its own.
 */
package com.cyvelio.pulse;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Store of the health reminders (table reminders); ReminderDao writes through the same file.
 */
public class ReminderDbHelper extends SQLiteOpenHelper {

    public ReminderDbHelper(Context context) {
        super(context, "heart_reminders.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // reminder_id is an INTEGER PRIMARY KEY, so an insert that leaves it out gets the next
        // rowid.
        db.execSQL("CREATE TABLE reminders (reminder_id INTEGER PRIMARY KEY, category TEXT, time TEXT,"
                + " days_name TEXT, is_on INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
