package heartrate;

/**
 * Measuring times in seconds of the "measure" mode, chosen by the index stored as heart/msrt.
 */
public class MeasureTimes {
    public static final int[] durations = {18, 25, 30};
}
