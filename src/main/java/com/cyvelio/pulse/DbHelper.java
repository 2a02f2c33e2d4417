/*
 * Opens or creates heart_rate.db at version 1 with a bpm table of readings, and reads the stored
 * bpm values back as HeartRateRecord objects, one per row, sorted by the cat column and then by
 * id, both descending.
 */
package com.cyvelio.pulse;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import model.HeartRateRecord;

/**
 * Store of the saved heart-rate readings (table bpm).
 */
public class DbHelper extends SQLiteOpenHelper {

    public DbHelper(Context context) {
        super(context, "heart_rate.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE bpm (id INTEGER PRIMARY KEY AUTOINCREMENT, mood TEXT, status TEXT,"
                + " bpm INTEGER, label TEXT, cat INTEGER, uat INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Every reading's bpm (all the widget shows), newest first. */
    public ArrayList<HeartRateRecord> getHeartRates() {
        ArrayList<HeartRateRecord> list = new ArrayList<>();
        // id DESC breaks ties among equal cat values, so a row inserted later comes first; the
        // try-with-resources closes the cursor even when reading throws.
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT bpm FROM bpm ORDER BY cat DESC, id DESC", null)) {
            while (cursor.moveToNext()) {
                HeartRateRecord record = new HeartRateRecord();
                record.setBpm(cursor.getInt(0));
                list.add(record);
            }
        }
        // Closes the helper's database once the rows are copied out; an empty table gives an empty
        // list.
        close();
        return list;
    }
}
