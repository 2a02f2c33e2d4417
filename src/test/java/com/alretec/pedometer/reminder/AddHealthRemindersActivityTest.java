/*
 * Robolectric test that walks the health-reminder screen through one reminder's whole life: adding
 * it through the bottom sheet, switching it off and deleting it. After each step it checks the
 * database, the scheduled exact alarm and the list shown.
 */
package com.alretec.pedometer.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alretec.pedometer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AddHealthRemindersActivityTest {
    @Test
    public void addsSwitchesOffAndDeletesAReminder() {
        // Lets Robolectric's AlarmManager accept exact alarms, so scheduling a reminder reaches
        // the shadow's alarm list.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        AddHealthRemindersActivity activity = Robolectric.buildActivity(AddHealthRemindersActivity.class).setup().get();
        // With no reminders stored, the empty-state layout is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyLayout).getVisibility());

        activity.findViewById(R.id.addReminderButton).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.runningLayout).performClick();
        sheet.findViewById(R.id.saveButton).performClick();
        sheet.findViewById(R.id.saveButton).performClick();
        // Saving before any weekday is picked is refused with the select_days toast.
        assertEquals(activity.getString(R.string.select_days), ShadowToast.getTextOfLatestToast());
        // The third day option is stored as Wednesday.
        sheet.findViewById(R.id.thirdDayLayout).performClick();
        sheet.findViewById(R.id.saveButton).performClick();

        HealthReminderDatabase db = new HealthReminderDatabase(activity);
        // A separate helper on the same database file reads what the activity saved.
        Reminder stored = (Reminder) db.getAllReminders().get(0);
        assertEquals("Running Wednesday true", stored.getCategory() + " " + stored.getDaysName() + " " + stored.isOn());
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms.peekNextScheduledAlarm().getTriggerAtMs());
        // The scheduled alarm is expected to fire on the chosen weekday.
        assertEquals(Calendar.WEDNESDAY, at.get(Calendar.DAY_OF_WEEK));

        RecyclerView list = activity.findViewById(R.id.reminderList);
        // Measuring and laying out the list makes RecyclerView create its row views, so
        // getChildAt(0) is not null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).findViewById(R.id.reminderSwitch).performClick();
        assertFalse(((Reminder) db.getAllReminders().get(0)).isOn());
        // Switching the reminder off updates the stored flag and cancels its alarm.
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        list.getChildAt(0).findViewById(R.id.reminderDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the deletion reach the adapter before the counts are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(db.getAllReminders().isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
