package steps;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * The step store. One row per day, keyed by the day's local midnight in ms, holds that day's
 * steps (an offset that may be negative after a reset). The row with date -1 holds the steps
 * counted since the service last wrote a day, which every caller adds to today's row.
 */
public class StepCounter extends SQLiteOpenHelper {

    private static final String TABLE = "steps";
    private static final long CURRENT = -1;
    private static StepCounter instance;

    private StepCounter(Context context) {
        super(context, "steps.db", null, 1);
    }

    public static synchronized StepCounter getInstance(Context context) {
        if (instance == null) {
            instance = new StepCounter(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (date INTEGER PRIMARY KEY, steps INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor query(String[] columns, String selection, String[] selectionArgs, String groupBy,
                        String having, String orderBy, String limit) {
        return getReadableDatabase().query(TABLE, columns, selection, selectionArgs, groupBy, having,
                orderBy, limit);
    }

    private int sum(String selection, String... args) {
        try (Cursor c = query(new String[]{"SUM(steps)"}, selection, args, null, null, null, null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /** The day's stored steps, or Integer.MIN_VALUE if the day has no row. */
    public int getSteps(long date) {
        try (Cursor c = query(new String[]{"steps"}, "date = ?", new String[]{String.valueOf(date)},
                null, null, null, null)) {
            return c.moveToFirst() ? c.getInt(0) : Integer.MIN_VALUE;
        }
    }

    /** Adds a row for the day; false if it already has one. */
    public boolean insertNewDay(long date, int steps) {
        ContentValues values = new ContentValues();
        values.put("date", date);
        values.put("steps", steps);
        return getWritableDatabase().insertWithOnConflict(TABLE, null, values,
                SQLiteDatabase.CONFLICT_IGNORE) != -1;
    }

    /** Adds steps to the day's row, creating it if missing. */
    public void addToDay(long date, int steps) {
        if (!insertNewDay(date, steps)) {
            getWritableDatabase().execSQL("UPDATE " + TABLE + " SET steps = steps + ? WHERE date = ?",
                    new Object[]{steps, date});
        }
    }

    public int getCurrentSteps() {
        int steps = getSteps(CURRENT);
        return steps == Integer.MIN_VALUE ? 0 : steps;
    }

    public void saveCurrentSteps(int steps) {
        ContentValues values = new ContentValues();
        values.put("date", CURRENT);
        values.put("steps", steps);
        getWritableDatabase().insertWithOnConflict(TABLE, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Sum of the stored days from the given day on. */
    public int getStepsSince(long date) {
        return sum("date >= ?", String.valueOf(date));
    }

    /** Sum of all stored days before today. */
    public int getTotalSteps() {
        return sum("date > 0 AND date < ?", String.valueOf(today()));
    }

    /** (day, steps) of the days from fromMs (included) to toMs (excluded), newest first. */
    public List<Pair<Long, Integer>> getIntervals(long fromMs, long toMs) {
        return days("date >= ? AND date < ?", null, String.valueOf(fromMs), String.valueOf(toMs));
    }

    /** (day, steps) of the newest num days, newest first. */
    public List<Pair<Long, Integer>> getLastEntries(int num) {
        return days("date > 0", String.valueOf(num));
    }

    private List<Pair<Long, Integer>> days(String selection, String limit, String... args) {
        List<Pair<Long, Integer>> result = new ArrayList<>();
        try (Cursor c = query(new String[]{"date", "steps"}, selection, args, null, null, "date DESC",
                limit)) {
            while (c.moveToNext()) {
                result.add(new Pair<>(c.getLong(0), c.getInt(1)));
            }
        }
        return result;
    }

    private static long today() {
        return app.pedometer.support.ActivityUtils.getTodayStartMillis();
    }
}
