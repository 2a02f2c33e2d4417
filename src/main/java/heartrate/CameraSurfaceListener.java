/*
 * Links the preview TextureView to the measurement. Creating the surface triggers openCamera, and
 * each frame update is scaled to a 32x32 bitmap and passed, with the elapsed-realtime clock, to
 * processFrame. All run state lives on the activity (samples, counters, start time,
 * HeartRateState, HeartRateSession), and processFrame reads and writes it. onBeat and finish are
 * reached only from processFrame. A frame without a finger resets the run, so the clock starts at
 * the first covered frame.
 */
package heartrate;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.view.TextureView;

import androidx.annotation.NonNull;

import com.solvarix.healthwatcher.activity.HeartRateMeasureActivity;
import com.solvarix.healthwatcher.activity.HeartRateResultActivity;

import utils.AppUtils;

/**
 * Opens the camera once the preview surface exists, then turns each preview frame into the pulse:
 * the red level's rise and fall around its one-second mean gives a beat at each downward crossing.
 * After the mode's measuring time (up to 1.5 times that while the beats are uneven) it opens the
 * result with bpm and confidence.
 */
public class CameraSurfaceListener implements TextureView.SurfaceTextureListener {
    private final HeartRateMeasureActivity activity;

    public CameraSurfaceListener(HeartRateMeasureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        activity.openCamera();
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        // Returning true lets the TextureView release the surface texture itself once it is
        // destroyed.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
        // A 32x32 copy keeps the per-frame pixel sum to 1024 pixels, and the monotonic clock is
        // not moved by wall-clock changes.
        processFrame(activity.previewView.getBitmap(32, 32), SystemClock.elapsedRealtime());
    }

    public void processFrame(Bitmap frame, long now) {
        HeartRateMeasureActivity a = activity;
        HeartRateState state = a.heartRateState;
        // Frames are dropped while paused or before the state is marked ready; finish clears
        // ready, so frames arriving after the result opens do nothing.
        if (frame == null || state.paused || !state.ready) {
            return;
        }
        float red = a.frameProcessor.redLevel(frame);
        if (red < 0) {
            // No finger on the lens: start again from zero once it is back.
            if (!a.firstFrame) {
                a.resetMeasurement();
            }
            return;
        }
        // The first covered frame starts the clock and sets the measuring flag; later frames skip
        // this until firstFrame is set again.
        if (a.firstFrame) {
            a.firstFrame = false;
            a.startTime = now;
            a.measuring.set(true);
            if (HeartRateMeasureActivity.soundEnabled && a.beepPlayer != null) {
                a.beepPlayer.start();
            }
        }
        a.sampleCount++;
        a.samples.add(red);
        // The baseline needs a full window: with a sampleRate of 30, nothing is plotted or
        // detected until the 31st sample, after which the oldest is dropped so the mean covers the
        // last 30.
        if (a.samples.size() > a.sampleRate) {
            a.samples.removeFirst();
            float sum = 0;
            for (Object sample : a.samples) {
                sum += (Float) sample;
            }
            state.filteredValue = sum / a.samples.size();
            float value = red - state.filteredValue;
            a.graphView.add(value);
            // A beat is the moment the detrended value crosses from at or above -threshold to
            // below it, at least 300 ms after the last beat, which keeps detection under 200 bpm.
            if (value < -a.threshold && state.previousValue >= -a.threshold && now - state.lastTime > 300) {
                onBeat(now);
            }
            state.previousValue = value;
        }
        // The timer and progress update once per new whole second. For example, at measureTime
        // with confidence 35 the run continues, and it ends at extendedTime whatever the
        // confidence.
        int seconds = (int) ((now - a.startTime) / 1000);
        if (seconds > a.heartRateSession.secondsShown) {
            a.heartRateSession.secondsShown = seconds;
            a.timeText.setText(AppUtils.timeFormat.format(seconds * 1000L));
            HeartRateMeasureActivity.animateProgress(a.progressBar, Math.min(seconds, HeartRateMeasureActivity.measureTime));
            if (seconds >= HeartRateMeasureActivity.measureTime
                    && (a.heartRateSession.confidence() > 40 || seconds >= HeartRateMeasureActivity.extendedTime)) {
                finish();
            }
        }
    }

    private void onBeat(long now) {
        HeartRateMeasureActivity a = activity;
        a.heartRateState.lastTime = now;
        a.peakCount++;
        a.heartRateSession.addBeat(now);
        int bpm = a.heartRateSession.bpm();
        if (bpm > 0) {
            HeartRateMeasureActivity.currentBpm = bpm;
            a.heartRateValues.add(bpm);
            a.pulseView.setDurationBasedOnBPM(bpm);
            a.pulseView.startPulse();
        }
    }

    /**
     * ready is cleared first so frames queued behind this call are dropped before the result
     * screen starts and this activity closes.
     */
    private void finish() {
        HeartRateMeasureActivity a = activity;
        a.heartRateState.ready = false;
        a.measuring.set(false);
        if (a.beepPlayer != null && a.beepPlayer.isPlaying()) {
            a.beepPlayer.pause();
        }
        a.startActivity(new Intent(a, HeartRateResultActivity.class)
                .putExtra("bpm", a.heartRateSession.bpm())
                .putExtra("confidence", a.heartRateSession.confidence())
                .putExtra("accurate", HeartRateMeasureActivity.measureMode)
                .putExtra("accurate_time", HeartRateMeasureActivity.measureTime));
        a.finish();
    }
}
