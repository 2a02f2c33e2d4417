package app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyvelio.pulse.R;
import com.solvarix.healthwatcher.activity.VitalSignsResults;

/**
 * Sends all readings of the results screen, with the user and time, through an app the user picks.
 */
public class SendAllClickListener implements View.OnClickListener {
    private final VitalSignsResults activity;

    public SendAllClickListener(VitalSignsResults activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        send(activity, activity.username, activity.getString(R.string.vitals_report, activity.theDate,
                activity.heartRate, activity.breathRate, activity.systolic, activity.diastolic, activity.oxygenSaturation));
    }

    /** Shared by the SpO2 and respiration results. */
    public static void send(Activity activity, String user, String text) {
        String subject = activity.getString(R.string.vital_signs) + (user != null ? " - " + user : "");
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(send, subject));
    }
}
