/*
 * Turns a Reminder into weekly exact alarms. schedule splits the stored time and day list, matches
 * each day name against the localized weekday strings, finds the next future moment on that
 * weekday and sets a wake-up alarm for it. Each alarm's PendingIntent is keyed by reminder id and
 * weekday, so cancel can rebuild and remove all seven possible alarms without knowing which days
 * were set. scheduleReminder does exactly what schedule does.
 */
package com.alretec.pedometer.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alretec.pedometer.R;

import java.util.Calendar;

/**
 * Arms one exact alarm to AlarmReceiver for each day a reminder lists, at its next occurrence
 * of "HH : MM" on that weekday. AlarmReceiver arms the following week when one fires.
 */
public class ReminderScheduler {

    /** Day-name strings the reminders screen stores, in Calendar.DAY_OF_WEEK order. */
    private static final int[] DAY_NAMES = {R.string.sunday_day, R.string.monday, R.string.tuesday,
            R.string.wednesday, R.string.thursday, R.string.friday_day, R.string.saturday};

    private final Context context;
    private final AlarmManager alarmManager;

    public ReminderScheduler(Context context) {
        this.context = context.getApplicationContext();
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public void schedule(Reminder reminder) {
        // The time must look like "HH : MM" with spaces around the colon: "07 : 30" gives hour 7
        // and minute 30, while "07:30" splits into one piece and time[1] throws.
        String[] time = reminder.getTime().split(" : ");
        // Days are split on bare commas, and each piece must equal a localized day string exactly;
        // a piece that matches none maps to 0 and is skipped.
        for (String day : reminder.getDaysName().split(",")) {
            int dayOfWeek = dayOfWeek(day);
            if (dayOfWeek == 0) {
                continue;
            }
            Calendar next = Calendar.getInstance();
            // Setting DAY_OF_WEEK stays in the current week, so the result can lie in the past.
            // For example, on a Wednesday a Monday 07 : 30 reminder first lands two days back, and
            // the loop below moves it 7 days ahead to next Monday.
            next.set(Calendar.DAY_OF_WEEK, dayOfWeek);
            next.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
            next.set(Calendar.MINUTE, Integer.parseInt(time[1]));
            next.set(Calendar.SECOND, 0);
            next.set(Calendar.MILLISECOND, 0);
            // A time equal to now also counts as past, so a new alarm is never set for the current
            // instant.
            while (next.getTimeInMillis() <= System.currentTimeMillis()) {
                next.add(Calendar.DAY_OF_YEAR, 7);
            }
            PendingIntent alarm = alarmIntent(reminder, dayOfWeek);
            // From Android 6 on, this variant also fires while the device is in Doze.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), alarm);
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), alarm);
            }
        }
    }

    public void scheduleReminder(Reminder reminder) {
        schedule(reminder);
    }

    public void cancel(Reminder reminder) {
        for (int dayOfWeek = Calendar.SUNDAY; dayOfWeek <= Calendar.SATURDAY; dayOfWeek++) {
            alarmManager.cancel(alarmIntent(reminder, dayOfWeek));
        }
    }

    private int dayOfWeek(String name) {
        for (int i = 0; i < DAY_NAMES.length; i++) {
            if (context.getString(DAY_NAMES[i]).equals(name)) {
                return Calendar.SUNDAY + i;
            }
        }
        return 0;
    }

    /** Request code reminderId * 10 + weekday, so cancel finds each day's alarm again. */
    private PendingIntent alarmIntent(Reminder reminder, int dayOfWeek) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("reminderId", reminder.getReminderId());
        // FLAG_UPDATE_CURRENT reuses one PendingIntent per request code, so scheduling again
        // replaces that day's alarm instead of adding one; reminder 3 on Monday (2) gets code 32.
        return PendingIntent.getBroadcast(context, reminder.getReminderId() * 10 + dayOfWeek, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
