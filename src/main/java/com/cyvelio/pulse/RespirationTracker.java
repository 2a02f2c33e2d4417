package com.cyvelio.pulse;

import com.solvarix.healthwatcher.activity.RespirationProcess;

import app.CameraPreviewCallback;

/**
 * Breathing rate of the respiration screen's samples: the red level smoothed over one second
 * (which hides the heart beats) falls below its six-second mean once per breath.
 */
public class RespirationTracker {
    private final RespirationProcess activity;

    public RespirationTracker(RespirationProcess activity) {
        this.activity = activity;
    }

    public int breathsPerMinute() {
        int fps = CameraPreviewCallback.framesPerSecond(activity.timestamps);
        return CameraPreviewCallback.perMinute(CameraPreviewCallback.crossings(
                CameraPreviewCallback.smooth(activity.samples, fps), activity.timestamps, 6 * fps, 2000));
    }
}
