/*
 * Walks the pedometer's secondary screens: week and month statistics, split, activity chart and
 * timeline, journal, weekly report, settings dialogs, CSV export and import, onboarding, widget
 * dialog, battery guide and feedback form. Each test seeds the step store or the activity
 * database, opens an activity, clicks through views, dialogs or menu items, and checks texts,
 * chart data, preferences and started intents. Before and after every test the singletons are
 * cleared and a fixed user of 175 cm and 79 kg with km distances is stored; the calorie and
 * distance expectations depend on it. The helpers idle the main looper after each step so posted
 * work has finished before anything is read.
 */
package app.history;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.provider.Settings;
import android.webkit.WebView;
import android.content.res.Resources;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alretec.pedometer.NoAdsSubscriptionPurchaseActivity;
import com.alretec.pedometer.PedometerService;
import com.alretec.pedometer.TutorialActivity;
import com.alretec.pedometer.R;
import com.alretec.pedometer.stats.AppDatabase;
import com.alretec.pedometer.ui.JournalActivity;
import com.alretec.pedometer.ui.MainActivity;
import com.alretec.pedometer.ui.OptimizeInstructionsDebugActivity;
import com.alretec.pedometer.ui.ReportStatsActivity;
import com.alretec.pedometer.ui.SplashActivity;
import com.alretec.pedometer.ui.WebFormActivity;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.pedometer.support.ActivityUtils;
import records.ActivityRecord;
import steps.StepCounter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PedometerScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("pedometer", 0);
    private StepCounter db;

    @Before
    @After // the singletons outlive the test class
    public void freshStoresAndUser() {
        for (Class<?> c : new Class<?>[]{StepCounter.class, AppDatabase.class, StepFragment.class, SettingsFragment.class})
            ReflectionHelpers.setStaticField(c, "instance", null);
        db = StepCounter.getInstance(app);
        // 5 ft 9 in = 175 cm, 176 lbs = 79 kg, km
        app.getSharedPreferences("pedometer", 0).edit().putInt("heightInFeet", 5).putInt("heightInInches", 9)
                .putInt("weight", 176).putInt("weight_unit_index", 0).putString("distanceunit", "km").apply();
    }

    /**
     * Midnight of the day the given number of days back; 0 is today.
     */
    static long day(int ago) {
        return ActivityUtils.getMidnightDaysAgo(ago);
    }

    static View screen(Activity a) {
        ShadowLooper.idleMainLooper();
        // Idles first so fragment transactions committed by a click have run, then returns the
        // view of the fragment now in the content frame.
        return a.getFragmentManager().findFragmentById(android.R.id.content).getView();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Row i of a list, made and bound by its own adapter. */
    static View row(View v, int listId, int i) {
        RecyclerView rv = v.findViewById(listId);
        RecyclerView.Adapter a = rv.getAdapter();
        // Builds a fresh holder with view type 0 outside any layout, so a row can be checked
        // without scrolling the list to it.
        RecyclerView.ViewHolder h = a.createViewHolder(rv, 0);
        a.bindViewHolder(h, i);
        return h.itemView;
    }

    static String kcal(int steps) {
        // 175 and 79 match the height and weight stored in freshStoresAndUser, so kcal gives
        // exactly the text the screens should show.
        return PedometerService.formatCalories(175, 79, steps);
    }

    private void record(long sec, int label, int count) {
        // Records hold their time in seconds and the label text, not the resource id.
        AppDatabase.getInstance(app).getActivityDao().insert(new ActivityRecord(sec, app.getString(label), count));
    }

    @Test
    public void weekAndMonthStatisticsFromTheHomeBarChart() {
        db.insertNewDay(day(0), 1000);
        db.insertNewDay(day(1), 999); // yesterday is not in the week tab
        db.insertNewDay(day(2), 3000);
        db.insertNewDay(day(5), 11000);
        db.insertNewDay(day(10), 700);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(day(0));
        c.add(Calendar.MONTH, -2); // none of the days above falls in the month before last
        c.set(Calendar.DAY_OF_MONTH, 1);
        db.insertNewDay(c.getTimeInMillis(), 12000);
        c.add(Calendar.DATE, 1);
        db.insertNewDay(c.getTimeInMillis(), 3000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(kcal(1000), text(screen(main), R.id.caloriesText));
        main.findViewById(R.id.barchart).performClick();
        View v = screen(main);
        SimpleDateFormat f = new SimpleDateFormat("MMM dd", Locale.getDefault());
        // The week page runs from day(8) to day(2), so of the seeded days only day(2) and day(5)
        // fall in it.
        assertEquals(f.format(new Date(day(8))) + "-" + f.format(new Date(day(2))), text(v, R.id.total_range));
        // 3000 + 11000 = 14000.
        assertEquals("14000", text(v, R.id.total_steps));
        // 14000 * 2.3 = 32200 ft, which is 9814.56 m and is shown as 9.81 km.
        assertEquals("9.81", text(v, R.id.total_distance)); // 14000 * 2.3 ft
        assertEquals(kcal(14000), text(v, R.id.total_calories));
        // 14000 steps shown as 140 minutes, which is 100 steps a minute.
        assertEquals("2h 20min", text(v, R.id.time));
        // Rows run newest first, so row 0 is day(2) with 3000.
        View first = row(v, R.id.stepList, 0);
        assertEquals("3000", text(first, R.id.total_steps));
        assertEquals(kcal(3000), text(first, R.id.total_calories));
        // next_btn moves one week further back, where only day(10) with 700 falls.
        v.findViewById(R.id.next_btn).performClick();
        assertEquals("700", text(screen(main), R.id.total_steps));
        v.findViewById(R.id.previous_btn).performClick();
        assertEquals("14000", text(screen(main), R.id.total_steps));
        // On the newest week the previous button is dimmed to alpha 0.2.
        assertEquals(0.2f, v.findViewById(R.id.previous_btn).getAlpha(), 0);
        ((TabLayout) v.findViewById(R.id.sectionTabs)).getTabAt(1).select();
        v.findViewById(R.id.next_btn).performClick(); // last month
        v.findViewById(R.id.next_btn).performClick(); // the month before
        // Called only to idle; the month page updates the same view v.
        screen(main);
        assertEquals("15000", text(v, R.id.total_steps));
        LineChart chart = main.findViewById(R.id.chart1);
        LineDataSet set = (LineDataSet) chart.getData().getDataSetByIndex(0);
        Entry d1 = set.getEntryForIndex(0), d2 = set.getEntryForIndex(1);
        assertEquals(2, set.getEntryCount());
        // Entries are keyed by day of the month, so the first day sits at x 1; its 12000 reaches
        // the 10000 goal line and gets an icon, while 3000 gets none.
        assertEquals(1f, d1.getX(), 0);
        assertNotNull(d1.getIcon()); // goal reached
        assertEquals(3000f, d2.getY(), 0);
        assertNull(d2.getIcon());
        assertEquals(10000f, chart.getAxisLeft().getLimitLines().get(0).getLimit(), 0);
    }

    @Test
    public void splitCountsStepsSinceItsStartAcrossMidnight() {
        // started yesterday at 4000 + 3000 steps; yesterday ended at 5000, today has 1000 + 200
        db.insertNewDay(day(2), 4000);
        db.insertNewDay(day(1), 5000);
        db.insertNewDay(day(0), 1000);
        db.saveCurrentSteps(200);
        // split_steps holds the all-time total at the split's start; the store now totals 4000 +
        // 5000 + 1000 + 200 = 10200, so the split shows 10200 - 7000 = 3200.
        app.getSharedPreferences("pedometer", 0).edit().putLong("split_date", day(1) + 3600_000)
                .putInt("split_steps", 7000).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_split);
        View v = screen(main);
        assertEquals("3200", text(v, R.id.total_steps));
        // 3200 * 2.3 = 7360 ft, about 2243 m, shown as 2.24.
        assertEquals("2.24", text(v, R.id.total_distance));
        assertEquals(View.VISIBLE, v.findViewById(R.id.split_active).getVisibility());
        v.findViewById(R.id.start).performClick(); // stop
        // Stopping removes the split date.
        assertFalse(app.getSharedPreferences("pedometer", 0).contains("split_date"));
        v.findViewById(R.id.start).performClick(); // start again
        // Starting again saves the current total of 10200 as the new base, so the split reads 0.
        assertEquals(10200, app.getSharedPreferences("pedometer", 0).getInt("split_steps", 0));
        assertEquals("0", text(v, R.id.total_steps));
    }

    @Test
    @Config(instrumentedPackages = "app") // app.* then reads Robolectric's clock, set to noon below
    public void activityChartShowsTodaysMinutesPerType() {
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        // Today's noon is the clock for the app's code; all records start 400 s before it, so they
        // fall on today.
        SystemClock.setCurrentTimeMillis(noon.getTimeInMillis());
        long t = noon.getTimeInMillis() / 1000 - 400;
        record(t, R.string.activity_type_walking, 1);
        record(t + 130, R.string.activity_type_running, 1); // walking 2 min 10 s, the first run
        record(t + 200, R.string.activity_type_in_vehicle, 1); // running 1 min 10 s
        record(t + 380, R.string.activity_type_in_vehicle, 1); // vehicle 3 min, the last run
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_activities);
        View v = screen(main);
        BarDataSet bars = (BarDataSet) ((HorizontalBarChart) v.findViewById(R.id.barchart)).getData().getDataSetByIndex(0);
        float[] minutes = new float[4];
        for (int i = 0; i < 4; i++) minutes[i] = bars.getEntryForIndex(i).getY();
        // Minutes are whole: 130 s of walking shows 2, 70 s of running shows 1, and bicycle has no
        // record, so it shows 0.
        assertArrayEquals(new float[]{2, 1, 0, 3}, minutes, 0); // walking, running, bicycle, vehicle
        assertEquals(ContextCompat.getColor(app, R.color.md_dark_text), bars.getBarBorderColor());
        // This view switches back to the step screen, the StepFragment singleton.
        v.findViewById(R.id.fragement_type).performClick();
        screen(main);
        assertSame(StepFragment.getInstance(), main.getFragmentManager().findFragmentById(android.R.id.content));
    }

    @Test
    public void timelineListsYesterdaysActivitiesFromTheHomeScreen() {
        // Seconds at yesterday's midnight; the records start one hour after it.
        long y = day(1) / 1000;
        record(y + 3600, R.string.activity_type_walking, 1);
        record(y + 3900, R.string.activity_type_walking, 1);
        record(y + 3960, R.string.activity_type_still, 1);
        record(y + 4500, R.string.activity_type_still, 1);
        record(y + 4560, R.string.activity_type_running, 1);
        record(y + 4800, R.string.activity_type_running, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping this part of the home screen opens yesterday's timeline.
        main.findViewById(R.id.waScrollView).performClick();
        View v = screen(main);
        assertEquals(app.getString(R.string.yesterday), text(v, R.id.header_text));
        // Six records make four items, because records of one type in a row merge.
        assertEquals(4, ((RecyclerView) v.findViewById(R.id.activity_list)).getAdapter().getItemCount());
        View walk = row(v, R.id.activity_list, 1), run = row(v, R.id.activity_list, 2);
        assertEquals(app.getString(R.string.activity_type_walking), text(walk, R.id.title));
        assertEquals(new SimpleDateFormat("hh.mm aa", Locale.getDefault()).format(new Date((y + 3600) * 1000)),
                text(walk, R.id.start_time));
        // Walking runs from 3600 to the first still record at 3960: 360 s, or 0h 06min.
        assertEquals("0h 06min", text(walk, R.id.duration));
        assertEquals(app.getString(R.string.activity_type_running), text(run, R.id.title));
        // Running runs from 4560 to 4800: 240 s, or 0h 04min.
        assertEquals("0h 04min", text(run, R.id.duration));
        v.findViewById(R.id.back).performClick(); // to the activity overview
        screen(main);
        assertTrue(main.getFragmentManager().findFragmentById(android.R.id.content) instanceof ActivityChartFragment);
    }

    @Test
    public void journalMergesRecordsSinceInitTime() {
        // Records start 3000 s before now; initTime f makes the journal list what happened from
        // then on.
        long f = System.currentTimeMillis() / 1000 - 3000;
        record(f + 100, R.string.activity_type_still, 10);
        record(f + 400, R.string.activity_type_walking, 30);
        record(f + 700, R.string.activity_type_walking, 30);
        record(f + 1000, R.string.activity_type_in_vehicle, 30);
        record(f + 1300, R.string.activity_type_still, 30);
        JournalActivity j = Robolectric.buildActivity(JournalActivity.class, new Intent()
                .putExtra("initTime", f).putExtra("title", "Walk")).setup().get();
        View v = j.findViewById(android.R.id.content);
        assertEquals("Walk", text(v, R.id.title));
        // Walking from 400 to the vehicle at 1000 is 600 s, or 0h 10min; the vehicle up to the
        // still at 1300 is 300 s, or 0h 05min, labelled car ride. The still records make no rows.
        assertEquals(2, ((RecyclerView) v.findViewById(R.id.rv)).getAdapter().getItemCount());
        View walk = row(v, R.id.rv, 0), car = row(v, R.id.rv, 1);
        assertEquals(app.getString(R.string.activity_type_walking), text(walk, R.id.title));
        assertEquals("0h 10min", text(walk, R.id.key_duration));
        assertEquals(app.getString(R.string.car_ride), text(car, R.id.title));
        assertEquals("0h 05min", text(car, R.id.key_duration));
        v.findViewById(R.id.btnBack).performClick();
        // The back button finishes the journal.
        assertTrue(j.isFinishing());
    }

    @Test
    public void journalOfYesterdayClosesCarStopsAndShortGaps() {
        long f = ActivityUtils.getMidnightDaysAgo(1) / 1000;
        record(f + 600, R.string.activity_type_in_vehicle, 60);
        record(f + 1200, R.string.activity_type_in_vehicle, 36); // parked for 4 minutes before
        record(f + 1500, R.string.activity_type_walking, 30);
        record(f + 1890, R.string.activity_type_walking, 30); // 90 s without a record before
        record(f + 2400, R.string.activity_type_walking, 30); // 210 s without a record before
        // Started without extras, the journal still lists these records placed after yesterday's
        // midnight.
        View v = Robolectric.setupActivity(JournalActivity.class).findViewById(android.R.id.content);
        // Walking from 1500 to 2400, less the 210-s gap, is 690 s, or 0h 11min; that gap is its
        // own still row of 0h 03min, while the 90-s gap stays inside the walk.
        String[][] rows = {{app.getString(R.string.car_ride), "0h 20min"},
                {app.getString(R.string.activity_type_walking), "0h 11min"},
                {app.getString(R.string.still), "0h 03min"}, {app.getString(R.string.activity_type_walking), "0h 05min"}};
        assertEquals(rows.length, ((RecyclerView) v.findViewById(R.id.rv)).getAdapter().getItemCount());
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i][0], text(row(v, R.id.rv, i), R.id.title));
            assertEquals(rows[i][1], text(row(v, R.id.rv, i), R.id.key_duration));
        }
    }

    @Test
    public void reportShowsWeekTotalsAndPages() {
        // day(3) falls in the report's first week and day(9) in the week before.
        db.insertNewDay(day(3), 6000);
        db.insertNewDay(day(9), 100);
        ReportStatsActivity r = Robolectric.buildActivity(ReportStatsActivity.class).setup().get();
        View v = r.findViewById(android.R.id.content);
        assertEquals("6000", text(v, R.id.total_steps));
        // 6000 * 2.3 = 13800 ft, about 4206 m, shown as 4.21.
        assertEquals("4.21", text(v, R.id.total_kms_value)); // 6000 * 2.3 ft
        assertEquals(kcal(6000), text(v, R.id.total_calories_value));
        // 6000 steps at 100 a minute make one hour.
        assertEquals("1h 00min", text(v, R.id.time));
        // Forward moves one week back in time, to the 100 on day(9), once the looper has run.
        v.findViewById(R.id.daterange_forward).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("100", text(v, R.id.total_steps));
        v.findViewById(R.id.daterange_back).performClick();
        assertEquals("6000", text(v, R.id.total_steps));
        v.findViewById(R.id.button_close).performClick();
        // The close button finishes the report.
        assertTrue(r.isFinishing());
    }

    // Issue 6: settings, onboarding, no-ads, widget dialog, battery guide, feedback form

    private SettingsFragment settings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Settings are reached through the main screen's options menu.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        ShadowLooper.idleMainLooper();
        return (SettingsFragment) main.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private static Preference click(SettingsFragment s, String key) {
        Preference p = s.findPreference(key);
        // Calls the preference's click listener directly instead of clicking its row in the list.
        p.getOnPreferenceClickListener().onPreferenceClick(p);
        return p;
    }

    private static AlertDialog dialog() {
        // Always the latest alert dialog, so each helper acts on the dialog the last click opened.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void pick(int id, int value) {
        ((NumberPicker) dialog().findViewById(id)).setValue(value);
    }

    private static void ok() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the looper so whatever the OK button posts has run.
        ShadowLooper.idleMainLooper();
    }

    private String started() {
        Intent i = shadowOf(app).getNextStartedActivity();
        // Explicit intents are reported by class name and implicit ones by action.
        return i.getComponent() != null ? i.getComponent().getClassName() : i.getAction();
    }

    @Test
    public void settingsDialogsNotificationPowerAndWidgetPin() {
        ComponentName autoStart = StepFragment.SETTINGS_INTENTS[0].getComponent();
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(autoStart);
        // Pin support is switched on so the widget preference can ask to pin.
        shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(true);
        SettingsFragment s = settings();
        Preference goal = click(s, "goal");
        // The goal picker counts thousands from one: 14 gives (14 + 1) * 1000 = 15000, and in
        // onboarding 4 gives 5000.
        pick(R.id.numberPicker, 14);
        ok();
        assertEquals(15000, prefs.getInt("goal", 0));
        assertEquals(app.getString(R.string.slam_dunk_pref_summary, "15000"), goal.getSummary());
        Preference weight = click(s, "weightsize");
        pick(R.id.numberPicker, 80);
        // Unit index 1 is kg, so 80 is stored as 80 kg; index 0, set in setup, reads as lbs.
        pick(R.id.weightUnitPicker, 1);
        ok();
        assertEquals(80, SettingsFragment.getWeightKg(prefs));
        assertEquals(app.getString(R.string.dialog_weight_message, "80", "kg"), weight.getSummary());
        click(s, "heightsize");
        ShadowLooper.idleMainLooper();
        // The inches picker's inner text field is found by the platform's numberpicker_input id,
        // then focused and typed into, so the value comes from the typed text.
        EditText inches = dialog().findViewById(R.id.numberPicker2).findViewById(Resources.getSystem()
                .getIdentifier("numberpicker_input", "id", "android"));
        inches.requestFocus();
        inches.setText("7");
        ok();
        assertEquals(7, prefs.getInt("heightInInches", 0));
        click(s, "notification");
        // The notification preference opens the system notification settings for the app.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started());
        click(s, "troubleshoot");
        // Troubleshoot asks first; OK opens the first settings target, registered above so it
        // resolves.
        ok();
        assertEquals(autoStart.getClassName(), started());
        click(s, "widget");
        ok();
        // OK on the widget dialog sets widget_configure in the widget's own preference file.
        assertTrue(app.getSharedPreferences("pedometer_widget", 0).getBoolean("widget_configure", false));
    }

    @Test
    public void settingsShowThePedometerPrefsWithTheCalculationDefaults() {
        // Without heightInInches the summary shows the value getHeightInches falls back to, and a
        // false notification value leaves the switch off.
        prefs.edit().remove("heightInInches").putBoolean("notification", false).apply();
        SettingsFragment s = settings();
        assertFalse(((SwitchPreference) s.findPreference("notification")).isChecked());
        assertEquals(app.getString(R.string.dialog_height_heightsize_message, "5",
                String.valueOf(SettingsFragment.getHeightInches(prefs))), s.findPreference("heightsize").getSummary());
    }

    @Test
    public void csvExportAndImport() throws Exception {
        // Export and import need mounted external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        db.insertNewDay(day(3), 1234);
        // A negative day is exported as 0, as the expected file shows.
        db.insertNewDay(day(2), -5);
        SettingsFragment s = settings();
        click(s, "export");
        File csv = new File(Environment.getExternalStorageDirectory(), "pedometer.csv");
        // Lines run oldest first, as time;steps.
        assertEquals(day(3) + ";1234\n" + day(2) + ";0\n", Files.readString(csv.toPath()));
        assertTrue(shadowOf(dialog()).getMessage().toString().endsWith(csv.getAbsolutePath()));
        // The import file holds a new day, a day already stored, and a line that cannot be parsed.
        Files.writeString(csv.toPath(), day(5) + ";500\n" + day(3) + ";1\nbad\n");
        click(s, "import");
        assertEquals(500, db.getSteps(day(5)));
        // The stored 1234 for day(3) stays; only the new day is added.
        assertEquals(1234, db.getSteps(day(3)));
        // The result message joins the three texts with blank lines.
        assertEquals(app.getString(R.string.imported_csv_message) + "\n\n" + app.getString(R.string.failed_csv_message)
                + "\n\n" + app.getString(R.string.import_fail_message), shadowOf(dialog()).getMessage().toString());
    }

    @Test
    public void noAdsPreferenceOpensThePurchaseScreenAndStaysUnpaid() {
        click(settings(), "noads");
        // The no-ads preference starts the purchase screen.
        assertEquals(NoAdsSubscriptionPurchaseActivity.class.getName(), started());
    }

    @Test
    public void accountSignedOutOffersSignInThatTheStandInRefuses() {
        Preference account = click(settings(), "account");
        String notSignedIn = app.getString(R.string.google_play_not_signed_in);
        // While signed out, the account summary is the not-signed-in text.
        assertEquals(notSignedIn, account.getSummary());
        assertEquals(View.GONE, dialog().findViewById(R.id.you_are_signed_in_text_view).getVisibility());
        // Sign-in fails here: the same text shows as a toast and the dialog closes.
        dialog().findViewById(R.id.google_play_sign_in_button).performClick();
        assertEquals(notSignedIn, ShadowToast.getTextOfLatestToast());
        assertFalse(dialog().isShowing());
    }

    @Test
    public void onboardingSetsGoalUnitAndBodyThenOpensThePedometer() {
        TutorialActivity t = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        // Four dots for four pages; two nexts reach the goal page.
        assertEquals(4, ((LinearLayout) t.findViewById(R.id.layoutDots)).getChildCount());
        Button next = t.findViewById(R.id.button_next);
        next.performClick();
        next.performClick(); // the goal page
        t.findViewById(R.id.goal_button).performClick();
        pick(R.id.numberPicker, 4);
        ok();
        assertEquals(5000, prefs.getInt("goal", 0));
        ((RadioGroup) t.findViewById(R.id.distance_unit_group)).check(R.id.distance_unit_mile);
        // Choosing miles writes "mile" at once.
        assertEquals("mile", prefs.getString("distanceunit", ""));
        next.performClick();
        // On the last page the next button reads the begin text.
        assertEquals(app.getString(R.string.lets_begin), next.getText().toString());
        Button weight = t.findViewById(R.id.weight_button);
        // The weight button starts from the 176 lbs stored in setup.
        assertEquals(app.getString(R.string.format_weight, "176", "lbs"), weight.getText().toString());
        weight.performClick();
        pick(R.id.numberPicker, 70);
        pick(R.id.weightUnitPicker, 1);
        ok();
        assertEquals(70, SettingsFragment.getWeightKg(prefs));
        next.performClick();
        // The final next starts SplashActivity.
        assertEquals(SplashActivity.class.getName(), started());
    }

    @Test
    public void widgetDialogFirstOnlyTellsThenOffersThePurchase() {
        shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityUtils.showWidgetDialog(main);
        // The first time, the dialog only informs and has no purchase button.
        assertEquals(app.getString(R.string.first_time_widget_information), shadowOf(dialog()).getMessage().toString());
        assertNull(dialog().findViewById(R.id.widget_dialog_purchase_button));
        ok(); // asks to pin the widget
        // Pinning leaves the main activity open.
        assertFalse(main.isFinishing());
        ActivityUtils.showWidgetDialog(main);
        assertEquals(app.getString(R.string.widget_information), shadowOf(dialog()).getMessage().toString());
        dialog().findViewById(R.id.widget_dialog_purchase_button).performClick(); // unpaid
        assertEquals(NoAdsSubscriptionPurchaseActivity.class.getName(), started());
        ok();
        // OK on the second dialog finishes the main activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void batteryGuideOpensTheDevicesAutoStartScreen() {
        ComponentName autoStart = StepFragment.SETTINGS_INTENTS[0].getComponent();
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(autoStart);
        OptimizeInstructionsDebugActivity o = Robolectric.buildActivity(OptimizeInstructionsDebugActivity.class).setup().get();
        // The guide shows the device's build brand.
        assertEquals(app.getString(R.string.your_version, Build.BRAND), text(o.findViewById(android.R.id.content), R.id.android_version));
        LinearLayout list = o.findViewById(R.id.common_optimizations);
        // The last row of the common list opens the auto-start screen.
        list.getChildAt(list.getChildCount() - 1).performClick();
        assertEquals(autoStart.getClassName(), started());
        o.findViewById(R.id.auto_status_btn).performClick();
        // The first item of the status dialog leads to the same screen.
        shadowOf(dialog()).clickOnItem(0);
        assertEquals(autoStart.getClassName(), started());
        o.findViewById(R.id.back).performClick();
        // The back button finishes the guide.
        assertTrue(o.isFinishing());
    }

    @Test
    public void feedbackFormLoadsTheFormShowsTheErrorPageAndStepsBack() {
        WebFormActivity w = Robolectric.buildActivity(WebFormActivity.class,
                new Intent().putExtra("form_url", "http://localhost/form")).setup().get();
        WebView web = w.findViewById(R.id.web_view);
        // The form URL is embedded in HTML loaded with loadDataWithBaseURL, not loaded directly.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("src='http://localhost/form'"));
        shadowOf(web).getWebViewClient().onReceivedError(web, null, null);
        // A load error swaps in the packaged error page.
        assertEquals("file:///android_asset/error.html", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).setCanGoBack(true);
        // Back steps back in the WebView while it can, and finishes the activity only when it
        // cannot.
        w.findViewById(R.id.button_back).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        shadowOf(web).setCanGoBack(false);
        w.findViewById(R.id.button_back).performClick();
        assertTrue(w.isFinishing());
        WebView html = Robolectric.buildActivity(WebFormActivity.class, new Intent().putExtra("form_html", "x"))
                .setup().get().findViewById(R.id.web_view);
        // With form_html the WebView loads the html_content string rather than the extra's value.
        assertEquals(app.getString(R.string.html_content), shadowOf(html).getLastLoadDataWithBaseURL().data);
    }
}
