/*
 * Runs the camera preview for an oxygen measurement. The camera, surface holder, wake lock and
 * start time are static, so they are shared with O2SurfaceCallback and O2Tracker, both constructed
 * with this activity before onCreate. onCreate wires the preview surface and creates the wake
 * lock. onResume acquires the lock, opens the camera and stamps startTime. onPause undoes those
 * steps and nulls the camera, so the two lifecycle methods must stay paired.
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

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import vitals.O2SurfaceCallback;
import vitals.O2Tracker;

public class O2Process extends Activity {
  /**
   * Static, so one flag is shared by every instance of this activity; it starts false.
   */
  public static final AtomicBoolean sessionActive = new AtomicBoolean(false);

  public Toast toast;
  public static SurfaceHolder previewHolder = null;
  /**
   * Static and nulled on every pause, so any code using it must run between onResume and onPause.
   */
  public static Camera camera = null;
  public static PowerManager.WakeLock wakeLock = null;

  public ProgressBar progressBar;
  public int progress = 0;
  public double sampleSum = 0;
  public double peakValue = 0, minValue = 0, maxValue = 0;
  public final ArrayList<Double> samples = new ArrayList<Double>();
  public final ArrayList<Long> timestamps = new ArrayList<Long>();
  /**
   * Reset on every resume, so elapsed time counts from the most recent return to the screen.
   */
  public static long startTime = 0;
  public int frameCount;
  public int sampleCount = 0;

  public String usr;


  public double o2;

  @Override
  public final void onBackPressed() {
    // super already finishes the activity; the user id is then carried back to the start screen as
    // "Usr".
    super.onBackPressed();

    Intent intent = new Intent(this, StartVitalSigns.class);
    intent.putExtra("Usr", usr);
    startActivity(intent);
    finish();

  }

  @Override
  public final void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pulse_activity_o2_process);

    getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      usr = extras.getString("Usr");
    }

    SurfaceView preview = this.findViewById(R.id.preview);
    previewHolder = preview.getHolder();
    // surfaceCallback is assigned in the constructor, which runs before onCreate, so it is never
    // null here.
    previewHolder.addCallback(surfaceCallback);
    previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

    progressBar = findViewById(R.id.O2PB);
    progressBar.setProgress(0);

    // Only created here; onResume acquires it and onPause releases it.
    wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
      "hrm:DoNotDimScreen");
  }

  @Override
  public final void onConfigurationChanged(final Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  @Override
  public final void onPause() {
    super.onPause();
    wakeLock.release();
    // The preview callback is cleared before stopping and releasing, so no frame arrives for a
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
    // Camera.open() opens the first back-facing camera; rotating by 90 suits a portrait layout.
    camera = Camera.open();
    camera.setDisplayOrientation(90);
    startTime = System.currentTimeMillis();
  }


  public final O2SurfaceCallback surfaceCallback;

  /**
   * Runs before onCreate; the O2Tracker is built with this activity but its reference is not kept
   * here.
   */
  public O2Process() {
    new O2Tracker(this);
    surfaceCallback = new O2SurfaceCallback(this);
  }
}
