package helpers;

import android.app.Activity;

import com.alretec.pedometer.R;
import com.google.android.gms.location.DetectedActivity;

import java.util.ArrayList;
import java.util.List;

import records.ActivityRecord;

/**
 * The activity journal's intervals (title, start, end in seconds), built from the activity
 * records. A record (time, label, count) closes a run of count detections, 10 s each, of label.
 */
public class ActivityUtils extends app.pedometer.support.ActivityUtils {

    public static class ActivityInterval {
        public String title;
        public long start;
        public long end;

        public ActivityInterval(String title, long start, long end) {
            this.title = title;
            this.start = start;
            this.end = end;
        }
    }

    /** The journal's title for a detected-activity code: vehicles are car rides, still is still. */
    public static String getActivityTitle(int code, Activity activity) {
        if (code == DetectedActivity.IN_VEHICLE) return activity.getString(R.string.car_ride);
        if (code == DetectedActivity.STILL) return activity.getString(R.string.still);
        return getActivityLabel(code, activity);
    }

    public static List<ActivityInterval> toIntervals(List<ActivityRecord> records) {
        List<ActivityInterval> intervals = new ArrayList<>();
        for (ActivityRecord r : records) {
            intervals.add(new ActivityInterval(r.getActivityType(),
                    r.getTimestamp() - 10L * Math.max(1, r.getSteps()), r.getTimestamp()));
        }
        return intervals;
    }

    /** Drops what ends before from, starts the rest at from at the earliest, gives journal titles. */
    public static List<ActivityInterval> clipIntervals(List<ActivityInterval> intervals, Activity activity, long from) {
        List<ActivityInterval> clipped = new ArrayList<>();
        for (ActivityInterval i : intervals) {
            if (i.end < from) continue;
            String title = i.title;
            if (activity.getString(R.string.activity_type_in_vehicle).equals(title)) {
                title = activity.getString(R.string.car_ride);
            } else if (activity.getString(R.string.activity_type_still).equals(title)) {
                title = activity.getString(R.string.still);
            }
            clipped.add(new ActivityInterval(title, Math.max(i.start, from), i.end));
        }
        return clipped;
    }

    /**
     * Time between intervals (and from the start of the range) without a detection is still, but
     * for the gaps that JournalActivity.mergeAdjacentIntervals closes: a car ride's stop of under
     * 10 minutes, and under 2 minutes between two intervals of the same activity.
     */
    public static List<ActivityInterval> fillGaps(List<ActivityInterval> intervals, Activity activity, long from) {
        List<ActivityInterval> filled = new ArrayList<>();
        long last = from;
        ActivityInterval previous = null;
        for (ActivityInterval i : intervals) {
            boolean closedByMerge = previous != null
                    && ((previous.title.equals(activity.getString(R.string.car_ride)) && (i.start - last) / 60 < 10)
                    || (previous.title.equals(i.title) && (i.start - last) / 60 < 2));
            if (i.start > last && !closedByMerge) {
                filled.add(new ActivityInterval(activity.getString(R.string.still), last, i.start));
            }
            filled.add(i);
            last = Math.max(last, i.end);
            previous = i;
        }
        return filled;
    }

    /** Keeps the intervals of a minute or more. */
    public static List<ActivityInterval> finalizeIntervals(Activity activity, List<ActivityInterval> intervals) {
        List<ActivityInterval> result = new ArrayList<>();
        for (ActivityInterval i : intervals) {
            if (i.end - i.start >= 60) result.add(i);
        }
        return result;
    }
}
