/*
 * Opens or creates the SQLite file vital_signs.db at version 1, holding a single users table of
 * profiles.
 */
package com.cyvelio.pulse;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Store of the user profiles (table users) that the vital-signs estimate reads.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "vital_signs.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // username is the primary key, so a second row with the same name fails to insert; height,
        // weight, age and gender are stored as integers.
        db.execSQL("CREATE TABLE users (username TEXT PRIMARY KEY, height INTEGER, weight INTEGER,"
                + " age INTEGER, gender INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
