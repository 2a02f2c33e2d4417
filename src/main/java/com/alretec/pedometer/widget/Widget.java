/*
 * Home-screen widget provider that shows today's steps. The system's update callback hands the
 * drawing to WidgetUpdater, which computes the total and calls buildWidgetViews once per widget
 * id. buildWidgetViews reads the per-widget colours that WidgetConfig saves in the "Widgets"
 * preferences under "color_<id>" and "background_<id>". Each update also starts ServiceLauncher
 * with an empty Intent.
 */
package com.alretec.pedometer.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import com.alretec.pedometer.R;
import com.alretec.pedometer.ui.SplashActivity;

import com.alretec.pedometer.ServiceLauncher;

public class Widget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        WidgetUpdater.updateWidgets(context);
        ServiceLauncher.start(context, new Intent());//update notification
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
    }

    /**
     * Builds the remoteviews for the widget and interprets the saved configuration.
     *
     * @param appWidgetId the id of the widget
     * @param context     the context
     * @param steps       the number of steps to show
     * @return the remoteviews to update the widget with
     */
    static RemoteViews buildWidgetViews(int appWidgetId, Context context, int steps) {
        // Configure the widget and add the OnClick listener
        SharedPreferences prefs = context.getSharedPreferences("Widgets", Context.MODE_PRIVATE);
        PendingIntent pendingIntent;
        // From Android 12 (API S) a PendingIntent must declare FLAG_MUTABLE or FLAG_IMMUTABLE, so
        // FLAG_MUTABLE is added only there; older versions get FLAG_UPDATE_CURRENT alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The widget id is the request code, so each widget keeps its own PendingIntent
            // instead of all widgets sharing one with identical intents.
            pendingIntent = PendingIntent
                    .getActivity(context, appWidgetId, new Intent(context, SplashActivity.class),
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent
                    .getActivity(context, appWidgetId, new Intent(context, SplashActivity.class),
                            PendingIntent.FLAG_UPDATE_CURRENT);
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
        views.setOnClickPendingIntent(R.id.widget, pendingIntent);
        views.setOnClickFillInIntent(R.id.steps, new Intent(context, SplashActivity.class));
        views.setPendingIntentTemplate(R.id.widget, pendingIntent);
        // When no key is saved, the text falls back to white and the background to transparent,
        // the same colours the WidgetConfig buttons start with.
        views.setTextColor(R.id.steps, prefs.getInt("color_" + appWidgetId, Color.WHITE));
        views.setTextViewText(R.id.steps, String.valueOf(steps));
        views.setTextColor(R.id.unit, prefs.getInt("color_" + appWidgetId, Color.WHITE));
        // The background is set through setInt, which calls setBackgroundColor by name on the root
        // view inside the host process.
        views.setInt(R.id.widget, "setBackgroundColor", prefs.getInt("background_" + appWidgetId, Color.TRANSPARENT));

        return views;
    }
}
