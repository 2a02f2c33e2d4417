package reminders;

/**
 * One row of the reminders table: time is "HH : MM", daysName the localized day names joined by ",".
 */
public class Reminder {
    public final int id;
    public final String category;
    public final String time;
    public final String daysName;
    public boolean isOn;

    public Reminder(int id, String category, String time, String daysName, boolean isOn) {
        this.id = id;
        this.category = category;
        this.time = time;
        this.daysName = daysName;
        this.isOn = isOn;
    }
}
