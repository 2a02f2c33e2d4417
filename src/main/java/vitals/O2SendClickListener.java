/*
 * On click, fills the o2_report string with the saved time and the SpO2 reading and sends it for
 * the screen's user through SendAllClickListener.
 */
package vitals;

import android.view.View;

import com.cyvelio.pulse.R;
import com.solvarix.healthwatcher.activity.O2Result;

import app.SendAllClickListener;

/**
 * Sends the SpO2 reading with the user and time.
 */
public class O2SendClickListener implements View.OnClickListener {
    private final O2Result activity;

    public O2SendClickListener(O2Result activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // userId, savedAt and o2Reading are read at click time, so the message reflects the
        // screen's current values.
        SendAllClickListener.send(activity, activity.userId,
                activity.getString(R.string.o2_report, activity.savedAt, activity.o2Reading));
    }
}
