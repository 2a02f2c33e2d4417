/*
 * Parses a date with DateFormats.dateFormat() and prints it as "d MMM yyyy" in the device locale;
 * text that fails to parse is returned unchanged.
 */
package utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import helpers.DateFormats;

/** Stored dates (yyyy-MM-dd) as display text, e.g. "16 Dec 2026". */
public final class DateFormatter {
    public static String formatDate(String date) {
        try {
            return new SimpleDateFormat("d MMM yyyy", Locale.getDefault()).format(DateFormats.dateFormat().parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
