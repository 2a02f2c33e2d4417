package com.cyvelio.watertracker.other

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.cyvelio.health.waterreminder.hydration.R
import com.cyvelio.watertracker.activity.CdMainActivity
import java.text.ParseException
import java.util.Calendar
import java.util.Date
import java.util.Locale
import helpers.DateFormats
import helpers.GoalPreferences

/**
 * Posts a reminder only while now is inside the start–end window, or within one minute after
 * the end.
 */
class NotificationWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    @Throws(ParseException::class)
    override fun doWork(): Result {
        Log.i("NotificationWorker", "doWork")
        // Fetch start and end times from input data
        val startTime = inputData.getString("startTime") ?: "08:00"
        val endTime = inputData.getString("endTime") ?: "22:00"
        val sdf = DateFormats.timeFormat()


        val currentCal = Calendar.getInstance(Locale.US)
        val startCal = Calendar.getInstance(Locale.US)
        // Only the time of day comes from the parse. The date is copied from today below, and a
        // null result falls back to now.
        startCal.time = sdf.parse(startTime) ?: Date()
        // set calendar's date / time to be the same as TODAY (Y / M / D)
        startCal[Calendar.YEAR] = currentCal[Calendar.YEAR]
        startCal[Calendar.MONTH] = currentCal[Calendar.MONTH]
        startCal[Calendar.DAY_OF_MONTH] = currentCal[Calendar.DAY_OF_MONTH]

        val endCal = Calendar.getInstance(Locale.US)
        endCal.time = sdf.parse(endTime) ?: Date()
        // set calendar's date / time to be the same as TODAY (Y / M / D)
        endCal[Calendar.YEAR] = currentCal[Calendar.YEAR]
        endCal[Calendar.MONTH] = currentCal[Calendar.MONTH]
        endCal[Calendar.DAY_OF_MONTH] = currentCal[Calendar.DAY_OF_MONTH]

        // The window crosses midnight: 22:00–06:00 ends at 06:00 tomorrow, or, before today's
        // 06:00, began at 22:00 yesterday.
        if(endCal.before(startCal)) {
            if (currentCal.before(endCal)) startCal.add(Calendar.DATE, -1)
            else endCal.add(Calendar.DATE, 1) // + 1 day, so ends tomorrow
        }

        // check if the end time was reached within the last minute
        val diffMs = currentCal.timeInMillis - endCal.timeInMillis
        // Covers the first minute after the end, including the exact end instant, which the strict
        // before() check below leaves out.
        if (diffMs in 0..60000) {
            showReminderNotification() // Show notification immediately
        } else if (currentCal.after(startCal) && currentCal.before(endCal)) {
            showReminderNotification() // Show notification during the time range
        }

        // Returns success whether or not a reminder was posted, so a run with no reminder is not
        // retried.
        return Result.success()

    }

    @SuppressLint("MissingPermission")
    private fun showReminderNotification() {
        val notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Create the notification channel if necessary
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android 8. Creating the same id again leaves the existing
            // channel in place.
            val channel = NotificationChannel(
                "water_reminder_channel",
                "Water Reminder",
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(channel)
        }

        // Create the PendingIntent for the action
        val broadcastIntent = Intent(applicationContext, DrinkActionReceiver::class.java)
        // A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent. FLAG_IMMUTABLE
        // is required on Android 12 and later.
        val pendingIntent = PendingIntent.getBroadcast(
            applicationContext,
            0,
            broadcastIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val resultIntent = Intent(applicationContext, CdMainActivity::class.java).apply {
            // Reuses a main activity already on top instead of stacking another copy.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }

        val resultPendingIntent = PendingIntent.getActivity(
            applicationContext, 0, resultIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        // Create the notification
        val builder = NotificationCompat.Builder(applicationContext, "water_reminder_channel")

        builder.setSmallIcon(R.drawable.ic_water_drop)
            .setContentTitle(applicationContext.getString(R.string.water_reminder))
            .setContentText(applicationContext.getString(R.string.time_to_drink_water))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(resultPendingIntent)
            .setAutoCancel(true) // Dismiss notification when tapped

        // A missing goal type counts as ml. Any value other than "ml" shows the 8 fl oz action.
        // Both actions send the same broadcast.
        val goalType = GoalPreferences.getGoalType(applicationContext) ?: "ml"


        if (goalType == "ml") {
            builder.addAction(
                R.drawable.ic_drink,
                applicationContext.getString(R.string.drink_250ml),
                pendingIntent
            )
        } else {
            builder.addAction(
                R.drawable.ic_drink,
                applicationContext.getString(R.string.drink_8floz),
                pendingIntent
            )
        }


        // The fixed id 1 makes each reminder replace the previous one.
        val notification = builder.build()

        // Show the notification
        notificationManager.notify(1, notification)
    }
}
