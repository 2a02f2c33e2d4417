package com.alretec.pedometer.reminder;

/**
 * One health reminder as stored in reminder_my.db: category text, time "HH : MM" and the
 * comma-separated day names it repeats on.
 */
public class Reminder {

    private final int reminderId;
    private final String category;
    private final String time;
    private final String daysName;
    private boolean isOn;

    public Reminder(int reminderId, String category, String time, String daysName, boolean isOn) {
        this.reminderId = reminderId;
        this.category = category;
        this.time = time;
        this.daysName = daysName;
        this.isOn = isOn;
    }

    public int getReminderId() {
        return reminderId;
    }

    public String getCategory() {
        return category;
    }

    public String getTime() {
        return time;
    }

    public String getDaysName() {
        return daysName;
    }

    public boolean isOn() {
        return isOn;
    }

    public boolean isEnabled() {
        return isOn;
    }

    public void setOn(boolean on) {
        isOn = on;
    }
}
