/*
 * When the preview surface is created, starts the static RespirationProcess camera on it, using
 * the activity's own preview callback; size changes and destruction are ignored.
 */
package vitals;

import android.view.SurfaceHolder;

import com.solvarix.healthwatcher.activity.RespirationProcess;

import app.SurfaceCallback;

/**
 * Starts the respiration screen's camera preview, read by its preview callback.
 */
public class RespirationSurfaceCallback implements SurfaceHolder.Callback {
    private final RespirationProcess activity;

    public RespirationSurfaceCallback(RespirationProcess activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Unlike O2SurfaceCallback, which builds a new tracker each time, this reuses
        // activity.previewCallback, so a second surface creation feeds the same callback object
        // and its collected blues.
        SurfaceCallback.start(RespirationProcess.camera, holder, activity.previewCallback);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
