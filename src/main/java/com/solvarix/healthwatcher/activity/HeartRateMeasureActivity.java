/*
 * Runs a camera-based heart-rate measurement screen. It opens the rear camera, streams its preview
 * into a TextureView with the torch optionally on, and drives a progress bar, timer text, pulse
 * animation and graph views. Calls must follow the lifecycle order: onCreate reads intent extras
 * and preferences into static settings and prepares a paused beep player, onResume resets
 * measurement state, starts a camera HandlerThread and opens the camera, and onPause closes the
 * camera and stops that thread. Flash state lives both in a preference and in flashEnabled, which
 * the flash button keeps in step.
 */
package com.solvarix.healthwatcher.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Vibrator;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.cyvelio.pulse.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import settings.AppSettings;

import utils.AppUtils;

import heartrate.CameraStateCallback;
import heartrate.CaptureSessionCallback;
import heartrate.FrameProcessor;
import heartrate.GraphView;
import heartrate.HeartRateSession;
import heartrate.HeartRateState;
import heartrate.MeasureTimes;
import heartrate.PreferenceHelper;
import heartrate.ProgressAnimationListener;
import heartrate.CameraSurfaceListener;

import views.PulseWaveView;

import tracking.ActivityTracker;

public class HeartRateMeasureActivity extends AppCompatActivity {
    /**
     * Set to true in the static block, so both guarded AssertionError checks below never throw.
     */
    private static final boolean assertionsOff;
    /**
     * Raw list, replaced with a new empty one in onCreate and on each resetMeasurement.
     */
    public ArrayList heartRateValues;
    public GraphView graphView;
    public PulseWaveView pulseView;
    /**
     * Raw list, reset in resetMeasurement together with sampleTotal, previousValue and firstFrame.
     */
    public LinkedList samples;
    public TextureView previewView;
    /**
     * Created and started in onResume, then quit, joined and cleared in stopBackgroundThread from
     * onPause.
     */
    public HandlerThread backgroundThread;
    /**
     * Handler on backgroundThread's looper, passed to every setRepeatingRequest call so capture
     * callbacks run off the UI thread.
     */
    public Handler backgroundHandler;
    public CameraDevice cameraDevice;
    public CameraCaptureSession captureSession;
    /**
     * Created in createPreviewSession, so setFlashMode does nothing until a preview session has
     * been requested.
     */
    public CaptureRequest.Builder requestBuilder;
    public String cameraId;
    /**
     * First SurfaceTexture output size reported for the chosen camera, used as the preview buffer
     * size.
     */
    public Size previewSize;
    /**
     * Mirrors the "fln" preference in the "hrm_prf" file: read in onCreate, flipped by
     * toggleFlash, read by updatePreview.
     */
    public boolean flashEnabled;
    public int sampleTotal;
    public boolean firstFrame;
    public long startTime;
    public ProgressBar progressBar;
    public TextView timeText;
    public TextView instructionText;
    public Vibrator vibrator;
    public MediaPlayer beepPlayer;
    public final FrameProcessor frameProcessor;
    public final ExecutorService executor;
    public final HeartRateState heartRateState;
    public final CameraSurfaceListener surfaceListener;
    public final CameraStateCallback cameraStateCallback;
    public CameraManager cameraManager;
    /**
     * Assigned a false AtomicBoolean both here and again in onCreate.
     */
    public AtomicBoolean measuring;
    public AlphaAnimation blinkAnimation;
    public final int sampleRate = 30;
    public int bpmCount = 0;
    public int peakCount;
    public int sampleCount;
    public int beatIndex;

    public HeartRateSession heartRateSession;

    /**
     * Static, so it is shared by every instance in the process; resetMeasurement sets it back to
     * 0.
     */
    public static int currentBpm;
    /**
     * Pattern "0" formats numbers with no fraction digits, using the default locale's symbols;
     * onCreate rebuilds it so the current locale is used.
     */
    public static DecimalFormat decimalFormat;
    /**
     * Defaults to 18 and is static, so a value set by one launch stays until the next onCreate
     * overwrites it; the progress bar's max is this times 100.
     */
    public static int measureTime;
    public static int extendedTime;
    public static boolean soundEnabled;
    /**
     * Selects the header in onCreate: 0 quick, 1 normal (with a stored duration), 2 accurate;
     * other values leave the header unchanged.
     */
    public static int measureMode;
    public final float threshold;
    public float previousValue;
    static {
        assertionsOff = true;
        decimalFormat = new DecimalFormat("0", new DecimalFormatSymbols(Locale.getDefault()));
        measureTime = 18;
        extendedTime = 18;
        soundEnabled = true;
        measureMode = 0;
    }

    /**
     * Runs before onCreate, so no views exist yet; the surface listener and camera callback each
     * get this activity so they can call back into it.
     */
    public HeartRateMeasureActivity() {
        peakCount = 0;
        beatIndex = 0;
        timeText = null;
        instructionText = null;
        measuring = new AtomicBoolean(false);
        beepPlayer = null;
        cameraManager = null;
        frameProcessor = new FrameProcessor();
        executor = Executors.newSingleThreadExecutor();
        heartRateState = new HeartRateState();
        samples = new LinkedList();
        sampleTotal = 0;
        threshold = 0.5f;
        previousValue = 0.0f;
        firstFrame = true;
        startTime = 0;
        surfaceListener = new CameraSurfaceListener(this);
        cameraStateCallback = new CameraStateCallback(this);
    }

    private void toggleFlash(Activity activity, ImageView imageView, View view) {
        // The preference file "hrm_prf" and key "fln" are the same ones setupFlashButton and
        // onCreate read, so icon, field and torch agree.
        boolean flashOn = PreferenceHelper.getBoolean(activity, "hrm_prf", "fln");
        if (flashOn) {
            PreferenceHelper.putBoolean(activity, "hrm_prf", "fln", false);
            imageView.setImageDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.flash_off, null));
        } else {
            PreferenceHelper.putBoolean(activity, "hrm_prf", "fln", true);
            imageView.setImageDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.flash, null));
        }
        // !flashOn is the state just written to the preference, so the torch follows the new button
        // image, and the next session's preview starts in the same state.
        this.flashEnabled = !flashOn;
        this.setFlashMode(!flashOn);
    }

    private void onCancelClicked(View view) {
        this.finish();
    }

    /**
     * Progress is scaled by 100 to match the bar's max of measureTime times 100. For example, with
     * measureTime 18, progress 5 animates to 500 of 1800 over 1500 ms, while progress 18 animates
     * to 1800 over 500 ms.
     */
    public static void animateProgress(ProgressBar progressBar, int progress) {
        final ObjectAnimator progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", progressBar.getProgress(), progress * 100);
        if (progress == HeartRateMeasureActivity.measureTime) {
            progressAnimator.setDuration(500L);
        } else {
            progressAnimator.setDuration(1500L);
        }
        // Auto-cancel makes a newer animator on the same bar and property cancel this one, so
        // quick successive updates do not overlap.
        progressAnimator.setAutoCancel(true);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();
        progressAnimator.addListener(new ProgressAnimationListener(progressBar, progress));
    }

    private void onBackClicked(View view) {
        this.finish();
    }

    /**
     * Uses the same mapping as toggleFlash: a true preference shows the flash icon and a false one
     * shows flash_off.
     */
    public final void setupFlashButton(ImageView imageView, Activity activity) {
        if (PreferenceHelper.getBoolean(activity, "hrm_prf", "fln")) {
            imageView.setImageDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.flash, null));
        } else {
            imageView.setImageDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.flash_off, null));
        }
        imageView.setOnClickListener(view -> toggleFlash(activity, imageView, view));
    }

    /**
     * Sets the flash mode on the shared builder and, when a session exists, reissues it as the
     * repeating request so the torch changes at once.
     */
    public final void setFlashMode(boolean enabled) {
        try {
            if (requestBuilder != null) {
                if (enabled) {
                    requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                } else {
                    requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                }
                if (captureSession != null) {
                    captureSession.setRepeatingRequest(requestBuilder.build(), null, backgroundHandler);
                }
            }
        } catch (final CameraAccessException | IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Needs cameraId from openCamera; returns false when characteristics cannot be read or the key
     * is absent.
     */
    public final boolean isFlashAvailable() {
        CameraCharacteristics cameraCharacteristics;
        try {
            cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
        } catch (final CameraAccessException ex) {
            ex.printStackTrace();
            return false;
        }
        final Boolean flashAvailable = cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        // The null check guards the unboxing, since the characteristic may be missing.
        return flashAvailable != null && flashAvailable;
    }

    public final void closeCamera() {
        if (cameraDevice != null) {
            // Clearing the field after close makes later calls no-ops, and it lets updatePreview
            // detect the closed device.
            cameraDevice.close();
            cameraDevice = null;
        }
    }

    /**
     * Blocks the calling thread while it waits for the preview surface: 1000 ms if the view is not
     * yet available, then another 1200 ms if the texture is still null, before reading it again.
     */
    public void createPreviewSession(){
        try {
            // Give the preview surface a moment to become ready
            if(!previewView.isAvailable()) {
                try {
                    Thread.sleep(1000L);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            SurfaceTexture texture = previewView.getSurfaceTexture();
            if(texture==null)
            {
                try {
                    Thread.sleep(1200L);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                texture = previewView.getSurfaceTexture();
            }
            // The buffer size is set before the texture is wrapped in a Surface, so the camera
            // writes frames at previewSize.
            texture.setDefaultBufferSize(previewSize.getWidth(),previewSize.getHeight());
            Surface surface = new Surface(texture);
            // Replaces requestBuilder, so later setFlashMode and updatePreview calls act on this
            // session's request.
            requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            requestBuilder.addTarget(surface);
            List<Surface> surfaces = Collections.singletonList(surface);
            // A null handler makes the session callbacks run on the calling thread's looper.
            cameraDevice.createCaptureSession(surfaces,new CaptureSessionCallback(this),null);
        } catch (CameraAccessException ex) {
            ex.printStackTrace();
        }catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Checks the permission, picks a camera and preview size, and then opens the camera
     * asynchronously; cameraStateCallback receives the device on the calling thread's looper,
     * because the handler is null.
     */
    @SuppressLint("MissingPermission")
    public final void openCamera(){
        try {
            if(ContextCompat.checkSelfPermission(this,"android.permission.CAMERA")
                    !=
                    PackageManager.PERMISSION_GRANTED)
            {
                // Request code 1 matches the check in onRequestPermissionsResult; the method
                // returns without opening anything until a later call.
                ActivityCompat.requestPermissions(this,new String[]{"android.permission.CAMERA"},1);
                return;
            }
            if(cameraManager.getCameraIdList().length==0)
                return;
            // The first back-facing camera in list order is chosen, and the loop stops there.
            for (String id : cameraManager.getCameraIdList()){
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
                if(characteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK){
                    cameraId = id;
                    break;
                }
            }
            // Without a rear-facing camera there is nothing to open.
            if (cameraId == null)
                return;
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if(!assertionsOff && map == null) {
                throw new AssertionError();
            }
            // Takes the first listed size without comparing sizes.
            previewSize = map.getOutputSizes(SurfaceTexture.class)[0];
            cameraManager.openCamera(cameraId,cameraStateCallback,null);
        } catch (CameraAccessException ex) {
            ex.printStackTrace();
        }
        // Logged after success and after a caught CameraAccessException, but not after the early
        // returns.
        Log.e("HeartRateProcess","openCamera X");
    }

    /**
     * Called from each onResume, so returning to the screen restarts the measurement from zero.
     */
    public final void resetMeasurement() {
        Log.d("HeartRateProcess", "resetHeartVariables");
        heartRateValues = new ArrayList();
        final ViewGroup viewGroup = this.findViewById(R.id.heartViewBox);
        // Old views are removed first, so repeated resets leave exactly one pulse view, which
        // starts at a 70 bpm animation.
        viewGroup.removeAllViews();
        this.pulseView = new PulseWaveView(this.getApplicationContext());
        this.pulseView.setLayoutParams(new LinearLayout.LayoutParams(AppUtils.dp(40), AppUtils.dp(40)));
        this.pulseView.setDurationBasedOnBPM(70);
        viewGroup.addView(this.pulseView);
        this.graphView = new GraphView(this.findViewById(R.id.graphTextureView));
        new GraphView(this.findViewById(R.id.graphTextureViewNorm));
        // Unpauses the shared state and marks it ready, clearing its previous and filtered values
        // and its timestamp.
        this.heartRateState.paused = false;
        this.heartRateState.ready = true;
        this.heartRateState.previousValue = 0.0f;
        this.heartRateState.filteredValue = 0.0f;
        this.heartRateState.lastTime = 0L;
        HeartRateMeasureActivity.currentBpm = 0;
        this.sampleCount = 0;
        this.peakCount = 0;
        this.beatIndex = 0;
        this.heartRateSession = new HeartRateSession();
        // Animates the bar toward 0 over 1500 ms (500 ms if measureTime is 0); the setProgress
        // call below also zeroes it at once.
        animateProgress(progressBar, 0);
        this.timeText.setText(AppUtils.timeFormat.format(0L));
        this.progressBar.setProgress(0);
        this.progressBar.invalidate();
        this.samples = new LinkedList();
        this.sampleTotal = 0;
        this.previousValue = 0.0f;
        this.firstFrame = true;
    }

    /**
     * quitSafely stops the looper once already-due messages are handled, and join waits for the
     * thread to end; the fields are cleared only after join returns, so an interrupt leaves them
     * set.
     */
    public final void stopBackgroundThread() {
        if (backgroundThread != null) {
            backgroundThread.quitSafely();
            try {
                backgroundThread.join();
                backgroundThread = null;
                backgroundHandler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Expects requestBuilder and captureSession to be set; it returns early only when the device
     * is null.
     */
    public final void updatePreview() {
        if (cameraDevice == null) {
            Log.e("HeartRateProcess", "updatePreview error, return");
            return;
        }
        requestBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
        // flashEnabled is read from the preference in onCreate and follows each toggle, which also
        // reaches a live session through setFlashMode.
        if (flashEnabled && isFlashAvailable()) {
            requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
        } else {
            requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
        }

        // Macro autofocus, auto exposure, antibanding off, stabilization on and auto white balance
        // are all applied together on the same repeating request.
        requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_MACRO);
        requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
        requestBuilder.set(CaptureRequest.CONTROL_AE_ANTIBANDING_MODE, CaptureRequest.CONTROL_AE_ANTIBANDING_MODE_OFF);
        requestBuilder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON);
        requestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_AUTO);
        try {
            // Any failure, including a null or closed session, is only printed, and the preview
            // keeps its earlier request.
            captureSession.setRepeatingRequest(requestBuilder.build(), null, backgroundHandler);
        } catch (CameraAccessException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        String packageName;
        super.onCreate(bundle);
        this.setContentView(R.layout.pulse_activity_heart_rate_process);
        AppSettings.getInstance().setValue(Boolean.TRUE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Refuse to run under an unexpected application id
        packageName = this.getPackageName();
        // The comparison ignores case; the throw happens before any camera, audio or view setup.
        boolean passed = (packageName.equalsIgnoreCase("com.example.health.monitor.heart.rate.pulse.check")
                || packageName.equalsIgnoreCase("com.example.pedometer"));
        if(!passed)
        {
            throw new RuntimeException("failed auth.");
        }
        cameraManager = (CameraManager)this.getSystemService(CAMERA_SERVICE);
        HeartRateMeasureActivity.decimalFormat = new DecimalFormat("0", new DecimalFormatSymbols(Locale.getDefault()));
        // The permission request does not block, so onCreate goes on; openCamera checks the
        // permission again.
        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] { "android.permission.CAMERA" }, 1);
        }
        final Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            // When extras exist but have no "accurate" key, mode 1 is used; without any extras,
            // the static value from the last launch, or 0, is kept.
            HeartRateMeasureActivity.measureMode = extras.getInt("accurate", 1);
            HeartRateMeasureActivity.measureTime = extras.getInt("accurate_time", HeartRateMeasureActivity.measureTime);
            // Computed before the mode 1 override below, so, for example, "accurate_time" 20 gives
            // 30, and that value is not recomputed afterwards.
            HeartRateMeasureActivity.extendedTime = (int)(HeartRateMeasureActivity.measureTime * 1.5);
        }
        if (HeartRateMeasureActivity.measureMode == 2) {
            final TextView header = this.findViewById(R.id.header);
            header.setText(this.getString(R.string.accurate));
        }else if (HeartRateMeasureActivity.measureMode == 0) {
            final TextView header = this.findViewById(R.id.header);
            header.setText(this.getString(R.string.quick_measure));
        }else if (HeartRateMeasureActivity.measureMode == 1) {
            final TextView header = this.findViewById(R.id.header);
            header.setText(this.getString(R.string.measure));
            // The stored "msrt" index (default 0) selects an entry of MeasureTimes.durations,
            // which replaces measureTime before setMax uses it.
            HeartRateMeasureActivity.measureTime = MeasureTimes.durations[this.getSharedPreferences("heart", MODE_PRIVATE).getInt("msrt", 0)];
        }
        HeartRateMeasureActivity.soundEnabled = PreferenceHelper.getBoolean(this, "heart", "sound");
        try {
            this.beepPlayer = new MediaPlayer();
            final AssetFileDescriptor beepAsset = this.getAssets().openFd("beep3.mp3");
            this.beepPlayer.setDataSource(beepAsset.getFileDescriptor(), beepAsset.getStartOffset(), beepAsset.getLength());
            beepAsset.close();
            this.beepPlayer.prepare();
            this.beepPlayer.setVolume(0.3f, 0.3f);
            // The player is started and paused at once, so it is prepared and looping and can be
            // resumed without further setup.
            this.beepPlayer.setLooping(true);
            this.beepPlayer.start();
            this.beepPlayer.pause();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        this.progressBar = this.findViewById(R.id.HRPB);
        this.vibrator = (Vibrator)this.getSystemService(VIBRATOR_SERVICE);
        this.timeText = this.findViewById(R.id.text);
        this.timeText.setText(AppUtils.timeFormat.format(0L));
        this.heartRateValues = new ArrayList();
        // For example, measureTime 18 gives a max of 1800, matching animateProgress's scaling by
        // 100.
        this.progressBar.setMax(HeartRateMeasureActivity.measureTime * 100);
        this.progressBar.setProgress(0);
        final ViewGroup viewGroup = this.findViewById(R.id.heartViewBox);
        viewGroup.removeAllViews();
        this.pulseView = new PulseWaveView(this.getApplicationContext());
        this.pulseView.setLayoutParams(new LinearLayout.LayoutParams(AppUtils.dp(40), AppUtils.dp(40)));
        this.pulseView.setDurationBasedOnBPM(70);
        viewGroup.addView(this.pulseView);
        this.previewView = this.findViewById(R.id.preview2);
        if (!HeartRateMeasureActivity.assertionsOff && this.previewView == null) {
            throw new AssertionError();
        }
        if (!HeartRateMeasureActivity.assertionsOff && this.previewView == null) {
            throw new AssertionError();
        }
        // The listener is set here and again in onResume when the surface is not yet available.
        this.previewView.setSurfaceTextureListener(this.surfaceListener);
        this.instructionText = this.findViewById(R.id.instruction);
        this.measuring = new AtomicBoolean(false);
        (this.blinkAnimation = new AlphaAnimation(0.1f, 1.0f)).setDuration(1000L);
        this.blinkAnimation.setStartOffset(10L);
        this.blinkAnimation.setRepeatMode(Animation.RESTART);
        this.blinkAnimation.setRepeatCount(Animation.INFINITE);
        this.instructionText.startAnimation(this.blinkAnimation);
        ((TextView)this.findViewById(R.id.cancel)).setText(R.string.cancel);
        this.findViewById(R.id.cancel).setOnClickListener(view -> onCancelClicked(view));
        this.findViewById(R.id.back).setOnClickListener(view -> onBackClicked(view));
        // Read before setupFlashButton, so the field and the button icon come from the same
        // preference value.
        this.flashEnabled = PreferenceHelper.getBoolean(this, "hrm_prf", "fln");
        this.setupFlashButton(this.findViewById(R.id.flash), this);
        ActivityTracker.track(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts any running task and discards queued ones.
        executor.shutdownNow();
        if (this.beepPlayer != null) {
            this.beepPlayer.release();
            this.beepPlayer = null;
        }
    }

    @Override
    public final void onPause() {
        Log.e("HeartRateProcess", "onPause");
        // The camera is closed before the background thread stops, and onResume opens it again.
        if(cameraDevice!=null) {
            closeCamera();
        }
        if (this.beepPlayer != null && this.beepPlayer.isPlaying()) {
            this.beepPlayer.pause();
        }
        stopBackgroundThread();
        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches both request sites; an empty result array is ignored, and only the first
        // result is checked.
        if(requestCode == 1 && grantResults.length > 0){
            if(grantResults[0] == PackageManager.PERMISSION_DENIED){
                Toast.makeText(HeartRateMeasureActivity.this,R.string.permission_not_granted,Toast.LENGTH_LONG).show();
                // On denial, the app settings screen opens and this activity finishes.
                AppUtils.openAppSettings(this);
                this.finish();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.e("HeartRateProcess", "onResume");
        HeartRateMeasureActivity.soundEnabled = PreferenceHelper.getBoolean(this, "heart", "sound");
        resetMeasurement();
        backgroundThread = new HandlerThread("Camera Background");
        // Maximum thread priority for the thread that handles repeating-request callbacks.
        backgroundThread.setPriority(Thread.MAX_PRIORITY);
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
        // When the surface already exists, the camera opens at once; otherwise surfaceListener is
        // registered so the texture's arrival is reported to it.
        if(previewView.isAvailable()){
            openCamera();
        }
        else{
            previewView.setSurfaceTextureListener(surfaceListener);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // The player is released here only when it is playing at this point. Otherwise it is kept
        // for reuse, and onDestroy releases it.
        if (this.beepPlayer != null && this.beepPlayer.isPlaying()) {
            this.beepPlayer.stop();
            this.beepPlayer.release();
            this.beepPlayer = null;
        }
    }
}
