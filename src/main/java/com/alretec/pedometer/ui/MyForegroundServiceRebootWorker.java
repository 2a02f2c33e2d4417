/*
 * Restores pedometer state as a WorkManager task after a device restart. doWork first folds the
 * steps counted since the reboot into today's stored total and clears that counter. It then starts
 * the step service, refreshes the widgets and reschedules every enabled reminder from the local
 * reminder database. It returns failure only when no context was given; errors in either phase are
 * caught, and the work still reports success.
 */
package com.alretec.pedometer.ui;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.alretec.pedometer.ServiceLauncher;
import com.alretec.pedometer.reminder.HealthReminderDatabase;
import com.alretec.pedometer.reminder.Reminder;
import com.alretec.pedometer.reminder.ReminderScheduler;

import app.pedometer.support.ActivityUtils;
import steps.StepCounter;

import java.util.ArrayList;

public class MyForegroundServiceRebootWorker extends Worker {

    /**
     * Kept from the constructor because doWork needs a Context for the step counter, the service
     * launch and the reminder database.
     */
    private Context context;

    public MyForegroundServiceRebootWorker(Context c, WorkerParameters params) {
        super(c, params);
        this.context = c;
    }

    /**
     * - save pending steps since reboot to the database
     * - reschedule all enabled locally stored reminders
     */
    @Override
    public Result doWork() {
        Log.d("cyvelio", "Work is being done in the background!");


        if(context!=null) {
            try {
                StepCounter stepCounter = StepCounter.getInstance(context);
                // Check if we need to save the old step count
                long today = ActivityUtils.getTodayStartMillis();
                // Steps recorded since the restart; a value of zero or less skips saving.
                int stepsSinceReboot = stepCounter.getCurrentSteps();

                if (stepsSinceReboot > 0) {
                    Log.d("cyvelio", "on shutdown event failed:boot fixes");
                    // Integer.MIN_VALUE from getSteps marks a day with no stored row, so a new day
                    // is inserted. Otherwise the count is added to the existing total.
                    if (stepCounter.getSteps(today) == Integer.MIN_VALUE) { // add
                        stepCounter.insertNewDay(today, stepsSinceReboot);
                    } else {
                        stepCounter.addToDay(today, stepsSinceReboot);
                    }
                    // Clearing the pending count after saving stops the same steps from being
                    // added twice on a later run.
                    stepCounter.saveCurrentSteps(0);
                }

                ServiceLauncher.start(context.getApplicationContext(), new Intent());
                com.alretec.pedometer.widget.WidgetUpdater.updateWidgets(context);
            }catch (Exception e){
                e.printStackTrace();
                // The service is started here as well, so a failure while saving steps does not
                // leave it stopped.
                ServiceLauncher.start(context.getApplicationContext(), new Intent());
            }

            //reschedule enabled reminders, if any
            HealthReminderDatabase reminderDatabase = new HealthReminderDatabase(context);
            try {
                ArrayList<Reminder> reminders = reminderDatabase.getAllReminders();
                // Only reminders whose isEnabled returns true are scheduled again; errors while
                // reading or scheduling are swallowed.
                if(!reminders.isEmpty()){
                    ReminderScheduler reminderScheduler = new ReminderScheduler(context);
                    for(int i=0;i<reminders.size();i++){
                        if(reminders.get(i).isEnabled()){
                            reminderScheduler.scheduleReminder(reminders.get(i));
                        }
                    }
                }
            }catch (Exception e) {
                //ignore
            }finally {
                // Closed in finally, so the database is released even when reading or scheduling
                // throws.
                reminderDatabase.close();
            }


            // Indicate whether the work finished successfully with the Result
            Log.d("cyvelio", "Work pedometer king completed!");
            return Result.success();
        }else {
            return Result.failure();
        }

    }
}
