/*
 * Draws a line chart of daily step totals between the "fromTimeInMillis" and "toTimeInMillis"
 * arguments, with a dashed goal line taken from the "goal" preference. onCreateView fetches (time,
 * steps) pairs from StepCounter, turns them into entries keyed by day of month, configures the
 * chart, marker, axes and limit lines, then calls updateChart. updateChart either refreshes an
 * existing data set or builds a styled one. The chart field is assigned in onCreateView before
 * updateChart runs, since updateChart and its fill formatter read it.
 */
package app.history;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.alretec.pedometer.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import charts.StepMarkerView;
import steps.StepCounter;

public class StepChartFragment extends Fragment {


    private LineChart chart;
    private Activity activity;

    /**
     * Returns the 1-based day of the month in the default time zone, used as the x value; a
     * timestamp on the 3rd gives 3.
     */
    private static int dayOfMonth(long timeMS) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(timeMS));
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Reuses the first data set when the chart already has data, swapping in the entries and
     * notifying the set, the LineData and the chart in turn so ranges are recomputed; otherwise a
     * new LineDataSet is created and styled.
     */
    private void updateChart(ArrayList<Entry> chartData ) {



        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet)chart.getData().getDataSetByIndex(0);
            set1.setValues(chartData);
            set1.notifyDataSetChanged();
            chart.getLineData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(chartData, getString(R.string.steps_per_day));

            set1.setDrawIcons(false);

            set1.enableDashedLine(10f, 5f, 0f);
            set1.setColor(Color.BLACK);
            set1.setCircleColor(Color.BLACK);
            set1.setLineWidth(1f);
            set1.setCircleRadius(5f);
            set1.setDrawCircleHole(false);
            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);
            set1.setValueTextSize(10f);
            set1.enableDashedHighlightLine(10f, 5f, 0f);
            set1.setDrawFilled(true);
            // The fill reaches down to the left axis minimum, which onCreateView sets to 0, so the
            // area under the line is shaded to the bottom.
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return chart.getAxisLeft().getAxisMinimum();
                }
            });

            if (Utils.getSDKInt() >= 18) {
                // fill drawable only supported on api level 18 and above
                set1.setFillDrawable(ContextCompat.getDrawable(activity, R.drawable.fade_red));
            }
            else {
                // Below API 18 a solid fill colour is used instead of the drawable.
                set1.setFillColor(Color.BLACK);
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the datasets

            // create a data object with the datasets
            LineData data = new LineData(dataSets);

            // set data
            chart.setData(data);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



        View rootView = inflater.inflate(R.layout.fragment_step_chart, null);

        activity = getActivity();

        Bundle args = getArguments();
        // Both bounds default to 0 when absent and are passed to StepCounter.getIntervals
        // unchanged, in milliseconds.
        long fromTimeInMillis = args.getLong("fromTimeInMillis", 0);
        long toTimeInMillis = args.getLong("toTimeInMillis", 0);

        // The goal is read from the private "pedometer" preferences and defaults to 10000 steps.
        int goal = getActivity().getSharedPreferences("pedometer", Context.MODE_PRIVATE).getInt("goal", 10000);

        List<Pair<Long,Integer>> dailyData;
        dailyData = StepCounter.getInstance(activity).getIntervals(fromTimeInMillis,toTimeInMillis);
        ArrayList<Entry> entries = new ArrayList<Entry>();

        // max starts at the goal and only grows for days at or above it, so it ends as the larger
        // of the goal and the best day; goal 10000 with days of 8000 and 12500 gives 12500.
        int max = goal;
        for (int i = 0; i < dailyData.size(); i++) {
            // walk the pairs from last to first
            i = dailyData.size()-1-i;
            // Days meeting the goal get a star icon on their point; other days are plain entries.
            if ( dailyData.get(i).second >= goal) {
                if ( dailyData.get(i).second > max) {
                    max = dailyData.get(i).second;
                }
                entries.add(new Entry(dayOfMonth(dailyData.get(i).first), dailyData.get(i).second,
                        ResourcesCompat.getDrawable(getResources(), R.drawable.star, null)));
            } else {
                entries.add(new Entry(dayOfMonth(dailyData.get(i).first),dailyData.get(i).second));
            }
            // Mapping i back restores the loop counter, so for three pairs the counter runs 0, 1,
            // 2 while the body reads indexes 2, 1, 0 and the loop ends normally.
            i = dailyData.size()-1-i;
        }

        // Assigned before updateChart is called, which reads this field.
        chart = rootView.findViewById(R.id.chart1);

        chart.setBackgroundColor(Color.WHITE);
        chart.getDescription().setEnabled(false);
        // enable touch gestures
        chart.setTouchEnabled(true);

        chart.setDrawGridBackground(false);

        // create a custom MarkerView (extend MarkerView) and specify the layout
        // to use for it
        MarkerView marker = new StepMarkerView(activity, R.layout.marker_view);
        marker.setChartView(chart); // For bounds control
        chart.setMarker(marker); // Set the marker to the chart

        // enable scaling and dragging
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);

        // force pinch zoom along both axis
        chart.setPinchZoom(true);

        XAxis xAxis;
        {   // // X-Axis Style // //
            xAxis = chart.getXAxis();

            // vertical grid lines
            xAxis.enableGridDashedLine(5f, 10f, 0f);
        }

        YAxis yAxis;
        {   // // Y-Axis Style // //
            yAxis = chart.getAxisLeft();

            YAxis rightAxis = chart.getAxisRight();
            rightAxis.setEnabled(false);

            yAxis.enableGridDashedLine(5f, 10f, 0f);

            // The y range is fixed to 0..max rather than scaled automatically, and max is never
            // below the goal, so the goal line always lies within the plotted range.
            yAxis.setAxisMaximum(max);
            yAxis.setAxisMinimum(0);
        }


        // // Create Limit Lines // //
        LimitLine goalLine = new LimitLine(goal, getString(R.string.goal));
        goalLine.setLineWidth(4f);
        goalLine.enableDashedLine(10f, 10f, 0f);
        goalLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        goalLine.setTextSize(14f);

        // A second dashed line with an empty label marks the zero baseline.
        LimitLine zeroGoalLine = new LimitLine(0,"");
        zeroGoalLine.setLineWidth(4f);
        zeroGoalLine.enableDashedLine(10f, 10f, 0f);
        zeroGoalLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        zeroGoalLine.setTextSize(5f);


        // draw limit lines behind data instead of on top
        yAxis.setDrawLimitLinesBehindData(true);
        xAxis.setDrawLimitLinesBehindData(true);

        // add limit lines
        yAxis.addLimitLine(goalLine);
        yAxis.addLimitLine(zeroGoalLine);



        // On a freshly inflated chart there is no data yet, so updateChart takes its branch that
        // builds the data set.
        updateChart(entries);

        // Animates the line along the x axis over 1500 ms.
        chart.animateX(1500);

        // draw legend entries as lines
        Legend legend = chart.getLegend();
        // Legend entries are drawn as short lines to match the dashed data set's form settings.
        legend.setForm(Legend.LegendForm.LINE);

        return rootView;
    }
}
