/*
 * schedule parses the reminder's time and day list and sets one wake-up alarm for each matching
 * weekday; cancel removes all seven possible alarms. Both build the same PendingIntent for each
 * reminder and day, and the shared request code is what ties a cancel to its alarm.
 */
package reminders;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.cyvelio.pulse.R;
import com.solvarix.healthwatcher.reminder.AlarmReceiver;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Sets one exact alarm per chosen day of a reminder, at its next time on that day; the alarm hands
 * the reminder id to AlarmReceiver.
 */
public class AlarmScheduler {
    private static final int[] DAY_NAMES = {R.string.sunday, R.string.monday, R.string.tuesday,
            R.string.wednesday, R.string.thursday, R.string.friday, R.string.saturday};
    private final Context context;
    private final AlarmManager alarmManager;

    public AlarmScheduler(Context context) {
        this.context = context;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public void schedule(Reminder reminder) {
        // The time must be split by " : "; for example, "07 : 30" gives hour 7 and minute 30.
        String[] time = reminder.time.split(" : ");
        List<String> days = Arrays.asList(reminder.daysName.split(","));
        for (int i = 0; i < DAY_NAMES.length; i++) {
            // Days are matched by localized name, so stored names must be in the current language
            // to match.
            if (!days.contains(context.getString(DAY_NAMES[i]))) {
                continue;
            }
            Calendar next = Calendar.getInstance();
            next.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY + i);
            next.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
            next.set(Calendar.MINUTE, Integer.parseInt(time[1]));
            next.set(Calendar.SECOND, 0);
            next.set(Calendar.MILLISECOND, 0);
            // Setting DAY_OF_WEEK picks that day in the current week, which may already be past;
            // whole weeks are added until the time lies in the future.
            while (next.getTimeInMillis() <= System.currentTimeMillis()) {
                next.add(Calendar.DAY_OF_YEAR, 7);
            }
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(),
                    pendingIntent(reminder, i));
        }
    }

    public void cancel(Reminder reminder) {
        for (int i = 0; i < DAY_NAMES.length; i++) {
            alarmManager.cancel(pendingIntent(reminder, i));
        }
    }

    private PendingIntent pendingIntent(Reminder reminder, int day) {
        Intent intent = new Intent(context, AlarmReceiver.class).putExtra("reminderId", reminder.id);
        // The request code id*7+day is distinct for each reminder and weekday when ids are
        // non-negative; for example, id 3 on Tuesday (day 2) gives 23.
        return PendingIntent.getBroadcast(context, reminder.id * 7 + day, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
