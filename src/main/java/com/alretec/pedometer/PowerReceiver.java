/*
 * Restarts the app's service through ServiceLauncher whenever a broadcast arrives, and on boot
 * also queues a one-time WorkManager job.
 */
package com.alretec.pedometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.alretec.pedometer.ui.MyForegroundServiceRebootWorker;

public class PowerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Starts the service for any broadcast; after a reboot the reboot worker also runs.
        ServiceLauncher.start(context.getApplicationContext(), new Intent());
        // Calling equals on the constant means a broadcast with a null action does not throw; it
        // simply skips the job.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            WorkManager.getInstance(context).enqueue(OneTimeWorkRequest.from(MyForegroundServiceRebootWorker.class));
        }
    }
}
