/*
 * On click, fills the respiration_report string with the saved time and the breathing rate and
 * sends it for the screen's user through SendAllClickListener.
 */
package vitals;

import android.view.View;

import com.cyvelio.pulse.R;
import com.solvarix.healthwatcher.activity.RespirationResult;

import app.SendAllClickListener;

/**
 * Sends the breathing rate with the user and time.
 */
public class RespirationSendClickListener implements View.OnClickListener {
    private final RespirationResult activity;

    public RespirationSendClickListener(RespirationResult activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The values are read from the activity when the click happens, not when the listener is
        // built.
        SendAllClickListener.send(activity, activity.userId,
                activity.getString(R.string.respiration_report, activity.savedAt, activity.bpm));
    }
}
