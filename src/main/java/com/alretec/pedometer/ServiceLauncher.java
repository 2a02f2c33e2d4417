package com.alretec.pedometer;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.alretec.pedometer.util.FgsStarterWorker;

/**
 * Starts the step service, or refreshes its notification and the widgets when it runs. A start
 * the system denies is handed to FgsStarterWorker, which retries it.
 */
public class ServiceLauncher {
    public static void start(Context context, Intent intent) {
        intent.setClass(context, ForegroundServiceLocator.getServiceClass(context.getPackageManager()));
        try {
            ContextCompat.startForegroundService(context, intent);
        } catch (IllegalStateException e) {
            WorkManager.getInstance(context).enqueue(OneTimeWorkRequest.from(FgsStarterWorker.class));
        }
    }
}
