package com.alretec.pedometer;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import java.util.List;

import android.util.Pair;

import app.pedometer.support.ActivityUtils;
import steps.StepCounter;

/**
 * Counts steps from the accelerometer: a step is a rise of the acceleration magnitude more than
 * STEP_THRESHOLD above its running average, at least MIN_STEP_NS after the last step. Each step
 * is saved as the current count. When a start or a step finds no row for today, the current count
 * is added to the last stored day and today starts at 0.
 */
public class AccelerometerStepDetectorService extends PedometerService {

    private static final float STEP_THRESHOLD = 2f;
    private static final long MIN_STEP_NS = 250_000_000L;

    private float average = SensorManager.GRAVITY_EARTH;
    private boolean above;
    private long lastStepNs;

    @Override
    public Class<? extends PedometerService> getServiceClass() {
        return AccelerometerStepDetectorService.class;
    }

    @Override
    protected void registerSensor(SensorManager manager) {
        manager.registerListener(this, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected boolean hasStepSensor() {
        return sensorManager != null
                && sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] v = event.values;
        float magnitude = (float) Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
        float rise = magnitude - average;
        average = average * 0.9f + magnitude * 0.1f;
        if (rise < 0) {
            above = false;
        } else if (!above && rise > STEP_THRESHOLD && event.timestamp - lastStepNs > MIN_STEP_NS) {
            above = true;
            lastStepNs = event.timestamp;
            onStep();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startDay();
        return super.onStartCommand(intent, flags, startId);
    }

    private void onStep() {
        if (preferences != null && preferences.contains("pauseCount")) {
            return;
        }
        startDay();
        StepCounter.getInstance(this).saveCurrentSteps(++stepCount);
        updateNotification();
    }

    /**
     * Gives today its row; the steps counted so far go to the last stored day, and the
     * notification shows today's count (no sensor event comes while the phone lies still).
     */
    private void startDay() {
        StepCounter db = StepCounter.getInstance(this);
        long today = ActivityUtils.getTodayStartMillis();
        if (db.getSteps(today) == Integer.MIN_VALUE) {
            List<Pair<Long, Integer>> last = db.getLastEntries(1);
            if (!last.isEmpty()) {
                db.addToDay(last.get(0).first, db.getCurrentSteps());
                db.saveCurrentSteps(0);
                stepCount = 0;
            }
            db.insertNewDay(today, 0);
            updateNotification();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
