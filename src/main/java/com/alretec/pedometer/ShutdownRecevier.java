/*
 * Moves the live step count into today's stored record when the broadcast arrives, then resets the
 * live count to zero.
 */
package com.alretec.pedometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import steps.StepCounter;

import app.pedometer.support.ActivityUtils;

public class ShutdownRecevier extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {

        StepCounter stepCounter = StepCounter.getInstance(context);

        long today = ActivityUtils.getTodayStartMillis();
        // A result of Integer.MIN_VALUE means today has no stored row yet, so one is inserted;
        // otherwise the steps are added to the existing row.
        if (stepCounter.getSteps(today) == Integer.MIN_VALUE)
            stepCounter.insertNewDay(today, stepCounter.getCurrentSteps());
        else stepCounter.addToDay(today, stepCounter.getCurrentSteps());
        // Resetting to zero after saving keeps the same steps from being added to today twice.
        stepCounter.saveCurrentSteps(0);

        Log.d("pedometer", "shutdown event");
    }
}
