/*
 * Started service that unpacks an activity-recognition result from its intent and rebroadcasts the
 * most probable activity's type and confidence as a local broadcast. It stops itself after every
 * start, asks not to be restarted by the system, and refuses binding by returning null.
 */
package com.alretec.pedometer.activityrecognition;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

/** Receives activity-recognition results and hands the most probable one to the step service. */
public class DetectedActivitiesService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ActivityRecognitionResult.hasResult(intent)) {
            DetectedActivity activity = ActivityRecognitionResult.extractResult(intent)
                    .getMostProbableActivity();
            Intent detected = new Intent("com.solvarix.pedometer.activityrecognition.detected_Activity");
            detected.putExtra("type", activity.getType());
            detected.putExtra("confidence", activity.getConfidence());
            LocalBroadcastManager.getInstance(this).sendBroadcast(detected);
        }
        // stopSelf(startId) ends the service only if no later start has arrived since, and it runs
        // whether or not the intent held a result.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
