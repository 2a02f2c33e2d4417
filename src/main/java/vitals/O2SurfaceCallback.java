/*
 * When the preview surface is created, starts the static O2Process camera on it with a new
 * O2Tracker as the frame reader; size changes and destruction are ignored.
 */
package vitals;

import android.view.SurfaceHolder;

import com.solvarix.healthwatcher.activity.O2Process;

import app.SurfaceCallback;

/**
 * Starts the SpO2 screen's camera preview, read by an O2Tracker.
 */
public class O2SurfaceCallback implements SurfaceHolder.Callback {
    private final O2Process activity;

    public O2SurfaceCallback(O2Process activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A fresh tracker is built on each creation, so its blue samples start empty, while
        // samples and timestamps live on the activity.
        SurfaceCallback.start(O2Process.camera, holder, new O2Tracker(activity));
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
