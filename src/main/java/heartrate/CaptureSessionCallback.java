/*
 * Second step of camera startup, after CameraStateCallback has stored the device. When the session
 * is configured, it is stored on the activity and updatePreview is called to start the repeating
 * preview.
 */
package heartrate;

import android.hardware.camera2.CameraCaptureSession;
import android.util.Log;

import androidx.annotation.NonNull;

import com.solvarix.healthwatcher.activity.HeartRateMeasureActivity;

/**
 * Starts the repeating preview (with the torch) once the capture session is ready.
 */
public class CaptureSessionCallback extends CameraCaptureSession.StateCallback {
    private final HeartRateMeasureActivity activity;

    public CaptureSessionCallback(HeartRateMeasureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfigured(@NonNull CameraCaptureSession session) {
        // The camera may have been disconnected and cleared while the session was configuring, in
        // which case this session is not used.
        if (activity.cameraDevice == null) {
            return;
        }
        activity.captureSession = session;
        activity.updatePreview();
    }

    @Override
    public void onConfigureFailed(@NonNull CameraCaptureSession session) {
        Log.e("HeartRateProcess", "capture session failed");
    }
}
