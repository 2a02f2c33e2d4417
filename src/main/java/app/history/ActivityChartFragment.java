/*
 * Draws a horizontal bar chart of today's totals for four activity kinds: walking, running,
 * cycling and travelling in a vehicle. onCreateView inflates the layout, stores the view and the
 * host activity in fields, wires the header button and calls loadFromDb, which asks the database
 * for activity records from the start of today up to now. Only when that query returns at least
 * one record does control go on through showActivities to drawChart. The bar values come from
 * ActivityUtils.getActivityTotals, not from those records. drawChart reads the rootView and
 * activity fields, so it can only run after onCreateView has set them.
 */
package app.history;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.alretec.pedometer.R;
import com.alretec.pedometer.stats.AppDatabase;
import com.alretec.pedometer.ui.MainActivity;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.google.android.gms.location.DetectedActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ads.AdBannerHelper;
import app.pedometer.support.ActivityUtils;
import records.ActivityRecord;

public class ActivityChartFragment extends Fragment {

    /**
     * Host activity, captured in onCreateView; it is the context for labels, colors, the font
     * asset and the database.
     */
    private Activity activity;
    /**
     * Inflated layout; drawChart looks the chart up in it, so it must be set before any chart is
     * drawn.
     */
    private View rootView;
    /**
     * Database handle, fetched again through AppDatabase.getInstance on each loadFromDb call.
     */
    private AppDatabase database;

    private void showActivities(List<ActivityRecord> dailyActivities) {

        drawChart(dailyActivities);

    }

    /**
     * Queries records between fromDate and toDate and draws the chart only if the result is
     * non-null and non-empty; an empty day leaves the chart view as inflated, with just a log
     * line.
     */
    private void loadFromDb(View rootView, long fromDate, long toDate) {
        database = AppDatabase.getInstance(activity);
        List<ActivityRecord> dailyActivities = database.getActivityDao().getRecordsBetween(fromDate, toDate);

        if (dailyActivities != null && dailyActivities.size() > 0) {
            Log.d("cyvelio", "activity Pulled from DB " + dailyActivities.get(0).getActivityType());
            showActivities(dailyActivities);
        } else {
            Log.d("cyvelio", "activity not in DB ");
        }

    }

    /**
     * Turns each map entry into a bar whose x is its position in iteration order (0, 1, 2, …) and
     * whose y is the value. With the LinkedHashMap from drawChart, that is insertion order, the
     * same order LabelFormatter gets from keySet, so bar i gets label i.
     */
    private List<BarEntry> toBarEntries(Map<String, Integer> map) {

        List<BarEntry> barEntries = new ArrayList<>();
        int labelIndex = 0;
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            barEntries.add(new BarEntry(labelIndex, entry.getValue()));
            labelIndex++;
        }

        return barEntries;
    }


    /**
     * Configures the chart, then builds one bar per activity label; the largest raw total is kept
     * in maxRange while each bar stores its total divided by 60.
     */
    void drawChart(List<ActivityRecord> dailyActivities) {

        Integer maxRange = 0;
        HorizontalBarChart barChart = rootView.findViewById(R.id.barchart);

        barChart.setDrawBarShadow(true);
        barChart.getLegend().setTextSize(16f);
        barChart.getLegend().setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);

        barChart.setPinchZoom(false);
        barChart.setDrawValueAboveBar(true);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setTextSize(14f);
        xAxis.setDrawAxisLine(false);

        // Both bounds are divided by 1000; for the current time this gives seconds since the
        // epoch, and getActivityTotals receives the span from the start of today to now.
        Long endTs = System.currentTimeMillis() / 1000;
        Long startTs = ActivityUtils.getTodayStartMillis() / 1000;

        Map<String, Integer> activityTotals = ActivityUtils.getActivityTotals(getActivity(), startTs, endTs);

        // Insertion-ordered, so bar positions and axis labels follow the order of the array below.
        Map<String, Integer> graphData = new LinkedHashMap<>();

        // activity type codes charted, in display order
        for (String label : new String[] {
                ActivityUtils.getActivityLabel(DetectedActivity.WALKING, ActivityChartFragment.this.activity),
                ActivityUtils.getActivityLabel(DetectedActivity.RUNNING, ActivityChartFragment.this.activity),
                ActivityUtils.getActivityLabel(DetectedActivity.ON_BICYCLE, ActivityChartFragment.this.activity),
                ActivityUtils.getActivityLabel(DetectedActivity.IN_VEHICLE, ActivityChartFragment.this.activity)
        }) {

            // A label with no total counts as 0. If two codes gave the same label, the second put
            // would replace the first value but keep its slot, leaving fewer bars.
            Integer val = activityTotals.get(label);
            if (val == null)
                val = 0;

            if (maxRange < val)
                maxRange = val;
            // Integer division: a total of 3725 becomes a bar of 62, and the remainder of 5 is
            // dropped.
            graphData.put(label, val/60);
        }


        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "Lato-Bold.ttf");
        // Y-axis range
        YAxis leftAxis = barChart.getAxisLeft();
        // Top of the value axis is the largest total over 60, plus 60: with a largest total of
        // 3725 that is 62 + 60 = 122, and with no activity at all it is 60.
        leftAxis.setAxisMaximum(maxRange/60+60);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setTextSize(16);
        leftAxis.setTextColor(R.color.black_50percent);
        leftAxis.setTypeface(typeface);
        leftAxis.setEnabled(false);

        // One label per bar; the formatter maps each bar's x index back to its label.
        xAxis.setLabelCount(graphData.size());
        xAxis.setValueFormatter(new ActivityChartFragment.LabelFormatter(graphData.keySet().toArray(new String[0])));
        xAxis.setAxisLineWidth(0.4f);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setEnabled(false);

        //get bar entries
        List<BarEntry> barEntries = toBarEntries(graphData);

        //set bar datasets
        BarDataSet set1 = new BarDataSet(barEntries, "");
        // Six colors for four bars: colors are applied by entry index, so only the first four are
        // used.
        set1.setColors(
                ContextCompat.getColor(activity, R.color.cardio_1),
                ContextCompat.getColor(activity, R.color.cardio_2),
                ContextCompat.getColor(activity, R.color.cardio_3),
                ContextCompat.getColor(activity, R.color.cardio_4),
                ContextCompat.getColor(activity, R.color.cardio_5),
                ContextCompat.getColor(activity, R.color.cardio_6));
        set1.setBarBorderWidth(0.4f);
        set1.setBarBorderColor(ContextCompat.getColor(activity, R.color.md_dark_text));

        BarData data = new BarData(set1);
        data.setValueTextSize(16);
        data.setBarWidth(0.6f); // set custom bar width
        barChart.setClickable(false);
        barChart.setData(data);
        barChart.setTouchEnabled(false);

        // Bars grow from zero over 1500 ms each time the chart is drawn.
        barChart.animateY(1500);

    }

    /**
     * Axis formatter that turns an x value into one of the labels given at construction, by
     * truncating the value to an int index.
     */
    class LabelFormatter extends ValueFormatter {
        private String[] labels;

        public LabelFormatter(String[] labels) {
            this.labels = labels;
        }

        @Override
        public String getAxisLabel(float value, AxisBase axis) {

            int intVal = (int) value;
            // An index past the last label yields "Unknown", for example 4 when there are four
            // labels.
            if (intVal > (labels.length - 1)) {
                return "Unknown";
            }
            return labels[intVal];

        }
    }


    /**
     * The layout is inflated with a null parent, so no layout parameters come from the container.
     * The fields are set before the banner and the data load because drawChart reads them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        this.rootView = inflater.inflate(R.layout.fragment_activity_chart, null);
        activity = this.getActivity();
        AdBannerHelper.showBanner(this.getActivity(), this.rootView.findViewById(R.id.ad_layout));


        // The click listener is attached before loading, so an exception while loading leaves
        // the button working, and the view is still returned.
        try {
            // Switches the host to the StepFragment screen; the host must be a MainActivity, or
            // the cast fails when the button is clicked.
            rootView.findViewById(R.id.fragement_type).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) getActivity()).showFragment(StepFragment.getInstance());
                }
            });

            // The start comes from getInitialTimestamp("Today") and the end is the current time in
            // seconds; drawChart works out its own span again from today's start.
            long startTs = ActivityUtils.getInitialTimestamp("Today");
            long endTs = System.currentTimeMillis() / 1000;
            loadFromDb(rootView, startTs, endTs);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return this.rootView;
    }
}
