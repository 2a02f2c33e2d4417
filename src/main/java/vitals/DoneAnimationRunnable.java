/*
 * Hides the done-animation layout and closes the result screen when run.
 */
package vitals;

import android.view.View;

import com.solvarix.healthwatcher.activity.HeartRateResultActivity;

/**
 * Ends the result screen after the "saved" animation.
 */
public class DoneAnimationRunnable implements Runnable {
    private final HeartRateResultActivity activity;

    public DoneAnimationRunnable(HeartRateResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The layout is hidden first so it is not left visible while the activity finishes.
        activity.doneAnimLayout.setVisibility(View.GONE);
        activity.finish();
    }
}
