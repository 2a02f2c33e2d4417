package app;

import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.widget.ProgressBar;

import com.solvarix.healthwatcher.activity.VitalSignsProcess;
import com.solvarix.healthwatcher.activity.VitalSignsResults;

import java.util.ArrayList;
import java.util.List;

/**
 * All vitals from the preview of the rear camera under a fingertip (torch on). The red level rises
 * and falls with each heart beat and, more slowly, with each breath; red against blue gives SpO2;
 * the pulse with the user's body gives blood pressure. After DURATION seconds it opens the results.
 * The static helpers are shared by the SpO2 and respiration screens (perMinute also by the pulse
 * of the measuring screen).
 */
public class CameraPreviewCallback implements Camera.PreviewCallback {
    public static final int DURATION = 30;
    private final VitalSignsProcess activity;
    private final ArrayList<Double> reds = new ArrayList<>();
    private final ArrayList<Double> blues = new ArrayList<>();
    private final ArrayList<Long> times = new ArrayList<>();

    public CameraPreviewCallback(VitalSignsProcess activity) {
        this.activity = activity;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!collect(data, camera, reds, blues, times, DURATION, activity.progressBar)) {
            return;
        }
        camera.setPreviewCallback(null);
        int fps = framesPerSecond(times);
        int bpm = perMinute(crossings(reds, times, fps, 300));
        int[] pressure = bloodPressure(bpm, activity.height, activity.weight, activity.age, activity.cardiacOutput);
        activity.startActivity(new Intent(activity, VitalSignsResults.class)
                .putExtra("breath", breathsPerMinute(reds, times, fps))
                .putExtra("bpm", bpm)
                .putExtra("SP", pressure[0])
                .putExtra("DP", pressure[1])
                .putExtra("O2R", spo2(reds, blues, fps))
                .putExtra("Usr", activity.username));
        activity.finish();
    }

    /**
     * Adds the frame's mean red and blue with its time, or starts over while no finger covers the
     * lens; shows the progress and returns true once `seconds` are measured.
     */
    public static boolean collect(byte[] data, Camera camera, List<Double> reds, List<Double> blues,
                                  List<Long> times, int seconds, ProgressBar progressBar) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        int frame = size.width * size.height;
        double red = 0;
        double blue = 0;
        int n = 0;
        for (int j = 0; j < size.height; j += 2) {
            for (int i = 0; i < size.width; i += 2) {
                int y = data[j * size.width + i] & 0xff;
                int uv = frame + j / 2 * size.width + i;
                red += Math.max(0, Math.min(255, y + 1.402 * ((data[uv] & 0xff) - 128)));
                blue += Math.max(0, Math.min(255, y + 1.772 * ((data[uv + 1] & 0xff) - 128)));
                n++;
            }
        }
        red /= n;
        blue /= n;
        long now = SystemClock.elapsedRealtime();
        if (red < 60 || red < 1.5 * blue) {
            reds.clear();
            blues.clear();
            times.clear();
            progressBar.setProgress(0);
            return false;
        }
        reds.add(red);
        blues.add(blue);
        times.add(now);
        long elapsed = now - times.get(0);
        progressBar.setProgress((int) (elapsed / (10L * seconds)));
        return elapsed >= seconds * 1000L;
    }

    public static int framesPerSecond(List<Long> times) {
        return Math.max(1, Math.round(1000f * (times.size() - 1) / (times.get(times.size() - 1) - times.get(0))));
    }

    /** Mean of the last `window` values at each point. */
    public static ArrayList<Double> smooth(List<Double> values, int window) {
        ArrayList<Double> smoothed = new ArrayList<>();
        double sum = 0;
        for (int i = 0; i < values.size(); i++) {
            sum += values.get(i) - (i >= window ? values.get(i - window) : 0);
            smoothed.add(sum / Math.min(i + 1, window));
        }
        return smoothed;
    }

    /** Times where the values fall below their mean over the `window` values around them, at least `gap` ms apart. */
    public static ArrayList<Long> crossings(List<Double> values, List<Long> times, int window, long gap) {
        ArrayList<Double> mean = smooth(values, window);
        ArrayList<Long> events = new ArrayList<>();
        int half = window / 2;
        for (int i = window; i + half < values.size(); i++) {
            boolean falls = values.get(i) < mean.get(i + half) && values.get(i - 1) >= mean.get(i - 1 + half);
            if (falls && (events.isEmpty() || times.get(i) - events.get(events.size() - 1) >= gap)) {
                events.add(times.get(i));
            }
        }
        return events;
    }

    /**
     * Breaths per minute: the red level smoothed over one second (which hides the heart beats) falls
     * below its six-second mean once per breath.
     */
    public static int breathsPerMinute(List<Double> reds, List<Long> times, int fps) {
        return perMinute(crossings(smooth(reds, fps), times, 6 * fps, 2000));
    }

    /** Events per minute over the time from the first to the last; 0 below two events. */
    public static int perMinute(List<Long> events) {
        int n = events.size();
        return n < 2 ? 0 : Math.round(60000f * (n - 1) / (events.get(n - 1) - events.get(0)));
    }

    /**
     * SpO2 (%) by the ratio of ratios: R = (AC/DC of red) / (AC/DC of blue), SpO2 = 110 - 25 R,
     * with AC the pulsing part (deviation from the one-second mean) and DC the mean level.
     */
    public static int spo2(List<Double> reds, List<Double> blues, int fps) {
        double r = pulsing(reds, fps) / pulsing(blues, fps);
        return (int) Math.round(Math.max(0, Math.min(100, 110 - 25 * r)));
    }

    private static double pulsing(List<Double> values, int fps) {
        ArrayList<Double> mean = smooth(values, fps);
        double squares = 0;
        double sum = 0;
        for (int i = 0; i < values.size(); i++) {
            squares += Math.pow(values.get(i) - mean.get(i), 2);
            sum += values.get(i);
        }
        return Math.sqrt(squares / values.size()) / (sum / values.size());
    }

    /**
     * Systolic and diastolic pressure (mmHg): mean pressure = cardiac output (l/min) times a
     * peripheral resistance of 18.31 mmHg min/l; pulse pressure = stroke volume (output / pulse)
     * over an arterial compliance that grows with body surface (Du Bois) and falls with age.
     */
    public static int[] bloodPressure(int bpm, double height, double weight, double age, double cardiacOutput) {
        double mean = cardiacOutput * 18.31;
        double stroke = cardiacOutput * 1000 / Math.max(bpm, 1);
        double surface = 0.007184 * Math.pow(weight, 0.425) * Math.pow(height, 0.725);
        double compliance = 1.5 * surface / 1.9 * Math.max(0.5, 1 - 0.005 * (age - 25));
        double pulse = stroke / compliance;
        return new int[]{(int) Math.round(mean + pulse * 2 / 3), (int) Math.round(mean - pulse / 3)};
    }
}
