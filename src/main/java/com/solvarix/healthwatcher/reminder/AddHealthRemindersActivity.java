/*
 * Lists the saved health reminders and adds new ones through a two-step bottom sheet. onCreate
 * reads every row of the reminders table into a list and shows either the list or the empty-state
 * layout. Tapping the add row opens the sheet, and on Android 12 and later it first checks for the
 * exact alarm permission. The sheet asks for one of four categories, then for an hour, a minute
 * and days of the week. The final Continue takes the next id from shared preferences, writes the
 * row, appends it to the shared list and schedules its alarm. The sheet listeners and onClick
 * share the hour, minute, categoryType and showingTimeStep fields, and the database is closed in
 * onDestroy.
 */
package com.solvarix.healthwatcher.reminder;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cyvelio.pulse.R;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import utils.AppUtils;

import reminders.Reminder;
import reminders.ReminderAdapter;
import reminders.ReminderClickListener;
import reminders.ReminderCategories;
import reminders.ReminderPrefs;
import reminders.AlarmScheduler;
import reminders.ReminderDao;

public class AddHealthRemindersActivity extends AppCompatActivity implements View.OnClickListener {


    public TextView continueText;
    public RadioButton monRadioButton, tueRadioButton, wedRadioButton, thuRadioButton, friRadioButton, satRadioButton, sunRadioButton;
    /**
     * The category, time and day views are replaced by the current sheet's views each time the
     * sheet is built, so they point at nothing useful until the add sheet has been shown once.
     */
    public LinearLayout addRecordLayout, noReminderLayout, reminderDataLayout, heartRateLayout, bloodPressureLayout,
            bloodSugarLayout, weightBmiLayout, categoryLayout, timeLayout,
            monLayout, tueLayout, wedLayout, thuLayout, satLayout, friLayout, sunLayout;    public ImageView backButton, heartRateImage, bloodPressureImage, bloodSugarImage, weightBmiImage,
            minuteDownImage, minuteUpImage, hourDownImage, hourUpImage;
    public RecyclerView reminderRecycler;
    public ReminderAdapter reminderAdapter;
    public BottomSheetDialog bottomSheetDialog;
    public ReminderPrefs reminderPrefs;
    /**
     * Category code from 1 to 4, set by the four category rows in onClick (heart rate, blood
     * pressure, blood sugar, weight and BMI) and turned into a stored name by
     * ReminderCategories.getCategoryName when a reminder is saved.
     */
    public int categoryType;
    /**
     * The same list instance is handed to the adapter and to the click listener, so appending here
     * and calling notifyDataSetChanged is what updates the screen.
     */
    public ArrayList<Reminder> reminders;
    public ReminderDao reminderDao;
    public AlarmScheduler alarmScheduler;
    public AlarmManager alarmManager;
    public NumberPicker hourPicker, minutePicker;
    /**
     * The hour is kept in 0 to 23 and the minute in 0 to 59. The picker listeners and the arrow
     * buttons both write these fields, and the save step reads them.
     */
    public int hour = 0, minute = 0;
    // True once the sheet has moved from the category step to the time and day step
    public boolean showingTimeStep = false;
    /**
     * Has the DialogInterface.OnClickListener signature so the permission dialog's positive button
     * can call it. On API 31 and later it opens the system page for this package where exact
     * alarms can be allowed; below that it does nothing.
     */
    private void openExactAlarmSettings(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            intent.setAction(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        }

    }
    /**
     * The dialog is created only when the sheet is first shown, hence the null check. Dismissing
     * only while it is showing avoids acting on a sheet that is already closed.
     */
    private void dismissBottomSheet(View view) { if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
        bottomSheetDialog.dismiss(); }
    }
    /**
     * The %02d round trip returns newVal unchanged (7 becomes "07" and then 7 again), so hour
     * simply follows the picker.
     */
    private void onHourChanged(NumberPicker picker, int oldVal, int newVal) { String display = String.format(Locale.ENGLISH, "%02d", newVal);
        hour = Integer.parseInt(display); }
    private void onMinuteChanged(NumberPicker picker, int oldVal, int newVal) { String display = String.format(Locale.ENGLISH, "%02d", newVal);
        minute = Integer.parseInt(display); }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pulse_activity_health_reminders_screen);
        // Views must be bound before the listeners below are attached and before the visibility
        // toggles at the end of this method.
        bindViews();
        // Heart rate is the default category until the user taps another row.
        categoryType = 1;
        reminderPrefs = new ReminderPrefs(this);
        Window window = getWindow();
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds, so
        // this flag comes first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.pulse_hartSrcBg));
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        // Adds the light status bar bit to the existing flags, giving dark status icons on the
        // light colour, and keeps the other flags intact.
        flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(flags);
        backButton.setOnClickListener(this);
        addRecordLayout.setOnClickListener(this);
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        reminderDao = new ReminderDao(this);
        ArrayList<Reminder> allReminders = new ArrayList<>();
        // try-with-resources closes the cursor even if a read fails. getColumnIndexOrThrow throws
        // if a column is missing, which aborts onCreate.
        try (Cursor cursor = reminderDao.database.rawQuery("SELECT * FROM reminders", null)) {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int reminderId = cursor.getInt(cursor.getColumnIndexOrThrow("reminder_id"));
                    String category = cursor.getString(cursor.getColumnIndexOrThrow("category"));
                    String time = cursor.getString(cursor.getColumnIndexOrThrow("time"));
                    String daysName = cursor.getString(cursor.getColumnIndexOrThrow("days_name"));
                    // is_on is stored as an integer, and only the value 1 counts as on.
                    boolean isOn = cursor.getInt(cursor.getColumnIndexOrThrow("is_on")) == 1;

                    allReminders.add(new Reminder(reminderId, category, time, daysName, isOn));
                } while (cursor.moveToNext());
            }
        }
        reminders = allReminders;
        // With no rows the adapter stays null. The first save, when the list size reaches 1,
        // creates it later in onClick.
        if (!reminders.isEmpty()) {
            reminderAdapter = new ReminderAdapter(this,reminders, new ReminderClickListener(this,reminders));

            reminderRecycler.setAdapter(reminderAdapter);
            reminderRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            noReminderLayout.setVisibility(View.GONE);
            reminderDataLayout.setVisibility(View.VISIBLE);}
        else { noReminderLayout.setVisibility(View.VISIBLE);
            reminderDataLayout.setVisibility(View.GONE); }
    }
    /**
     * The back button and title are set up here. Everything inside the add sheet is bound in
     * showAddReminderSheet instead, because that layout is inflated separately.
     */
    public final void bindViews() { backButton = findViewById(R.id.ivBack);
        backButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.admob_close_button_white_circle_black_cross, null));
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.add_reminders));
        addRecordLayout = findViewById(R.id.llAddRecord);
        categoryLayout = findViewById(R.id.llReminderCategory);
        timeLayout = findViewById(R.id.llTimeContainer);
        noReminderLayout = findViewById(R.id.llNoReminderData);
        reminderDataLayout = findViewById(R.id.llShowReminderData);
        reminderRecycler = findViewById(R.id.rvReminder); }

    /**
     * A new sheet is inflated each time, so all sheet views and listeners are bound again, the
     * step flag is reset to the category step and the category to heart rate. The behavior is set to expanded before show() so
     * the whole sheet is visible at once.
     */
    public final void showAddReminderSheet() { showingTimeStep = false; categoryType = 1;
        View sheetView = LayoutInflater.from(this).inflate(R.layout.pulse_dialog_add_reminder, null);
        bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        bottomSheetDialog.setContentView(sheetView);
        // The sheet view's parent is the container that BottomSheetDialog creates in
        // setContentView, so this lookup must come after that call.
        BottomSheetBehavior<?> behavior = BottomSheetBehavior.from((View) sheetView.getParent());
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetDialog.show();
        ImageView ivCloseD = bottomSheetDialog.findViewById(R.id.ivCloseD);
        heartRateLayout = bottomSheetDialog.findViewById(R.id.llHeartrate);
        bloodPressureLayout = bottomSheetDialog.findViewById(R.id.llBloodPressure);
        bloodSugarLayout = bottomSheetDialog.findViewById(R.id.llBloodSugar);
        weightBmiLayout = bottomSheetDialog.findViewById(R.id.llWeightBMI);
        heartRateImage = bottomSheetDialog.findViewById(R.id.ivHeartRate);
        bloodPressureImage = bottomSheetDialog.findViewById(R.id.ivBloodPressure);
        bloodSugarImage = bottomSheetDialog.findViewById(R.id.ivBloodSugar);
        weightBmiImage = bottomSheetDialog.findViewById(R.id.ivWeightBMI);
        continueText = bottomSheetDialog.findViewById(R.id.tvContinue);
        categoryLayout = bottomSheetDialog.findViewById(R.id.llReminderCategory);
        timeLayout = bottomSheetDialog.findViewById(R.id.llTimeContainer);
        hourUpImage = bottomSheetDialog.findViewById(R.id.ivHouseUp);
        hourDownImage = bottomSheetDialog.findViewById(R.id.ivHouseDown);
        minuteUpImage = bottomSheetDialog.findViewById(R.id.ivMinutsUp);
        minuteDownImage = bottomSheetDialog.findViewById(R.id.ivMinutsDown);
        // The arrows and day rows all go to this activity's onClick, which tells them apart by
        // view id.
        hourUpImage.setOnClickListener(this);
        hourDownImage.setOnClickListener(this);
        minuteUpImage.setOnClickListener(this);
        minuteDownImage.setOnClickListener(this);
        monLayout = bottomSheetDialog.findViewById(R.id.llMon);
        tueLayout = bottomSheetDialog.findViewById(R.id.llTue);
        wedLayout = bottomSheetDialog.findViewById(R.id.llWed);
        thuLayout = bottomSheetDialog.findViewById(R.id.llThu);
        friLayout = bottomSheetDialog.findViewById(R.id.llFri);
        satLayout = bottomSheetDialog.findViewById(R.id.llSat);
        sunLayout = bottomSheetDialog.findViewById(R.id.llSun);
        monLayout.setOnClickListener(this);
        tueLayout.setOnClickListener(this);
        wedLayout.setOnClickListener(this);
        thuLayout.setOnClickListener(this);
        satLayout.setOnClickListener(this);
        friLayout.setOnClickListener(this);
        sunLayout.setOnClickListener(this);
        monRadioButton = bottomSheetDialog.findViewById(R.id.rbMon);
        tueRadioButton = bottomSheetDialog.findViewById(R.id.rbTue);
        wedRadioButton = bottomSheetDialog.findViewById(R.id.rbWed);
        thuRadioButton = bottomSheetDialog.findViewById(R.id.rbThu);
        friRadioButton = bottomSheetDialog.findViewById(R.id.rbFri);
        satRadioButton = bottomSheetDialog.findViewById(R.id.rbSat);
        sunRadioButton = bottomSheetDialog.findViewById(R.id.rbSun);
        // A new sheet always opens on the category step, with the time and day step hidden until
        // the first Continue.
        categoryLayout.setVisibility(View.VISIBLE);
        timeLayout.setVisibility(View.GONE);
        hourPicker = bottomSheetDialog.findViewById(R.id.hourPicker);
        minutePicker = bottomSheetDialog.findViewById(R.id.minutePicker);
        hourPicker.setFadingEdgeEnabled(false);
        // Resources.getFont needs API 26. On older devices the pickers keep their default
        // typeface, and the hour picker's scroller and wrap settings are not applied either.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Typeface roboto = getResources().getFont(R.font.roboto_medium);
            hourPicker.setTypeface(roboto);
            hourPicker.setSelectedTypeface(roboto);
            hourPicker.setScrollerEnabled(true);
            hourPicker.setWrapSelectorWheel(true);
            minutePicker.setTypeface(roboto);
            minutePicker.setSelectedTypeface(roboto);
        }
        // The pickers start at the current local time. HOUR_OF_DAY gives 0 to 23, the same range
        // the arrow buttons wrap within.
        Calendar calendar = Calendar.getInstance();
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        hourPicker.setValue(hour);
        minutePicker.setValue(minute);
        hourPicker.setOnValueChangedListener((picker, oldVal, newVal) -> onHourChanged(picker, oldVal, newVal));
        minutePicker.setOnValueChangedListener((picker, oldVal, newVal) -> onMinuteChanged(picker, oldVal, newVal));
        heartRateLayout.setOnClickListener(this);
        bloodPressureLayout.setOnClickListener(this);
        bloodSugarLayout.setOnClickListener(this);
        weightBmiLayout.setOnClickListener(this);
        continueText.setOnClickListener(this);
        // Only the close icon is null-checked; a missing view among the others would throw on its
        // setOnClickListener call.
        if (ivCloseD != null) { ivCloseD.setOnClickListener(view -> dismissBottomSheet(view)); }
    }


    /**
     * On API 31 and later without the exact alarm permission, only the dialog is shown and the
     * sheet is not opened, so the user taps add again after granting. Below API 31, or with the
     * permission, the sheet opens at once.
     */
    public final void checkExactAlarmPermission() { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
    { if (!alarmManager.canScheduleExactAlarms()) { new AlertDialog.Builder(this)
            .setTitle(R.string.exact_alarms_permission_needed)
            .setMessage(R.string.to_ensure_timely_notifications_we_need_permission_to_schedule_exact_alarms_this_is_crucial_for_accurate_reminders_and_alerts)
            .setPositiveButton(R.string.grant_permission, (dialog, which) -> openExactAlarmSettings(dialog, which))
            .setNegativeButton(R.string.cancel, null)
            .show();
    } else { showAddReminderSheet(); } } else { showAddReminderSheet(); } }

    @Override
    public void onClick(View v) {
        // One handler serves both the activity views and the sheet views, dispatching on the view
        // id. Sheet ids only match after showAddReminderSheet has bound their fields.
        if (v.getId() == R.id.ivBack) { onBackPressed(); } else if (v.getId() == R.id.llAddRecord) {
            checkExactAlarmPermission();
        } else if (v.getId() == R.id.llHeartrate) { categoryType = 1;
            selectCategory(heartRateLayout, heartRateImage); }
        else if (v.getId() == R.id.llBloodPressure) { categoryType = 2;
            selectCategory(bloodPressureLayout, bloodPressureImage); }
        else if (v.getId() == R.id.llBloodSugar) { categoryType = 3;
            selectCategory(bloodSugarLayout, bloodSugarImage); }
        else if (v.getId() == R.id.llWeightBMI) { categoryType = 4;
            selectCategory(weightBmiLayout, weightBmiImage); }
        else if (v.getId() == R.id.llMon) { if (monRadioButton.isChecked()) {
            monRadioButton.setChecked(false); } else {
            monRadioButton.setChecked(true); } }
        else if (v.getId() == R.id.llTue) { if (tueRadioButton.isChecked()) {
            tueRadioButton.setChecked(false); } else {
            tueRadioButton.setChecked(true); } }
        else if (v.getId() == R.id.llWed) { if (wedRadioButton.isChecked()) {
            wedRadioButton.setChecked(false); } else { wedRadioButton.setChecked(true); } }
        else if (v.getId() == R.id.llThu) { if (thuRadioButton.isChecked()) {
            thuRadioButton.setChecked(false); } else { thuRadioButton.setChecked(true); } }
        else if (v.getId() == R.id.llSat) { if (satRadioButton.isChecked()) { satRadioButton.setChecked(false); } else {
            satRadioButton.setChecked(true); }
        } else if (v.getId() == R.id.llFri) { if (friRadioButton.isChecked()) {
            friRadioButton.setChecked(false); } else { friRadioButton.setChecked(true); } }
        else if (v.getId() == R.id.llSun) { if (sunRadioButton.isChecked()) { sunRadioButton.setChecked(false); } else { sunRadioButton.setChecked(true); } }
        else if (v.getId() == R.id.ivHouseUp) { if (hour > 0) { hour--; hourPicker.setValue(hour); } else { hour = 23; hourPicker.setValue(hour); } }
        else if (v.getId() == R.id.ivHouseDown) { if (hour < 23) { hour++; hourPicker.setValue(hour); } else {
            // The down arrow counts up and wraps 23 to 0. The up arrow on the line above counts
            // down and wraps 0 to 23, so from hour 0 a tap on up gives 23.
            hour = 0;
            hourPicker.setValue(hour); } }
        else if (v.getId() == R.id.ivMinutsUp) { if (minute > 0) { minute--; minutePicker.setValue(minute); } else { minute = 59; minutePicker.setValue(minute); } } else if (v.getId() == R.id.ivMinutsDown) { if (minute < 59) {
            // The minute arrows do the same over 0 to 59: down goes 59 to 0 and up goes 0 to 59.
            minute++; minutePicker.setValue(minute); } else { minute = 0; minutePicker.setValue(minute); } } else if (v.getId() == R.id.tvContinue) {
            // The first Continue only swaps the category panel for the time and day panel. Every
            // later tap on this sheet tries to save.
            if (!showingTimeStep) {
                showingTimeStep = true; categoryLayout.setVisibility(View.GONE); timeLayout.setVisibility(View.VISIBLE);
            } else {
                // Builds the time column value with spaces around the colon: hour 7 and minute 5
                // give "07 : 05".
                String hourText = String.format(Locale.ENGLISH, "%02d", hour);
                String minuteText = String.format(Locale.ENGLISH, "%02d", minute);
                String time = hourText + " : " + minuteText;
                // Days are collected in the fixed order Monday to Sunday, not in tap order, using
                // the localized string resources.
                ArrayList<String> daysList = new ArrayList<>();
                if (monRadioButton.isChecked()) { daysList.add(getResources().getString(R.string.monday)); }
                if (tueRadioButton.isChecked()) { daysList.add(getResources().getString(R.string.tuesday)); }
                if (wedRadioButton.isChecked()) { daysList.add(getResources().getString(R.string.wednesday)); }
                if (thuRadioButton.isChecked()) { daysList.add(getResources().getString(R.string.thursday)); }
                if (friRadioButton.isChecked()) { daysList.add(getResources().getString(R.string.friday)); }
                if (satRadioButton.isChecked()) { daysList.add(getResources().getString(R.string.saturday)); }
                if (sunRadioButton.isChecked()) { daysList.add(getResources().getString(R.string.sunday)); }
                StringBuilder daysBuilder = new StringBuilder();
                // Joins the names with commas and no trailing comma; Monday and Friday checked
                // gives the Monday string, a comma, then the Friday string.
                for (int i = 0; i < daysList.size(); i++) {
                    daysBuilder.append(daysList.get(i));
                    if (i < daysList.size() - 1) { daysBuilder.append(","); }
                }
                String daysName = daysBuilder.toString();
                // No day checked leaves an empty string. A toast is shown, and the sheet stays
                // open with its choices kept, so nothing is saved or scheduled.
                if (daysName.equals("")) { Toast.makeText(this, getResources().getString(R.string.selectDays), Toast.LENGTH_SHORT).show();
                } else { dismissBottomSheet(v); String selectedCategory = ReminderCategories.getCategoryName(categoryType);
                    Log.d("reminder", "selectedCategory : ".concat(selectedCategory));
                    // Next reminder id is kept in shared preferences
                    int reminderId = reminderPrefs.context.getSharedPreferences("bpm72", Context.MODE_PRIVATE).getInt("reminderId", 0);
                    // The stored counter starts at 0, so the first reminder gets id 1, and a
                    // stored 4 gives 5. commit() writes synchronously, so the reads further down
                    // return this new value.
                    reminderId++;
                    reminderPrefs.context.getSharedPreferences("bpm72", Context.MODE_PRIVATE).edit().putInt("reminderId", reminderId).commit();
                    if (reminders == null) {
                        reminders = new ArrayList<>(); }
                    // Reads back the value just committed, so storedId equals reminderId.
                    int storedId = reminderPrefs.context.getSharedPreferences("bpm72", Context.MODE_PRIVATE).getInt("reminderId", 0);
                    Reminder storedReminder = new Reminder(storedId, selectedCategory, time, daysName, true);
                    ContentValues values = new ContentValues();
                    values.put("reminder_id", storedId);
                    values.put("category", selectedCategory);
                    values.put("time", time);
                    values.put("days_name", daysName);
                    values.put("is_on", storedReminder.isOn ? 1 : 0);
                    // Update the row if this id already exists, otherwise insert it
                    try (Cursor cursor = reminderDao.database.rawQuery("SELECT * FROM reminders WHERE reminder_id = ?", new String[]{String.valueOf(storedId)})) {
                        if (cursor != null && cursor.moveToFirst()) {
                            reminderDao.database.update("reminders", values, "reminder_id = ?", new String[]{String.valueOf(storedId)});
                        } else {
                            reminderDao.database.insert("reminders", null, values);
                        }
                    }
                    // Appended to the list that the adapter and click listener share.
                    reminders.add(storedReminder);
                    // A size of 1 means the list was empty before this save, so the adapter is
                    // created here and the list layout replaces the empty-state layout. Larger
                    // lists only need a refresh of the existing adapter.
                    if (reminders.size() == 1) {
                        reminderAdapter = new ReminderAdapter(this,reminders, new ReminderClickListener(this,reminders));
                        reminderRecycler.setAdapter(reminderAdapter);
                        reminderRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                        if (reminderDataLayout.getVisibility() == View.VISIBLE) {
                        } else { reminderDataLayout.setVisibility(View.VISIBLE);
                            noReminderLayout.setVisibility(View.GONE); }
                    } else {
                        if(reminderAdapter!=null)
                            reminderAdapter.notifyDataSetChanged();
                    }        int scheduledId = reminderPrefs.context.getSharedPreferences("bpm72", Context.MODE_PRIVATE).getInt("reminderId", 0);
                    // Built from the same preference value, so the scheduled reminder has the id
                    // of the row just written. isOn is true here, so the alarm is always scheduled
                    // on save.
                    Reminder reminder = new Reminder(scheduledId, selectedCategory, time, daysName, true);
                    alarmScheduler = new AlarmScheduler(this);
                    if (reminder.isOn) {
                        alarmScheduler.schedule(reminder);
                    }
                    // Called after the row is stored and the alarm scheduled.
                    AppUtils.notifyRemindersChanged(this);
                }
            }
        }
    }
    /**
     * Resets all four category rows to the unselected background and icon, then marks the chosen
     * row. It needs the sheet's views to be bound, so it only works while a sheet has been built.
     */
    public final void selectCategory(LinearLayout selectedLayout, ImageView selectedImage) {
        heartRateLayout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.pulse_xml_unselected_strock_bg8,null));
        bloodPressureLayout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.pulse_xml_unselected_strock_bg8,null));
        bloodSugarLayout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.pulse_xml_unselected_strock_bg8,null));
        weightBmiLayout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.pulse_xml_unselected_strock_bg8,null));
        heartRateImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.pulse_ic_undone,null));
        bloodPressureImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.pulse_ic_undone,null));
        bloodSugarImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.pulse_ic_undone,null));
        weightBmiImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.pulse_ic_undone,null));
        selectedLayout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.pulse_xml_selected_strock_bg8,null));
        selectedImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.pulse_ic_checkmarks,null));
    }
    @Override
    public final void onDestroy() {
        // Closes the database that ReminderDao opened in onCreate. The isOpen check avoids closing
        // a database that is already closed.
        super.onDestroy();
        if (reminderDao != null && reminderDao.database != null && reminderDao.database.isOpen()) {
            reminderDao.database.close();
        }
    }
}
