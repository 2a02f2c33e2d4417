/*
 * Covers the reminder side of the water tracker: settings toggles and dialogs that write
 * "WaterTrackerPrefs" and enqueue or cancel unique work, the notification and restart workers, the
 * drink action receiver, the date change receiver and the widget provider. Before each test a
 * WorkManager whose executors run work inline is installed as the process-wide delegate, and it is
 * dropped afterwards. Enqueued work can therefore be looked up by unique name through work() as
 * soon as the call returns. Workers are built directly with params() and run by calling doWork(),
 * not through the scheduler.
 */
package com.cyvelio.watertracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.cyvelio.health.waterreminder.hydration.R;
import com.cyvelio.watertracker.activity.CdMainActivity;
import com.cyvelio.watertracker.activity.CdSettingActivity;
import com.cyvelio.watertracker.other.DateChangeReceiver;
import com.cyvelio.watertracker.other.DrinkActionReceiver;
import com.cyvelio.watertracker.other.NotificationWorker;
import com.cyvelio.watertracker.other.RestartNotificationWorker;
import com.cyvelio.watertracker.other.WaterWidgetProvider;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import database.ReminderDatabaseHelper;
import helpers.DateFormats;
import model.HistoryEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WaterRemindersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The preferences file the app code reads and writes; tests seed values here before opening a
     * screen and read results back.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("WaterTrackerPrefs", 0);

    /** WorkManager as its start-up provider would set it up (Robolectric starts no providers). */
    @Before
    public void initWorkManager() {
        Configuration config = new Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        // The task executor wraps the same inline runner, so WorkManager's own bookkeeping also
        // finishes before enqueue or cancel return.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
    }

    @After
    public void dropWorkManager() {
        // Dropping the delegate lets the next test's initWorkManager install a fresh instance with
        // no work left over from this one.
        WorkManagerImpl.setDelegate(null);
    }

    /**
     * Builds parameters with a random id, the given input data, no tags, a first run attempt and
     * an inline executor; the trailing helpers are left null.
     */
    private static WorkerParameters params(Data data) {
        return new WorkerParameters(UUID.randomUUID(), data, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
    }

    private List<WorkInfo> work(String name) throws Exception {
        // Blocks on the future; with inline executors it is already complete.
        return WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get();
    }

    /**
     * The unique work names that switching notifications off must cancel.
     */
    private static final String[] WORKS = {"WaterReminderWork", "NextDayResetWork", "EndTimeNotificationWork"};

    @Test
    public void notificationsOnScheduleAndOffCancel() throws Exception {
        // An end time of 23:59 keeps the current time before the end of the daily window for
        // nearly any time of day the test runs.
        prefs.edit().putString("endTime", "23:59").apply();
        CdSettingActivity activity = Robolectric.buildActivity(CdSettingActivity.class).setup().get();
        // Clicking the off image turns notifications on, shows the settings block and enqueues the
        // reminder and next-day reset work.
        activity.findViewById(R.id.img_notification_off).performClick();
        assertTrue(prefs.getBoolean("notificationEnabled", false));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_notification).getVisibility());
        assertFalse(work("WaterReminderWork").isEmpty());
        assertFalse(work("NextDayResetWork").isEmpty());
        // Clicking the on image turns them off; every entry under each name must then be
        // CANCELLED, and a name with no entries passes the loop unchecked.
        activity.findViewById(R.id.img_notification_on).performClick();
        for (String name : WORKS) {
            for (WorkInfo info : work(name)) {
                assertEquals(WorkInfo.State.CANCELLED, info.getState());
            }
        }
    }

    @Test
    public void reminderTimesAreSavedForTodayAndRescheduled() throws Exception {
        CdSettingActivity activity = Robolectric.buildActivity(CdSettingActivity.class).setup().get();
        activity.findViewById(R.id.tabStarttime).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The chosen 9:30 is stored zero-padded as "09:30".
        picker.updateTime(9, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("09:30", prefs.getString("startTime", null));
        activity.findViewById(R.id.tabInterval).performClick();
        // Picker value 1 must save 30 minutes and show it as "30 min".
        ShadowDialog.getLatestDialog().<NumberPicker>findViewById(R.id.numberPicker).setValue(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        assertEquals(30, prefs.getInt("intervalTime", 0));
        assertEquals("30 min", ((TextView) activity.findViewById(R.id.intervalTimeText)).getText().toString());
        // The reminder is re-enqueued after the change, so its work is waiting or running, not
        // finished.
        assertFalse(work("WaterReminderWork").get(0).getState().isFinished());
        // Exactly one reminder row must hold the new start time and interval; try-with-resources
        // closes the cursor.
        try (Cursor today = new ReminderDatabaseHelper(app).getReadableDatabase()
                .rawQuery("SELECT startTime, timeInterval FROM tbl_Reminder", null)) {
            assertEquals(1, today.getCount());
            assertTrue(today.moveToFirst());
            assertEquals("09:30", today.getString(0));
            assertEquals(30, today.getInt(1));
        }
    }

    @Test
    public void dailyGoalIsSavedAndReturned() {
        CdSettingActivity activity = Robolectric.buildActivity(CdSettingActivity.class).setup().get();
        activity.findViewById(R.id.tab_Dailygoal).performClick();
        // Fluid ounces are chosen before the amount, so 100 is read as ounces: 100 × 29.5735 ≈
        // 2957.35 ml, stored as 2957.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_oz).performClick();
        ShadowDialog.getLatestDialog().<NumberPicker>findViewById(R.id.numberPicker).setValue(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals(2957, prefs.getInt("dailyGoal", 0));
        assertEquals("Fl.Oz", prefs.getString("goalType", null));
        // The goal is also handed back in the result intent, and the screen finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(2957, shadowOf(activity).getResultIntent().getIntExtra("dailyGoal", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unitChangeKeepsTheGoalInMlAndWidgetIsPinned() {
        // The goal stays 2000 ml in storage while the label converts it: 2000 / 29.5735 ≈ 67.628,
        // shown as "67.63".
        prefs.edit().putInt("dailyGoal", 2000).putString("goalType", "ml").apply();
        CdSettingActivity activity = Robolectric.buildActivity(CdSettingActivity.class).setup().get();
        activity.findViewById(R.id.tab_unit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_oz).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals("Fl.Oz", prefs.getString("goalType", null));
        assertEquals(2000, prefs.getInt("dailyGoal", 0));
        assertEquals("67.63", ((TextView) activity.findViewById(R.id.dailyGoal)).getText().toString());
        // With pinning reported as supported, the widget button requests a pin and shows the
        // confirmation toast.
        shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(true);
        activity.findViewById(R.id.water_widget).performClick();
        assertEquals(app.getString(R.string.widget_added_to_home_screen), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reminderInsideTheWindowPostsTheDrinkAction() throws Exception {
        // A window covering the whole day, so the worker posts at whatever time the test runs.
        Data window = new Data.Builder().putString("startTime", "00:00").putString("endTime", "23:59").build();
        new NotificationWorker(app, params(window)).doWork();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Drink 250 ml", shadowOf(manager).getNotification(1).actions[0].title.toString());
        // a window across midnight that began yesterday and ends in a minute
        manager.cancelAll();
        long now = System.currentTimeMillis();
        // Both values are formatted as time of day, so the start lands one minute after the end;
        // the worker must count now as inside the window because now is before the end.
        window = new Data.Builder().putString("startTime", DateFormats.timeFormat().format(now + 120000))
                .putString("endTime", DateFormats.timeFormat().format(now + 60000)).build();
        new NotificationWorker(app, params(window)).doWork();
        assertNotNull(shadowOf(manager).getNotification(1));
    }

    @Test
    public void drinkAddsAGlassEverywhere() {
        // One glass of 250 ml on top of 250 gives 500, which is 25 % of the 2000 ml goal.
        prefs.edit().putInt("dailyGoal", 2000).putInt("totalWaterIntake", 250).apply();
        new DrinkActionReceiver().onReceive(app, new Intent());
        assertEquals(500, prefs.getInt("totalWaterIntake", 0));
        Set<String> history = app.getSharedPreferences("WaterIntakeHistory", 0).getStringSet("history", null);
        // The history set holds one JSON entry for today with the new total and percentage.
        HistoryEntry entry = new Gson().fromJson(history.iterator().next(), HistoryEntry.class);
        assertEquals(500, entry.totalIntake);
        assertEquals(25, entry.percentage);
        String today = DateFormats.dateFormat().format(new java.util.Date());
        // The database row records the glass, 250, not the running total.
        assertEquals(250, new ReminderDatabaseHelper(app).getEntriesForDate(today).get(0).amount);
        assertEquals(app.getString(R.string._250_ml_added), ShadowToast.getTextOfLatestToast());
        // The first broadcast sent is the widget refresh.
        assertEquals("com.cyvelio.watertracker.UPDATE_WIDGET", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void dateChangeAndMidnightWorkReArmTheReminder() throws Exception {
        // A date change on its own must leave reminder work queued or running.
        new DateChangeReceiver().onReceive(app, new Intent(Intent.ACTION_DATE_CHANGED));
        assertFalse(work("WaterReminderWork").get(0).getState().isFinished());
        // Times the restart worker reads from its input: 08:00 to 22:00, every 60 minutes.
        Data times = new Data.Builder().putString("startTime", "08:00").putString("endTime", "22:00").putInt("intervalTime", 60).build();
        new RestartNotificationWorker(app, params(times)).doWork();
        assertFalse(work("WaterReminderWork").get(0).getState().isFinished());
        // The next-day reset is queued again and is still ENQUEUED, not yet run.
        assertEquals(WorkInfo.State.ENQUEUED, work("NextDayResetWork").get(0).getState());
    }

    @Test
    public void widgetShowsIntakeOfGoalAndOpensTheTracker() {
        // 500 of 2000 ml is 25 %.
        prefs.edit().putInt("dailyGoal", 2000).putString("goalType", "ml").putInt("totalWaterIntake", 500).apply();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // createWidget runs the provider's update, so the views are filled when it returns.
        int id = shadowOf(manager).createWidget(WaterWidgetProvider.class, R.layout.water_widget);
        View widget = shadowOf(manager).getViewFor(id);
        assertEquals("500 of 2000 ml", ((TextView) widget.findViewById(R.id.widget_water_intake)).getText().toString());
        assertEquals("25%", ((TextView) widget.findViewById(R.id.percentage)).getText().toString());
        widget.findViewById(R.id.widget_root_layout).performClick();
        assertEquals(CdMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A goal of 0 makes updateWidget store 2000 in its place.
        prefs.edit().putInt("dailyGoal", 0).apply();
        WaterWidgetProvider.updateWidget(app, manager, id);
        assertEquals(2000, prefs.getInt("dailyGoal", 0));
    }
}
