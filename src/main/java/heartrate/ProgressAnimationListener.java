package heartrate;

import android.animation.Animator;
import android.widget.ProgressBar;

/**
 * Leaves the bar exactly on the second it animated to (progress in seconds, bar in 1/100 s).
 */
public class ProgressAnimationListener implements Animator.AnimatorListener {
    private final ProgressBar progressBar;
    private final int progress;

    public ProgressAnimationListener(ProgressBar progressBar, int progress) {
        this.progressBar = progressBar;
        this.progress = progress;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        progressBar.setProgress(progress * 100);
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
