/*
 * Robolectric tests that drive the app's heart screens and background pieces through the framework
 * shadows, then check what they show and the rows, alarms, notifications and work entries they
 * leave. The insight test opens an article from two list positions. The reminder test goes from
 * the add-reminder screen to a stored row, two scheduled alarms, one unique work entry and a
 * notification, then switches the reminder off. The worker test inserts rows and calls doWork
 * directly. The widget test inserts readings before the widget is created, and the wave test runs
 * the main screen's animation clock. The application field is the only state the tests share.
 */
package com.solvarix.healthwatcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.cyvelio.pulse.DbHelper;
import com.cyvelio.pulse.R;
import com.cyvelio.pulse.ReminderDbHelper;
import com.solvarix.healthwatcher.insights.HeartContentDetailActivity;
import com.solvarix.healthwatcher.insights.ViewAllActivity;
import com.solvarix.healthwatcher.reminder.AddHealthRemindersActivity;
import com.solvarix.healthwatcher.reminder.AlarmReceiver;
import com.solvarix.healthwatcher.util.HeartRateWidgetProvider;
import com.solvarix.healthwatcher.view.WaveView;
import com.solvarix.healthwatcher.worker.MyWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HeartToolsTest {
    /**
     * Robolectric's application, used as the Context for system services, databases and
     * WorkManager in the tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void insightListOpensAnArticleWithItsPicture() throws InterruptedException {
        // Positions 0 and 1 go in the "position" extra. Both must open an article with a decoded
        // picture, and only position 1 has its titles, text and saved file checked.
        for (int insight = 0; insight < 2; insight++) {
            ViewAllActivity list = Robolectric.buildActivity(ViewAllActivity.class, new Intent().putExtra("position", insight)).setup().get();
            // Lets the RecyclerView lay out its rows so that getChildAt(1), the second laid-out
            // row, exists to be clicked.
            ShadowLooper.idleMainLooper();
            list.recyclerView.getChildAt(1).performClick();
            // Robolectric only records the started intent, so it is replayed here to build the
            // detail screen.
            HeartContentDetailActivity detail = Robolectric.buildActivity(HeartContentDetailActivity.class,
                    shadowOf(list).getNextStartedActivity()).setup().get();
            // Polls for at most 500 × 10 ms = 5 s, idling the main looper each time so a result
            // posted back from Glide reaches the view.
            for (int i = 0; i < 500 && detail.imageView.getDrawable() == null; i++) {
                Thread.sleep(10); // Glide decodes on its own threads
                ShadowLooper.idleMainLooper();
            }
            assertTrue(detail.imageView.getDrawable().getIntrinsicWidth() > 0);
            if (insight == 1) {
                assertEquals("Everyday habits", list.titleView.getText().toString());
                assertEquals("Sleep, stress and caffeine", detail.titleView.getText().toString());
                assertTrue(detail.textView.getText().toString().startsWith("Poor sleep"));
                // The detail screen must have written a non-empty insight_sleep.png into its files
                // directory.
                assertTrue(new File(detail.getFilesDir(), "insight_sleep.png").length() > 0);
            }
        }
    }

    @Test
    public void reminderIsStoredScheduledAndNotified() throws Exception {
        // Allows exact alarms in the shadow AlarmManager, so exact alarms asked for by the
        // reminder screen are accepted.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // The app's InitializationProvider does this on a device; Robolectric starts no providers.
        // The enqueued MyWorker does not run here (its own test runs it): on another thread it would
        // race the switch below in re-arming the alarms.
        WorkManager.initialize(app, new Configuration.Builder().setTaskExecutor(Executors.newSingleThreadExecutor())
                .setExecutor(work -> { }).build());
        AddHealthRemindersActivity a = Robolectric.setupActivity(AddHealthRemindersActivity.class);
        a.findViewById(R.id.llAddRecord).performClick();
        a.bloodSugarLayout.performClick();
        a.continueText.performClick();
        // The second continue press comes with no day chosen, so it must be refused with the day
        // warning toast.
        a.continueText.performClick();
        assertEquals("Select at least one day", ShadowToast.getTextOfLatestToast());
        a.monLayout.performClick();
        a.wedLayout.performClick();
        a.hourPicker.setValue(7);
        // Hour 7 and one step down of the minute set the time, and the continue press after it
        // saves the reminder.
        a.minuteDownImage.performClick();
        a.continueText.performClick();
        // Reads the row straight from the screen's database; the time column is selected but left
        // unchecked.
        try (Cursor c = a.reminderDao.database.rawQuery("SELECT category, time, days_name, is_on FROM reminders", null)) {
            assertTrue(c.moveToFirst());
            // Expected: category Blood_Sugar, the two chosen days joined by a comma, and is_on 1
            // for a new reminder.
            assertEquals("Blood_Sugar Monday,Wednesday 1", c.getString(0) + " " + c.getString(2) + " " + c.getInt(3));
        }
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // Two alarms are expected with two days chosen.
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
        // Saving must also enqueue exactly one work entry under the unique name "reminders".
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("reminders").get().size());

        // Alarms never fire under Robolectric, so the next alarm's PendingIntent is unwrapped and
        // its saved intent is handed to AlarmReceiver by hand.
        new AlarmReceiver().onReceive(app, shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent());
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // The title shows the category with a space, not the underscore stored in the row.
        assertEquals("Blood Sugar", n.extras.getString(Notification.EXTRA_TITLE));

        // Runs 100 ms of main-looper tasks so the reminder list has laid out its first row before
        // the switch is clicked.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ((ViewGroup) a.reminderRecycler.getChildAt(0)).findViewById(R.id.swReminderOn).performClick();
        // Switching the only reminder off must leave no scheduled alarm.
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void workerReArmsActiveReminders() {
        SQLiteDatabase db = new ReminderDbHelper(app).getWritableDatabase();
        // Reminder 1 is on with two days and reminder 2 is off, so the expected 2 alarms come only
        // from reminder 1.
        db.execSQL("INSERT INTO reminders VALUES (1, 'Heart_Rate', '08 : 30', 'Monday,Friday', 1), (2, 'Weight_BMI', '09 : 00', 'Sunday', 0)");
        // Built by hand with a direct executor and null collaborators, because doWork is called
        // synchronously on the test thread below.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, List.of(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
        assertEquals(ListenableWorker.Result.success(), new MyWorker(app, params).doWork());
        assertEquals(2, shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
    }

    @Test
    public void widgetShowsTheLatestReading() {
        SQLiteDatabase db = new DbHelper(app).getWritableDatabase();
        // Two readings: 50 in category 1, then 120 in category 2. The widget must show 120, the
        // row inserted last, with the status Fast.
        db.execSQL("INSERT INTO bpm (bpm, cat) VALUES (50, 1), (120, 2)");
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // Creating the widget through the shadow inflates the layout and runs the provider's
        // update, and getViewFor returns that view.
        int id = shadowOf(manager).createWidget(HeartRateWidgetProvider.class, R.layout.pulse_widget_heart_rate);
        View widget = shadowOf(manager).getViewFor(id);
        assertEquals("120", ((TextView) widget.findViewById(R.id.heart_rate_text)).getText().toString());
        assertEquals("Fast", ((TextView) widget.findViewById(R.id.status_text)).getText().toString());
    }

    /**
     * Native graphics makes Canvas drawing and Path.approximate real, so the path's point count
     * can be measured.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void waveMovesAndIsRedrawnNotAppended() {
        HeartMainActivity main = Robolectric.setupActivity(HeartMainActivity.class);
        // Depends on the WaveView being the first child of the content view's first child; a
        // layout change there breaks this cast.
        WaveView wave = (WaveView) ((ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(40, wave.amplitude);
        float phase = wave.phase;
        // 160 ms of main-looper time is expected to move the phase by ten steps of 0.125, which is
        // 1.25 within 0.2.
        ShadowLooper.idleMainLooper(160, TimeUnit.MILLISECONDS);
        assertEquals(phase + 10 * 0.125f, wave.phase, 0.2f);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        // A 200 × 200 layout gives the view a size to draw the wave into.
        wave.layout(0, 0, 200, 200);
        wave.draw(canvas);
        // approximate(1) flattens the path with a 1 px tolerance. An equal length after a second
        // draw shows the path is rebuilt on each draw, not extended.
        int points = wave.wavePath.approximate(1).length;
        wave.draw(canvas);
        assertEquals(points, wave.wavePath.approximate(1).length);
    }
}
