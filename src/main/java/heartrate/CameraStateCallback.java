/*
 * Keeps the measuring screen's cameraDevice field in step with the camera's lifecycle. On open it
 * stores the device and builds the preview session; on disconnect it closes the device and clears
 * the field.
 */
package heartrate;

import android.hardware.camera2.CameraDevice;

import androidx.annotation.NonNull;

import com.solvarix.healthwatcher.activity.HeartRateMeasureActivity;

/**
 * Hands the opened rear camera to the measuring screen, which starts its preview session.
 */
public class CameraStateCallback extends CameraDevice.StateCallback {
    private final HeartRateMeasureActivity activity;

    public CameraStateCallback(HeartRateMeasureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpened(@NonNull CameraDevice camera) {
        activity.cameraDevice = camera;
        activity.createPreviewSession();
    }

    @Override
    public void onDisconnected(@NonNull CameraDevice camera) {
        camera.close();
        activity.cameraDevice = null;
    }

    @Override
    public void onError(@NonNull CameraDevice camera, int error) {
        // An error is handled like a disconnect, so the device is closed and the field cleared,
        // and no session is built on a failed camera.
        onDisconnected(camera);
    }
}
