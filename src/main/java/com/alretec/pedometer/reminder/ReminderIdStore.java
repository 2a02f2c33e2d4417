package com.alretec.pedometer.reminder;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last reminder id handed out, so each new reminder gets the next one.
 */
public class ReminderIdStore {

    private final SharedPreferences prefs;

    public ReminderIdStore(Context context) {
        prefs = context.getSharedPreferences("reminder_ids", Context.MODE_PRIVATE);
    }

    public int get(String key) {
        return prefs.getInt(key, 0);
    }

    public void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
