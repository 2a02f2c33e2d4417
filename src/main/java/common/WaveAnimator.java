package common;

import com.solvarix.healthwatcher.view.WaveView;

/**
 * Moves the wave by its speed and redraws it about 60 times a second while it is shown.
 */
public class WaveAnimator implements Runnable {
    private final WaveView waveView;

    public WaveAnimator(WaveView waveView) {
        this.waveView = waveView;
    }

    @Override
    public void run() {
        waveView.phase += waveView.speed;
        waveView.invalidate();
        waveView.handler.postDelayed(this, 16);
    }
}
