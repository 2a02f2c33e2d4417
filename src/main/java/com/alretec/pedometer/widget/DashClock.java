/*
 * Publishes today's step total to a DashClock extension. On each update request it reads the
 * StepCounter singleton, adds the live count to the count stored since the start of today, and
 * posts the result as the visible status, with an icon and a tap that opens SplashActivity.
 */
package com.alretec.pedometer.widget;

import android.content.Intent;

import com.alretec.pedometer.PedometerService;
import com.alretec.pedometer.R;
import com.alretec.pedometer.ui.SplashActivity;
import com.google.android.apps.dashclock.api.DashClockExtension;
import com.google.android.apps.dashclock.api.ExtensionData;

import steps.StepCounter;
import app.pedometer.support.ActivityUtils;

public class DashClock extends DashClockExtension {

    @Override
    protected void onUpdateData(int reason) {
        ExtensionData data = new ExtensionData();
        StepCounter stepCounter = StepCounter.getInstance(this);
        // The sum is clamped at zero, so a negative total never appears; for example, 50 + (-80)
        // shows 0.
        int todaysSteps = Math.max(stepCounter.getCurrentSteps() + stepCounter.getSteps(ActivityUtils.getTodayStartMillis()), 0);
        data.visible(true).status(String.valueOf(todaysSteps))
                .icon(R.drawable.footprint32)
                .clickIntent(new Intent(this, SplashActivity.class));
        publishUpdate(data);
    }

}
