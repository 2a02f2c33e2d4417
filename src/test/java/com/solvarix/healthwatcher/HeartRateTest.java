/*
 * Covers the heart-rate screens: the main screen's buttons, the measuring engine fed with
 * synthetic frames, and the result screen's save, discard, recheck and manual entry paths.
 * HeartRateMeasureActivity throws at a check in onCreate here. The measuring test therefore lets
 * create fail, sets the static times and the fields onCreate would have set, and drives the frame
 * listener itself. Saved results are read back from the bpm table through DbHelper.
 */
package com.solvarix.healthwatcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelio.pulse.DbHelper;
import com.cyvelio.pulse.R;
import com.solvarix.healthwatcher.activity.HeartRateMeasureActivity;
import com.solvarix.healthwatcher.activity.HeartRateResultActivity;
import com.solvarix.healthwatcher.activity.WebViewActivity;
import com.solvarix.healthwatcher.insights.ViewAllActivity;
import com.solvarix.healthwatcher.reminder.AddHealthRemindersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

import vitals.VitalSignsHomeActivity;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class HeartRateTest {

    @Test
    public void mainScreenOpensEachHeartScreen() {
        HeartMainActivity main = Robolectric.setupActivity(HeartMainActivity.class);
        LinearLayout buttons = main.findViewById(R.id.heartButtons);
        Set<String> opened = new HashSet<>();
        // Clicks every child of the button row and records the screen it opens; a set ignores
        // order and folds duplicates, so all six targets must be reached.
        for (int i = 0; i < buttons.getChildCount(); i++) {
            buttons.getChildAt(i).performClick();
            opened.add(shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(Set.of(HeartRateMeasureActivity.class.getName(), HeartRateResultActivity.class.getName(),
                VitalSignsHomeActivity.class.getName(), ViewAllActivity.class.getName(),
                AddHealthRemindersActivity.class.getName(), WebViewActivity.class.getName()), opened);
        assertEquals("Quick measure", ((Button) buttons.getChildAt(0)).getText().toString());
    }

    /** Behind the licence check: the engine counts the beats of synthetic red frames at 72 bpm. */
    @Test
    public void measuringTurnsRedFramesIntoThePulse() {
        ActivityController<HeartRateMeasureActivity> controller = Robolectric.buildActivity(HeartRateMeasureActivity.class);
        HeartRateMeasureActivity a = controller.get();
        // The controller still holds the instance after create throws, and the lines below finish
        // its setup by hand.
        assertThrows("failed auth.", RuntimeException.class, controller::create);
        HeartRateMeasureActivity.measureTime = 12;  // onCreate stopped at the check before the extras
        HeartRateMeasureActivity.extendedTime = 18;
        // The views onCreate would have looked up; the engine writes progress and time to them.
        a.progressBar = a.findViewById(R.id.HRPB);
        a.timeText = a.findViewById(R.id.text);
        // Puts the engine at its start, where firstFrame stays true until a usable frame arrives.
        a.resetMeasurement();
        Bitmap frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLACK);
        a.surfaceListener.processFrame(frame, 0);  // no finger: nothing starts
        assertTrue(a.firstFrame);
        // Up to 600 frames at 30 per second, about 20 s, starting at t = 1000 ms; the loop stops
        // once the activity finishes.
        for (int i = 0; i < 600 && !a.isFinishing(); i++) {
            long t = 1000 + i * 1000L / 30;
            // The red level swings 180 ± 3 at 1.2 Hz, and 1.2 × 60 = 72 beats per minute.
            frame.eraseColor(Color.rgb((int) Math.round(180 + 3 * Math.sin(2 * Math.PI * 1.2 * t / 1000)), 20, 20));
            a.surfaceListener.processFrame(frame, t);
        }
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(HeartRateResultActivity.class.getName(), result.getComponent().getClassName());
        // The allowed range is 70 to 74.
        assertEquals(72, result.getIntExtra("bpm", 0), 2);
        assertTrue(result.getFloatExtra("confidence", 0) > 80);
        // At the end the timer reads the 12 s measuring time.
        assertEquals("00:12", a.timeText.getText().toString());
        // leaving the screen releases the beep player
        MediaPlayer beep = new MediaPlayer();
        // A fresh player is handed in, so this checks only that onDestroy releases whatever player
        // is set.
        a.beepPlayer = beep;
        a.onDestroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(beep).getState());
    }

    private static HeartRateResultActivity result(Intent intent) {
        return Robolectric.buildActivity(HeartRateResultActivity.class, intent).setup().get();
    }

    private static Cursor savedRows(HeartRateResultActivity activity) {
        return new DbHelper(activity).getReadableDatabase().rawQuery("SELECT bpm, mood, status, label FROM bpm", null);
    }

    @Test
    public void resultIsSavedWithChoicesAndRecheckMeetsTheCheck() {
        // 72 at confidence 90 reads as Normal with High confidence.
        HeartRateResultActivity activity = result(new Intent().putExtra("bpm", 72).putExtra("confidence", 90f));
        assertEquals("72", ((TextView) activity.findViewById(R.id.RHR)).getText().toString());
        assertEquals("Normal", ((TextView) activity.findViewById(R.id.heart_beat_status)).getText().toString());
        assertEquals("Confidence: High", ((TextView) activity.findViewById(R.id.confidence)).getText().toString());
        // Picks the exercise status and the bad mood before saving.
        activity.findViewById(R.id.exercisetxt).performClick();
        activity.findViewById(R.id.badimg).performClick();
        activity.findViewById(R.id.save).performClick();
        try (Cursor c = savedRows(activity)) {
            assertTrue(c.moveToFirst());
            // Columns in query order: bpm, mood, status and label.
            assertEquals("72 Bad Exercise High", c.getInt(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getString(3));
        }
        assertEquals(View.VISIBLE, activity.doneAnimLayout.getVisibility());
        // Advancing 3 seconds lets the done animation finish the screen.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());

        // Recheck carries the accurate extra over to the measuring screen, which still fails its
        // check on create.
        HeartRateResultActivity again = result(new Intent().putExtra("bpm", 50).putExtra("accurate", 2));
        again.findViewById(R.id.recheck).performClick();
        Intent recheck = shadowOf(again).getNextStartedActivity();
        assertEquals(2, recheck.getIntExtra("accurate", 0));
        assertThrows("failed auth.", RuntimeException.class,
                () -> Robolectric.buildActivity(HeartRateMeasureActivity.class, recheck).create());
    }

    @Test
    public void discardAsksFirst() {
        HeartRateResultActivity activity = result(new Intent().putExtra("bpm", 72));
        // Back only shows the confirm dialog; the screen finishes after the positive button.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(activity.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void manualEntryTakesTheBarValue() {
        HeartRateResultActivity activity = result(new Intent().putExtra("manual", true));
        View bar = activity.findViewById(R.id.color_seek_bar);
        long now = SystemClock.uptimeMillis();
        // A touch at the bar's horizontal centre sets the value to 110.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 5, 0));
        assertEquals("110", ((TextView) activity.findViewById(R.id.RHR)).getText().toString());
        activity.findViewById(R.id.save).performClick();
        try (Cursor c = savedRows(activity)) {
            assertTrue(c.moveToFirst());
            // Manual entries are saved with the label "Manual".
            assertEquals("110 Manual", c.getInt(0) + " " + c.getString(3));
        }
    }
}
