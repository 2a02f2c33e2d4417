package reminders;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelio.pulse.ReminderDbHelper;

/**
 * The reminders screen's open connection to the reminders table.
 */
public class ReminderDao {
    public final SQLiteDatabase database;

    public ReminderDao(Context context) {
        database = new ReminderDbHelper(context).getWritableDatabase();
    }
}
