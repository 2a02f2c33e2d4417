/*
 * Holder for one activity sample whose time and count are fixed, while its type can be rewritten
 * in place.
 */
package records;

/** A record as ActivityUtils.buildIntervals walks it; its type may be rewritten. */
public class ActivitySample {
    private final long timestamp;
    private String activityType;
    private final int sampleCount;

    public ActivitySample(long timestamp, String activityType, int sampleCount) {
        this.timestamp = timestamp;
        this.activityType = activityType;
        this.sampleCount = sampleCount;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getActivityType() {
        return activityType;
    }

    /**
     * The type is the only mutable field, so a relabelled sample keeps its original time and
     * count.
     */
    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public int getSampleCount() {
        return sampleCount;
    }
}
