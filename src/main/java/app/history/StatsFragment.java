/*
 * Builds a statistics screen with a week tab and a month tab. refreshStats reads selectedTab and
 * that tab's offset, and replaces the child fragment in R.id.fragment: DayListFragment for a week,
 * StepChartFragment for a month. It also fills the step, distance, calorie and time totals from
 * StepCounter intervals through showTotals. The next and previous buttons move the current tab's
 * offset one period back or forward, never below 1, and dim the previous button at the newest
 * period. Tab selection, tab reselection and both buttons all end in refreshStats.
 */
package app.history;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alretec.pedometer.PedometerService;
import com.alretec.pedometer.R;
import com.google.android.material.tabs.TabLayout;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ads.AdBannerHelper;
import app.pedometer.support.ActivityUtils;
import steps.StepCounter;

public class StatsFragment extends Fragment {

    private View rootView;
    private Activity activity;
    /**
     * Guards loadBannerAd so the banner is requested once, even though the layout listener that
     * calls it fires on every layout pass.
     */
    private boolean adDrawn = false;
    /**
     * 0 is the week tab, 1 the month tab.
     */
    private int selectedTab = 0;
    /**
     * Weeks back for the week tab, 1 being the most recent; passed through
     * DayListFragment.weekStartDay.
     */
    private int dayOffset = 1;
    /**
     * Month offset for the month tab, 1-based: 1 is the current month, 2 the one before.
     */
    private int monthOffset = 1;


    /**
     * Two-decimal distance format in the default locale at class load; DayListFragment formats its
     * rows with it too.
     */
    public static DecimalFormat distanceFormat = new DecimalFormat("0.00",
            DecimalFormatSymbols.getInstance(Locale.getDefault()));

    /**
     * Sums the step counts of all intervals, counting negative ones as 0, then derives distance,
     * calories and time from that sum. Example: counts of 3000, -50 and 2000 sum to 5000.
     */
    private void showTotals(View rootView, List<Pair<Long, Integer>> intervals) {
        int totalSteps = 0;
        for (Pair<Long, Integer> item : intervals) {
            totalSteps += Math.max(0, item.second);
        }
        ((TextView) rootView.findViewById(R.id.total_steps)).setText(String.valueOf(totalSteps));
        SharedPreferences preferences = getActivity().getSharedPreferences("pedometer", Context.MODE_PRIVATE);
        SettingsFragment.getStepSizeFeet(preferences);
        int height = SettingsFragment.getHeightCm(preferences);
        ((TextView) rootView.findViewById(R.id.total_distance)).setText(distanceFormat.format(StepFragment.stepsToDistance(totalSteps, activity)));
        ((TextView) rootView.findViewById(R.id.total_calories)).setText(PedometerService.formatCalories(
                height, SettingsFragment.getWeightKg(preferences), totalSteps));

        // 5000 steps give 5000 * 60 / 100 = 3000 seconds, shown as 0h 50min; a sum above about
        // 35.7 million overflows the int product.
        int totalSeconds = totalSteps * 60/100; // assuming a minute takes 100 steps
        ((TextView) rootView.findViewById(R.id.time)).setText(formatDuration(totalSeconds));
    }

    /**
     * Formats seconds as hours and two-digit minutes, dropping leftover seconds: 3725 gives 1h
     * 02min, and -90 gives -0h 01min.
     */
    public static String formatDuration(long time) {

        boolean negative = time < 0;
        time = Math.abs(time);
        String ts = String.format(Locale.getDefault(), "%dh %02dmin",
                time / 3600, (time % 3600) / 60);
        return negative ? "-" + ts : ts;
    }

    /**
     * Start of the first day of the month monthOffset months before the current one, at
     * 00:00:00.000; 0 gives the current month.
     */
    private static long monthStartMillis(int monthOffset) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -monthOffset);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * Last day of the month monthOffset months back, found by moving to the first of the following
     * month and stepping back one day. The time of day is not reset, so the result keeps the
     * current clock time; 0 gives the last day of the current month.
     */
    private static long monthEndMillis(int monthOffset) {
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.MONTH, -monthOffset + 1);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.DATE, -1);
        return cal.getTimeInMillis();
    }

    private void showRangeFragment(View rootView, long fromTimeInMillis, long toTimeInMillis
    ) {

        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd", Locale.getDefault());


        // The end shown is the earlier of midnight one day ago and the end of the selected month,
        // so the current month's label stops before today. It reads the monthOffset field, not the
        // times passed in.
        long upTo = Math.min(ActivityUtils.getMidnightDaysAgo(1), monthEndMillis(monthOffset-1));

        ((TextView) rootView.findViewById(R.id.total_range))
                .setText(sdf.format(new Date(fromTimeInMillis)) + "-"
                        + sdf.format(new Date(upTo)));


        // The times reach StepChartFragment only through its arguments; replace swaps out
        // whichever child was shown before.
        Fragment fragment = new StepChartFragment();
        Bundle args = new Bundle();
        args.putLong("fromTimeInMillis", fromTimeInMillis);
        args.putLong("toTimeInMillis", toTimeInMillis);
        fragment.setArguments(args);
        getChildFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commit();
    }

    /**
     * Labels the week from getMidnightDaysAgo(start + 7) to getMidnightDaysAgo(start + 1), where
     * start is weekStartDay(weeksAgo); for weeksAgo 1 that is 8 to 2 days ago. It then shows the
     * list for that week.
     */
    private void showWeekFragment(View rootView, int weeksAgo) {

        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd", Locale.getDefault());

        ((TextView) rootView.findViewById(R.id.total_range))
                .setText(sdf.format(new Date(ActivityUtils.getMidnightDaysAgo(DayListFragment.weekStartDay(weeksAgo) + 7))) + "-"
                        + sdf.format(new Date(ActivityUtils.getMidnightDaysAgo(DayListFragment.weekStartDay(weeksAgo) + 1))));


        Fragment fragment = new DayListFragment();
        Bundle args = new Bundle();
        // DayListFragment reads this as its week counter, so its list covers the same span that
        // showWeekStats totals.
        args.putInt("counter", weeksAgo);
        fragment.setArguments(args);
        getChildFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commit();
    }

    private void loadBannerAd() {

        if (!adDrawn) {
            adDrawn = true;
            AdBannerHelper.showBannerWhenReady(this.rootView.findViewById(R.id.ad_banner), true, this.getActivity());
        }
    }

    /**
     * Week tab: totals run from midnight weekStartDay + 7 days ago to midnight weekStartDay days
     * ago, for example 8 to 1 for dayOffset 1.
     */
    private void refreshStats(View rootView) {
        if (selectedTab == 0) {
            showWeekFragment(this.rootView, dayOffset);
            int weekEndDaysAgo = DayListFragment.weekStartDay(dayOffset);
            int weekStartDaysAgo = weekEndDaysAgo+7;
            showWeekStats(rootView, weekStartDaysAgo, weekEndDaysAgo);
        } else if (selectedTab == 1) {
            // monthOffset - 1 turns the 1-based offset into months back, so 1 means the current
            // month.
            long startTimeInMillis = monthStartMillis(monthOffset-1);
            long endTimeInMillis = monthEndMillis(monthOffset-1);
            // Cuts the current month off at the start of today; earlier months end before that and
            // are left as they are.
            endTimeInMillis = Math.min(ActivityUtils.getTodayStartMillis(), endTimeInMillis);
            showRangeFragment(rootView, startTimeInMillis,
                    endTimeInMillis);
            showRangeStats(rootView, startTimeInMillis,
                    endTimeInMillis);
        }
    }

    private void showWeekStats(View rootView, int weekStartDaysAgo, int weekEndDaysAgo) {
        StepCounter stepCounter = StepCounter.getInstance(activity);
        List<Pair<Long, Integer>> intervals = stepCounter.getIntervals(
                ActivityUtils.getMidnightDaysAgo(weekStartDaysAgo), ActivityUtils.getMidnightDaysAgo(weekEndDaysAgo));
        showTotals(rootView, intervals);
    }

    private void showRangeStats(View rootView, long startTimeInMillis, long endTimeInMillis) {
        StepCounter stepCounter = StepCounter.getInstance(activity);
        List<Pair<Long, Integer>> intervals = stepCounter.getIntervals(
                startTimeInMillis, endTimeInMillis);
        showTotals(rootView, intervals);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        this.rootView = inflater.inflate(R.layout.fragment_stats, null);
        activity = this.getActivity();

        // Reset on each view creation, so a recreated view opens on the week tab at the newest
        // period even if this fragment instance showed another before.
        selectedTab = 0;
        dayOffset = 1;
        monthOffset = 1;

        try {

            // Native ad slot 1 takes precedence; otherwise the banner waits for a layout pass of
            // its container.
            if (AdBannerHelper.getNativeAd(1) != null) {

                Log.d("cyvelio", "displaying native ad 2");
                View adContainer = inflater.inflate(R.layout.fragment_banner_native, null);
                AdBannerHelper.populateNativeAd(adContainer, AdBannerHelper.getNativeAd(1));
                ((LinearLayout) this.rootView.findViewById(R.id.ad_banner)).addView(adContainer);

            } else {
                Log.d("cyvelio", "displaying stats banner ad");
                View adBanner = rootView.findViewById(R.id.ad_banner);
                adBanner.getViewTreeObserver().addOnGlobalLayoutListener(
                        () -> loadBannerAd());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        TabLayout sectionTabs = rootView.findViewById(R.id.sectionTabs);
        sectionTabs
                .addTab(sectionTabs
                        .newTab()
                        .setText(R.string.week_stats));

        sectionTabs
                .addTab(sectionTabs
                        .newTab()
                        .setText(R.string.avg));

        sectionTabs.setTabGravity(TabLayout.GRAVITY_CENTER);
        sectionTabs
                .addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {

                        Log.d("statis", "onTabSelected::: tab.getPosition()::" + tab.getPosition());

                        // Each tab keeps its own offset, so switching back returns to the period
                        // last shown there.
                        selectedTab = tab.getPosition();
                        refreshStats(rootView);
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                        // Reselecting the current tab redraws it with the same offset.
                        Log.d("statis", "onTabReselected ::: tab.getPosition()::" + tab.getPosition());
                        StatsFragment.this.refreshStats(rootView);
                    }
                });

        // Needed for the first draw: the listener was attached after the tabs were added, so the
        // automatic selection of the first tab did not reach refreshStats.
        refreshStats(this.rootView);

        // Next moves one period further back; offsets start at 1 and only grow here, so the
        // previous button ends up fully opaque afterwards.
        this.rootView.findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                synchronized (StatsFragment.this) {
                    if (selectedTab == 0) {
                        dayOffset++;
                        refreshStats(StatsFragment.this.rootView);
                        if (dayOffset == 1) {
                            StatsFragment.this.rootView.findViewById(R.id.previous_btn).setAlpha(0.2f);
                        } else {
                            StatsFragment.this.rootView.findViewById(R.id.previous_btn).setAlpha(1.0f);
                        }
                    } else if (selectedTab == 1) {
                        monthOffset++;
                        refreshStats(StatsFragment.this.rootView);
                        if (monthOffset == 1) {
                            StatsFragment.this.rootView.findViewById(R.id.previous_btn).setAlpha(0.2f);
                        } else {
                            StatsFragment.this.rootView.findViewById(R.id.previous_btn).setAlpha(1.0f);
                        }
                    }
                }
            }
        });

        // Previous moves one period forward but stops at 1, the newest period. At 1 nothing is
        // reloaded and the button is dimmed to 0.2 alpha.
        this.rootView.findViewById(R.id.previous_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                synchronized (StatsFragment.this) {
                    if (selectedTab == 0) {
                        if (dayOffset > 1) {
                            dayOffset--;
                            refreshStats(StatsFragment.this.rootView);
                        }
                        if (dayOffset == 1) {
                            StatsFragment.this.rootView.findViewById(R.id.previous_btn).setAlpha(0.2f);
                        } else {
                            StatsFragment.this.rootView.findViewById(R.id.previous_btn).setAlpha(1.0f);
                        }
                    } else if (selectedTab == 1) {
                        if (monthOffset > 1) {
                            monthOffset--;
                            refreshStats(StatsFragment.this.rootView);
                        }
                        if (monthOffset == 1) {
                            StatsFragment.this.rootView.findViewById(R.id.previous_btn).setAlpha(0.2f);
                        } else {
                            StatsFragment.this.rootView.findViewById(R.id.previous_btn).setAlpha(1.0f);
                        }
                    }
                }
            }
        });

        return this.rootView;
    }
}
