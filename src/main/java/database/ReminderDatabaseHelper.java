/*
 * Opens or creates WaterTracker.db at version 1 with three tables, and offers one write per table
 * plus one read of drinks by date. User rows and drinks are always appended. saveReminder updates
 * the rows of a date first and inserts only when none matched. The read returns IntakeEntry values
 * with the stored date-time text, glass count and amount.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The water tracker's database: the reminder window per date (tbl_Reminder), the user's goal and
 * body data (tbl_User) and each drink (tbl_WaterIntake).
 */
public final class ReminderDatabaseHelper extends SQLiteOpenHelper {

    /** One drink: when, how many glasses and how many ml. */
    public static final class IntakeEntry {
        /**
         * Kept as the stored text, in whatever format the caller passed to insertWaterIntake.
         */
        public final String dateTime;
        public final int glasses;
        public final int amount;

        public IntakeEntry(String dateTime, int glasses, int amount) {
            this.dateTime = dateTime;
            this.glasses = glasses;
            this.amount = amount;
        }
    }

    public ReminderDatabaseHelper(Context context) {
        super(context, "WaterTracker.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Dates and times are TEXT, so the ORDER BY and the LIKE prefix match in getEntriesForDate
        // compare strings, not time values.
        db.execSQL("CREATE TABLE tbl_Reminder (id INTEGER PRIMARY KEY AUTOINCREMENT, reminderDate TEXT, "
                + "startTime TEXT, endTime TEXT, timeInterval INTEGER)");
        // height and weight are TEXT, with their units in separate columns.
        db.execSQL("CREATE TABLE tbl_User (id INTEGER PRIMARY KEY AUTOINCREMENT, goal INTEGER, goalType TEXT, "
                + "gender TEXT, height TEXT, weightUnit TEXT, weight TEXT, heightUnit TEXT)");
        db.execSQL("CREATE TABLE tbl_WaterIntake (id INTEGER PRIMARY KEY AUTOINCREMENT, dateTime TEXT, "
                + "glasses INTEGER, amount INTEGER, isCustom INTEGER, cupType INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Adds a user row; the row id, or -1 when it fails. */
    public long save(int goal, String goalType, String gender, String height, String weightUnit, String weight, String heightUnit) {
        ContentValues values = new ContentValues();
        values.put("goal", goal);
        values.put("goalType", goalType);
        values.put("gender", gender);
        values.put("height", height);
        values.put("weightUnit", weightUnit);
        values.put("weight", weight);
        values.put("heightUnit", heightUnit);
        // SQLiteDatabase.insert returns -1 instead of throwing when the row is rejected.
        return getWritableDatabase().insert("tbl_User", null, values);
    }

    /** Stores the reminder window of a date, replacing that date's row. */
    public void saveReminder(String date, String startTime, String endTime, int interval) {
        ContentValues values = new ContentValues();
        values.put("reminderDate", date);
        values.put("startTime", startTime);
        values.put("endTime", endTime);
        values.put("timeInterval", interval);
        SQLiteDatabase db = getWritableDatabase();
        // update returns the number of rows changed, and zero means the date has no row yet, so
        // one is inserted; if several rows already share the date, all of them are updated.
        if (db.update("tbl_Reminder", values, "reminderDate = ?", new String[]{date}) == 0) {
            db.insert("tbl_Reminder", null, values);
        }
    }

    public long insertWaterIntake(String dateTime, int glasses, int amount, boolean isCustom, int cupType) {
        ContentValues values = new ContentValues();
        values.put("dateTime", dateTime);
        values.put("glasses", glasses);
        values.put("amount", amount);
        // The flag is stored as an INTEGER column, with true as 1 and false as 0.
        values.put("isCustom", isCustom ? 1 : 0);
        values.put("cupType", cupType);
        return getWritableDatabase().insert("tbl_WaterIntake", null, values);
    }

    /** The drinks whose date-time starts with the given date, oldest first; "" gives all. */
    public List<IntakeEntry> getEntriesForDate(String date) {
        List<IntakeEntry> entries = new ArrayList<>();
        // A null date returns an empty list without opening the database.
        if (date == null) {
            return entries;
        }
        // Appending % makes a prefix match, so a date matches every date-time that begins with it;
        // any % or _ inside date also acts as a wildcard, and an empty string matches every row.
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT dateTime, glasses, amount FROM tbl_WaterIntake WHERE dateTime LIKE ? ORDER BY dateTime",
                new String[]{date + "%"})) {
            while (cursor.moveToNext()) {
                entries.add(new IntakeEntry(cursor.getString(0), cursor.getInt(1), cursor.getInt(2)));
            }
        }
        return entries;
    }
}
