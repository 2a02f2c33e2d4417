package common;

import com.solvarix.healthwatcher.view.WaveView;

/**
 * Moves the wave by its speed and redraws it about 60 times a second, until the view has left its
 * window (its screen is gone).
 */
public class WaveAnimator implements Runnable {
    private final WaveView waveView;
    private boolean attached;

    public WaveAnimator(WaveView waveView) {
        this.waveView = waveView;
    }

    @Override
    public void run() {
        if (waveView.isAttachedToWindow()) {
            attached = true;
        } else if (attached) {
            return;
        }
        waveView.phase += waveView.speed;
        waveView.invalidate();
        waveView.handler.postDelayed(this, 16);
    }
}
