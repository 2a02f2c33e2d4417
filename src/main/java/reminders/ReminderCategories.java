package reminders;

/**
 * Stored names of the reminder categories 1-4; "_" shows as a space in the notification.
 */
public class ReminderCategories {
    private static final String[] NAMES = {"Heart_Rate", "Blood_Pressure", "Blood_Sugar", "Weight_BMI"};

    public static String getCategoryName(int category) {
        return NAMES[category - 1];
    }
}
