/*
 * Reads each camera preview frame into the activity's samples and timestamps until DURATION (20)
 * seconds are gathered, then computes SpO2 from the red and blue series and the measured frame
 * rate and opens O2Result.
 */
package vitals;

import android.content.Intent;
import android.hardware.Camera;

import com.solvarix.healthwatcher.activity.O2Process;
import com.solvarix.healthwatcher.activity.O2Result;

import java.util.ArrayList;

import app.CameraPreviewCallback;

/**
 * SpO2 from the camera preview: the red and blue levels' pulsing against their means over
 * DURATION seconds, then O2Result.
 */
public class O2Tracker implements Camera.PreviewCallback {
    public static final int DURATION = 20;
    private final O2Process activity;
    private final ArrayList<Double> blues = new ArrayList<>();

    public O2Tracker(O2Process activity) {
        this.activity = activity;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // collect returns false while still gathering; only the frame that completes the window
        // goes past here.
        if (!CameraPreviewCallback.collect(data, camera, activity.samples, blues, activity.timestamps, DURATION,
                activity.progressBar)) {
            return;
        }
        // Removing the callback keeps later frames from computing again and opening a second
        // result screen.
        camera.setPreviewCallback(null);
        activity.o2 = CameraPreviewCallback.spo2(activity.samples, blues,
                CameraPreviewCallback.framesPerSecond(activity.timestamps));
        // The int cast drops any fraction of the reading before it is passed as extra O2R, with
        // the user as Usr.
        activity.startActivity(new Intent(activity, O2Result.class)
                .putExtra("O2R", (int) activity.o2).putExtra("Usr", activity.usr));
        activity.finish();
    }
}
