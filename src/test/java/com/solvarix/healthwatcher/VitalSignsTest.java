/*
 * Robolectric tests of the vital-signs flow from the home screen, through the start screen and the
 * three measuring screens, to their result screens, checking that the "Usr" extra is carried along
 * and back. The feed helper gives the measuring screens synthetic camera preview frames until they
 * finish, and the intent each screen then starts holds the readings that are checked. The click
 * helper presses a button and returns the intent it started. The sent helper does the same and
 * returns the text being shared.
 */
package com.solvarix.healthwatcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelio.pulse.DatabaseHelper;
import com.cyvelio.pulse.R;
import com.solvarix.healthwatcher.activity.O2Process;
import com.solvarix.healthwatcher.activity.O2Result;
import com.solvarix.healthwatcher.activity.RespirationProcess;
import com.solvarix.healthwatcher.activity.RespirationResult;
import com.solvarix.healthwatcher.activity.StartVitalSigns;
import com.solvarix.healthwatcher.activity.VitalSignsProcess;
import com.solvarix.healthwatcher.activity.VitalSignsResults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;

import app.CameraPreviewCallback;
import vitals.VitalSignsHomeActivity;

@RunWith(RobolectricTestRunner.class)
public class VitalSignsTest {
    /** Red about 180 and blue about 109 (SpO2 = 110 - 25 * 109/180 = 95), pulse 72 bpm, 15 breaths a minute. */
    private static Intent feed(Activity activity, Camera camera) {
        // Frames are sized from the preview size set on the camera passed in.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 layout: width × height luma bytes, then half as many interleaved chroma bytes; for
        // example 640 × 480 gives 307200 + 153600 = 460800.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // At most 1500 frames, which is 49.5 s of simulated time at 33 ms each. The loop stops
        // early once the screen is finishing.
        for (int i = 0; i < 1500 && !activity.isFinishing(); i++) {
            double t = i * 0.033;
            // The clock advances 33 ms per frame, about 30 frames a second, in step with t.
            ShadowSystemClock.advanceBy(Duration.ofMillis(33));
            Arrays.fill(frame, 0, size.width * size.height,
                    (byte) Math.round(100 + 3 * Math.sin(2 * Math.PI * 1.2 * t) + 4 * Math.sin(2 * Math.PI * 0.25 * t)));
            // In NV21 each chroma pair is V then U. With luma near 100, red ≈ 100 + 1.402 × (185 −
            // 128) ≈ 180 and blue ≈ 100 + 1.772 × (133 − 128) ≈ 109.
            for (int j = size.width * size.height; j < frame.length; j += 2) {
                frame[j] = (byte) 185;
                frame[j + 1] = (byte) 133;
            }
            shadowOf(camera).invokePreviewCallback(frame);
        }
        // Null when no activity was started within the frames given.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String sent(Activity activity, int id) {
        // The share buttons must start a chooser, and the wrapped intent's EXTRA_TEXT is the
        // message being shared.
        return click(activity, id).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void homeAndStartOpenEachMeasurementForTheUser() {
        VitalSignsHomeActivity home = Robolectric.buildActivity(VitalSignsHomeActivity.class,
                new Intent().putExtra("Usr", "ann")).setup().get();
        LinearLayout buttons = home.findViewById(R.id.heartButtons);
        Class<?>[] screens = {VitalSignsProcess.class, O2Process.class, RespirationProcess.class};
        // Button i of heartButtons must start the start screen with Page i, and its StartVS button
        // must open screens[i] with the user name.
        for (int page = 0; page < 3; page++) {
            buttons.getChildAt(page).performClick();
            Intent start = shadowOf(home).getNextStartedActivity();
            assertEquals(page, start.getIntExtra("Page", -1));
            StartVitalSigns startScreen = Robolectric.buildActivity(StartVitalSigns.class, start).setup().get();
            Intent measure = click(startScreen, R.id.StartVS);
            assertEquals(screens[page].getName(), measure.getComponent().getClassName());
            assertEquals("ann", measure.getStringExtra("Usr"));
        }
        StartVitalSigns startScreen = Robolectric.buildActivity(StartVitalSigns.class, new Intent().putExtra("Usr", "ann")).setup().get();
        // Back from a start screen must start a screen that keeps the user name.
        startScreen.onBackPressed();
        assertEquals("ann", shadowOf(startScreen).getNextStartedActivity().getStringExtra("Usr"));
    }

    @Test
    public void allVitalsFromTheFramesAndTheUsersBody() {
        // The 170, 60 and 40 stored here are the values passed to bloodPressure below, so the
        // pressures match only if the screen reads them from this user's row.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("INSERT INTO users VALUES ('ann', 170, 60, 40, 1)");
        VitalSignsProcess process = Robolectric.buildActivity(VitalSignsProcess.class, new Intent().putExtra("Usr", "ann")).setup().get();
        // Robolectric creates no surface, so the surface callback is called by hand before feed
        // reads the static camera.
        process.surfaceCallback.surfaceCreated(VitalSignsProcess.surfaceHolder);
        Intent result = feed(process, VitalSignsProcess.camera);
        int bpm = result.getIntExtra("bpm", 0);
        // 72 bpm comes from the 1.2 Hz swing and is allowed ±2. Breathing 15 ±1 and SpO2 95 ±1
        // follow from the frame values in feed.
        assertEquals(72, bpm, 2);
        assertEquals(15, result.getIntExtra("breath", 0), 1);
        assertEquals(95, result.getIntExtra("O2R", 0), 1);
        // The expected pressure comes from the same helper and the measured bpm, so this checks
        // that the values reach the result intent, not the formula.
        int[] pressure = CameraPreviewCallback.bloodPressure(bpm, 170, 60, 40, 5.0);
        assertArrayEquals(pressure, new int[]{result.getIntExtra("SP", 0), result.getIntExtra("DP", 0)});

        VitalSignsResults results = Robolectric.buildActivity(VitalSignsResults.class, result).setup().get();
        // The SP and DP values must appear joined by " / ".
        assertEquals(pressure[0] + " / " + pressure[1], ((TextView) results.findViewById(R.id.BP2V)).getText().toString());
        assertTrue(sent(results, R.id.SendAll).contains("Heart rate: " + bpm + " bpm"));
        results.onBackPressed();
        // Back from the results must lead to the home screen with the user name kept.
        Intent home = shadowOf(results).getNextStartedActivity();
        assertEquals(VitalSignsHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("ann", home.getStringExtra("Usr"));
    }

    @Test
    public void spo2FromTheFrames() {
        O2Process process = Robolectric.buildActivity(O2Process.class, new Intent().putExtra("Usr", "ann")).setup().get();
        // The O2 screen must hold its static wake lock once set up.
        assertTrue(O2Process.wakeLock.isHeld());
        process.surfaceCallback.surfaceCreated(O2Process.previewHolder);
        O2Result result = Robolectric.buildActivity(O2Result.class, feed(process, O2Process.camera)).setup().get();
        // Must be within 1 of the 95 set by the frames' colour.
        assertEquals(95, result.o2Reading, 1);
        assertTrue(sent(result, R.id.SendO2).contains("SpO2: " + result.o2Reading + " %"));
        result.onBackPressed();
        assertEquals("ann", shadowOf(result).getNextStartedActivity().getStringExtra("Usr"));
    }

    @Test
    public void breathingRateFromTheFrames() {
        RespirationProcess process = Robolectric.buildActivity(RespirationProcess.class, new Intent().putExtra("Usr", "ann")).setup().get();
        process.surfaceCallback.surfaceCreated(RespirationProcess.previewHolder);
        RespirationResult result = Robolectric.buildActivity(RespirationResult.class, feed(process, RespirationProcess.camera)).setup().get();
        // The breathing rate on screen must be exactly 15, from the 0.25 Hz swing.
        assertEquals("15", ((TextView) result.findViewById(R.id.RRR)).getText().toString());
        assertTrue(sent(result, R.id.SendRR).contains("Breathing rate: 15 per minute"));
    }
}
