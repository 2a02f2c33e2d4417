/*
 * Shows step totals for one week or one calendar month, with a tab switching between the two and
 * arrow buttons moving the period. Each change goes through refreshChart, which reads the selected
 * tab and its offset field, swaps a list or chart fragment into the stats container, updates the
 * date label, and feeds the interval list from StepCounter into updateStats for steps, distance,
 * calories and walking time. A native ad is placed in the ad container once, either at creation or
 * on a later layout pass. The click handlers, the tab listener and refreshChart all share
 * selectedTab, weekOffset and monthOffset.
 */
package com.alretec.pedometer.ui;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alretec.pedometer.PedometerService;
import com.alretec.pedometer.R;
import com.google.android.material.tabs.TabLayout;

import ads.AdManager;

import app.history.DayListFragment;
import app.history.SettingsFragment;
import app.history.StepChartFragment;
import app.history.StepFragment;
import steps.StepCounter;

import app.pedometer.support.ActivityUtils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ReportStatsActivity extends AppCompatActivity {

    private boolean adInserted = false;
    /**
     * Two fixed decimals with the default locale's symbols, so 3.456 km shows as "3.46", or "3,46"
     * where the comma is the decimal separator; being static and public, this one instance is
     * shared.
     */
    public static DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.getDefault()));
    /**
     * 0 selects the weekly view and 1 the monthly view, matching the order the tabs are added in
     * onCreate.
     */
    private int selectedTab = 0;
    private int weekOffset = 1;  // Track week offset globally
    /**
     * Turned into monthsAgo by subtracting one, so the starting value 1 shows the current month, 2
     * the month before, and so on.
     */
    private int monthOffset = 1;  // Track month offset globally

    /**
     * Each entry is a Pair whose second value is a step count, and negatives count as zero, so
     * 500, -3 and 1200 give 1700. An empty list shows zero for every total. Distance and calories
     * use the height and weight saved in the "pedometer" preferences.
     */
    private void updateStats(List entries) {
        int steps = 0;
        for (Pair entry : (List<Pair>) entries) {
            int curSteps = (int) entry.second;
            steps += Math.max(0, curSteps);
        }

        TextView totalStepsText = findViewById(R.id.total_steps);
        totalStepsText.setText(String.valueOf(steps));
        SharedPreferences prefs = getSharedPreferences("pedometer", MODE_PRIVATE);
        int heightCm = SettingsFragment.getHeightCm(prefs);
        double totalKm = StepFragment.stepsToDistance(steps, ReportStatsActivity.this);
        ((TextView) findViewById(R.id.total_kms_value)).setText(decimalFormat.format(totalKm));
        int weightKg = SettingsFragment.getWeightKg(prefs);
        ((TextView) findViewById(R.id.total_calories_value)).setText(PedometerService.formatCalories(heightCm, weightKg, steps));
        // Assumes 100 steps per minute: 1000 steps give 600 seconds, which formatDuration shows as
        // "0h 10min".
        long totalTimeInseconds = (steps * 60) / 100;
        ((TextView) findViewById(R.id.time)).setText(formatDuration(totalTimeInseconds));
    }

    /**
     * Formats a duration in seconds into a string representation of hours and minutes.
     *
     * @param seconds The duration in seconds. Can be positive or negative.
     * @return A formatted string representing the duration, e.g., "10h 37min". For negative
     * durations, the string will be prefixed with a "-" sign.
     */
    public static String formatDuration(long seconds) {
        // Calculate the absolute value of the duration to handle negative inputs correctly.
        long absSeconds = Math.abs(seconds);

        // Use Locale.getDefault() for formatting to respect the user's locale conventions.
        String formatted = String.format(
                Locale.getDefault(),
                "%dh %02dmin",
                absSeconds / 3600,          // Calculate the number of hours.
                (absSeconds % 3600) / 60    // Calculate the remaining minutes.
        );

        // For negative durations, prepend "-" to the string representation.
        return seconds < 0 ? "-" + formatted : formatted;
    }

    /**
     * The month is shifted before the day is set, so on March 31 with monthsAgo 1 the calendar
     * moves to the last day of February and then to February 1 at 00:00:00.000.
     */
    private static long getMonthStartMillis(int monthsAgo){
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -monthsAgo);
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * Moves to the following month, sets day 1 and steps back one day, so in March with monthsAgo
     * 0 this lands on March 31. The time of day is not reset and keeps the current clock time.
     */
    private static long getMonthEndMillis(int monthsAgo) {
        Date now = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        cal.add(Calendar.MONTH, -monthsAgo + 1);
        cal.set(Calendar.DATE, 1);
        cal.add(Calendar.DATE, -1);

        return cal.getTimeInMillis();
    }

    /**
     * The label ends at the earlier of getMidnightDaysAgo(1) and the month end for the current
     * monthOffset, while the fragment receives the caller's to value unchanged.
     */
    private void showRangeFragment(long from, long to) {
        DateFormat dateFormat = new SimpleDateFormat("MMM dd", Locale.getDefault());
        long upTo = Math.min(ActivityUtils.getMidnightDaysAgo(1),  getMonthEndMillis(monthOffset - 1));
        ((TextView) findViewById(R.id.date_range)).setText(getString(R.string.date_format,
                dateFormat.format(new Date(from)), dateFormat.format(new Date(upTo))));

        Fragment newFragment = new StepChartFragment();
        Bundle args = new Bundle();
        args.putLong("fromTimeInMillis", from);
        args.putLong("toTimeInMillis", to);
        newFragment.setArguments(args);
        getFragmentManager().beginTransaction().replace(R.id.fragment_stats, newFragment).commit();
    }

    /**
     * The label runs from weekStartDay(ago) + 7 to weekStartDay(ago) + 1 days ago, the first and
     * last days of the window that loadWeekStats queries; DayListFragment receives only ago, under
     * the key counter.
     */
    private void showWeekFragment(int ago) {
        DateFormat dateFormat = new SimpleDateFormat("MMM dd", Locale.getDefault());
        ((TextView) findViewById(R.id.date_range)).setText(getString(R.string.date_format,
                dateFormat.format(new Date(ActivityUtils.getMidnightDaysAgo(DayListFragment.weekStartDay(ago) + 7))),
                dateFormat.format(new Date(ActivityUtils.getMidnightDaysAgo(DayListFragment.weekStartDay(ago) + 1)))));

        Fragment newFragment = new DayListFragment();
        Bundle args = new Bundle();
        args.putInt("counter", ago);
        newFragment.setArguments(args);
        getFragmentManager().beginTransaction().replace(R.id.fragment_stats, newFragment).commit();
    }

    /**
     * The global layout listener that calls this is never removed and fires on every layout pass,
     * so the adInserted flag limits it to one showNativeAd call.
     */
    private void insertNativeAd() {
        if (!adInserted) {
            adInserted = true;
            AdManager.showNativeAd(ReportStatsActivity.this, findViewById(R.id.adcontainer) );
        }
    }

    private void onCloseClicked(View view) {
        finish();
    }

    /**
     * Each branch replaces the fragment and label first, then recomputes the totals for the same
     * period; any other selectedTab value leaves the screen unchanged.
     */
    private void refreshChart() {
        if (selectedTab == 0) {
            showWeekFragment(weekOffset);
            loadWeekStats(DayListFragment.weekStartDay(weekOffset) + 7, DayListFragment.weekStartDay(weekOffset));
        } else if (selectedTab == 1) {

            long startMillis = getMonthStartMillis(monthOffset - 1);
            // The end is capped at ActivityUtils.getTodayStartMillis(), so the running month is
            // not queried past that point.
            long endMillis = Math.min(ActivityUtils.getTodayStartMillis(), getMonthEndMillis(monthOffset - 1));
            showRangeFragment(startMillis, endMillis);
            loadRangeStats(startMillis, endMillis);
        }
    }

    /**
     * Both values are day counts for getMidnightDaysAgo, and before is the larger, so the older
     * bound goes first; with weekStartDay giving 0 the range runs from 7 days ago to 0 days ago.
     */
    private void loadWeekStats(int before, int after) {
        updateStats(StepCounter.getInstance(ReportStatsActivity.this).getIntervals(
                ActivityUtils.getMidnightDaysAgo(before), ActivityUtils.getMidnightDaysAgo(after)));
    }

    private void loadRangeStats(long fromMillis, long toMillis) {
        updateStats(StepCounter.getInstance(ReportStatsActivity.this).getIntervals(fromMillis, toMillis));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v4_stats);

        // Initialize default tab and offsets
        selectedTab = 0;
        weekOffset = 1;  // Start with the closest past week
        monthOffset = 1;  // Start with the closest past month

        // Any exception while building the ad is printed and swallowed, so the tabs and buttons
        // below are still set up.
        try {
             if (AdManager.getNativeAd(1) != null) {
                Log.d("StepApp", "displaying native ad 2");
                // Inflate the layout for the native ad
                View adView = this.getLayoutInflater().inflate(R.layout.layout_banner, null);
                 AdManager.populateNativeAdView(adView, AdManager.getNativeAd(1)); // Populate the ad view
                // Add the ad view to the container
                ((LinearLayout) this.findViewById(R.id.adcontainer)).addView(adView);
                 }

            else {
                this.findViewById(R.id.adcontainer).getViewTreeObserver().addOnGlobalLayoutListener(() -> insertNativeAd());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        TabLayout tabLayout = findViewById(R.id.report_tabs);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.weekly_titles));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.monthly_title));
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        // The position is stored before refreshing because refreshChart reads selectedTab;
        // reselecting a tab redraws the same period.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.d("statis", "onTabSelected::: tab.getPosition()::" + tab.getPosition());
                selectedTab = tab.getPosition();
                refreshChart();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }


            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.d("statis", "onTabReselected ::: tab.getPosition()::" + tab.getPosition());
                refreshChart();
            }

        });

        // The tabs were added before the listener, so selecting the first tab fired no callback;
        // this call draws the initial weekly view.
        refreshChart();


        // Forward raises the offset of the current tab, moving to an earlier week or month, then
        // sets the back arrow's alpha: 0.2 at offset 1, where back does nothing, otherwise 1.
        findViewById(R.id.daterange_forward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                synchronized (ReportStatsActivity.this) {
                    if (selectedTab == 0) {
                        weekOffset++;
                        refreshChart();
                        if(weekOffset == 1){
                            findViewById(R.id.daterange_back).setAlpha(0.2f);
                        } else {
                            findViewById(R.id.daterange_back).setAlpha(1);
                        }
                    } else if (selectedTab == 1){
                        monthOffset++;
                        refreshChart();
                        if(monthOffset == 1){
                            findViewById(R.id.daterange_back).setAlpha(0.2f);
                        } else {
                            findViewById(R.id.daterange_back).setAlpha(1);
                        }
                    }
                }
            }
        });

        findViewById(R.id.daterange_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                synchronized (ReportStatsActivity.this) {
                    if (selectedTab == 0) {
                        // Offset 1 is the floor; the chart refreshes only when the offset actually
                        // dropped, but the arrow's alpha is updated either way.
                        if(weekOffset > 1){
                            weekOffset--;
                            refreshChart();
                        }
                        if(weekOffset == 1){
                            findViewById(R.id.daterange_back).setAlpha(0.2f);
                        } else {
                            findViewById(R.id.daterange_back).setAlpha(1);
                        }
                    } else if (selectedTab == 1) {
                        if(monthOffset > 1){
                            monthOffset--;
                            refreshChart();
                        }
                        if(monthOffset == 1){
                            findViewById(R.id.daterange_back).setAlpha(0.2f);
                        } else {
                            findViewById(R.id.daterange_back).setAlpha(1);
                        }
                    }
                }
            }
        });

        findViewById(R.id.button_close).setOnClickListener(this::onCloseClicked);
    }
}
