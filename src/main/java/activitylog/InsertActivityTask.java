/*
 * Runs one database insert of the given record on a single background thread that every instance
 * shares, so inserts happen one at a time in the order they were queued.
 */
package activitylog;

import com.alretec.pedometer.stats.AppDatabase;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import records.ActivityRecord;

/** Inserts one activity record off the main thread. */
public class InsertActivityTask {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
    private final AppDatabase database;
    private final ActivityRecord record;

    public InsertActivityTask(AppDatabase database, ActivityRecord record) {
        this.database = database;
        this.record = record;
    }

    public void execute() {
        // Returns before the insert has run, so the record may not be readable right after this
        // call.
        EXECUTOR.execute(() -> database.getActivityDao().insert(record));
    }
}
