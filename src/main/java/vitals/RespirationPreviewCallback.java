/*
 * Feeds each preview frame of the respiration screen to CameraPreviewCallback.collect until
 * DURATION (30) seconds are gathered, then asks RespirationTracker for the breaths per minute and
 * opens RespirationResult with it.
 */
package vitals;

import android.content.Intent;
import android.hardware.Camera;

import com.cyvelio.pulse.RespirationTracker;
import com.solvarix.healthwatcher.activity.RespirationProcess;
import com.solvarix.healthwatcher.activity.RespirationResult;

import java.util.ArrayList;

import app.CameraPreviewCallback;

/**
 * Collects the red level of the respiration screen's preview for DURATION seconds, then opens
 * RespirationResult with the breaths per minute (extra bpm).
 */
public class RespirationPreviewCallback implements Camera.PreviewCallback {
    public static final int DURATION = 30;
    private final RespirationProcess activity;
    private final ArrayList<Double> blues = new ArrayList<>();

    public RespirationPreviewCallback(RespirationProcess activity) {
        this.activity = activity;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Until collect reports the window complete, frames only add samples and timestamps and
        // the method returns.
        if (!CameraPreviewCallback.collect(data, camera, activity.samples, blues, activity.timestamps, DURATION,
                activity.progressBar)) {
            return;
        }
        // The callback is dropped first so frames still arriving cannot run the tracker again or
        // start RespirationResult twice.
        camera.setPreviewCallback(null);
        // The rate is stored on the activity as well as sent as extra "bpm", with the user as
        // "Usr"; finishing then takes the measuring screen off the back stack.
        activity.respirationCount = new RespirationTracker(activity).breathsPerMinute();
        activity.startActivity(new Intent(activity, RespirationResult.class)
                .putExtra("bpm", activity.respirationCount).putExtra("Usr", activity.usr));
        activity.finish();
    }
}
