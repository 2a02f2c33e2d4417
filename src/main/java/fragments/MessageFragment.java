/*
 * Builds the history list once its view exists. It reads JSON entries from a preference string
 * set, keeps one entry per date, groups the days by month with the newest first, and adds each
 * month row followed by its day rows. A month row opens the monthly screen with that month's days
 * as JSON, and a day row opens the day screen with its date, percentage, intake and goal.
 */
package fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyvelio.health.waterreminder.hydration.R;
import com.cyvelio.watertracker.activity.CdHistoryDetailsActivity;
import com.cyvelio.watertracker.activity.CdMonthlyDetailsActivity;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import helpers.DateFormats;
import helpers.GoalPreferences;
import model.HistoryEntry;
import adapters.HistoryAdapter;

/**
 * History tab: the days of the intake history by month, newest first. A month opens the month's
 * history, a day that day's drinks.
 */
public final class MessageFragment extends Fragment {
    public MessageFragment() {
        super(R.layout.fragment_water_history);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        String unit = GoalPreferences.INSTANCE.getGoalType(context);
        if (unit == null) {
            unit = "ml";
        }
        Gson gson = new Gson();
        // Each drink adds an entry with the day's total so far, so a day's latest entry is its total.
        Map<String, HistoryEntry> days = new TreeMap<>(Collections.reverseOrder());
        for (String json : context.getSharedPreferences("WaterIntakeHistory", Context.MODE_PRIVATE).getStringSet("history", new HashSet<>())) {
            HistoryEntry entry = gson.fromJson(json, HistoryEntry.class);
            HistoryEntry known = days.get(entry.date);
            // Between entries of one date, the greater timestamp string wins and an equal one
            // keeps the first seen; set iteration order is unspecified, so this comparison, not
            // reading order, decides.
            if (known == null || known.timestamp.compareTo(entry.timestamp) < 0) {
                days.put(entry.date, entry);
            }
        }
        // LinkedHashMap keeps months in the order first met, which follows the descending day
        // order, so months and the days inside each come newest first.
        Map<String, List<HistoryEntry>> months = new LinkedHashMap<>();
        for (HistoryEntry day : days.values()) {
            // The first seven characters of the date form the month key, so days sharing that
            // prefix share a group.
            String month = day.date.substring(0, 7);
            if (!months.containsKey(month)) {
                months.put(month, new ArrayList<>());
            }
            months.get(month).add(day);
        }
        LinearLayout list = view.findViewById(R.id.historyList);
        for (List<HistoryEntry> monthDays : months.values()) {
            // A new Calendar per month, because that month row's click handler captures it.
            Calendar calendar = Calendar.getInstance(Locale.US);
            try {
                // The month's first day, its newest, gives month and year; if it fails to parse,
                // the month and all its days are left out.
                calendar.setTime(DateFormats.dateFormat().parse(monthDays.get(0).date));
            } catch (ParseException e) {
                continue;
            }
            // Serialised once per month before the handler is created, so a click sends the list
            // as it was built.
            String historyList = gson.toJson(monthDays);
            addRow(list, new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(calendar.getTime()),
                    v -> startActivity(new Intent(context, CdMonthlyDetailsActivity.class)
                            .putExtra("month", calendar.get(Calendar.MONTH))
                            .putExtra("year", calendar.get(Calendar.YEAR))
                            .putExtra("history_list", historyList)));
            for (HistoryEntry day : monthDays) {
                addRow(list, HistoryAdapter.describe(context, day, unit),
                        v -> startActivity(new Intent(context, CdHistoryDetailsActivity.class)
                                .putExtra("history_date", day.date)
                                .putExtra("total_percentage", day.percentage)
                                .putExtra("total_intake", day.totalIntake)
                                .putExtra("dailyGoal", day.dailyGoal)));
            }
        }
    }

    private static void addRow(LinearLayout list, String text, View.OnClickListener onClick) {
        // Inflating against the list with attach set to false gives the row the list's layout
        // parameters, and addView then attaches it.
        TextView row = (TextView) LayoutInflater.from(list.getContext()).inflate(R.layout.item_water_row, list, false);
        row.setText(text);
        row.setOnClickListener(onClick);
        list.addView(row);
    }
}
