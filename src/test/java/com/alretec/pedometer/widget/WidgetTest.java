package com.alretec.pedometer.widget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.alretec.pedometer.R;
import com.alretec.pedometer.ui.SplashActivity;
import com.google.android.apps.dashclock.api.ExtensionData;
import com.google.android.apps.dashclock.api.internal.IExtensionHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

import app.pedometer.support.ActivityUtils;
import steps.StepCounter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private StepCounter stepsToday(int stored, int current) {
        ReflectionHelpers.setStaticField(StepCounter.class, "instance", null);
        StepCounter db = StepCounter.getInstance(app);
        db.insertNewDay(ActivityUtils.getTodayStartMillis(), stored);
        db.saveCurrentSteps(current);
        return db;
    }

    @Test
    public void widgetShowsTodaysStepsInConfiguredColoursAndOpensThePedometer() {
        stepsToday(4000, 321);
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(Widget.class, R.layout.widget);
        WidgetConfig config = Robolectric.buildActivity(WidgetConfig.class, new Intent()
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(config).getResultCode());
        app.getSharedPreferences("Widgets", 0).edit().putInt("color_" + id, Color.RED).apply();
        WidgetUpdater.updateWidgets(app);
        TextView steps = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id).findViewById(R.id.steps);
        assertEquals("4321", steps.getText().toString());
        assertEquals(Color.RED, steps.getCurrentTextColor());
        shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id).findViewById(R.id.widget).performClick();
        assertEquals(SplashActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dashClockPublishesTodaysStepCount() {
        stepsToday(1000, 234);
        ExtensionData[] published = new ExtensionData[1];
        DashClock extension = Robolectric.buildService(DashClock.class).create().get();
        ReflectionHelpers.setField(extension, "mHost", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IExtensionHost.class}, (proxy, method, args) -> {
                    if (method.getName().equals("publishUpdate")) published[0] = (ExtensionData) args[0];
                    return null;
                }));
        extension.onUpdateData(DashClock.UPDATE_REASON_MANUAL);
        assertEquals("1234", published[0].status());
        assertEquals(SplashActivity.class.getName(), published[0].clickIntent().getComponent().getClassName());
    }
}
