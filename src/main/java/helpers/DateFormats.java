package helpers;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The water tracker's stored date and time forms. A date-time starts with its date, so intake
 * rows of a day are found by the date prefix.
 */
public final class DateFormats {
    public static SimpleDateFormat dateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    public static SimpleDateFormat timeFormat() {
        return new SimpleDateFormat("HH:mm", Locale.US);
    }

    public static SimpleDateFormat dateTimeFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    }
}
