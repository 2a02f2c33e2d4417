/*
 * Draws the home-screen water widget: for each widget id it reads today's total and the goal,
 * converts them to fluid ounces when that unit is chosen, and shows text, a percentage and a
 * progress bar that opens CdMainActivity on tap. Redraws come from the platform's update calls and
 * from the custom UPDATE_WIDGET broadcast that DrinkActionReceiver sends.
 */
package com.cyvelio.watertracker.other;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.cyvelio.health.waterreminder.hydration.R;
import com.cyvelio.watertracker.activity.CdMainActivity;

import helpers.GoalPreferences;

import units.UnitConverter;

public final class WaterWidgetProvider extends AppWidgetProvider {
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        SharedPreferences localSharedPref = context.getSharedPreferences("WaterTrackerPrefs", Context.MODE_PRIVATE);
        int currentWaterCount = localSharedPref.getInt("totalWaterIntake", 0);
        GoalPreferences goalPreferences = GoalPreferences.INSTANCE;
        int localDailyGoal = goalPreferences.getDailyGoal(context);
        String unit = goalPreferences.getGoalType(context);
        int percentage;
        // A non-positive goal is replaced in storage with 2000 ml, but this draw still uses the
        // value already read, so it shows 0 percent.
        if (localDailyGoal <= 0) {
            Log.w("WaterWidgetProvider", "Invalid daily goal: " + localDailyGoal + ", defaulting to 2000 ml");
            goalPreferences.saveGoal(context, 2000, "ml");
        }

        // Only the exact string Fl.Oz switches to ounces; any other unit shows raw millilitres.
        String displayCurrentIntake = "Fl.Oz".equals(unit) ? UnitConverter.formatOz(UnitConverter.toFlOz(currentWaterCount)) : String.valueOf(currentWaterCount);
        String displayDailyGoal = "Fl.Oz".equals(unit) ? UnitConverter.formatOz(UnitConverter.toFlOz(localDailyGoal)) : String.valueOf(localDailyGoal);
        if (localDailyGoal > 0) {
            // Float division keeps the fraction, e.g. 1250 of 2000 gives 62 because the cast
            // truncates 62.5.
            percentage = (int)((float)currentWaterCount / localDailyGoal * 100);
        } else {
            percentage = 0;
        }

        // Percentage of the daily goal, kept within 0..100
        int progress = Math.max(0, Math.min(100, percentage));

        try {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.water_widget);
            views.setTextViewText(R.id.widget_water_intake, context.getString(R.string.intake_goal_ml_string, displayCurrentIntake, displayDailyGoal, unit));
            views.setTextViewText(R.id.percentage, context.getString(R.string.d_percent, progress));
            views.setProgressBar(R.id.progressBar, 100, progress, false);
            // Using the widget id as request code keeps a separate PendingIntent per widget;
            // FLAG_IMMUTABLE is required from Android 12.
            PendingIntent clickIntent = PendingIntent.getActivity(context, appWidgetId,
                    new Intent(context, CdMainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.widget_root_layout, clickIntent);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        } catch (Exception e) {
            Log.e("WaterWidgetProvider", "Failed to update widget: " + e.getMessage(), e);
            Toast.makeText(context, context.getString(R.string.failed_to_update_widget), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The superclass call keeps standard widget broadcasts such as APPWIDGET_UPDATE reaching
        // onUpdate.
        super.onReceive(context, intent);
        if ("com.cyvelio.watertracker.UPDATE_WIDGET".equals(intent.getAction())) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // Ids are looked up again here instead of read from the appWidgetIds extra the sender
            // attaches.
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, WaterWidgetProvider.class));
            this.onUpdate(context, appWidgetManager, appWidgetIds);
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        int i = 0;

        for (int count = appWidgetIds.length; i < count; ++i) {
            int appWidgetId = appWidgetIds[i];
            updateWidget(context, appWidgetManager, appWidgetId);
        }

    }
}
