/*
 * Robolectric tests drive the pedometer's launcher activities, accelerometer service, receivers,
 * worker and activity-recognition service, then check the shared StepCounter store, the foreground
 * notification, broadcasts and started services. The @Before method runs ahead of every test so
 * each one works on fresh stores bound to its own application. Most service tests follow one order
 * of helper calls. runningService first registers a fake accelerometer and starts the service.
 * shake then feeds it readings, and the store or shownSteps is read last.
 */
package com.alretec.pedometer;

import android.Manifest;
import android.app.Application;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.alretec.pedometer.activityrecognition.DetectedActivitiesService;
import com.alretec.pedometer.stats.AppDatabase;
import com.alretec.pedometer.ui.MainActivity;
import com.alretec.pedometer.ui.SplashActivity;
import com.alretec.pedometer.util.FgsStarterWorker;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.UUID;

import app.pedometer.support.ActivityUtils;
import records.ActivityRecord;
import steps.StepCounter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PedometerCoreTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final long today = ActivityUtils.getTodayStartMillis();
    /**
     * Reassigned before every test, after the singletons are cleared, so it always points at the
     * store built for the current application.
     */
    private StepCounter db;

    @Before
    public void freshSingletons() {
        // the stores and the local broadcasts are singletons; each test has a new application
        ReflectionHelpers.setStaticField(StepCounter.class, "instance", null);
        ReflectionHelpers.setStaticField(AppDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // Fetched only after the static fields are nulled, so getInstance builds a new store on
        // this test's application instead of returning the previous test's.
        db = StepCounter.getInstance(app);
    }

    /**
     * Robolectric removes each started-service intent as it is read, so successive calls see
     * successive starts in order.
     */
    private String nextService() {
        return shadowOf(app).getNextStartedService().getComponent().getClassName();
    }

    private ServiceController<AccelerometerStepDetectorService> runningService() {
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The sensor must exist before create(), or the service would find no accelerometer to
        // listen to; startCommand(0, 1) passes flags 0 and start id 1.
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        return Robolectric.buildService(AccelerometerStepDetectorService.class).create().startCommand(0, 1);
    }

    @Test
    public void launcherSkipsDoneTutorialToHomeWithStoredSteps() {
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        app.getSharedPreferences("pedometer", 0).edit().putBoolean("needsSetup", false).apply();
        // Stored 1200 for today plus 34 pending current steps is expected to show as 1234 on the
        // home screen.
        db.insertNewDay(today, 1200);
        db.saveCurrentSteps(34);
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        Intent splash = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        assertEquals(AccelerometerStepDetectorService.class.getName(), nextService());
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(s).getNextStartedActivity()).setup().get();
        assertEquals("1234", ((TextView) main.findViewById(R.id.stepsText)).getText().toString());
        // The count from an accelerometer broadcast replaces the shown total rather than adding to
        // it; idling the main looper delivers the broadcast to the activity's receiver.
        app.sendBroadcast(new Intent("com.cyvelio.pedo.accelero").putExtra("STEP_COUNT_ACC", 1300));
        ShadowLooper.idleMainLooper();
        assertEquals("1300", ((TextView) main.findViewById(R.id.stepsText)).getText().toString());
    }

    /**
     * Even events read z = 14 and odd events z = 7, with timestamps (i + 1) * gapNs. With 6 events
     * 0.4 s apart, the peaks fall at 0.4, 1.2 and 2.0 s, which the service counts as three steps.
     */
    private void shake(int events, long gapNs) {
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor acc = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        for (int i = 0; i < events; i++) {
            float z = i % 2 == 0 ? 14f : 7f; // a peak, then a trough
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc)
                    .setValues(new float[]{0, 0, z}).setTimestamp((i + 1) * gapNs).build());
        }
    }

    /**
     * Inflates the RemoteViews of the last foreground notification into a throwaway FrameLayout,
     * so the test reads the number the user would see.
     */
    private static String shownSteps(ServiceController<AccelerometerStepDetectorService> c) {
        android.view.View shown = shadowOf(c.get()).getLastForegroundNotification().contentView
                .apply(c.get(), new android.widget.FrameLayout(c.get()));
        return ((TextView) shown.findViewById(R.id.steps)).getText().toString();
    }

    @Test
    public void accelerometerPeaksBecomeStepsNotificationAndBroadcast() {
        ServiceController<AccelerometerStepDetectorService> c = runningService();
        shake(6, 400_000_000L);
        assertEquals(3, db.getCurrentSteps());
        // New steps go to the current counter; today's stored row stays 0 until a day is closed.
        assertEquals(0, db.getSteps(today));
        // The service is expected to run in the foreground under notification id 11.
        assertEquals(11, shadowOf(c.get()).getLastForegroundNotificationId());
        assertEquals("3", shownSteps(c));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.cyvelio.pedo.accelero", last.getAction());
        assertEquals(3, last.getIntExtra("STEP_COUNT_ACC", -1));
    }

    @Test
    public void aNewDayClosesTheLastDayAndPeaksTooCloseAreOneStep() {
        long yesterday = ActivityUtils.getMidnightDaysAgo(1);
        db.insertNewDay(yesterday, 500);
        db.saveCurrentSteps(40);
        runningService();
        // Peaks at 0.1 s and 0.3 s are only 0.2 s apart, so the second is not a new step.
        shake(4, 100_000_000L); // peaks 0.2 s apart: one step
        assertEquals(540, db.getSteps(yesterday));
        assertEquals(0, db.getSteps(today));
        assertEquals(1, db.getCurrentSteps());
        // Two day rows exist after the rollover, and today's comes first in the result.
        assertEquals(2, db.getIntervals(yesterday, today + 1).size());
        assertEquals(today, (long) db.getIntervals(yesterday, today + 1).get(0).first);
        // An end bound equal to today leaves out the row dated today, so only yesterday's is
        // returned.
        assertEquals(1, db.getIntervals(yesterday, today).size());
    }

    @Test
    public void restartByItsAlarmAfterMidnightShowsTodaysCount() {
        db.insertNewDay(today, 0);
        db.saveCurrentSteps(2011);
        ServiceController<AccelerometerStepDetectorService> c = runningService();
        // Two events make one peak, so 2011 + 1 = 2012.
        shake(2, 400_000_000L);
        assertEquals("2012", shownSteps(c));
        // midnight: the day counted so far is yesterday now
        long yesterday = ActivityUtils.getMidnightDaysAgo(1);
        // Moving the row's date back one day has the same effect as midnight passing while the
        // service runs, without changing the clock.
        db.getWritableDatabase().execSQL("UPDATE steps SET date = ? WHERE date = ?", new Object[]{yesterday, today});
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // The service is expected to have scheduled an alarm whose PendingIntent restarts the same
        // service; that saved intent is replayed as a second start command.
        Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(AccelerometerStepDetectorService.class.getName(), restart.getComponent().getClassName());
        c.withIntent(restart).startCommand(0, 2);
        assertEquals("0", shownSteps(c));
        // The pending 2012 is added to yesterday's 0-step row, and the notification drops to 0 for
        // the new day.
        assertEquals(2012, db.getSteps(yesterday));
    }

    @Test
    public void pauseActionTogglesPauseCount() {
        db.saveCurrentSteps(77);
        ServiceController<AccelerometerStepDetectorService> c = runningService();
        // A pause action is expected to save the current count 77 as pauseCount, stop the service
        // and leave no notification.
        c.withIntent(new Intent().putExtra("action", "pause")).startCommand(0, 2);
        assertEquals(77, app.getSharedPreferences("pedometer", 0).getInt("pauseCount", -1));
        assertTrue(shadowOf(c.get()).isStoppedBySelf());
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        // A second pause on a new service finds pauseCount already set and removes it, so the
        // action toggles.
        Robolectric.buildService(AccelerometerStepDetectorService.class,
                new Intent().putExtra("action", "pause")).create().startCommand(0, 1);
        assertFalse(app.getSharedPreferences("pedometer", 0).contains("pauseCount"));
    }

    @Test
    public void confidentDetectionsSwitchLabelAndAreRecorded() throws Exception {
        runningService();
        // A local broadcast with the ActivityStart action is expected to turn on the stored
        // activity-tracker flag.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(
                "com.solvarix.pedometer.activityrecognition.detected_ActivityStart"));
        ShadowLooper.idleMainLooper();
        assertTrue(prefs.PreferenceStore.getBoolean(app, "ggp", "activitytracker"));
        // Each detection comes with confidence 90, so both walking and still are expected to be
        // recorded.
        for (int type : new int[]{DetectedActivity.WALKING, DetectedActivity.STILL}) {
            Intent result = new Intent().putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT",
                    new ActivityRecognitionResult(new DetectedActivity(type, 90), 1000L, 1L));
            Robolectric.buildService(DetectedActivitiesService.class, result).create().startCommand(0, 1);
            ShadowLooper.idleMainLooper();
        }
        // a confidence of 80 or less changes nothing
        Robolectric.buildService(DetectedActivitiesService.class, new Intent().putExtra(
                "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT", new ActivityRecognitionResult(
                        new DetectedActivity(DetectedActivity.RUNNING, 80), 1000L, 1L))).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        List<ActivityRecord> records = null;
        // Records are written off the test thread, so the query is retried every 20 ms for at most
        // 50 tries until two rows appear.
        for (int i = 0; i < 50 && (records == null || records.size() < 2); i++) {
            Thread.sleep(20);
            records = AppDatabase.getInstance(app).getActivityDao().getRecordsBetween(0, Long.MAX_VALUE);
        }
        assertEquals(2, records.size());
        // The records come back with still first, the reverse of the order they were sent.
        assertEquals(app.getString(R.string.activity_type_still), records.get(0).getActivityType());
        assertEquals(app.getString(R.string.activity_type_walking), records.get(1).getActivityType());
    }

    @Test
    public void shutdownSavesTodayAndStartersStartTheService() {
        db.insertNewDay(today, 100);
        db.saveCurrentSteps(50);
        // Shutdown folds the pending 50 into today's 100, giving 150, and zeroes the pending
        // counter.
        new ShutdownRecevier().onReceive(app, new Intent(Intent.ACTION_SHUTDOWN));
        assertEquals(150, db.getSteps(today));
        assertEquals(0, db.getCurrentSteps());
        new PowerReceiver().onReceive(app, new Intent(Intent.ACTION_POWER_CONNECTED));
        assertEquals(AccelerometerStepDetectorService.class.getName(), nextService());
        // ServiceActivity starts the service and finishes at once, with no screen of its own.
        ServiceActivity a = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        assertEquals(AccelerometerStepDetectorService.class.getName(), nextService());
        assertTrue(a.isFinishing());
    }

    /**
     * The worker gets a random id, empty input data and no tags, and doWork runs directly on the
     * test thread rather than through WorkManager.
     */
    private ListenableWorker.Result runWorker(Context context) {
        return new FgsStarterWorker(context, new WorkerParameters(UUID.randomUUID(), androidx.work.Data.EMPTY,
                java.util.Collections.emptyList(), null, 0, null, null, null, null, null)).doWork();
    }

    @Test
    public void fgsStarterWorkerStartsRetriesOrFails() {
        // With the real application, the worker starts the service in the foreground and reports
        // success.
        assertEquals(ListenableWorker.Result.success(), runWorker(app));
        assertEquals(AccelerometerStepDetectorService.class.getName(), nextService());
        // An IllegalStateException from startForegroundService is expected to yield retry.
        assertEquals(ListenableWorker.Result.retry(), runWorker(new ContextWrapper(app) {
            // getApplicationContext returns the wrapper itself, so a worker that starts the
            // service through the application context still reaches the throwing override.
            public Context getApplicationContext() { return this; }
            public android.content.ComponentName startForegroundService(Intent i) { throw new IllegalStateException(); }
        }));
        // A SecurityException is expected to yield failure instead of a retry.
        assertEquals(ListenableWorker.Result.failure(), runWorker(new ContextWrapper(app) {
            public Context getApplicationContext() { return this; }
            public android.content.ComponentName startForegroundService(Intent i) { throw new SecurityException(); }
        }));
    }

    @Test
    public void caloriesFormat() {
        // Calories for 10000 steps are printed with two decimals, and zero steps prints 0.00.
        assertEquals("451.72", PedometerService.formatCalories(175, 70, 10000));
        assertEquals("0.00", PedometerService.formatCaloriesText(175, 70, 0));
    }
}
