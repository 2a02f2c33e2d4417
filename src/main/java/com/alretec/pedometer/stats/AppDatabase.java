/*
 * Process-wide SQLite helper for activities.db, which holds one table of activity records.
 * getInstance lazily creates a single shared instance on the application context, and the inner
 * ActivityDao writes records one row at a time and reads them back by time range. The schema is
 * version 1 and onUpgrade does nothing, so raising the version would keep the existing table
 * unchanged.
 */
package com.alretec.pedometer.stats;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import records.ActivityRecord;

/** The activity-recognition records (table activities: timestamp in s, label, count). */
public class AppDatabase extends SQLiteOpenHelper {

    private static AppDatabase instance;
    private final ActivityDao dao = new ActivityDao();

    private AppDatabase(Context context) {
        super(context, "activities.db", null, 1);
    }

    /**
     * Synchronized so that threads racing on the first call still share one helper; using the
     * application context keeps the helper from holding on to an activity.
     */
    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new AppDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE activities (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " timestamp INTEGER, activity_type TEXT, steps INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ActivityDao getActivityDao() {
        return dao;
    }

    /**
     * An inner, not static, class, so its methods reach the enclosing helper's getWritableDatabase
     * and getReadableDatabase.
     */
    public class ActivityDao {
        public void insert(ActivityRecord record) {
            ContentValues values = new ContentValues();
            values.put("timestamp", record.getTimestamp());
            values.put("activity_type", record.getActivityType());
            values.put("steps", record.getSteps());
            getWritableDatabase().insert("activities", null, values);
        }

        /** Records from fromSec to toSec (both included), oldest first. */
        public List<ActivityRecord> getRecordsBetween(long fromSec, long toSec) {
            List<ActivityRecord> records = new ArrayList<>();
            // BETWEEN includes both ends, so the range 100 to 200 returns rows stamped 100 and
            // 200; try-with-resources closes the cursor even if a read throws.
            try (Cursor c = getReadableDatabase().query("activities",
                    new String[]{"timestamp", "activity_type", "steps"}, "timestamp BETWEEN ? AND ?",
                    new String[]{String.valueOf(fromSec), String.valueOf(toSec)}, null, null,
                    "timestamp")) {
                while (c.moveToNext()) {
                    // Columns are read by index, in the order of the projection above.
                    records.add(new ActivityRecord(c.getLong(0), c.getString(1), c.getInt(2)));
                }
            }
            return records;
        }
    }
}
