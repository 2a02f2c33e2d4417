package com.alretec.pedometer;

import android.content.pm.PackageManager;

/** Names the step service to start. The accelerometer service is the one the app has. */
public class ForegroundServiceLocator {
    public static Class<? extends PedometerService> getServiceClass(PackageManager pm) {
        return AccelerometerStepDetectorService.class;
    }
}
