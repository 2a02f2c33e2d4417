/*
 * Shows and edits the hydration reminder window, the reminder interval and the daily water goal.
 * onCreate builds the view binding by hand from the inflated layout, loads the goal from
 * GoalPreferences, reads today's reminder row from the database or stores one from saved
 * preferences, then wires the click handlers. Start time, end time and interval live in fields;
 * saveSettings copies them to SharedPreferences and today's row, and ReminderScheduler is called
 * with them. Enabling notifications schedules reminders, and disabling cancels three named
 * WorkManager jobs. The goal and unit dialogs write GoalPreferences and tbl_User, refresh the goal
 * texts and broadcast a refresh to every placed widget.
 */
package com.cyvelio.watertracker.activity

import android.Manifest
import android.app.PendingIntent
import android.app.TimePickerDialog
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import androidx.work.WorkManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.cyvelio.health.waterreminder.hydration.R
import com.cyvelio.watertracker.other.WaterWidgetProvider
import databinding.CdSettingBinding
import database.ReminderDatabaseHelper
import model.ReminderRecord
import units.UnitConverter
import helpers.DateFormats
import helpers.GoalPreferences
import helpers.ReminderScheduler
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Keeps working copies of the settings in fields so that each dialog callback can change one value
 * and then persist or reschedule with the full set.
 */
class CdSettingActivity : AppCompatActivity() {

    /**
     * Assigned once in onCreate; every handler, dialog and refreshGoalTexts reads views through
     * it, so none may run before onCreate has built it.
     */
    private lateinit var binding: CdSettingBinding
    /**
     * The "WaterTrackerPrefs" file holds the startTime, endTime, intervalTime and
     * notificationEnabled keys that this screen reads and writes.
     */
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Gives access to tbl_Reminder, which holds one row per date, and to tbl_User, which holds the
     * goal.
     */
    private lateinit var databaseHelper: ReminderDatabaseHelper

    // ✅ Realtime working values
    private var startTime = "08:00"
    /**
     * Times are strings produced by DateFormats.timeFormat and passed unchanged to
     * ReminderScheduler.
     */
    private var endTime = "22:00"
    /**
     * Minutes between reminders; the interval dialog maps it to a picker index, so it should be a
     * multiple of 15 from 15 to 120.
     */
    private var intervalTime = 60
    /**
     * Either "ml" or "Fl.Oz"; refreshGoalTexts treats any value other than "Fl.Oz" as millilitres.
     */
    private var goalType = "ml" // ✅ Default = ML
    /**
     * Stored in millilitres in every unit; only the display converts it to fluid ounces.
     */
    private var dailyGoal = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent because the root itself becomes the content view below.
        val rootView = layoutInflater.inflate(R.layout.activity_cd_setting, null, false)

        // Looks up a required view of the layout, failing with its resource name when it is missing
        fun <T : View> requireChildView(id: Int): T =
            ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(rootView.resources.getResourceName(id))
                )

        // Lookups whose result is discarded still throw when the view is absent, so the layout
        // must keep these ids as well.
        requireChildView<ImageView>(R.id.arroww)
        val back = requireChildView<ImageView>(R.id.back)
        val dailyGoalText = requireChildView<TextView>(R.id.dailyGoal)
        val dailyGoalUnitText = requireChildView<TextView>(R.id.dailyGoalunit)
        val endTimeText = requireChildView<TextView>(R.id.endTimeText)
        val imgNotificationOff = requireChildView<ImageView>(R.id.img_notification_off)
        val imgNotificationOn = requireChildView<ImageView>(R.id.img_notification_on)
        val intervalTimeText = requireChildView<TextView>(R.id.intervalTimeText)
        val layoutNotification = requireChildView<LinearLayout>(R.id.layout_notification)
        // The cast throws ClassCastException if the layout's root is not a LinearLayout.
        val rootLayout = rootView as LinearLayout
        requireChildView<ImageView>(R.id.pancill1)
        requireChildView<ImageView>(R.id.pancill2)
        requireChildView<ImageView>(R.id.pancill3)
        requireChildView<ImageView>(R.id.pancill4)
        val startTimeText = requireChildView<TextView>(R.id.startTimeText)
        val tabDailygoal = requireChildView<RelativeLayout>(R.id.tab_Dailygoal)
        val tabEndtime = requireChildView<RelativeLayout>(R.id.tabEndtime)
        val tabInterval = requireChildView<RelativeLayout>(R.id.tabInterval)
        val tabStarttime = requireChildView<RelativeLayout>(R.id.tabStarttime)
        val tabUnit = requireChildView<RelativeLayout>(R.id.tab_unit)
        requireChildView<TextView>(R.id.textView)
        requireChildView<LinearLayout>(R.id.toolbar)
        val unitname = requireChildView<TextView>(R.id.unitname)
        requireChildView<ImageView>(R.id.unitpancil)
        requireChildView<View>(R.id.vieww)
        requireChildView<View>(R.id.vieww2)
        requireChildView<View>(R.id.vieww3)
        val waterWidget = requireChildView<RelativeLayout>(R.id.water_widget)
        // The constructor arguments are positional, so their order must match the binding's
        // parameter order exactly.
        binding = CdSettingBinding(
            rootLayout, back, dailyGoalText, dailyGoalUnitText, endTimeText,
            imgNotificationOff, imgNotificationOn, intervalTimeText, layoutNotification,
            startTimeText, tabDailygoal, tabEndtime, tabInterval, tabStarttime, tabUnit,
            unitname, waterWidget
        )
        setContentView(rootLayout)

        // Light status bar icons on a white status bar
        window.decorView.systemUiVisibility = android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // White status bar paired with the light-status-bar flag so the icons draw dark and stay
        // visible.
        window.statusBarColor = ContextCompat.getColor(this, R.color.white)

        sharedPreferences = getSharedPreferences("WaterTrackerPrefs", Context.MODE_PRIVATE)
        databaseHelper = ReminderDatabaseHelper(this)

        // A null goal type falls back to millilitres.
        goalType = GoalPreferences.getGoalType(this) ?: "ml"
        dailyGoal = GoalPreferences.getDailyGoal(this)

        // The "dailyGoal" extra overrides the stored goal for display only; it is persisted only
        // if a goal or unit dialog is later confirmed, since both save the dailyGoal field.
        intent.extras?.let {
            dailyGoal = it.getInt("dailyGoal", dailyGoal)
        }
        refreshGoalTexts()

        // ✅ Load Reminder saved for today
        val todayDate = DateFormats.dateFormat().format(Date())
        // These preference values seed today's row when the database has none for today.
        val savedStartTime = sharedPreferences.getString("startTime", "08:00") ?: "08:00"
        val savedEndTime = sharedPreferences.getString("endTime", "22:00") ?: "22:00"
        val savedInterval = sharedPreferences.getInt("intervalTime", 60)

        // Load existing reminders from DB
        val cursor = databaseHelper.readableDatabase.rawQuery(
            "SELECT * FROM tbl_Reminder ORDER BY reminderDate DESC",
            null
        )
        // Every reminder row is read, although only the rows dated today are used below.
        val reminderList = mutableListOf<ReminderRecord>()
        while (cursor.moveToNext()) {
            reminderList.add(
                ReminderRecord(
                    id = cursor.getLong(cursor.getColumnIndexOrThrow("id")),
                    reminderDate = cursor.getString(cursor.getColumnIndexOrThrow("reminderDate")),
                    startTime = cursor.getString(cursor.getColumnIndexOrThrow("startTime")),
                    endTime = cursor.getString(cursor.getColumnIndexOrThrow("endTime")),
                    timeInterval = cursor.getInt(cursor.getColumnIndexOrThrow("timeInterval"))
                )
            )
        }
        // The cursor is closed before any write so the database is not held open.
        cursor.close()

        // ✅ Apply TODAY reminder if exists otherwise save default for today
        val todayReminders = reminderList.filter { it.reminderDate == todayDate }
        // With newest dates first, the first of today's rows in query order is the one applied.
        if (todayReminders.isNotEmpty()) {
            val reminder = todayReminders[0]
            startTime = reminder.startTime
            endTime = reminder.endTime
            intervalTime = reminder.timeInterval
            binding.startTimeText.text = startTime
            binding.endTimeText.text = endTime
            // The interval is shown through a format string with the minute count as its argument.
            binding.intervalTimeText.text = getString(R.string.d_minutes, intervalTime)
        } else {
            // If no today record -> save using previous values
            databaseHelper.saveReminder(todayDate, savedStartTime, savedEndTime, savedInterval)
        }

        // ✅ Sync local variables
        startTime = sharedPreferences.getString("startTime", "08:00") ?: "08:00"
        // These assignments replace the values just taken from today's row, so the fields and
        // texts that follow come from SharedPreferences.
        endTime = sharedPreferences.getString("endTime", "22:00") ?: "22:00"
        intervalTime = sharedPreferences.getInt("intervalTime", 60)

        // ✅ Notification UI
        if (sharedPreferences.getBoolean("notificationEnabled", false)) {
            // A saved enabled flag shows the "on" icon and the notification section; otherwise
            // both are hidden behind the "off" icon.
            binding.imgNotificationOn.visibility = android.view.View.VISIBLE
            binding.imgNotificationOff.visibility = android.view.View.GONE
            binding.layoutNotification.visibility = android.view.View.VISIBLE
        } else {
            binding.imgNotificationOn.visibility = android.view.View.GONE
            binding.imgNotificationOff.visibility = android.view.View.VISIBLE
            binding.layoutNotification.visibility = android.view.View.GONE
        }

        binding.startTimeText.text = startTime
        binding.endTimeText.text = endTime
        // These overwrite any texts set from today's row with the preference values loaded above.
        binding.intervalTimeText.text = getString(R.string.d_minutes, intervalTime)

        // ✅ Bind listeners
        binding.tabDailygoal.setOnClickListener { onDailyGoalClick(it) }
        // Tapping the visible icon switches to the other state: the off icon enables and the on
        // icon disables.
        binding.imgNotificationOff.setOnClickListener { onNotificationOnClick(it) }
        binding.imgNotificationOn.setOnClickListener { onNotificationOffClick(it) }
        binding.back.setOnClickListener { onBackClick(it) }
        binding.tabStarttime.setOnClickListener { onStartTimeClick(it) }
        binding.tabEndtime.setOnClickListener { onEndTimeClick(it) }
        binding.tabInterval.setOnClickListener { onIntervalClick(it) }
        binding.tabUnit.setOnClickListener { onUnitClick(it) }
        binding.waterWidget.setOnClickListener { onAddWidgetClick(it) }
    }

    // ✅ Widget Add Button
    private fun onAddWidgetClick(view: android.view.View) {
        // Pinning is attempted only when the system reports that the launcher supports it.
        val appWidgetManager = AppWidgetManager.getInstance(this)
        val myProvider = ComponentName(this, WaterWidgetProvider::class.java)
        // requestPinAppWidget exists from API 26, so the version check comes before the support
        // query.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && appWidgetManager.isRequestPinAppWidgetSupported) {
            val pinnedWidgetCallbackIntent =
                Intent(this, WaterWidgetProvider::class.java)

            // A broadcast to the widget provider runs once the pin succeeds; FLAG_IMMUTABLE is
            // required for PendingIntents from API 31.
            val successIntent = PendingIntent.getBroadcast(
                this, 0, pinnedWidgetCallbackIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            appWidgetManager.requestPinAppWidget(myProvider, null, successIntent)
            // The toast appears as soon as the request is sent, before the user has accepted the
            // launcher's prompt.
            Toast.makeText(this, getString(R.string.widget_added_to_home_screen), Toast.LENGTH_SHORT)
                .show()
        } else {
            Toast.makeText(
                this,
                getString(R.string.widget_pinning_is_not_supported_on_this_device),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun onBackClick(view: android.view.View) {
        finish()
    }

    private fun onStartTimeClick(view: android.view.View) {
        showTimePicker(true)
    }

    private fun onEndTimeClick(view: android.view.View) {
        showTimePicker(false)
    }

    private fun onIntervalClick(view: android.view.View) {
        showIntervalDialog()
    }

    private fun onUnitClick(view: android.view.View) {
        showUnitDialog()
    }

    private fun onDailyGoalClick(view: android.view.View) {
        showWaterGoalDialog()
    }

    // ✅ Notification Enable
    private fun onNotificationOnClick(view: android.view.View) {
        // Asked before the notification permission, so the battery settings screen may open first.
        requestIgnoreBatteryOptimization()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // The request is asynchronous; the flag and the schedule below go ahead without
                // waiting for the user's answer.
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    1
                )
            }
        }

        // apply() writes in the background; the in-memory preferences update at once, so later
        // reads in this process see true.
        sharedPreferences.edit().putBoolean("notificationEnabled", true).apply()

        binding.imgNotificationOn.visibility = android.view.View.VISIBLE
        binding.imgNotificationOff.visibility = android.view.View.GONE
        binding.layoutNotification.visibility = android.view.View.VISIBLE

        // Start reminder
        ReminderScheduler.scheduleReminders(
            this,
            startTime,
            endTime,
            intervalTime
        )
    }

    // ✅ Notification Disable
    private fun onNotificationOffClick(view: android.view.View) {
        // Clearing the flag first means the next onCreate shows the off state even if cancellation
        // fails.
        sharedPreferences.edit().putBoolean("notificationEnabled", false).apply()

        binding.imgNotificationOn.visibility = android.view.View.GONE
        binding.imgNotificationOff.visibility = android.view.View.VISIBLE
        binding.layoutNotification.visibility = android.view.View.GONE

        // Cancel all
        WorkManager.getInstance(applicationContext).cancelUniqueWork("WaterReminderWork")
        // Work is cancelled by unique name, so only jobs enqueued under these three names stop.
        WorkManager.getInstance(applicationContext).cancelUniqueWork("NextDayResetWork")
        WorkManager.getInstance(applicationContext).cancelUniqueWork("EndTimeNotificationWork")

        Toast.makeText(this, getString(R.string.notifications_canceled), Toast.LENGTH_SHORT).show()
    }

    /**
     * Opens the system prompt only when the app is not already exempt; an exception, for example
     * when no activity handles the intent, is printed and ignored.
     */
    private fun requestIgnoreBatteryOptimization() {
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        if (!powerManager.isIgnoringBatteryOptimizations(packageName)) {
            try {
                val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).apply {
                    // The prompt needs the app's own package as a "package:" URI.
                    data = Uri.parse("package:$packageName")
                }
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Highlights whichever unit is selected and resets the other to a transparent background with
     * black text, so the two always show opposite states.
     */
    private fun updateToggleState(mlView: TextView, ozView: TextView, isMlSelected: Boolean) {
        if (isMlSelected) {
            mlView.setBackgroundResource(R.drawable.selected_toggle)
            mlView.setTextColor(ContextCompat.getColor(this, R.color.white))
            ozView.setBackgroundResource(android.R.color.transparent)
            ozView.setTextColor(ContextCompat.getColor(this, R.color.black))
        } else {
            ozView.setBackgroundResource(R.drawable.selected_toggle)
            ozView.setTextColor(ContextCompat.getColor(this, R.color.white))
            mlView.setBackgroundResource(android.R.color.transparent)
            mlView.setTextColor(ContextCompat.getColor(this, R.color.black))
        }
    }

    /**
     * The picker starts at the current time in 12-hour mode, whichever field is being edited.
     */
    private fun showTimePicker(isStartTime: Boolean) {
        val calendar = Calendar.getInstance(Locale.US)
        val timePickerDialog = TimePickerDialog(
            this,
            { _, hourOfDay, minute ->
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                // Only the hour and minute are set; the date part of the calendar is ignored by
                // the time format.
                calendar.set(Calendar.MINUTE, minute)
                val selectedTime = DateFormats.timeFormat().format(calendar.time)

                if (isStartTime) {
                    startTime = selectedTime
                    binding.startTimeText.text = startTime
                } else {
                    endTime = selectedTime
                    binding.endTimeText.text = endTime
                }

                // Values are persisted before rescheduling, so the scheduler receives the same
                // values that were stored.
                saveSettings()
                ReminderScheduler.scheduleReminders(
                    this,
                    startTime,
                    endTime,
                    intervalTime
                )
            },
            calendar.get(Calendar.HOUR_OF_DAY),
            calendar.get(Calendar.MINUTE),
            false
        )
        timePickerDialog.show()
    }

    /**
     * Writes the three values to both SharedPreferences and today's database row, so the next
     * onCreate finds them in either source.
     */
    private fun saveSettings() {
        sharedPreferences.edit()
            .putString("startTime", startTime)
            .putString("endTime", endTime)
            .putInt("intervalTime", intervalTime)
            .apply()
        val todayDate = DateFormats.dateFormat().format(Date())
        databaseHelper.saveReminder(todayDate, startTime, endTime, intervalTime)
    }

    private fun showIntervalDialog() {
        val bottomSheetView = layoutInflater.inflate(R.layout.dialog_interval_time, null)
        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setContentView(bottomSheetView)
        // If either view is missing the method returns before show(), so the tap does nothing.
        val numberPicker = bottomSheetView.findViewById<NumberPicker>(R.id.numberPicker) ?: return
        val btnConfirm = bottomSheetView.findViewById<Button>(R.id.btnConfirm) ?: return

        // Eight choices, 15, 30 and so on up to 120, at picker indices 0 to 7.
        val intervalValues = (15..120 step 15)
            .map { it.toString() }
            .toTypedArray()
        numberPicker.minValue = 0
        numberPicker.maxValue = intervalValues.size - 1
        numberPicker.displayedValues = intervalValues
        // Index = (minutes − 15) / 15, e.g. 60 gives 3, which shows "60"; integer division maps 50
        // to index 2, which shows "45".
        numberPicker.value = (intervalTime - 15) / 15

        btnConfirm.setOnClickListener {
            // The picker value is an index, so the minutes are read back through the same array.
            intervalTime = intervalValues[numberPicker.value].toInt()
            binding.intervalTimeText.text = getString(R.string.d_minutes, intervalTime)
            saveSettings()
            // Pending jobs are cancelled before the new schedule is enqueued, so no reminder keeps
            // the old interval.
            WorkManager.getInstance(applicationContext).cancelUniqueWork("WaterReminderWork")
            WorkManager.getInstance(applicationContext).cancelUniqueWork("NextDayResetWork")
            WorkManager.getInstance(applicationContext).cancelUniqueWork("EndTimeNotificationWork")
            Toast.makeText(this, getString(R.string.notifications_canceled), Toast.LENGTH_SHORT).show()
            ReminderScheduler.scheduleReminders(
                this,
                startTime,
                endTime,
                intervalTime
            )
            bottomSheetDialog.dismiss()
        }
        bottomSheetDialog.show()
    }

    /**
     * Changes only the display unit; dailyGoal stays in millilitres and is saved again unchanged
     * with the new type.
     */
    private fun showUnitDialog() {
        try {
            val view = layoutInflater.inflate(R.layout.dialog_unit_change, null)
            val dialog = BottomSheetDialog(this)
            dialog.setContentView(view)

            val mlUnit = view.findViewById<TextView>(R.id.tv_ml)
            val ozUnit = view.findViewById<TextView>(R.id.tv_oz)
            val confirm = view.findViewById<TextView>(R.id.btn_confirm)

            // A missing view shows an error toast and closes the dialog instead of crashing.
            if (mlUnit == null || ozUnit == null || confirm == null) {
                Toast.makeText(
                    this,
                    "Error: One or more views not found in dialog_unit_change.xml",
                    Toast.LENGTH_SHORT
                ).show()
                dialog.dismiss()
                return
            }

            // The selection is kept in a local variable, so toggling has no effect on goalType
            // until confirm is tapped.
            var isMlSelected = goalType == "ml"
            updateToggleState(mlUnit, ozUnit, isMlSelected)

            mlUnit.setOnClickListener {
                if (!isMlSelected) {
                    isMlSelected = true
                    updateToggleState(mlUnit, ozUnit, true)
                }
            }

            ozUnit.setOnClickListener {
                if (isMlSelected) {
                    isMlSelected = false
                    updateToggleState(mlUnit, ozUnit, false)
                }
            }

            confirm.setOnClickListener {
                // Only these two strings are produced, matching the check in refreshGoalTexts.
                goalType = if (isMlSelected) "ml" else "Fl.Oz"
                GoalPreferences.saveGoal(this, dailyGoal, goalType)

                // Local database
                val contentValues = ContentValues().apply {
                    put("goal", dailyGoal)
                    put("goalType", goalType)
                }
                // With a null where clause, every row of tbl_User receives the goal and type.
                databaseHelper.writableDatabase.update("tbl_User", contentValues, null, null)

                refreshGoalTexts()

                val widgetIntent = Intent(this, WaterWidgetProvider::class.java)
                // The provider is addressed explicitly and recognises this custom action as a
                // request to refresh.
                widgetIntent.action = "com.cyvelio.watertracker.UPDATE_WIDGET"
                val appWidgetManager = AppWidgetManager.getInstance(this)
                val widgetIds = appWidgetManager.getAppWidgetIds(
                    ComponentName(this, WaterWidgetProvider::class.java)
                )
                // The key equals AppWidgetManager.EXTRA_APPWIDGET_IDS, so the provider gets the
                // ids of every placed instance.
                widgetIntent.putExtra("appWidgetIds", widgetIds)
                sendBroadcast(widgetIntent)

                binding.unitname.text = goalType
                dialog.dismiss()
            }
            dialog.show()
        } catch (e: Exception) {
            Toast.makeText(
                this,
                getString(R.string.failed_to_load_unit_change_dialog),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Picks a goal in millilitres or fluid ounces, always stores it in millilitres, and closes the
     * activity after saving.
     */
    private fun showWaterGoalDialog() {
        try {
            val view = layoutInflater.inflate(R.layout.dialog_water_goal, null)
            val dialog = BottomSheetDialog(this)
            dialog.setContentView(view)

            val mlUnit = view.findViewById<TextView>(R.id.tv_ml)
            val ozUnit = view.findViewById<TextView>(R.id.tv_oz)
            val numberPicker = view.findViewById<NumberPicker>(R.id.numberPicker)
            val confirm = view.findViewById<TextView>(R.id.btn_confirm)

            if (mlUnit == null || ozUnit == null || numberPicker == null || confirm == null) {
                Toast.makeText(
                    this,
                    "Error: One or more views not found in dialog_water_goal.xml",
                    Toast.LENGTH_SHORT
                ).show()
                dialog.dismiss()
                return
            }

            // Turning wrap-around off stops the wheel from jumping between the smallest and
            // largest goal.
            numberPicker.wrapSelectorWheel = false
            var isMlSelected = goalType == "ml"

            // In ml mode the picker shows labels 100 to 8000 in steps of 100 (indices 0 to 79); a
            // goal that is not one of them, such as 2150 or 0, selects "2000" at index 19. In oz
            // mode the picker value is the ounce count itself, from 3 to 270.
            fun configurePicker(isMl: Boolean) {
                if (isMl) {
                    val displayValues = (100..8000 step 100)
                        .map { it.toString() }
                        .toTypedArray()
                    numberPicker.minValue = 0
                    numberPicker.maxValue = displayValues.size - 1
                    numberPicker.displayedValues = displayValues
                    val index = displayValues.indexOf(dailyGoal.toString())
                    numberPicker.value = if (index >= 0) index else displayValues.indexOf("2000")
                } else {
                    numberPicker.minValue = 3
                    numberPicker.maxValue = 270
                    numberPicker.displayedValues = null
                    // toInt() drops the fraction, so the ounce count is rounded down before
                    // clamping to the picker range.
                    val floz = (dailyGoal / UnitConverter.ML_PER_FL_OZ).toInt()
                    numberPicker.value = floz.coerceIn(3, 270)
                }
            }
            configurePicker(isMlSelected)

            mlUnit.setOnClickListener {
                if (!isMlSelected) {
                    isMlSelected = true
                    configurePicker(true)
                    updateToggleState(mlUnit, ozUnit, true)
                }
            }
            ozUnit.setOnClickListener {
                if (isMlSelected) {
                    isMlSelected = false
                    configurePicker(false)
                    updateToggleState(mlUnit, ozUnit, false)
                }
            }

            confirm.setOnClickListener {
                // In ml mode the value is an index into the same 100-step list; in oz mode ounces
                // are converted back, truncated and clamped to 100..8000 ml.
                val goalValue = if (isMlSelected) {
                    (100..8000 step 100).toList()[numberPicker.value]
                } else {
                    val mlValue = (numberPicker.value * UnitConverter.ML_PER_FL_OZ).toInt()
                    mlValue.coerceIn(100, 8000)
                }

                // The dialog's own selection decides the stored unit, independently of the unit
                // dialog.
                val dialogGoalType = if (isMlSelected) "ml" else "Fl.Oz"
                GoalPreferences.saveGoal(this, goalValue, dialogGoalType)

                val contentValues = ContentValues().apply {
                    put("goal", goalValue)
                    put("goalType", dialogGoalType)
                }
                // Updates every row of tbl_User, matching the write in the unit dialog.
                databaseHelper.writableDatabase.update("tbl_User", contentValues, null, null)

                // The fields change only after both stores are written, so refreshGoalTexts shows
                // the saved goal.
                dailyGoal = goalValue
                goalType = dialogGoalType

                refreshGoalTexts()

                val result = Intent().apply {
                    putExtra("dailyGoal", dailyGoal)
                    putExtra("goalType", goalType)
                }
                // The caller receives the new goal and unit because the activity finishes right
                // after this.
                setResult(RESULT_OK, result)

                val widgetIntent = Intent(this, WaterWidgetProvider::class.java)
                widgetIntent.action = "com.cyvelio.watertracker.UPDATE_WIDGET"
                val appWidgetManager = AppWidgetManager.getInstance(this)
                val widgetIds = appWidgetManager.getAppWidgetIds(
                    ComponentName(this, WaterWidgetProvider::class.java)
                )
                widgetIntent.putExtra("appWidgetIds", widgetIds)
                sendBroadcast(widgetIntent)

                dialog.dismiss()
                // Unlike the unit dialog, confirming a goal also closes the screen.
                finish()
            }
            dialog.show()
        } catch (e: Exception) {
            // The exception is logged with its stack trace before the user sees the toast.
            Log.e("CdSettingActivity", "Error in showWaterGoalBottomSheet: ${e.message}", e)
            Toast.makeText(
                this,
                getString(R.string.failed_to_load_water_goal_dialog),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * For "Fl.Oz" the millilitre goal is divided by ML_PER_FL_OZ and formatted by UnitConverter;
     * any other type shows the whole millilitre number.
     */
    private fun refreshGoalTexts() {
        val displayGoal = if (goalType == "Fl.Oz") {
            UnitConverter.formatOz(dailyGoal / UnitConverter.ML_PER_FL_OZ)
        } else {
            "$dailyGoal"
        }

        binding.dailyGoal.text = displayGoal
        binding.dailyGoalunit.text = goalType
        binding.unitname.text = goalType
    }
}
