/*
 * Computes a breathing rate from a RespirationProcess screen's sample and timestamp lists, with a
 * frame rate taken from the same timestamps.
 */
package com.cyvelio.pulse;

import com.solvarix.healthwatcher.activity.RespirationProcess;

import app.CameraPreviewCallback;

/**
 * Breathing rate of the respiration screen's samples (CameraPreviewCallback.breathsPerMinute).
 */
public class RespirationTracker {
    private final RespirationProcess activity;

    public RespirationTracker(RespirationProcess activity) {
        this.activity = activity;
    }

    /**
     * The lists are read at call time, so each call reflects the samples collected so far.
     */
    public int breathsPerMinute() {
        return CameraPreviewCallback.breathsPerMinute(activity.samples, activity.timestamps,
                CameraPreviewCallback.framesPerSecond(activity.timestamps));
    }
}
