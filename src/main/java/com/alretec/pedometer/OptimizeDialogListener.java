/*
 * Starts whatever settings intent the battery-optimization dialog passes in, using a copy with
 * FLAG_ACTIVITY_NEW_TASK added.
 */
package com.alretec.pedometer;

import android.app.Activity;
import android.content.Intent;

/** Opens the settings screen picked in the battery-optimization dialog. */
public class OptimizeDialogListener {
    private final Activity activity;

    public OptimizeDialogListener(Activity activity) {
        this.activity = activity;
    }

    public void onSelected(Intent intent) {
        try {
            activity.startActivity(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
