/*
 * Turns stored activity-recognition records into labelled time intervals and per-activity
 * durations, and drives the home-screen widget prompt. getActivityTotals runs the main path.
 * Database records become samples (convertRecords). Consecutive samples merge into intervals at
 * each change of activity (buildIntervals with isBoundary). Short or unlisted intervals are
 * dropped (filterIntervals). The remaining seconds are summed per label, and the walking total is
 * raised to a step-based estimate. Activity types are compared as localized label strings, so the
 * helpers need an Activity to resolve them. The two widget helpers share the "widget_configure"
 * flag in the "pedometer_widget" preferences file.
 */
package app.pedometer.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alretec.pedometer.NoAdsSubscriptionPurchaseActivity;
import com.alretec.pedometer.R;
import com.alretec.pedometer.stats.AppDatabase;
import com.alretec.pedometer.widget.Widget;
import com.google.android.gms.location.DetectedActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import records.ActivityRecord;
import records.ActivitySample;
import steps.StepCounter;
import util.AdBannerHelper;
import prefs.PreferenceStore;

/**
 * Has only static members; appContext is the one piece of shared state.
 */
public abstract class ActivityUtils {
    /**
     * Process-wide context written by setContext and returned by getContext; it is null until
     * setContext has been called.
     */
    private static Context appContext;

    /**
     * One run of a single activity label. startTime and endTime are Unix seconds, since toString
     * multiplies them by 1000 before building Date objects. Zero-length instances mark the start
     * and end of a sample sequence.
     */
    public static class ActivityInterval{
        public ActivityInterval(String activityType,long startTimestamp,long endTimestamp){
            this.endTime = endTimestamp;
            this.startTime = startTimestamp;
            this.activityType = activityType;
        }

        /**
         * Leaves activityType null and both times zero; buildIntervals fills them in before the
         * object is used.
         */
        ActivityInterval() {}

        public String activityType;
        public long endTime;
        public long startTime;

        @Override
        public String toString() {
            return "{ activityType: "+activityType+
                    ",startTimestamp: "+new Date(startTime * 1000L)
                    +", activityEndTime: "+new Date(endTime * 1000L)+" }";
        }
    }

    /**
     * Passes intervals lasting at least 60 seconds, and the start and end markers at any length,
     * since buildIntervals creates those with zero length. For example 1000 to 1059 is 59 seconds
     * and fails, while 1000 to 1060 passes. Label comparison ignores case.
     */
    public static boolean isValidInterval(ActivityInterval interval,Activity context){
        return interval.endTime - interval.startTime >= 60
                || interval.activityType.equalsIgnoreCase(context.getString(R.string.start_activity_interval))
                ||interval.activityType.equalsIgnoreCase(context.getString(R.string.end_activity_interval));
    }

    /**
     * Membership is an exact, case-sensitive string match, unlike the case-insensitive checks
     * elsewhere in this class.
     */
    public static boolean isKnownType(ActivityInterval interval,Activity context){
        return getKnownActivityTypes(context).contains(interval.activityType);
    }

    /**
     * Asks the launcher to pin the widget only on Android O or later, and only when no instance of
     * Widget exists yet. When a widget already exists, or on older versions, the calling activity
     * is finished instead. When pinning is unsupported, only a log line is written and the
     * activity stays open.
     */
    public static void requestWidgetPin(Activity activity){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(activity);
            if (appWidgetManager.getAppWidgetIds(new ComponentName(activity, Widget.class)).length == 0) {
                ComponentName myProvider = new  ComponentName(activity, Widget.class);


                if (appWidgetManager.isRequestPinAppWidgetSupported()){
                    Log.d("KING_WIDGET", "createAppWidget: supported." );
                    appWidgetManager.requestPinAppWidget(myProvider, null, null);
                    SharedPreferences widgetPref = activity.getSharedPreferences("pedometer_widget", Context.MODE_PRIVATE);
                    SharedPreferences.Editor ed = widgetPref.edit();
                    // mark the widget pin setup as complete.regardless of the user actually clicking the widget.
                    ed.putBoolean("widget_configure", true);
                    ed.apply();

                }else{
                    Log.d("KING_WIDGET", "createAppWidget: not supported." );
                }
            }
            else {
                activity.finish();
            }
        }
         else {
            activity.finish();
        }
    }

    /**
     * Shows a dialog that only its buttons can close. On O or later, with no widget placed and the
     * flag unset, it shows only a text message. Otherwise it also attaches the inflated view with
     * the ad banner and, for users without a purchase, the purchase button. The flag is set to
     * true once the dialog is shown, so the first-time message appears at most once.
     */
    public static void showWidgetDialog(Activity activity){
        AlertDialog.Builder builder;
        // dialog theme
        builder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);

        LayoutInflater inflater = activity.getLayoutInflater();

        final View view = inflater.inflate(R.layout.widget_dialog_layout, null);
        // The purchase button is prepared only when the stored purchase flag is false. It lives in
        // the inflated view, so it is seen only in the cases where that view is attached below.
        boolean isPurchaseSuccess = PreferenceStore.getBoolean(activity,"pedometer", "purchase_status");
        if (!isPurchaseSuccess){
            view.findViewById(R.id.widget_dialog_purchase_button).setVisibility(View.VISIBLE);
            view.findViewById(R.id.widget_dialog_purchase_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // switch to purchase activity
                    Intent subscriptionIntent = new Intent(activity, NoAdsSubscriptionPurchaseActivity.class);
                    subscriptionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(subscriptionIntent);
                }
            });
        }

        builder.setTitle(R.string.pedometer_widget_popup_title);

        SharedPreferences widgetPref = activity.getSharedPreferences("pedometer_widget", Context.MODE_PRIVATE);

        // Read before the dialog is shown and before the flag is written at the end. The positive
        // button therefore sees this call's value, not the true written afterwards.
        boolean widgetConfigured = widgetPref.getBoolean("widget_configure", false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(activity);
            // First-time case: no custom view is set, so neither the ad nor the purchase button is
            // displayed.
            if (appWidgetManager.getAppWidgetIds(new ComponentName(activity, Widget.class)).length == 0 && !widgetConfigured){
                builder.setMessage(R.string.first_time_widget_information);
            } else {
                builder.setMessage(R.string.widget_information);
                LinearLayout adLayout = view.findViewById(R.id.adview_widget_dialog);
                AdBannerHelper.loadAd(adLayout);
                builder.setView(view);
            }
        }
        else {
            builder.setMessage(R.string.widget_information);
            LinearLayout adLayout = view.findViewById(R.id.adview_widget_dialog);
            AdBannerHelper.loadAd(adLayout);
            // load the ad.
            builder.setView(view);
        }
        builder.setCancelable(false).setPositiveButton(R.string.set_bar_goal_confirmation,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // On the first run this goes on to requestWidgetPin, which may itself
                        // finish the activity; otherwise the activity simply closes.
                        if (!widgetConfigured){
                            // need to set widget pin.
                            requestWidgetPin(activity);
                        }
                        else {
                            activity.finish();
                        }
                    }
                });
        builder.setNegativeButton(R.string.set_bar_goal_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Empties the banner container before cancelling; cancel only closes the
                        // dialog and leaves the activity running.
                        LinearLayout adLayout = view.findViewById(R.id.adview_widget_dialog);
                        adLayout.removeAllViews();
                        dialog.cancel();
                    }
                });

        builder.create().show();
        // show() does not block, so the flag is written as soon as the dialog appears, even if the
        // user then cancels.
        SharedPreferences.Editor ed = widgetPref.edit();
        // mark the widget pin setup as complete.regardless of the user actually clicking the widget.
        ed.putBoolean("widget_configure", true);
        ed.apply();

    }

    /**
     * Keeps, in input order, intervals whose label is in getKnownActivityTypes and that pass
     * isValidInterval. It returns a new list and leaves the input untouched. Empty input gives an
     * empty list. The known-type set is rebuilt for every interval checked.
     */
    public static List<ActivityInterval> filterIntervals(List<ActivityInterval> intervals,Activity activity){
        List<ActivityInterval> filtered = new ArrayList<ActivityInterval>();
        for(ActivityInterval interval:intervals){
            if( isKnownType(interval,activity) && isValidInterval(interval,activity)){
                filtered.add(interval);
                continue;
            }
        }
        return filtered;
    }

    /**
     * One sample per record, in the same order, copying timestamp, activity type and steps. Types
     * are carried as the stored label strings.
     */
    public static List<ActivitySample> convertRecords(List<ActivityRecord> records){
        List<ActivitySample> samples =  new ArrayList<ActivitySample>();
        for(int i =0 ;i < records.size() ;i++){
            samples.add(new ActivitySample(records.get(i).getTimestamp(),records.get(i).getActivityType(),records.get(i).getSteps()));
        }
        return samples;
    }

    // maps detected activity codes to their display labels
    public static String getActivityLabel(int activityType,Activity activity){
        // Codes 100 and 200 map to the start and end marker labels that buildIntervals also
        // produces. Any other unlisted code falls back to the unknown label, the same as UNKNOWN
        // itself.
        switch (activityType){
            case DetectedActivity.IN_VEHICLE:
                return activity.getString(R.string.activity_type_in_vehicle);
            case DetectedActivity.ON_BICYCLE:
                return activity.getString(R.string.activity_type_on_bicycle);
            case DetectedActivity.ON_FOOT:
                return activity.getString(R.string.activity_type_on_foot);
            case DetectedActivity.STILL:
                return activity.getString(R.string.activity_type_still);
            case DetectedActivity.UNKNOWN:
                return activity.getString(R.string.activity_type_unknown);
            case DetectedActivity.TILTING:
                return activity.getString(R.string.activity_type_tilting);
            case DetectedActivity.WALKING:
                return activity.getString(R.string.activity_type_walking);
            case DetectedActivity.RUNNING:
                return activity.getString(R.string.activity_type_running);

            case 100:
                return activity.getString(R.string.start_activity_interval);

            case 200:
                return activity.getString(R.string.end_activity_interval);

            default:
                return activity.getString(R.string.activity_type_unknown);
        }
    }
    public static Context getContext(){
        return appContext;
    }

    /**
     * Returns the start of a reporting window in Unix seconds. Rolling windows subtract a fixed
     * span from now, e.g. "Last Week" gives now minus 604800, and "Last Month" is always 30 days.
     * "Today" and "Yesterday" use local midnight from the default Calendar, so they depend on the
     * device time zone. Options are matched exactly and case-sensitively, and any other string
     * throws.
     */
    public static long getInitialTimestamp(String option) throws Exception {
        long currentTime = System.currentTimeMillis() / 1000; // Current time in seconds

        switch (option) {
            case "Last Hour":
                return currentTime - 3600; // 1 hour in seconds

            case "Last 24 hours":
                return currentTime - 86400; // 24 hours in seconds

            case "Last Week":
                return currentTime - 604800; // 7 days in seconds

            case "Last Month":
                return currentTime - 30*86400; // approximate month in seconds

            case "Today":
                // Get start of today in seconds
                return getTodayStartMillis() / 1000;

            case "Yesterday":
                // Get start of yesterday in seconds
                return getMidnightDaysAgo(1)/ 1000;

            default:
                throw new Exception("invalid option:: getInitialTimestampInSeconds");
        }
    }

    /**
     * Returns seconds per activity label for records between the two second-based bounds. The
     * start and end markers add zero-second entries under their own labels. The walking entry is
     * always present after the step correction. With null or empty records, it comes only from the
     * step estimate.
     */
    public static Map<String,Integer> getActivityTotals(Activity activity, long startDateInSeconds, long endDateInSeconds){
        Map<String,Integer> totalDurationPerActivity = new HashMap<String, Integer>();
        List<ActivityRecord> records =  AppDatabase.getInstance(activity).getActivityDao().getRecordsBetween(startDateInSeconds, endDateInSeconds);
        if (records != null && records.size() > 0){
            Log.d("kingfit", "activity Pulled from DB "+records.get(0).getActivityType());
            // convert the records into samples
            List<ActivityInterval> activityIntervals = ActivityUtils.filterIntervals(ActivityUtils.buildIntervals(ActivityUtils.convertRecords(records),activity),activity);
            for(ActivityInterval interval: activityIntervals){
                // Each interval length is cast to int seconds. A label's entry is created the
                // first time it appears and added to afterwards.
                Integer duration = (int)(interval.endTime-interval.startTime);
                if(totalDurationPerActivity.containsKey(interval.activityType)){
                    totalDurationPerActivity.put(interval.activityType,totalDurationPerActivity.get(interval.activityType)+duration);
                }
                else{
                    totalDurationPerActivity.put(interval.activityType,duration);
                }
            }
        }

        // correct the walking time according to the total number of steps.
        String walking = activity.getString(R.string.activity_type_walking);
        String bicycling = activity.getString(R.string.activity_type_on_bicycle);
        String running = activity.getString(R.string.activity_type_running);

        Integer walkingSeconds = totalDurationPerActivity.get(walking);
        Integer bicyclingSeconds = totalDurationPerActivity.get(bicycling);
        Integer runningSeconds = totalDurationPerActivity.get(running);

        int totalWalkingDuration = (walkingSeconds != null ? walkingSeconds : 0);
        int otherMovingDuration = (bicyclingSeconds != null ? bicyclingSeconds : 0);
        // Bicycling plus running make up the moving time that is not walking; a missing label
        // counts as zero.
        otherMovingDuration = (runningSeconds != null ? otherMovingDuration + runningSeconds : otherMovingDuration);


        // Steps come from getTotalSteps, independent of the start and end arguments. Example: 900
        // steps give 900 * 60 / 90 = 600 seconds. Minus 120 seconds of bicycling that leaves 480,
        // so a recorded walking total of 300 becomes 480, while a recorded 700 stays 700. The
        // inner max keeps a negative estimate at 0.
        int totalSteps = getTotalSteps(activity);

        // estimate walking seconds from the steps (90 steps per minute) minus the time spent bicycling and running,
        // and keep the recorded walking time if it is larger.
        totalDurationPerActivity.put(walking, Math.max(totalWalkingDuration, Math.max(0, totalSteps * 60 / 90 - otherMovingDuration)));

        return totalDurationPerActivity;
    }

    /**
     * Local midnight, daysAgo days back, in milliseconds. The day is subtracted before the time
     * fields are zeroed, and Calendar carries across month and year ends. For example, 1 on the
     * first of a month gives midnight on the last day of the previous month, and 0 gives the same
     * value as getTodayStartMillis.
     */
    public static long getMidnightDaysAgo(int daysAgo) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        // Subtract the given number of days
        calendar.add(Calendar.DAY_OF_MONTH, -daysAgo);

        // Set time to 00:00:00.000
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis(); // Time in milliseconds
    }

    /**
     * Local midnight of the current day in milliseconds, by the default time zone.
     */
    public static long getTodayStartMillis() {
        Calendar calendar = Calendar.getInstance();

        // Set to current time first
        calendar.setTimeInMillis(System.currentTimeMillis());

        // Set time to 00:00:00.000
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis(); // Returns time in milliseconds
    }

    /**
     * Adds getCurrentSteps to getStepsSince, passing midnight in milliseconds rather than seconds;
     * both come from the StepCounter instance obtained for this activity.
     */
    private static int getTotalSteps(Activity activity){
        // get the current steps after midnight.
        StepCounter counter = StepCounter.getInstance(activity);
        int midnightToNow = counter.getStepsSince(getTodayStartMillis());
        return counter.getCurrentSteps() + midnightToNow;

    }

    /**
     * The time is set on the current day and then moved forward one day. At 22:00, for example,
     * the result is 00:00:01 tomorrow, one second past the next local midnight.
     */
    public static long getNextDayStart() {
        Calendar calendar = Calendar.getInstance();

        // Set to current time first
        calendar.setTimeInMillis(System.currentTimeMillis());

        // Reset time to 00:00:01.000
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 1);
        calendar.set(Calendar.MILLISECOND, 0);

        // Add one day
        calendar.add(Calendar.DAY_OF_MONTH, 1);

        return calendar.getTimeInMillis(); // Time in milliseconds
    }

    /**
     * Builds a fresh set of localized labels on each call. Still, tilting and unknown are left
     * out, so filterIntervals discards those runs. On-foot is listed even though buildIntervals
     * relabels on-foot samples as walking.
     */
    public static Set<String> getKnownActivityTypes(Activity activity){
        Set<String> knownTypes = new HashSet<String>();
        knownTypes.add(activity.getString(R.string.activity_type_in_vehicle));
        knownTypes.add(activity.getString(R.string.activity_type_walking));
        knownTypes.add(activity.getString(R.string.activity_type_on_foot));
        knownTypes.add(activity.getString(R.string.activity_type_on_bicycle));
        knownTypes.add(activity.getString(R.string.activity_type_running));
        knownTypes.add(activity.getString(R.string.start_activity_interval));
        knownTypes.add(activity.getString(R.string.end_activity_interval));

        return knownTypes;
    }


    /**
     * Decides whether the sample at activityIndex starts a new interval, given the label of the
     * open run. The first rule needs samples on both sides, so it never applies at the first or
     * last index. Example: in-vehicle, then still, then in-vehicle, with the neighbours at 1000
     * and 1300, gives 300 / 60 = 5, under 6. The still sample is then absorbed into the vehicle
     * run. Neighbours 360 seconds apart give 6 and do split.
     */
    public static boolean isBoundary(String previousActivity, String currentActivity, Context context, List<ActivitySample> activityRecords, Integer activityIndex) {
        // A short stop (under 6 minutes) between two in-vehicle samples is not a boundary
        if (previousActivity.equalsIgnoreCase(context.getString(R.string.activity_type_in_vehicle))
                && currentActivity.equalsIgnoreCase(context.getString(R.string.activity_type_still))
                && (activityIndex < activityRecords.size() - 1)
                && activityRecords.get(activityIndex + 1).getActivityType().equalsIgnoreCase( context.getString(R.string.activity_type_in_vehicle))
                && (activityIndex > 0)
                && ((activityRecords.get(activityIndex+1).getTimestamp() - activityRecords.get(activityIndex - 1).getTimestamp()) / 60) < 6) {
            return false;
        }

        // tilting never starts a new interval
        if (currentActivity.equalsIgnoreCase(context.getString(R.string.activity_type_tilting))) {
            return false;
        }

        // Case-insensitive, so labels differing only in letter case stay in one run.
        return !previousActivity.equalsIgnoreCase(currentActivity);
    }

    /**
     * Walks the samples in list order and emits a zero-length start marker at the first timestamp,
     * then one interval per run of matching labels. The last run ends at the final timestamp,
     * followed by a zero-length end marker. The input is mutated, since on-foot samples are
     * relabelled as walking. Empty input yields an empty list.
     */
    public static List<ActivityInterval> buildIntervals(List<ActivitySample> activityRecords, Activity context) {
        List<ActivityInterval> intervals = new ArrayList<ActivityInterval>();
        // Single mutable holder for the open run. Its type and startTime are overwritten at each
        // boundary, and its values are copied into a new ActivityInterval when stored, so later
        // changes do not alter stored intervals.
        ActivityInterval interval = new ActivityInterval();
        interval.activityType = context.getString(R.string.activity_type_unknown);

        for (int activityIndex = 0; activityIndex < activityRecords.size(); activityIndex ++) {
            // A zero-length start marker is added for the first sample, which opens the first
            // run, so index 0 normally does not count as a boundary.
            if(activityIndex == 0){
                String activityType = context.getString(R.string.start_activity_interval);
                intervals.add(new ActivityInterval(activityType ,activityRecords.get(activityIndex).getTimestamp(),activityRecords.get(activityIndex).getTimestamp()));
                interval.activityType = activityRecords.get(activityIndex).getActivityType();
                interval.startTime = activityRecords.get(activityIndex).getTimestamp();
            }

            // Relabelling happens before the boundary check so on-foot and walking samples merge
            // into one walking run. The sample itself is changed, so later reads and the caller's
            // list also see walking.
            if(activityRecords.get(activityIndex).getActivityType().equalsIgnoreCase(context.getString(R.string.activity_type_on_foot))){
                activityRecords.get(activityIndex).setActivityType(context.getString(R.string.activity_type_walking));
            }
            if (ActivityUtils.isBoundary(interval.activityType, activityRecords.get(activityIndex).getActivityType(), context, activityRecords, activityIndex)) {
                // End time rules, in order. Start at the sample's timestamp. With n > 1 aggregated
                // samples, back off 10 seconds each, e.g. timestamp 5000 with 3 samples gives
                // 4970. If the run would then exceed 360 seconds past its start, cap it at the
                // previous sample plus 180, e.g. a previous sample at 4500 gives 4680. Otherwise a
                // single-sample entry keeps its own timestamp.
                long endTime = 0;
                endTime = activityRecords.get(activityIndex).getTimestamp();
                if (activityRecords.get(activityIndex).getSampleCount() > 1 ) {
                    // number of samples is greater than 1 .
                    endTime = activityRecords.get(activityIndex).getTimestamp() - activityRecords.get(activityIndex).getSampleCount() * 10; // 10 seconds per sample.
                }

                // limit the interval if it runs more than 6 minutes.
                if (endTime - interval.startTime > 360 && activityIndex > 0) {
                    // 3 minute buffer after the previous sample.
                    endTime =activityRecords.get(activityIndex-1).getTimestamp() + 60 * 3;
                }
                else if (activityRecords.get(activityIndex).getSampleCount() == 1) {
                    endTime = activityRecords.get(activityIndex).getTimestamp();
                }
                // Make a new interval since something changed, store the old interval.
                intervals.add(new ActivityInterval (interval.activityType, interval.startTime,endTime));
                Log.d("debuglevel3","activityType::"+interval.activityType + ", startTime:::"+ new Date(interval.startTime*1000) + ", endTime:::"+new Date(endTime*1000));
                // change the activity type
                interval.activityType = activityRecords.get(activityIndex).getActivityType();
                interval.startTime = activityRecords.get(activityIndex).getTimestamp();
            }
        }
        // The open run ends at the last sample, followed by the zero-length end marker.
        if (!activityRecords.isEmpty()) {
            // The final run is closed at the last timestamp, without the sample-count or
            // 360-second adjustments used at boundaries.
            long last = activityRecords.get(activityRecords.size() - 1).getTimestamp();
            intervals.add(new ActivityInterval(interval.activityType, interval.startTime, last));
            intervals.add(new ActivityInterval(context.getString(R.string.end_activity_interval), last, last));
        }
        return intervals;
    }

    /**
     * Stores the context in the static field read by getContext; the reference stays until
     * replaced by another call.
     */
    public static void setContext(Context context){
        appContext = context;
    }
}
