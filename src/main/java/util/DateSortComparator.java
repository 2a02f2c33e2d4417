package util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.Comparator;

import model.HistoryEntry;

/**
 * Orders history entries (JSON) by their time stamp; an entry that can't be read counts as today.
 */
public final class DateSortComparator implements Comparator<String> {
    private final Gson gson;
    private final String todayDate;

    public DateSortComparator(Gson gson, String todayDate) {
        this.gson = gson;
        this.todayDate = todayDate;
    }

    @Override
    public int compare(String first, String second) {
        return key(first).compareTo(key(second));
    }

    private String key(String json) {
        try {
            HistoryEntry entry = gson.fromJson(json, HistoryEntry.class);
            if (entry != null && entry.timestamp != null) {
                return entry.timestamp;
            }
        } catch (JsonParseException e) {
            // falls through to today
        }
        return todayDate;
    }
}
