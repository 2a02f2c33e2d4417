/*
 * Drives the pedometer home screen in MainActivity through clicks, dialog buttons, menu items and
 * broadcasts, then checks the shown texts, charts, stored steps, preferences and launched intents.
 * Each test seeds the step store first and only then calls open, because the screen reads the
 * store while it starts. The static singletons of the store, the database and the fragment are
 * cleared before and after every test, so no state leaks between tests. Dialogs are answered
 * through press, which drains the main looper so each button's effects land before the next
 * assertion.
 */
package app.history;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alretec.pedometer.AccelerometerStepDetectorService;
import com.alretec.pedometer.PedometerService;
import com.alretec.pedometer.R;
import com.alretec.pedometer.anim.RippleBackground;
import com.alretec.pedometer.stats.AppDatabase;
import com.alretec.pedometer.ui.MainActivity;

import org.eazegraph.lib.charts.BarChart;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.List;

import app.pedometer.support.ActivityUtils;
import steps.StepCounter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The pedometer home screen (StepFragment in MainActivity), driven as a user would. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("pedometer", 0);
    /**
     * Start of today in milliseconds, the key of today's stored row.
     */
    private final long today = ActivityUtils.getTodayStartMillis();
    /**
     * Reassigned in fresh after the singleton is cleared, so it is the same store the screen will
     * read.
     */
    private StepCounter db;
    /**
     * Kept so tests can drive lifecycle steps such as pause and resume after opening.
     */
    private ActivityController<MainActivity> home;
    private MainActivity main;

    @Before
    @After // the singletons outlive the test class
    public void fresh() {
        // Each class keeps its single object in a static field named instance; nulling it makes
        // the next getInstance build a new one.
        for (Class<?> c : new Class<?>[]{StepCounter.class, AppDatabase.class, StepFragment.class})
            ReflectionHelpers.setStaticField(c, "instance", null);
        db = StepCounter.getInstance(app);
        // Pins the distance unit to km, which the kilometers label checked in the pie test depends
        // on.
        prefs.edit().putString("distanceunit", "km").apply();
    }

    private void open() {
        home = Robolectric.buildActivity(MainActivity.class).setup();
        main = home.get();
        // Runs work posted during setup, so the first screen values are in place before they are
        // read.
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static void press(int button) {
        // Answers whichever dialog was shown last.
        press(ShadowDialog.getLatestDialog(), button);
    }

    private static void press(Dialog d, int button) {
        ((AlertDialog) d).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private float todaysBar() {
        List<org.eazegraph.lib.models.BarModel> bars = ((BarChart) main.findViewById(R.id.barchart)).getData();
        // The last bar is today's, so its value follows the pie toggle between steps and distance.
        return bars.get(bars.size() - 1).getValue();
    }

    @Test
    public void tapOnThePieFlipsStepsAndDistance() {
        // A stored row of 1000 plus 312 current steps gives the 1312 the screen shows for today.
        db.insertNewDay(today, 1000);
        db.saveCurrentSteps(312);
        open();
        // Computed through the fragment's own method, so the check does not depend on the stride
        // formula.
        float km = StepFragment.stepsToDistance(1312, app);
        main.findViewById(R.id.piechart).performClick();
        assertEquals(PedometerService.decimalFormat.format(km), text(R.id.stepsText));
        assertEquals(app.getString(R.string.kilometers), text(R.id.yesterday_label));
        assertEquals(km, todaysBar(), 0.001);
        // A second tap flips back to steps, and the label and today's bar follow.
        main.findViewById(R.id.piechart).performClick();
        assertEquals("1312", text(R.id.stepsText));
        assertEquals(app.getString(R.string.yesterday_steps_label), text(R.id.yesterday_label));
        assertEquals(1312, todaysBar(), 0.001);
    }

    private String pauseItem() {
        // The first options-menu item is the pause/resume toggle; its title names the action a tap
        // would take.
        return shadowOf(main).getOptionsMenu().getItem(0).getTitle().toString();
    }

    /** The service the screen started gets the intent, as the system would hand it on. */
    private void serviceRuns() {
        // Takes the latest intent sent to a service and requires the pause action, both when
        // pausing and when resuming.
        Intent i = shadowOf(app).getNextStartedService();
        assertEquals("pause", i.getStringExtra("action"));
        Robolectric.buildService(AccelerometerStepDetectorService.class, i).create().startCommand(0, 1);
        // Advances the looper clock by two seconds so delayed posts from the service and the
        // screen run before the checks.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void pauseAndResumeFromTheScreenAndTheMenu() throws Exception {
        open();
        RippleBackground ripple = main.findViewById(R.id.content);
        // Two seconds of looper time let delayed work run; after it the ripple is running and the
        // animation page has been requested.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        String page = shadowOf((WebView) main.findViewById(R.id.stickmandraw)).getLastLoadedUrl();
        assertTrue(page.startsWith("file:///android_asset/vatra/index.html?lang="));
        // Reading a first byte above zero shows that the asset the page URL points at is packaged
        // and not empty.
        try (InputStream asset = app.getAssets().open("vatra/index.html")) {
            assertTrue(asset.read() > 0);
        }
        assertTrue(ripple.isRippleAnimationRunning());
        assertEquals(app.getString(R.string.action_pause), pauseItem());
        main.findViewById(R.id.pause_resume_handler).performClick();
        serviceRuns();
        // The pauseCount key exists only while paused; resuming removes it again.
        assertTrue(prefs.contains("pauseCount"));
        assertEquals(app.getString(R.string.resume_button), text(R.id.pause_resume_handler));
        ImageView icon = main.findViewById(R.id.pause_resume_icon);
        assertEquals(R.drawable.ic_play_grey, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.stickmandraw).getVisibility());
        assertFalse(ripple.isRippleAnimationRunning());
        assertEquals(app.getString(R.string.action_resume), pauseItem());
        // steps counted during the pause don't show when the screen comes back
        String shown = text(R.id.stepsText);
        // Adds 50 steps to the store while paused; pausing and resuming the activity must not
        // bring them onto the screen.
        db.saveCurrentSteps(db.getCurrentSteps() + 50);
        home.pause().resume();
        assertEquals(shown, text(R.id.stepsText));
        // The menu item resumes through the same service round trip as the on-screen button.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_pause));
        serviceRuns();
        assertFalse(prefs.contains("pauseCount"));
        assertEquals(app.getString(R.string.pause_button), text(R.id.pause_resume_handler));
        assertEquals(R.drawable.ic_pause_bigger, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, main.findViewById(R.id.stickmandraw).getVisibility());
        assertTrue(ripple.isRippleAnimationRunning());
        assertEquals(app.getString(R.string.action_pause), pauseItem());
    }

    @Test
    public void resetTodayAsksThenZeroesStoreAndScreen() {
        // 200 stored plus 4800 current gives the 5000 shown.
        db.insertNewDay(today, 200);
        db.saveCurrentSteps(4800);
        open();
        assertEquals("5000", text(R.id.stepsText));
        main.findViewById(R.id.fab_reset).performClick();
        // The reset question cannot be dismissed by back or an outside tap, only by its buttons.
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        press(DialogInterface.BUTTON_NEGATIVE);
        // The negative button leaves today's row at 200.
        assertEquals(200, db.getSteps(today));
        main.findViewById(R.id.fab_reset).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // Reset makes the stored row cancel the current count, so their sum is zero, not each
        // part.
        assertEquals(0, db.getSteps(today) + db.getCurrentSteps());
        assertEquals("0", text(R.id.stepsText));
    }

    @Test
    public void withoutTodaysRowTheScreenCountsFromZeroAndHearsUpdatesOnlyWhileResumed() {
        db.saveCurrentSteps(300); // today has no row yet
        open();
        // With 300 steps the time shown is 180 seconds, which is 100 steps a minute.
        assertEquals(StepFragment.formatDuration(180), text(R.id.timeText));
        main.findViewById(R.id.fab_reset).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // With no row for today, reset writes a row holding minus the current 300, so row plus
        // current is zero.
        assertEquals(-300, db.getSteps(today));
        assertEquals("0", text(R.id.stepsText));
        // Once paused, the screen no longer takes step broadcasts, so the 99 sent here leaves "0"
        // on screen.
        home.pause();
        app.sendBroadcast(new Intent("com.cyvelio.pedo.accelero").putExtra("STEP_COUNT_ACC", 99));
        ShadowLooper.idleMainLooper();
        assertEquals("0", text(R.id.stepsText));
    }

    @Test
    public void gamesButtonsAskToSignInWhichTheStandInRefuses() {
        open();
        for (int fab : new int[]{R.id.fab_achievements, R.id.fab_leaderboard}) {
            // Both buttons open the same sign-in dialog, whose greeting stays hidden while signed
            // out.
            main.findViewById(fab).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            assertEquals(View.GONE, d.findViewById(R.id.games_greeting).getVisibility());
            // Sign-in fails here, so the not-signed-in toast appears, the dialog closes, and no
            // activity starts.
            d.findViewById(R.id.games_sign_in_button).performClick();
            assertEquals(app.getString(R.string.google_play_not_signed_in), ShadowToast.getTextOfLatestToast());
            assertFalse(d.isShowing());
        }
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pendingPromptsOpenTheFirstResolvableSettingsUntilAnswered() {
        ComponentName autoStart = StepFragment.SETTINGS_INTENTS[0].getComponent();
        ComponentName power = new ComponentName("com.miui.securitycenter",
                "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
        // Both components are registered so they resolve in the package manager; together with the
        // manufacturer set next, this yields the three prompts counted below.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(autoStart);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(power);
        ShadowBuild.setManufacturer("OnePlus");
        open();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        assertEquals(3, shown.size());
        // The first prompt opens the first settings target from SETTINGS_INTENTS.
        press(shown.get(0), DialogInterface.BUTTON_POSITIVE);
        assertEquals(autoStart, shadowOf(app).getNextStartedActivity().getComponent());
        press(shown.get(1), DialogInterface.BUTTON_POSITIVE);
        // The second prompt opens this app's details page, addressed with a package: URI.
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + app.getPackageName(), details.getDataString());
        press(shown.get(2), DialogInterface.BUTTON_POSITIVE);
        assertEquals(power, shadowOf(app).getNextStartedActivity().getComponent());
        ReflectionHelpers.setStaticField(StepFragment.class, "instance", null);
        open(); // answered: only the battery note, until the app is exempt
        // getShownDialogs counts across both opens: the three from the first open plus one from
        // the second.
        assertEquals(4, ShadowDialog.getShownDialogs().size());
    }

    /** The lightest of the pixels the view draws (its text or icon). */
    private static float lightest(View view) {
        // Draws the view into its own bitmap; only pixels with alpha above 128 count, so faint
        // edges are ignored, and the highest luminance among them is returned, from 0 for black to
        // 1 for white.
        Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        float lightest = 0;
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                int pixel = picture.getPixel(x, y);
                if (Color.alpha(pixel) > 128) lightest = Math.max(lightest, Color.luminance(pixel));
            }
        }
        return lightest;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void actionBarTitleAndOverflowAreLightOnTheDarkBar() {
        open();
        ArrayList<View> title = new ArrayList<>();
        ArrayList<View> overflow = new ArrayList<>();
        View decor = main.getWindow().getDecorView();
        decor.findViewsWithText(title, "Pedometer", View.FIND_VIEWS_WITH_TEXT);
        // The title is found by its text and the overflow button by its content description.
        decor.findViewsWithText(overflow, "More options", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // A luminance above 0.8 means the drawing is close to white.
        assertTrue(lightest(title.get(0)) > 0.8f);
        assertTrue(lightest(overflow.get(0)) > 0.8f);
    }

    @Test
    public void menuSharesTheStoreLinkOpensTheMarketAndConsumesTheReports() {
        open();
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_share));
        // The share item starts a chooser; the wrapped intent it carries is the send, with the
        // store link at the end of its text.
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                "https://play.google.com/store/apps/details?id=com.alretec.pedometer"));
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_rateapp));
        assertEquals("market://details?id=com.alretec.pedometer", shadowOf(app).getNextStartedActivity().getDataString());
        // The report item is handled without launching any screen.
        assertTrue(shadowOf(main).clickMenuItem(R.id.report_cheetah));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
