/*
 * Writes a header line and then one "dateTime,glasses,amount" line per entry returned by
 * getEntriesForDate(""), replacing any earlier export.
 */
package utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import database.ReminderDatabaseHelper;

/** Writes every drink of the database as CSV to water_intake.csv in the app's files. */
public final class DataExporter {
    private final Context context;

    public DataExporter(Context context) {
        this.context = context;
    }

    public void exportData() {
        File file = new File(context.getFilesDir(), "water_intake.csv");
        // FileWriter truncates an existing file, and try-with-resources closes it even when a
        // write fails.
        try (Writer writer = new FileWriter(file)) {
            writer.write("dateTime,glasses,amountMl\n");
            for (ReminderDatabaseHelper.IntakeEntry entry : new ReminderDatabaseHelper(context).getEntriesForDate("")) {
                writer.write(entry.dateTime + "," + entry.glasses + "," + entry.amount + "\n");
            }
        } catch (IOException e) {
            // The IOException is rethrown unchecked, with the file path in the message.
            throw new IllegalStateException("Export failed: " + file, e);
        }
    }
}
