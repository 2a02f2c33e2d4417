/*
 * Handles the two row actions of the reminders list, each addressed by the row's index in the
 * reminders list passed in. A toggle writes the new on/off state to the Reminder object and to its
 * database row, then arms or cancels its alarm. A delete removes the reminder from the list, its
 * alarm and its row, refreshes the adapter, and swaps in the empty-state layout once nothing is
 * left.
 */
package reminders;

import android.content.ContentValues;
import android.view.View;

import com.solvarix.healthwatcher.reminder.AddHealthRemindersActivity;

import java.util.ArrayList;

/**
 * Row actions of the reminders list: switch a reminder on or off, or delete it.
 */
public class ReminderClickListener {
    private final AddHealthRemindersActivity activity;
    private final ArrayList<Reminder> reminders;

    public ReminderClickListener(AddHealthRemindersActivity activity, ArrayList<Reminder> reminders) {
        this.activity = activity;
        this.reminders = reminders;
    }

    /**
     * The flag, the is_on column (stored as 1 or 0) and the alarm are changed together so they
     * stay in step; an index outside the list throws from ArrayList.get before anything is
     * written.
     */
    public void onToggle(int position, boolean on) {
        Reminder reminder = reminders.get(position);
        reminder.isOn = on;
        ContentValues values = new ContentValues();
        values.put("is_on", on ? 1 : 0);
        activity.reminderDao.database.update("reminders", values, "reminder_id = ?",
                new String[]{String.valueOf(reminder.id)});
        if (on) {
            new AlarmScheduler(activity).schedule(reminder);
        } else {
            new AlarmScheduler(activity).cancel(reminder);
        }
    }

    /**
     * ArrayList.remove shifts later reminders down by one, so positions held for them before this
     * call no longer match.
     */
    public void onDelete(int position) {
        Reminder reminder = reminders.remove(position);
        new AlarmScheduler(activity).cancel(reminder);
        activity.reminderDao.database.delete("reminders", "reminder_id = ?",
                new String[]{String.valueOf(reminder.id)});
        activity.reminderAdapter.notifyDataSetChanged();
        if (reminders.isEmpty()) {
            activity.reminderDataLayout.setVisibility(View.GONE);
            activity.noReminderLayout.setVisibility(View.VISIBLE);
        }
    }
}
