/*
 * Runs the camera preview for a respiration measurement and mirrors the oxygen screen. Static
 * fields share the camera, surface holder, wake lock and start time with RespirationTracker and
 * the preview and surface callbacks, all built with this activity in the constructor. onCreate
 * wires the surface and creates the wake lock, onResume acquires it and opens the camera, and
 * onPause releases both. The sample lists and counters start empty or zero.
 */
package com.solvarix.healthwatcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cyvelio.pulse.R;
import com.cyvelio.pulse.RespirationTracker;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import vitals.RespirationPreviewCallback;
import vitals.RespirationSurfaceCallback;

public class RespirationProcess extends Activity {
  /**
   * Static, so one flag is shared by every instance; it starts false.
   */
  public static final AtomicBoolean sessionActive = new AtomicBoolean(false);

  public Toast toast;
  public static SurfaceHolder previewHolder = null;
  /**
   * Null outside the span between onResume and onPause, because each pause releases and clears it.
   */
  public static Camera camera = null;
  public static PowerManager.WakeLock wakeLock = null;

  public ProgressBar progressBar;
  public int progress = 0;
  public int respirationCount = 0;
  public double sampleSum = 0;
  public double peakValue;
  public final ArrayList<Double> samples = new ArrayList<Double>();
  public final ArrayList<Long> timestamps = new ArrayList<Long>();
  /**
   * Restamped on every resume, so elapsed time is measured from the latest return to the screen.
   */
  public static long startTime = 0;
  public int frameCount = 0;

  public String usr;

  @Override
  public final void onBackPressed() {
    // super finishes the activity; the start screen is then opened with the same "Usr" id.
    super.onBackPressed();
    Intent intent = new Intent(this, StartVitalSigns.class);
    intent.putExtra("Usr", usr);
    startActivity(intent);
    finish();

  }

  @Override
  public final void onConfigurationChanged(final Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  @Override
  public final void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pulse_activity_respiration_process);

    getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      usr = extras.getString("Usr");
    }

    SurfaceView preview = this.findViewById(R.id.preview);
    previewHolder = preview.getHolder();
    // surfaceCallback is already set because the constructor runs before onCreate.
    previewHolder.addCallback(surfaceCallback);
    previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

    progressBar = findViewById(R.id.HRPB);
    progressBar.setProgress(0);

    PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
    // Created only; acquire and release are paired in onResume and onPause.
    wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
      "hrm:DoNotDimScreen");
  }

  @Override
  public final void onPause() {
    super.onPause();
    wakeLock.release();
    // The callback is removed before stopPreview and release, so no frame is delivered to a
    // released camera.
    camera.setPreviewCallback(null);
    camera.stopPreview();
    camera.release();
    camera = null;
  }

  @Override
  public final void onResume() {
    super.onResume();
    wakeLock.acquire();
    // Opens the first back-facing camera; 90 degrees matches a portrait preview.
    camera = Camera.open();
    camera.setDisplayOrientation(90);
    startTime = System.currentTimeMillis();
  }

  public final RespirationPreviewCallback previewCallback;

  public final RespirationSurfaceCallback surfaceCallback;

  /**
   * Runs before onCreate, so both callbacks exist by the time the surface is wired; the
   * RespirationTracker is built but not stored here.
   */
  public RespirationProcess() {
    new RespirationTracker(this);
    previewCallback = new RespirationPreviewCallback(this);
    surfaceCallback = new RespirationSurfaceCallback(this);
  }
}
