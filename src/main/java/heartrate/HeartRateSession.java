package heartrate;

import java.util.ArrayList;

import app.CameraPreviewCallback;

/**
 * The beats of one run and the pulse they give.
 */
public class HeartRateSession {
    public final ArrayList<Long> beatTimes = new ArrayList<>();
    /** Last whole second shown on the timer. */
    public int secondsShown;

    public void addBeat(long time) {
        beatTimes.add(time);
    }

    /** Beats per minute over the mean interval between beats; 0 before two beats. */
    public int bpm() {
        return CameraPreviewCallback.perMinute(beatTimes);
    }

    /** 0-100: how even the intervals are (100 when all are equal); 0 before three beats. */
    public float confidence() {
        int n = beatTimes.size();
        if (n < 3) {
            return 0;
        }
        double mean = (beatTimes.get(n - 1) - beatTimes.get(0)) / (double) (n - 1);
        double squares = 0;
        for (int i = 1; i < n; i++) {
            double d = beatTimes.get(i) - beatTimes.get(i - 1) - mean;
            squares += d * d;
        }
        double variation = Math.sqrt(squares / (n - 1)) / mean;
        return (float) Math.max(0, Math.min(100, 100 * (1 - 4 * variation)));
    }
}
