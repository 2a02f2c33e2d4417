package reminders;

import android.content.Context;

/**
 * Holds the context whose preferences ("bpm72") keep the last reminder id.
 */
public class ReminderPrefs {
    public final Context context;

    public ReminderPrefs(Context context) {
        this.context = context;
    }
}
