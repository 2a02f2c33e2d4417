/*
 * Starts the app's foreground service from WorkManager, resolving the service class through
 * ForegroundServiceLocator and copying the optional extra_action input onto the Intent as its
 * action. An IllegalStateException, which Android raises when the app may not start a foreground
 * service at that moment, asks WorkManager to retry; any other failure ends the work.
 */
package com.alretec.pedometer.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.alretec.pedometer.ForegroundServiceLocator;

public class FgsStarterWorker extends Worker {

    public FgsStarterWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        try {
            Context ctx = getApplicationContext();
            Intent intent = new Intent(ctx, ForegroundServiceLocator.getServiceClass(ctx.getPackageManager()));

            String action = getInputData().getString("extra_action");
            if (action != null) intent.setAction(action);

            Log.d("StepApp", "WorkManager retry: starting FGS");
            ContextCompat.startForegroundService(ctx, intent);

            return Result.success();
        } catch (IllegalStateException e) {
            // Có thể thử lại sau
            Log.w("StepApp", "FGS start still denied, will retry", e);
            return Result.retry();
        } catch (Throwable t) {
            Log.e("StepApp", "FGS start via worker failed", t);
            return Result.failure();
        }
    }
}
