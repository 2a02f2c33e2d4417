/*
 * Redraws every placed pedometer widget with today's step count. It computes the total once,
 * clamped at zero like DashClock, then gets views from Widget.buildWidgetViews for each widget id
 * and passes them to AppWidgetManager.
 */
package com.alretec.pedometer.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import steps.StepCounter;
import app.pedometer.support.ActivityUtils;

public class WidgetUpdater {
    /**
     * Updates all active widgets
     *
     * @param context the context
     */
    public static void updateWidgets(Context context) {
        // An IllegalStateException from any step is swallowed, so widgets not yet updated keep
        // their old value instead of the caller crashing.
        try {
            StepCounter stepCounter = StepCounter.getInstance(context.getApplicationContext());
            int todaysSteps = Math.max(stepCounter.getCurrentSteps() +
                    stepCounter.getSteps(ActivityUtils.getTodayStartMillis()), 0);
            AppWidgetManager wm = AppWidgetManager.getInstance(context.getApplicationContext());
            for (int id : wm.getAppWidgetIds(
                    new ComponentName(context.getApplicationContext(), Widget.class))) {
                wm.updateAppWidget(id, Widget.buildWidgetViews(id, context.getApplicationContext(), todaysSteps));
            }
        } catch (IllegalStateException ignored) {
        }
    }
}
