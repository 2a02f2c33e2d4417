/*
 * Immutable value of one recognition result; ActivityUtils.toIntervals reads it to build the
 * journal's intervals.
 */
package records;

/** One stored activity-recognition result: time in seconds, activity label, repeat count. */
public class ActivityRecord {
    private final long timestamp;
    private final String activityType;
    private final int steps;

    public ActivityRecord(long timestamp, String activityType, int steps) {
        this.timestamp = timestamp;
        this.activityType = activityType;
        this.steps = steps;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getActivityType() {
        return activityType;
    }

    public int getSteps() {
        return steps;
    }

    @Override
    public String toString() {
        // For example, activity Walking, time 120 and count 3 give "Walking @120 x3".
        return activityType + " @" + timestamp + " x" + steps;
    }
}
