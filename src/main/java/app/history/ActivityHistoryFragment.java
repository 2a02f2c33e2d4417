/*
 * Shows a list of detected activity periods, either for the previous calendar day or, when a
 * positive "initTime" argument in epoch seconds is given, from that moment until now. onCreateView
 * picks the time window and passes it to loadFromDatabase, which reads ActivityRecord rows from
 * AppDatabase and hands them to populateList. There the records become ActivityUtils intervals
 * that are merged, filtered, merged again, optionally trimmed and then bound to ActivityAdapter.
 * The initTime and trimEnds fields are set in onCreateView and read later by populateList and the
 * back button. All times here are seconds until the adapter scales them for display.
 */
package app.history;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alretec.pedometer.R;
import com.alretec.pedometer.stats.AppDatabase;
import com.alretec.pedometer.ui.MainActivity;
import com.google.android.gms.location.DetectedActivity;

import app.pedometer.support.ActivityUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ads.AdBannerHelper;

import records.ActivityRecord;

public class ActivityHistoryFragment extends Fragment {

    private View rootView;
    private AppDatabase database;
    private Activity activity;
    /**
     * True only in the initTime mode, where it tells populateList to drop the first and last
     * intervals.
     */
    private boolean trimEnds = false;
    /**
     * Window start in epoch seconds taken from the arguments; 0 selects the yesterday view, and
     * any positive value changes the loading range, the empty-list placeholder and the back-button
     * target.
     */
    private long initTime = 0;
    /**
     * Binds one row per interval; every row uses the same layout, so getItemViewType returns 0 for
     * all positions.
     */
    public class ActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<ActivityUtils.ActivityInterval> items;
        /**
         * Keyed by the label strings from ActivityUtils.getActivityLabel, because onBindViewHolder
         * looks icons up by the interval's activityType string; a label with no entry gets no
         * icon.
         */
        private Map<String, Integer> iconByType;

        class ActivityViewHolder extends RecyclerView.ViewHolder {



            private LinearLayout row;
            public int position;
            ActivityViewHolder(View v) {
                super(v);
                row = v.findViewById(R.id.list_item);
            }
        }

        /**
         * Resolves labels with the fragment's activity field, so the adapter has to be built after
         * onCreateView has set it; the codes 100 and 200 are given the sun and moon icons
         * alongside the DetectedActivity types.
         */
        ActivityAdapter(List<ActivityUtils.ActivityInterval> items) {
            this.items = items;

            iconByType = new HashMap<>();
            iconByType.put(ActivityUtils.getActivityLabel(DetectedActivity.WALKING,activity),R.drawable.ic_walking);
            iconByType.put(ActivityUtils.getActivityLabel(DetectedActivity.RUNNING,activity),R.drawable.ic_running);
            iconByType.put(ActivityUtils.getActivityLabel(DetectedActivity.ON_BICYCLE,activity),R.drawable.ic_on_bicycle);
            iconByType.put(ActivityUtils.getActivityLabel(DetectedActivity.IN_VEHICLE,activity),R.drawable.ic_driving);
            iconByType.put(ActivityUtils.getActivityLabel(100,activity),R.drawable.sun);
            iconByType.put(ActivityUtils.getActivityLabel(200,activity),R.drawable.moon);
        }

        @Override
        public int getItemViewType(int position) {
                return 0;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            ((ActivityViewHolder)holder).position = position;


            // Start times are epoch seconds, so they are multiplied by 1000L before becoming a
            // Date; the L suffix keeps the product in long arithmetic, e.g. 1700000000 becomes
            // 1700000000000 ms.
            DateFormat timeFormat = new SimpleDateFormat("hh.mm aa", Locale.getDefault());
            DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());



            ((TextView)((ActivityViewHolder) holder).row.findViewById(R.id.title))
                    .setText(items.get(position).activityType);

            ((TextView)((ActivityViewHolder) holder).row.findViewById(R.id.start_time))
                    .setText(timeFormat.format(new Date(items.get(position).startTime*1000L)));

            ((TextView)((ActivityViewHolder) holder).row.findViewById(R.id.date))
                    .setText(dateFormat.format(new Date(items.get(position).startTime*1000L)));

            ((TextView)((ActivityViewHolder) holder).row.findViewById(R.id.duration))
                    .setText(StatsFragment.formatDuration(
                            items.get(position).endTime-items.get(position).startTime
                    ));

            // Duration is end minus start in seconds, so the zero-length placeholder row added by
            // populateList shows a duration of 0.
            Integer icon = iconByType.get(items.get(position).activityType);
            // A missing icon clears the image explicitly, since a recycled row would otherwise
            // keep the previous row's icon.
            if (icon != null) {
                ((ImageView)((ActivityViewHolder) holder).row.findViewById(R.id.image))
                        .setImageResource(icon);
            } else {
                ((ImageView)((ActivityViewHolder) holder).row.findViewById(R.id.image)).setImageDrawable(null);
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.activity_history_item, parent, false);

            return new ActivityViewHolder(v);

        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_activity_history, null);

        activity = getActivity();

        Bundle args = getArguments();

        // Both fields are reset on each view creation because they are instance state that
        // survives across onCreateView calls on the same fragment.
        initTime = 0;
        trimEnds = false;
        String titleStr = getString(R.string.yesterday);

        if (args != null) {
            // A missing or 0 initTime keeps the yesterday view; the title falls back to the
            // "yesterday" string when absent.
            initTime = args.getLong("initTime", 0);
            titleStr = args.getString("title", getString(R.string.yesterday));
        }


        ((TextView) rootView.findViewById(R.id.header_text))
                .setText(titleStr);

        AdBannerHelper.showBanner(getActivity(), rootView.findViewById(R.id.adbanner));



        long startTime = 0;
        long endTime = 0;

        try {
            // Example: initTime 1000 loads records from second 1000 up to the current second with
            // trimEnds on.
            if (initTime > 0) {
                trimEnds = true;
                startTime = initTime;
                endTime = System.currentTimeMillis() / 1000;

                loadFromDatabase(rootView, startTime, endTime, trimEnds);
            } else {
                // Otherwise the window runs from yesterday's midnight to today's midnight,
                // converted from milliseconds to seconds.
                startTime = ActivityUtils.getMidnightDaysAgo(1) / 1000L;
                endTime = ActivityUtils.getMidnightDaysAgo(0) / 1000L;
                loadFromDatabase(rootView, startTime, endTime, trimEnds);
            }


            // The back target follows the mode that opened this screen: a positive initTime
            // returns to the StepFragment instance, otherwise to a new ActivityChartFragment; both
            // paths cast the host to MainActivity.
            rootView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (initTime > 0) {
                        ((MainActivity) getActivity()).showFragment(StepFragment.getInstance());
                    } else {
                        ((MainActivity) getActivity()).showFragment(new ActivityChartFragment());
                    }
                }
            });


        } catch (Exception e) {
            // A failure while loading or wiring the back button is only printed; the root view is
            // still returned.
            e.printStackTrace();
        }


        return rootView;
    }


    private void loadFromDatabase(View rootView, long startTime, long endTime, boolean trimEnds) {



        database = AppDatabase.getInstance(activity);

        // A null result only logs and leaves the list without an adapter, while an empty list
        // still goes to populateList, which then shows a placeholder row.
        List<ActivityRecord> records= database.getActivityDao().getRecordsBetween(startTime,endTime);
        if (records != null ) {

            if (records.size() > 0) {
                Log.d("kingfit", "activity Pulled from DB " + records.get(0).getActivityType());
            }
            populateList(rootView, records, trimEnds);
        } else {
            Log.d("kingfit", "activity not in DB");
        }
    }

    /**
     * Turns raw records into displayed rows; the second merge pass joins same-type neighbours that
     * are adjacent in the filtered list.
     */
    private void populateList(View rootView, List<ActivityRecord> records, boolean trimEnds) {


        RecyclerView activityList = rootView.findViewById(R.id.activity_list);

        List<ActivityUtils.ActivityInterval> intervals;
        intervals = ActivityUtils.buildIntervals(ActivityUtils.convertRecords(records),activity);

        intervals = mergeNearbyIntervals(intervals);
        intervals = ActivityUtils.filterIntervals(intervals,activity);
        intervals = mergeNearbyIntervals(intervals);

        // Dropping both ends of a one-interval list leaves it empty, which triggers the
        // placeholder below.
        if (trimEnds) {
            if (intervals.size() > 0 ) {
                intervals.remove(0);
            }
            if (intervals.size() > 0 ) {
                intervals.remove(intervals.size()-1);
            }
        }

        // An empty list gets one zero-length "rest" row starting at initTime, or at yesterday's
        // midnight in seconds in the default mode.
        if (intervals.size() == 0 ) {
            if (initTime > 0) {
                intervals.add(new ActivityUtils.ActivityInterval(getString(R.string.rest),initTime,initTime));
            } else {
                intervals.add(new ActivityUtils.ActivityInterval(getString(R.string.rest), ActivityUtils.getMidnightDaysAgo(1) / 1000L, ActivityUtils.getMidnightDaysAgo(1) / 1000L));
            }
        }

        // Only intervals with a positive startTime are shown; a start of 0 or below is dropped.
        List<ActivityUtils.ActivityInterval> shownIntervals = new ArrayList<>();
        for (int i=0; i<intervals.size(); i++) { // get rid of junk activity values
            if (intervals.get(i).startTime >0) {
                shownIntervals.add(intervals.get(i));
            }
        }



        ActivityAdapter activityListAdapter = new ActivityAdapter(shownIntervals);
        activityList.setLayoutManager(new LinearLayoutManager(ActivityUtils.getContext(), LinearLayoutManager.VERTICAL, false));
        activityList.setAdapter(activityListAdapter);

    }


    // joins consecutive intervals of the same type that are less than two minutes apart
    private List<ActivityUtils.ActivityInterval> mergeNearbyIntervals(List<ActivityUtils.ActivityInterval> intervals) {
        // The gap is next.startTime minus current.endTime in seconds, integer-divided by 60, so
        // any gap under 120 seconds and any overlap counts as below two minutes: 119 s gives 1 and
        // merges, 120 s gives 2 and does not.
        List<ActivityUtils.ActivityInterval> results = new ArrayList();
        ActivityUtils.ActivityInterval current;
        if (intervals.size() > 0) {
            current = intervals.get(0);
        } else {
            return results;
        }


        // The loop begins with the first element itself as next; it has the same type and a
        // negative or zero gap, so it only resets endTime to its own value.
        for (ActivityUtils.ActivityInterval next : intervals) {
            //first check if the next interval is acceptably similar such that it would be joined with this current interval
            if (!next.activityType.equals(current.activityType)) {
                // A change of type always closes the current run, however small the gap.
                results.add(current);
                current = next;
                continue;
            }

            long diff = next.startTime - current.endTime;
            diff = diff / 60;
            if ( diff < 2 ) {
                // Extends current in place, which also changes that interval object inside the
                // input list; e.g. walking 100–200 then walking 250–400 gives diff 50/60 = 0, so
                // current becomes 100–400.
                current.endTime = next.endTime;
                continue;
            } else {
                results.add(current);
                current = next;
                continue;
            }
        }

        // The last open run is added after the loop, so a non-empty input yields at least one
        // result.
        results.add(current);
        for(int i =0; i<results.size(); i++) {

            Log.d("debugkingfit2", results.get(i).toString());
            System.out.println();
        }

        return results;

    }



}
