/*
 * Drives the water tracker's screens: goal setup, the home, history and settings tabs each hosted
 * alone in a plain AppCompatActivity, the back-press sheet, and the day and month history screens.
 * The splash and main activities throw SecurityException on create here, so main's navigation and
 * back handling run on an instance that is built but never created. Tests seed
 * "WaterTrackerPrefs", the "WaterIntakeHistory" string set and ReminderDatabaseHelper rows, then
 * read the same stores back.
 */
package com.cyvelio.watertracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvelio.health.waterreminder.hydration.R;
import com.cyvelio.watertracker.activity.CdGoalActivity;
import com.cyvelio.watertracker.activity.CdHistoryDetailsActivity;
import com.cyvelio.watertracker.activity.CdMainActivity;
import com.cyvelio.watertracker.activity.CdMonthlyDetailsActivity;
import com.cyvelio.watertracker.activity.CdSettingActivity;
import com.cyvelio.watertracker.activity.CdSplashActivity;
import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import database.ReminderDatabaseHelper;
import fragments.HomeFragment;
import fragments.MessageFragment;
import fragments.SettingsFragment;
import model.HistoryEntry;
import security.BackPressHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WaterScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("WaterTrackerPrefs", 0);

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next recorded start intent off the queue, so each call sees a later start.
     */
    private static String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Hosts the fragment in a bare activity; commitNow attaches it and builds its views before
     * returning, so they can be found at once.
     */
    private AppCompatActivity host(Fragment fragment) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        return host;
    }

    @Test
    public void splashAndMainRefuseThisHost() {
        assertThrows(SecurityException.class, () -> Robolectric.buildActivity(CdSplashActivity.class).create());
        ActivityController<CdMainActivity> controller = Robolectric.buildActivity(CdMainActivity.class);
        // Create throws, yet get() still returns the instance, and the lines below rely on its
        // binding being set before the check.
        assertThrows(SecurityException.class, controller::create);
        // behind the check: the bottom navigation swaps the tabs in the container
        CdMainActivity main = controller.get();
        // Calls the static handler with the activity and the message item, then runs the queued
        // transaction so the container holds the new fragment.
        CdMainActivity.onNavigationItemSelected(main, main.binding.bottomNavigation.getMenu().findItem(R.id.message));
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MessageFragment);
    }

    @Test
    public void suggestedGoalIsOnTheWheelAndSaved() {
        // Gender and weight arrive as string extras.
        Intent intent = new Intent(app, CdGoalActivity.class)
                .putExtra("selectedGender", "male").putExtra("selectedWeight", "70");
        CdGoalActivity activity = Robolectric.buildActivity(CdGoalActivity.class, intent).setup().get();
        activity.findViewById(R.id.saveButton).performClick();
        // 37 x 70 = 2590 ml, on the wheel's 100 ml step
        assertEquals(2600, prefs.getInt("dailyGoal", 0));
        assertEquals("ml", prefs.getString("goalType", null));
        // Saving the goal also ends the first-launch flow.
        assertFalse(prefs.getBoolean("isFirstLaunch", true));
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(CdMainActivity.class.getName(), main.getComponent().getClassName());
        // The goal is handed to the main screen as an extra too.
        assertEquals(2600, main.getIntExtra("dailyGoal", 0));
        // The same goal and gender are written to the user table.
        try (Cursor user = new ReminderDatabaseHelper(app).getReadableDatabase()
                .rawQuery("SELECT goal, gender FROM tbl_User", null)) {
            assertTrue(user.moveToFirst());
            assertEquals(2600, user.getInt(0));
            assertEquals("male", user.getString(1));
        }
    }

    @Test
    public void goalInFluidOunces() {
        Intent intent = new Intent(app, CdGoalActivity.class)
                .putExtra("selectedGender", "female").putExtra("selectedWeight", "90");
        CdGoalActivity activity = Robolectric.buildActivity(CdGoalActivity.class, intent).setup().get();
        activity.findViewById(R.id.flOzButton).performClick();
        activity.findViewById(R.id.saveButton).performClick();
        // 31 x 90 = 2790 ml = 94 fl oz (past the ml wheel's 80 rows), stored in ml
        assertEquals(2779, prefs.getInt("dailyGoal", 0));
        assertEquals("Fl.Oz", prefs.getString("goalType", null));
    }

    @Test
    public void homeTabShowsTodaysIntakeAgainstTheGoal() {
        prefs.edit().putInt("dailyGoal", 2000).putString("goalType", "ml").putInt("totalWaterIntake", 500).apply();
        AppCompatActivity host = host(new HomeFragment());
        assertEquals("500 of 2000 ml", text(host, R.id.homeIntake));
        assertEquals("25%", text(host, R.id.homePercent));
    }

    @Test
    public void historyTabOpensAMonthAndADay() {
        // Two entries for the same day, 250 at 9:00 and 500 at 10:00; the tab shows one month row
        // and one day row, and the day row carries the later 500.
        HistoryEntry first = new HistoryEntry("2026-03-05", 250, 2000, 12, false, "2026-03-05 09:00:00");
        HistoryEntry last = new HistoryEntry("2026-03-05", 500, 2000, 25, false, "2026-03-05 10:00:00");
        Gson gson = new Gson();
        app.getSharedPreferences("WaterIntakeHistory", 0).edit()
                .putStringSet("history", new java.util.HashSet<>(java.util.Arrays.asList(gson.toJson(first), gson.toJson(last)))).apply();
        AppCompatActivity host = host(new MessageFragment());
        LinearLayout list = host.findViewById(R.id.historyList);
        assertEquals(2, list.getChildCount());
        list.getChildAt(0).performClick();
        Intent month = shadowOf(host).getNextStartedActivity();
        assertEquals(CdMonthlyDetailsActivity.class.getName(), month.getComponent().getClassName());
        // Months count from 0, so March is 2, the same numbering the month screen turns into
        // "March".
        assertEquals(2, month.getIntExtra("month", -1));
        // The month gets one entry per day, not one per stored entry.
        assertEquals(1, gson.fromJson(month.getStringExtra("history_list"), HistoryEntry[].class).length);
        list.getChildAt(1).performClick();
        Intent day = shadowOf(host).getNextStartedActivity();
        assertEquals("2026-03-05", day.getStringExtra("history_date"));
        assertEquals(500, day.getIntExtra("total_intake", 0));
    }

    @Test
    public void settingsTabOpensTheSettingsForTheirResult() {
        AppCompatActivity host = host(new SettingsFragment());
        host.findViewById(R.id.openSettings).performClick();
        assertEquals(CdSettingActivity.class.getName(),
                shadowOf(host).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void backAsksOnceToEnableReminders() {
        // Built but not created, so the check in create never runs.
        CdMainActivity main = Robolectric.buildActivity(CdMainActivity.class).get();
        // The first back press shows the reminder sheet instead of leaving.
        new BackPressHandler(main).handleOnBackPressed();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btnEnable).performClick();
        assertEquals(CdSettingActivity.class.getName(), nextStarted(main));
        assertFalse(sheet.isShowing());
        // A new handler finishes the activity on this second press, so the asked-once state is
        // kept outside the handler object.
        new BackPressHandler(main).handleOnBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void dayHistoryShowsTheDayAndExportsIt() throws Exception {
        ReminderDatabaseHelper db = new ReminderDatabaseHelper(app);
        // Rows on two different days: the day screen lists only the 5th, while the export writes
        // both.
        db.insertWaterIntake("2026-03-05 09:00:00", 1, 250, false, 0);
        db.insertWaterIntake("2026-03-06 09:00:00", 1, 250, false, 0);
        Intent intent = new Intent(app, CdHistoryDetailsActivity.class).putExtra("history_date", "2026-03-05")
                .putExtra("total_percentage", 25).putExtra("total_intake", 500).putExtra("dailyGoal", 2000);
        CdHistoryDetailsActivity activity = Robolectric.buildActivity(CdHistoryDetailsActivity.class, intent).setup().get();
        // The date extra is shown as day, short month and year.
        assertEquals("5 Mar 2026", text(activity, R.id.dateTextView));
        assertEquals("500 ml", text(activity, R.id.totalDrinkTextView));
        assertEquals("2000 ml", text(activity, R.id.goalTextView));
        assertEquals(1, activity.recyclerView.getAdapter().getItemCount());
        activity.findViewById(R.id.export).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
        assertEquals(app.getString(R.string.data_export_successfully), ShadowToast.getTextOfLatestToast());
        // The export lands in the app's files directory as water_intake.csv, one line per row
        // beginning with timestamp, the second stored value and the amount.
        String csv = new String(Files.readAllBytes(new File(app.getFilesDir(), "water_intake.csv").toPath()));
        assertTrue(csv.contains("2026-03-05 09:00:00,1,250") && csv.contains("2026-03-06 09:00:00,1,250"));
    }

    @Test
    public void monthHistoryListsItsEntries() {
        // Two identical entries are both listed; nothing collapses duplicates here.
        String list = new Gson().toJson(Collections.nCopies(2, new HistoryEntry("2025-03-01", 1000, 2000, 50, false, "2025-03-01 10:00:00")));
        Intent intent = new Intent(app, CdMonthlyDetailsActivity.class)
                .putExtra("month", 2).putExtra("year", 2025).putExtra("history_list", list);
        CdMonthlyDetailsActivity activity = Robolectric.buildActivity(CdMonthlyDetailsActivity.class, intent).setup().get();
        assertEquals("March 2025", text(activity, R.id.monthTitle));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
