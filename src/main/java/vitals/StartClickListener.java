/*
 * Opens the measuring screen that matches the start screen's page and passes the user id along as
 * Usr.
 */
package vitals;

import android.content.Intent;
import android.view.View;

import com.solvarix.healthwatcher.activity.O2Process;
import com.solvarix.healthwatcher.activity.RespirationProcess;
import com.solvarix.healthwatcher.activity.StartVitalSigns;
import com.solvarix.healthwatcher.activity.VitalSignsProcess;

/**
 * Starts the measurement of the start screen's page (1 SpO2, 2 respiration, else all vitals).
 */
public class StartClickListener implements View.OnClickListener {
    private final StartVitalSigns activity;

    public StartClickListener(StartVitalSigns activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Page 1 opens O2Process, page 2 RespirationProcess, and any other value, 0 included,
        // VitalSignsProcess.
        Class<?> screen = activity.page == 1 ? O2Process.class
                : activity.page == 2 ? RespirationProcess.class : VitalSignsProcess.class;
        activity.startActivity(new Intent(activity, screen).putExtra("Usr", activity.userId));
        // Finishing means leaving the measurement does not return to this start screen.
        activity.finish();
    }
}
