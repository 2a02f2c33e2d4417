/*
 * Lists step counts for one week, one row per interval returned by StepCounter, each showing the
 * date, steps, distance and calories. onCreateView reads the "counter" argument and turns it into
 * a days-ago offset with weekStartDay. loadWeek then fetches intervals from midnight of daysAgo +
 * 7 to midnight of daysAgo and hands them to StepAdapter. Height is read once when the view is
 * created, while weight is read from preferences each time a row is bound.
 */
package app.history;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.pedometer.support.ActivityUtils;
import com.alretec.pedometer.PedometerService;
import com.alretec.pedometer.R;
import steps.StepCounter;

public class DayListFragment extends Fragment {

    private View rootView;
    private Activity activity;
    private int heightCm = 0;
    private SharedPreferences preferences;

    /**
     * Which week to show: 1 is the most recent, and each step back adds 7 days.
     */
    private int weekCounter = 1;

    private void setupList(View rootView, List<Pair<Long, Integer>> intervals) {
        RecyclerView recyclerView = rootView.findViewById(R.id.stepList);
        StepAdapter stepAdapter = new StepAdapter(intervals);
        recyclerView.setLayoutManager(
                new LinearLayoutManager(ActivityUtils.getContext(), LinearLayoutManager.VERTICAL, false)
        );
        recyclerView.setAdapter(stepAdapter);
    }

    /**
     * Maps a week counter to the days-ago value of that week's newer end: 1 gives 1, 2 gives 8, 3
     * gives 15, and 0 gives -6. StatsFragment uses it too, for its labels and totals.
     */
    public static int weekStartDay(int currentWeek) {
        return (currentWeek - 1) * 7 + 1;
    }

    private void loadWeek(View rootView, int daysAgo) {
        StepCounter stepCounter = StepCounter.getInstance(activity);
        // Copied into an ArrayList so a placeholder can be added below. For counter 1 the span
        // runs from getMidnightDaysAgo(8) to getMidnightDaysAgo(1).
        List<Pair<Long, Integer>> intervals = new ArrayList<>(stepCounter.getIntervals(
                ActivityUtils.getMidnightDaysAgo(daysAgo + 7), ActivityUtils.getMidnightDaysAgo(daysAgo)));
        // With no intervals, a single row dated at the start of today with 0 steps is shown
        // instead of an empty list.
        if (intervals.size() == 0) {
            intervals.add(new Pair(ActivityUtils.getTodayStartMillis(), 0));
        }
        setupList(rootView, intervals);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_day_list, null);
        activity = getActivity();
        preferences = activity.getSharedPreferences("pedometer", Context.MODE_PRIVATE);

        heightCm = SettingsFragment.getHeightCm(preferences);

        // getArguments() must be non-null here, and StatsFragment always sets it; a missing
        // "counter" key falls back to week 1.
        weekCounter = getArguments().getInt("counter", 1);

        loadWeek(rootView, weekStartDay(weekCounter));


        return rootView;
    }

    private class StepAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<Pair<Long, Integer>> items;

        StepAdapter(List<Pair<Long, Integer>> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Each row's first value is used as epoch milliseconds and shown as weekday, month and
            // day in the device locale.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM dd", Locale.getDefault());

            LinearLayout row = ((RowHolder) holder).row;

            ((TextView) row.findViewById(R.id.date))
                    .setText(sdf.format(new Date(items.get(position).first)));

            // Distance goes through StepFragment.stepsToDistance and the shared two-decimal
            // StatsFragment.distanceFormat; calories use the cached height and the weight as
            // stored at bind time.
            int stepcnt = items.get(position).second;
            ((TextView) row.findViewById(R.id.total_steps)).setText(String.valueOf(stepcnt));

            ((TextView) row.findViewById(R.id.total_distance)).setText(
                    StatsFragment.distanceFormat.format(StepFragment.stepsToDistance(stepcnt, activity)));

            ((TextView) row.findViewById(R.id.total_calories)).setText(PedometerService.formatCalories(
                    heightCm, SettingsFragment.getWeightKg(preferences), stepcnt));

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.step_list_item, parent, false);
            return new RowHolder(row);
        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses the same layout.
            return 0;
        }

        class RowHolder extends RecyclerView.ViewHolder {

            private LinearLayout row;

            RowHolder(View row) {
                super(row);
                // The holder keeps the inner view with id row, not the inflated root, and binding
                // looks its text views up inside it.
                this.row = row.findViewById(R.id.row);
            }
        }
    }

}
