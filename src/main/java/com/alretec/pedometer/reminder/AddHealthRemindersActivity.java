/*
 * Shows the saved health reminders in a list and lets the user add new ones through a bottom sheet
 * with two pages. The first page picks an exercise type and a time, the first save press switches
 * to the day page, and the second save press stores and schedules the reminder. One onClick
 * dispatches every click by view id, both from the header and from the sheet, whose views are
 * looked up again each time the sheet opens. The fields selectedType, selectedHour, selectedMinute
 * and isDaysPageShown carry state between sheet setup, the click handler and saveReminder.
 * Toggling or deleting a list item updates both the database and the ReminderScheduler.
 */
package com.alretec.pedometer.reminder;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alretec.pedometer.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class AddHealthRemindersActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView reminderList;
    private ReminderAdapter reminderAdapter;
    private LinearLayout reminderListLayout;
    private LinearLayout walkingLayout, runningLayout, cyclingLayout, eyeExercisesLayout;
    private ImageView walkingIcon, runningIcon, cyclingIcon, eyeExercisesIcon;
    private ImageView closeButton;
    private TextView titleText;
    /**
     * Set to WALKING only in onCreate and changed only by the type clicks, so reopening the sheet
     * keeps the last chosen type even though the new sheet's tiles start unhighlighted.
     */
    private ExerciseType selectedType;
    private AlarmManager alarmManager;
    private LinearLayout addReminderButton;
    private BottomSheetDialog bottomSheetDialog;
    private HealthReminderDatabase reminderDatabase;

    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    /**
     * Kept in the range 0–23 by the arrow handlers, and in step with hourPicker through its change
     * listener; reseeded from the clock every time the sheet opens.
     */
    private int selectedHour;
    /**
     * Same as selectedHour but for minutes, in the range 0–59.
     */
    private int selectedMinute;

    private ImageView hourDownButton;
    private ImageView hourUpButton;
    private ImageView minuteDownButton;
    private ImageView minuteUpButton;

    private LinearLayout firstDayLayout;
    private LinearLayout secondDayLayout;
    private LinearLayout thirdDayLayout;
    private LinearLayout fourthDayLayout;
    private LinearLayout fifthDayLayout;
    private LinearLayout sixthDayLayout;
    private LinearLayout seventhDayLayout;

    private RadioButton firstDayRadio;
    private RadioButton secondDayRadio;
    private RadioButton thirdDayRadio;
    private RadioButton fourthDayRadio;
    private RadioButton fifthDayRadio;
    private RadioButton sixthDayRadio;
    private RadioButton seventhDayRadio;

    private LinearLayout timePickerLayout;
    private LinearLayout daysSelectLayout;

    private TextView saveButton;

    /**
     * False means the time page is showing; the first save press sets it to true and swaps to the
     * days page; showAddReminderSheet resets it.
     */
    private boolean isDaysPageShown = false;

    /**
     * Raw list of Reminder objects; saveReminder and deleteReminder change it and then notify the
     * adapter that was built from it, so its indexes are the adapter positions.
     */
    private ArrayList reminders;
    private LinearLayout emptyLayout;
    /**
     * Holds a counter under the key "reminderId"; every save adds one to it and uses the new value
     * as the reminder's id.
     */
    private ReminderIdStore reminderIdStore;

    /**
     * Created lazily, either by scheduleReminder or inside the list's action listener;
     * deleteReminder is only reached through that listener, so the field is set by then.
     */
    private ReminderScheduler reminderScheduler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_reminders);
        // Must run first, because the visibility switches below and setHeaderClickListeners use
        // the fields it fills.
        initViews();

        selectedType = ExerciseType.WALKING;

        reminderIdStore = new ReminderIdStore(this);

        reminderDatabase = new HealthReminderDatabase(this);

        reminders = reminderDatabase.getAllReminders();

        // With no rows the adapter is not created here; saveReminder's size == 1 branch builds it
        // when the first reminder is added.
        if(!reminders.isEmpty()) {
            setupReminderList(reminders);
        }else {
            emptyLayout.setVisibility(LinearLayout.VISIBLE);
            reminderListLayout.setVisibility(LinearLayout.GONE);
        }

        setHeaderClickListeners();

        // Only read in checkExactAlarmPermission, which runs after a click, so fetching it last in
        // onCreate is enough.
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    }

    private void setHeaderClickListeners() {
        closeButton.setOnClickListener(this);
        addReminderButton.setOnClickListener(this);
    }

    private void initViews() {
        closeButton = findViewById(R.id.closeButton);
        closeButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.admob_close_button_black_circle_white_cross, null));
        titleText = findViewById(R.id.titleText);
        titleText.setText(getResources().getString(R.string.health_reminders));
        addReminderButton = findViewById(R.id.addReminderButton);
        timePickerLayout = findViewById(R.id.timePickerLayout);
        // showAddReminderSheet reassigns both fields to the views inside the sheet before it uses
        // them.
        daysSelectLayout = findViewById(R.id.daysSelectLayout);

        emptyLayout = findViewById(R.id.emptyLayout);
        reminderListLayout = findViewById(R.id.reminderListLayout);
        reminderList = findViewById(R.id.reminderList);
    }

    /**
     * Inflates with a null parent and hands the view to the dialog; only after setContentView does
     * the view have a parent (the sheet container), which is why the expanded state is set
     * afterwards, so the sheet opens fully instead of half-collapsed.
     */
    public static BottomSheetDialog createBottomSheet(Activity context, int layoutResId) {
        View view = LayoutInflater.from(context).inflate(layoutResId, null);

        BottomSheetDialog dialog =
                new BottomSheetDialog(context, R.style.TransparentBottomSheetDialog);

        dialog.setContentView(view);

        BottomSheetBehavior.from((View) view.getParent())
                .setState(BottomSheetBehavior.STATE_EXPANDED);

        return dialog;
    }

    private void scheduleReminder(Reminder reminder) {
        // A new scheduler is made on each call and kept in the field, which also makes it
        // available for later cancel calls.
        reminderScheduler = new ReminderScheduler(this);
        reminderScheduler.schedule(reminder);
    }

    /**
     * Each call builds a fresh dialog and overwrites every sheet-view field, so clicks always act
     * on the views of the most recently opened sheet.
     */
    private void showAddReminderSheet() {

        // Reset so that the first save press on this sheet shows the days page instead of saving.
        isDaysPageShown = false;

        bottomSheetDialog = createBottomSheet(this, R.layout.add_activity_reminder_activity_bottom_sheet);

        bottomSheetDialog.show();

        View closeButton = bottomSheetDialog.findViewById(R.id.bottomSheetClose);

        walkingLayout = bottomSheetDialog.findViewById(R.id.walkingLayout);
        runningLayout = bottomSheetDialog.findViewById(R.id.runningLayout);
        cyclingLayout = bottomSheetDialog.findViewById(R.id.cyclingLayout);
        eyeExercisesLayout = bottomSheetDialog.findViewById(R.id.eyeExercisesLayout);

        walkingIcon = bottomSheetDialog.findViewById(R.id.walkingIcon);
        runningIcon = bottomSheetDialog.findViewById(R.id.runningIcon);
        cyclingIcon = bottomSheetDialog.findViewById(R.id.cyclingIcon);
        eyeExercisesIcon = bottomSheetDialog.findViewById(R.id.eyeExercisesIcon);

        saveButton = bottomSheetDialog.findViewById(R.id.saveButton);

        timePickerLayout = bottomSheetDialog.findViewById(R.id.timePickerLayout);
        daysSelectLayout = bottomSheetDialog.findViewById(R.id.daysSelectLayout);

        hourDownButton = bottomSheetDialog.findViewById(R.id.hourDownButton);
        hourUpButton = bottomSheetDialog.findViewById(R.id.hourUpButton);
        minuteDownButton = bottomSheetDialog.findViewById(R.id.minuteDownButton);
        minuteUpButton = bottomSheetDialog.findViewById(R.id.minuteUpButton);

        hourDownButton.setOnClickListener(this);
        hourUpButton.setOnClickListener(this);
        minuteDownButton.setOnClickListener(this);
        minuteUpButton.setOnClickListener(this);

        firstDayLayout = bottomSheetDialog.findViewById(R.id.firstDayLayout);
        secondDayLayout = bottomSheetDialog.findViewById(R.id.secondDayLayout);
        thirdDayLayout = bottomSheetDialog.findViewById(R.id.thirdDayLayout);
        fourthDayLayout = bottomSheetDialog.findViewById(R.id.fourthDayLayout);
        fifthDayLayout = bottomSheetDialog.findViewById(R.id.fifthDayLayout);
        sixthDayLayout = bottomSheetDialog.findViewById(R.id.sixthDayLayout);
        seventhDayLayout = bottomSheetDialog.findViewById(R.id.seventhDayLayout);

        firstDayLayout.setOnClickListener(this);
        secondDayLayout.setOnClickListener(this);
        thirdDayLayout.setOnClickListener(this);
        fourthDayLayout.setOnClickListener(this);
        sixthDayLayout.setOnClickListener(this);
        fifthDayLayout.setOnClickListener(this);
        seventhDayLayout.setOnClickListener(this);

        firstDayRadio = bottomSheetDialog.findViewById(R.id.firstDayRadio);
        secondDayRadio = bottomSheetDialog.findViewById(R.id.secondDayRadio);
        thirdDayRadio = bottomSheetDialog.findViewById(R.id.thirdDayRadio);
        fourthDayRadio = bottomSheetDialog.findViewById(R.id.fourthDayRadio);
        fifthDayRadio = bottomSheetDialog.findViewById(R.id.fifthDayRadio);
        sixthDayRadio = bottomSheetDialog.findViewById(R.id.sixthDayRadio);
        seventhDayRadio = bottomSheetDialog.findViewById(R.id.seventhDayRadio);

        // The sheet always starts on the time page, whatever page the previous sheet was left on.
        timePickerLayout.setVisibility(LinearLayout.VISIBLE);

        daysSelectLayout.setVisibility(LinearLayout.GONE);

        hourPicker = bottomSheetDialog.findViewById(R.id.hourPicker);
        minutePicker = bottomSheetDialog.findViewById(R.id.minutePicker);

        hourPicker.setFadingEdgeEnabled(false);

        // Resources.getFont needs API 26; below that the pickers keep their default font, and the
        // scroller and wrap settings for hourPicker are also skipped.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Typeface montserratBold = getResources().getFont(R.font.montserrat_bold);

            hourPicker.setTypeface(montserratBold);
            hourPicker.setSelectedTypeface(montserratBold);
            hourPicker.setScrollerEnabled(true);
            hourPicker.setWrapSelectorWheel(true);

            minutePicker.setTypeface(montserratBold);
            minutePicker.setSelectedTypeface(montserratBold);
        }

        // Seeds the pickers with the current time, e.g. at 14:07 the hour is 14 and the minute is
        // 7.
        Calendar now = Calendar.getInstance();
        selectedHour = now.get(Calendar.HOUR_OF_DAY);
        selectedMinute = now.get(Calendar.MINUTE);

        hourPicker.setValue(selectedHour);
        minutePicker.setValue(selectedMinute);

        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Formatting with "%02d" and parsing back gives the same number (7 → "07" → 7), so
                // the field simply mirrors the picker value.
                String formattedHour = String.format(Locale.ENGLISH, "%02d", newVal);
                selectedHour = Integer.parseInt(formattedHour);
            }
        });

        minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                String formattedMinute = String.format(Locale.ENGLISH, "%02d", newVal);
                selectedMinute = Integer.parseInt(formattedMinute);
            }
        });

        walkingLayout.setOnClickListener(this);
        runningLayout.setOnClickListener(this);
        cyclingLayout.setOnClickListener(this);
        eyeExercisesLayout.setOnClickListener(this);

        saveButton.setOnClickListener(this);

        // This local closeButton shadows the header field; its own listener only dismisses the
        // sheet, so it never reaches onClick's onBackPressed branch.
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                        bottomSheetDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Resets all four tiles to the unselected background and a gray circle, then marks only the
     * chosen tile, so exactly one tile looks selected after each click.
     */
    private void highlightExerciseType(LinearLayout selectedLayout, ImageView selectedIcon) {
        walkingLayout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.health_reminder_type_background, null));
        runningLayout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.health_reminder_type_background, null));
        cyclingLayout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.health_reminder_type_background, null));
        eyeExercisesLayout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.health_reminder_type_background, null));

        walkingIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.circle_gray, null));
        runningIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.circle_gray, null));
        cyclingIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.circle_gray, null));
        eyeExercisesIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.circle_gray, null));

        selectedLayout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.health_reminder_type_selected_background, null));
        selectedIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.circle_black, null));
    }

    @Override
    public void onClick(View view) {
        // The header buttons and all sheet views share this dispatcher; the sheet ids only arrive
        // while a sheet is open, because their listeners are set in showAddReminderSheet.
        if(view.getId() == R.id.closeButton) {
            onBackPressed();
        }else if(view.getId() == R.id.addReminderButton) {
            checkExactAlarmPermission();
        }else if(view.getId() == R.id.walkingLayout){
            selectedType = ExerciseType.WALKING;
            highlightExerciseType(walkingLayout, walkingIcon);
        }else if(view.getId() == R.id.runningLayout){
            selectedType = ExerciseType.RUNNING;
            highlightExerciseType(runningLayout, runningIcon);
        }else if(view.getId() == R.id.cyclingLayout){
            selectedType = ExerciseType.CYCLING;
            highlightExerciseType(cyclingLayout, cyclingIcon);
        }else if(view.getId() == R.id.eyeExercisesLayout){
            selectedType = ExerciseType.EYE_EXERCISES;
            highlightExerciseType(eyeExercisesLayout, eyeExercisesIcon);
        }else if(view.getId() == R.id.firstDayLayout) {
            // The row click flips the radio itself, so each day works like an independent on/off
            // checkbox rather than a single-choice group.
            if(firstDayRadio.isChecked()){
                firstDayRadio.setChecked(false);
            }else {
                firstDayRadio.setChecked(true);
            }
        }else if(view.getId() == R.id.secondDayLayout) {
            if(secondDayRadio.isChecked()){
                secondDayRadio.setChecked(false);
            }else {
                secondDayRadio.setChecked(true);
            }
        }else if(view.getId() == R.id.thirdDayLayout) {
            if(thirdDayRadio.isChecked()){
                thirdDayRadio.setChecked(false);
            }else {
                thirdDayRadio.setChecked(true);
            }
        }else if(view.getId() == R.id.fourthDayLayout) {
            if(fourthDayRadio.isChecked()){
                fourthDayRadio.setChecked(false);
            }else {
                fourthDayRadio.setChecked(true);
            }
        }else if(view.getId() == R.id.sixthDayLayout) {
            if(sixthDayRadio.isChecked()){
                sixthDayRadio.setChecked(false);
            }else {
                sixthDayRadio.setChecked(true);
            }
        }else if(view.getId() == R.id.fifthDayLayout) {
            if(fifthDayRadio.isChecked()){
                fifthDayRadio.setChecked(false);
            }else {
                fifthDayRadio.setChecked(true);
            }
        }else if(view.getId() == R.id.seventhDayLayout) {
            if(seventhDayRadio.isChecked()){
                seventhDayRadio.setChecked(false);
            }else {
                seventhDayRadio.setChecked(true);
            }
        }else if(view.getId() == R.id.hourDownButton) {
            // The arrows wrap around: hour down from 0 gives 23 and hour up from 23 gives 0; the
            // minute arrows do the same between 0 and 59.
            if(selectedHour > 0){
                selectedHour -= 1;
                hourPicker.setValue(selectedHour);
            }else {
                selectedHour = 23;
                hourPicker.setValue(23);
            }
        }else if(view.getId() == R.id.hourUpButton) {
            if(selectedHour < 23){
                selectedHour += 1;
                hourPicker.setValue(selectedHour);
            }else {
                selectedHour = 0;
                hourPicker.setValue(0);
            }
        }else if(view.getId() == R.id.minuteDownButton) {
            if(selectedMinute > 0){
                selectedMinute -= 1;
                minutePicker.setValue(selectedMinute);
            }else {
                selectedMinute = 59;
                minutePicker.setValue(59);
            }
        }else if(view.getId() == R.id.minuteUpButton) {
            if(selectedMinute < 59){
                selectedMinute += 1;
                minutePicker.setValue(selectedMinute);
            }else {
                selectedMinute = 0;
                minutePicker.setValue(0);
            }
        }else if(view.getId() == R.id.saveButton) {
            // The first press only swaps pages; the reminder is validated and saved on the second
            // press.
            if(!isDaysPageShown) {
                isDaysPageShown = true;
                timePickerLayout.setVisibility(LinearLayout.GONE);
                daysSelectLayout.setVisibility(LinearLayout.VISIBLE);
            }else {

                // Builds the stored time as "HH : MM" with spaces around the colon, e.g. hour 9
                // and minute 5 give "09 : 05"; anything reading the time back gets this form.
                String selectedTime = String.format(Locale.ENGLISH, "%02d", selectedHour) + " : " + String.format(Locale.ENGLISH, "%02d", selectedMinute);

                String selectedDays = getSelectedDays();

                // getSelectedDays returns an empty string when no day is checked; the sheet then
                // stays open on the days page after the toast.
                if(selectedDays.equals("")) {
                    Toast.makeText(this, getResources().getString(R.string.select_days), Toast.LENGTH_SHORT).show();
                }else {
                    if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                        bottomSheetDialog.dismiss();
                    }

                    // The type's string form becomes the category, which AlarmReceiver later
                    // passes to the notification.
                    saveReminder(selectedType.toString(), selectedTime, selectedDays, true);
                }
            }
        }
    }

    /**
     * The order is: bump the id counter, write the row, append to the in-memory list, refresh the
     * list UI, then schedule the alarm.
     */
    private void saveReminder(String category, String time, String days_name, boolean isOn) {

        Log.d("reminder", "selectedCategory : " + category);

        // Reads the counter, adds one and stores it back, e.g. a stored 4 makes this reminder's id
        // 5; the same value is read again below for the Reminder objects.
        reminderIdStore.put("reminderId", reminderIdStore.get("reminderId") + 1);

        if(reminders == null) {
            reminders = new ArrayList();
        }

        Reminder reminder = new Reminder(reminderIdStore.get("reminderId") , category, time, days_name, isOn);
        reminderDatabase.saveReminder(reminder);
        reminders.add(reminder);

        // A size of 1 means the list was empty before this add, so a new adapter is built and the
        // empty view is swapped for the list; otherwise the existing adapter is refreshed.
        if(reminders.size() == 1) {
            setupReminderList(reminders);
            if(reminderListLayout.getVisibility() != LinearLayout.VISIBLE) {
                reminderListLayout.setVisibility(LinearLayout.VISIBLE);
                emptyLayout.setVisibility(LinearLayout.GONE);
            }
        }else {
            if (reminderAdapter != null) {
                reminderAdapter.notifyDataSetChanged();
            }
        }

        // A separate Reminder with the same id and values is scheduled, not the instance held in
        // the list.
        scheduleReminder(new Reminder(reminderIdStore.get("reminderId"),category, time, days_name, isOn));
    }

    /**
     * The first to seventh radios map to Monday through Sunday and are joined with commas in that
     * order, with no spaces; e.g. only the first and fifth checked give "<monday>,<friday>". The
     * names come from string resources, so the stored text follows the device language at save
     * time. If no day is checked, the result is an empty string.
     */
    private String getSelectedDays() {
        ArrayList days = new ArrayList();
        if(firstDayRadio.isChecked()){
            days.add(getResources().getString(R.string.monday));
        }

        if(secondDayRadio.isChecked()){
            days.add(getResources().getString(R.string.tuesday));
        }

        if(thirdDayRadio.isChecked()){
            days.add(getResources().getString(R.string.wednesday));
        }

        if(fourthDayRadio.isChecked()){
            days.add(getResources().getString(R.string.thursday));
        }

        if(fifthDayRadio.isChecked()){
            days.add(getResources().getString(R.string.friday_day));
        }

        if(sixthDayRadio.isChecked()){
            days.add(getResources().getString(R.string.saturday));
        }

        if(seventhDayRadio.isChecked()){
            days.add(getResources().getString(R.string.sunday_day));
        }

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < days.size(); i++) {
            sb.append(days.get(i));
            if (i < days.size() - 1) {
                sb.append(",");
            }
        }

        return sb.toString();
    }

    private void checkExactAlarmPermission() {
        // From Android 12 the app must check canScheduleExactAlarms; when it is false, only the
        // settings dialog is shown and the sheet stays closed, so the user has to tap add again
        // after granting the permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // Android 12+
            if (!alarmManager.canScheduleExactAlarms()) {
                // Offer to open the exact alarm settings
                new MaterialAlertDialogBuilder(this)
                        .setTitle(R.string.app_name)
                        .setMessage(R.string.permission_disabled_message)
                        .setPositiveButton(R.string.permission_settings,
                                (dialog, which) -> openExactAlarmSettings(this))
                        .setNegativeButton(R.string.dismiss, null)
                        .show();
            } else {
                showAddReminderSheet();
            }
        } else {
            showAddReminderSheet();
        }
    }

    /**
     * Opens the system exact-alarm screen for this package; below Android 12 the intent is built
     * but never started, so nothing happens.
     */
    public void openExactAlarmSettings(Context context) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // Android 12+
            intent.setAction(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list callbacks write through reminderDatabase, so it stays open for the whole life
        // of the activity and is only closed here.
        if (reminderDatabase != null) {
            reminderDatabase.close();
        }
    }

    /**
     * Boolean.parseBoolean is true only for "true", ignoring case, so any other action string
     * except "clickDelete" marks the reminder off here.
     */
    public void setupReminderList(ArrayList reminders) {
        // Initialize adapter and pass click listeners
        reminderAdapter = new ReminderAdapter(this, reminders, new ReminderActionListener() {
            // Both callers pass the reminders field, so the position here indexes the same list
            // that deleteReminder later edits.
            @Override
            public void onAction(int position, String action) {

                // Toggling a reminder off must be able to cancel it even when nothing has been
                // scheduled yet in this activity, so the scheduler is created here if needed.
                if(reminderScheduler == null) {
                    reminderScheduler = new ReminderScheduler(AddHealthRemindersActivity.this);
                }

                if(action.equals("clickDelete")) {

                    confirmDeleteReminder(position);

                }else {
                    ((Reminder) reminders.get(position)).setOn(Boolean.parseBoolean(action));
                    // The row already exists for this id, so saveReminder updates it in place
                    // before the alarm is cancelled or scheduled again.
                    reminderDatabase.saveReminder((Reminder) reminders.get(position));
                    if(!Boolean.parseBoolean(action)) {
                        reminderScheduler.cancel((Reminder) reminders.get(position));
                    }else {
                        scheduleReminder((Reminder) reminders.get(position));
                    }
                }


            }

        });

        reminderList.setAdapter(reminderAdapter);

        reminderList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Nothing is removed unless the positive button is pressed; cancelling only closes the dialog.
     */
    private void confirmDeleteReminder(int position) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setTitle(getString(R.string.health_reminders));
        builder.setMessage(R.string.delete_reminder_message);

        builder.setPositiveButton(R.string.delete_reminder, (dialog, which) -> {
            deleteReminder(position);
        });

        builder.setNegativeButton(getString(R.string.text_cancel), (dialog, which) -> {
            dialog.dismiss();
        });

        builder.create().show();
    }

    /**
     * Cancels the alarm first, while the list still holds the item, then deletes the database row
     * by reminder id and removes the item from the list. The range notify rebinds the rows that
     * moved up, e.g. deleting position 1 of 3 calls notifyItemRemoved(1) and then
     * notifyItemRangeChanged(1, 2).
     */
    private void deleteReminder(int position) {
        reminderScheduler.cancel((Reminder) reminders.get(position));
        reminderDatabase.deleteReminder(((Reminder) reminders.get(position)).getReminderId());

        reminders.remove(position);
        reminderAdapter.notifyItemRemoved(position);
        reminderAdapter.notifyItemRangeChanged(position, reminders.size());
    }
}
