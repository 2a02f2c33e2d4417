/*
 * Shows a scrollable journal of detected activities for one time window read from the app
 * database. onCreate picks the window from the launching intent and calls loadActivities, which
 * queries the records and hands them to populateList. populateList sorts the records, turns them
 * into intervals, merges and trims them, and binds the result to a RecyclerView through
 * ActivityAdapter. All times inside this pipeline are Unix seconds; they become milliseconds only
 * when formatted for display. mergeAdjacentIntervals is static, so any Activity can call it by
 * passing itself in for string lookup.
 */
package com.alretec.pedometer.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alretec.pedometer.R;
import com.alretec.pedometer.stats.AppDatabase;
import com.google.android.gms.location.DetectedActivity;

import ads.AdManager;

import records.ActivityRecord;

import helpers.ActivityUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class JournalActivity extends AppCompatActivity {

    /**
     * Set on each loadActivities call from AppDatabase.getInstance; only that method reads it.
     */
    private AppDatabase database;
    /**
     * True only when the intent supplied a positive initTime; onCreate passes it to
     * loadActivities, which hands it on to populateList.
     */
    private boolean isInitialLoad = false;
    /**
     * Start of the window in seconds, taken from the "initTime" extra. Zero means no extra was
     * given and selects the default window; populateList also uses it as the time of the
     * placeholder row.
     */
    private long initTime = 0;


    /**
     * merge ActivityIntervals together
     * 1. same title
     * 2. gap of less than 2min
     */
    public static List mergeAdjacentIntervals(List<ActivityUtils.ActivityInterval> intervals, Activity activity) {
        // List to store merged result
        List<ActivityUtils.ActivityInterval> mergedList = new ArrayList<>();

        // An empty input returns a new empty list, not the argument.
        if (intervals.isEmpty()) {
            return mergedList;
        }

        // Start with the first interval
        ActivityUtils.ActivityInterval current = intervals.get(0);

        // Walks the list once, keeping current as the open interval. Merging writes into the end
        // field of objects taken from the input list, so the caller's intervals change in place.
        // Input must already be in time order, because each gap is computed as next.start minus
        // current.end.
        for (int i = 1; i < intervals.size(); i++) {

            ActivityUtils.ActivityInterval next = intervals.get(i);

            //specific for car rides( might be parked during break)
            if(current.title.equals(activity.getString(R.string.car_ride)) && current.end < next.start && (next.start - current.end)/60 < 10 && (next.end-current.start)/60 > 1) {
                // A car ride followed within ten minutes by any interval has its end stretched to
                // next.start, so a short stop leaves no gap. Integer division by 60 makes "< 10"
                // mean a gap of up to 599 seconds and "> 1" a combined span of at least 120
                // seconds. Example: a car ride from 1000 to 1600 with next starting at 1900 gives
                // a gap of 300 (5 minutes), so its end becomes 1900. If next is another car ride
                // ending at 2500, the gap is now 0 and the check below yields 1000–2500.
                current.end = next.start;
            }

            // If current and next intervals have the same title and there's a time difference of less than 2 minutes
            if (next.title.equals(current.title) && ((next.start - current.end)/60) < 2) {
                // Merge them by updating the end time of the current interval
                current.end = next.end; // Merge the next interval
            } else {
                // Otherwise, add the current interval to the result list and move to the next one
                mergedList.add(current);
                // A different title, or a gap of 120 seconds or more, closes current. An overlap
                // gives a negative gap, so it still merges when the titles match.
                current = next;
            }
        }
        // The loop adds an interval only when it closes, so the last open one is appended here.
        if (current != null) mergedList.add(current);

        // Return the merged list of intervals
        return mergedList;
    }

    /**
     * Binds each interval to a journal_row view showing its title, start time, start date,
     * duration and an icon looked up by title. items is the list given to the constructor, not a
     * copy.
     */
    public class ActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        private List<ActivityUtils.ActivityInterval> items;
        /**
         * Maps a localized activity title to a drawable id; it is filled once in the constructor.
         */
        private Map<String,Integer> iconIds;


        class ActivityViewHolder extends RecyclerView.ViewHolder{
            private LinearLayout container;

            ActivityViewHolder(View itemView){
                super(itemView);
                // Every row field is looked up inside this container on each bind.
                container = itemView.findViewById(R.id.done_button_container);
            }

        }


        /**
         * Keys are localized titles, so titles that map to the same string share one entry; walking
         * and on foot both get the hiking icon.
         */
        ActivityAdapter(List<ActivityUtils.ActivityInterval> data){
            this.items = data;
            iconIds = new HashMap<>();
            iconIds.put(ActivityUtils.getActivityTitle(DetectedActivity.WALKING, JournalActivity.this), R.drawable.ic_hiking);
            iconIds.put(ActivityUtils.getActivityTitle(DetectedActivity.ON_FOOT, JournalActivity.this), R.drawable.ic_hiking);
            iconIds.put(ActivityUtils.getActivityTitle(DetectedActivity.RUNNING, JournalActivity.this), R.drawable.ic_outline_help_outline_24);

            iconIds.put(ActivityUtils.getActivityTitle(DetectedActivity.ON_BICYCLE, JournalActivity.this), R.drawable.ic_chore);
            iconIds.put(ActivityUtils.getActivityTitle(DetectedActivity.IN_VEHICLE, JournalActivity.this), R.drawable.ic_baseline_drive_eta_24);
            // Codes 100 and 200 go through getActivityTitle like the DetectedActivity constants,
            // so their titles get icons too.
            iconIds.put(ActivityUtils.getActivityTitle(100, JournalActivity.this), R.drawable.ic_bicycle);
            iconIds.put(ActivityUtils.getActivityTitle(200, JournalActivity.this), R.drawable.ic_outline_directions_run_24);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.journal_row, parent, false);
            return new ActivityViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Both formatters are created on each bind in the device locale; "hh" gives a 12-hour
            // clock and "aa" the am/pm marker.
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh.mm aa", Locale.getDefault());
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());

            // Start and end are in seconds, so start is multiplied by 1000 for Date. The value
            // passed to ReportStatsActivity.formatDuration is end minus start, in seconds.
            ActivityViewHolder h = (ActivityViewHolder)holder;
            ((TextView)h.container.findViewById(R.id.title)).setText(items.get(position).title);
            ((TextView)h.container.findViewById(R.id.key_time)).setText(timeFormat.format(new Date(items.get(position).start*1000)));
            ((TextView)h.container.findViewById(R.id.key_date)).setText(dateFormat.format(new Date(items.get(position).start*1000)));
            ((TextView)h.container.findViewById(R.id.key_duration)).setText(ReportStatsActivity.formatDuration(items.get(position).end - items.get(position).start));

            // A title missing from iconIds yields null, and the icon view is left as it is.
            Integer id = iconIds.get(items.get(position).title);
            if(id!=null) {
                ((ImageView)h.container.findViewById(R.id.icon)).setImageResource(id);
            }
        }

        @Override
        public int getItemCount(){
            return items.size();
        }

        @Override
        public int getItemViewType(int position){
            // There is a single view type, so every row uses the holder built in
            // onCreateViewHolder.
            return 0;
        }


    }




    /**
     * Sorts records in place. It then builds intervals through toIntervals, clipIntervals and
     * fillGaps (both bounded by from), mergeAdjacentIntervals and finalizeIntervals. Each call
     * installs a fresh adapter and layout manager.
     */
    private void populateList(List<ActivityRecord> records, boolean isInitialLoad, long from){
        //first sort records by time stamp
        Collections.sort(records, new Comparator<ActivityRecord>() {
            @Override
            public int compare(ActivityRecord a1, ActivityRecord a2) {
                // Ascending timestamp order is required because mergeAdjacentIntervals compares
                // each interval only with the one after it.
                return Long.compare(a1.getTimestamp(), a2.getTimestamp());
            }
        });

        RecyclerView rv = findViewById(R.id.rv);

        List<ActivityUtils.ActivityInterval> intervals = ActivityUtils.finalizeIntervals(JournalActivity.this, mergeAdjacentIntervals(
                ActivityUtils.fillGaps(ActivityUtils.clipIntervals(ActivityUtils.toIntervals(records), JournalActivity.this, from), JournalActivity.this,  from), JournalActivity.this) );

        //for initial load trim first and last interval to match exact duration that screen is opened
        if(isInitialLoad) {
            // When the window began at initTime, the first and last intervals are dropped. Each
            // removal is guarded, so a one-element list simply becomes empty.
            if(!intervals.isEmpty()) {
                intervals.remove(0);
            }
            if(!intervals.isEmpty()) {
                intervals.remove(intervals.size() - 1);
            }
        }
        //to handle case where there is ongoing first interval and above two trims delete it and we end up with no elements
        //also for fresh install, intervals will be empty
        if(intervals.isEmpty()) {
            // An empty result gets one zero-length "still" row, so the list is not blank. It sits
            // at initTime, or otherwise at getMidnightDaysAgo(1) converted to seconds.
            if(initTime > 0) intervals.add(new ActivityUtils.ActivityInterval(getString(R.string.still), initTime, initTime));
            else intervals.add(new ActivityUtils.ActivityInterval(getString(R.string.still), ActivityUtils.getMidnightDaysAgo(1)/1000, ActivityUtils.getMidnightDaysAgo(1)/1000));
        }


        List<ActivityUtils.ActivityInterval> shownIntervals = new ArrayList<>();
        // Only intervals with a positive start are passed to the adapter.
        for(int i=0;i<intervals.size();i++) {
            if(intervals.get(i).start>0) shownIntervals.add(intervals.get(i));
        }
        ActivityAdapter adapter = new ActivityAdapter(shownIntervals);
        rv.setLayoutManager(new LinearLayoutManager(ActivityUtils.getContext(), RecyclerView.VERTICAL, false));
        // Set the adapter
        rv.setAdapter(adapter);

    }

    /**
     * Get activity data from database within from and to.
     */
    private void loadActivities(long from, long to, boolean isInitialLoad  ){
        List<ActivityRecord> records;
        // from and to are in seconds. A null result only logs and leaves the list unpopulated. An
        // empty one still reaches populateList, which then shows the placeholder row.
        database = AppDatabase.getInstance(JournalActivity.this);
        records = database.getActivityDao().getRecordsBetween(from,to);
        if(records!=null) {
            if(!records.isEmpty()){
                Log.d("kingfit", "activity Pulled from DB " + records.get(0).getActivityType());
            }

            // Logs each record; the println writes a blank line to standard output.
            for(int i=0;i<records.size();i++) {
                Log.d("debugkingfit1", records.get(i).toString());
                System.out.println();
            }
            populateList(records, isInitialLoad, from);
        }
        else
            Log.d("kingfit", "activity not in DB");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_journal);
        Bundle extras = getIntent().getExtras();
        // Both fields are reset before the extras are read. Without extras, the header falls back
        // to the journal_title string.
        initTime = 0;
        isInitialLoad = false;
        String title = getString(R.string.journal_title);
        if (extras != null) {
             initTime = extras.getLong("initTime", 0L);
             title = extras.getString("title", getString(R.string.journal_title));
        }
        TextView titleText = findViewById(R.id.title);
        titleText.setText(title);

        AdManager.showBanner(JournalActivity.this, findViewById(R.id.banner_container));

        try {
            // A positive initTime loads from that second up to now and marks the load as initial,
            // so populateList trims the edge intervals. Otherwise the window runs from
            // getMidnightDaysAgo(1) to getMidnightDaysAgo(0), each divided by 1000 to get seconds.
            if (initTime > 0) {
                isInitialLoad = true;
                loadActivities(initTime, System.currentTimeMillis()/1000, isInitialLoad);
            } else {
                loadActivities(ActivityUtils.getMidnightDaysAgo(1)/1000, ActivityUtils.getMidnightDaysAgo(0)/1000, isInitialLoad);
            }

            findViewById(R.id.btnBack).setOnClickListener(view -> closeScreen(view));

        }catch (Exception e ){
            // An exception from loading or from registering the back listener is printed, and the
            // screen stays open with whatever was already set up.
            e.printStackTrace();
        }

    }

    private void closeScreen(View view){
        // The view argument is not used.
        finish();
    }
}
