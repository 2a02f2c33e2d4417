package heartrate;

/**
 * Signal state of one run: previousValue is the last detrended red value, filteredValue the
 * baseline, lastTime the time of the last beat (ms).
 */
public class HeartRateState {
    public boolean paused;
    public boolean ready;
    public float previousValue;
    public float filteredValue;
    public long lastTime;
}
