/*
 * Runs the camera measuring screen. onCreate reads the user's height, weight, age and gender from
 * the users table, falling back to fixed defaults, then sets cardiacOutput from gender and
 * registers surfaceCallback on the preview surface. onResume opens the camera and stamps
 * startTimeMillis, and onPause detaches previewCallback and releases the camera, so the two must
 * stay paired. The camera, surface holder, preview flag, start time and counters are static, so
 * the callbacks built with this activity reach the same values without an instance.
 */
package com.solvarix.healthwatcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cyvelio.pulse.R;
import com.cyvelio.pulse.DatabaseHelper;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import app.CameraPreviewCallback;
import app.SurfaceCallback;

public class VitalSignsProcess extends Activity
{
	/**
	 * Static fields are shared by every instance of the activity; onPause resets camera to null
	 * and onResume reopens it.
	 */
	public static SurfaceHolder surfaceHolder = null;
	public static Camera camera = null;
	public static final AtomicBoolean previewRunning = new AtomicBoolean(false);
	public static long startTimeMillis = 0;
	public static int sampleCount = 0;
	public static int beatCount = 0;
	/**
	 * Built against this activity at construction and closed in onDestroy, so it is usable between
	 * onCreate and onDestroy.
	 */
	public final DatabaseHelper dbHelper = new DatabaseHelper(this);
	public String username;
	public int frameCount = 0;
	public int counter = 0; // counter
	public double avg_v = 0;
	public double sum_v = 0;
	public double min = 0;
	public double max = 0;
	public double v = 0;
	public int state;
	public double tt = 0;
	public double cardiacOutput = 4.5;
	public double height;
	public double weight;
	public double age;
	public Toast toast;
	public ProgressBar progressBar;
	public double scaleFactor;
	public final ArrayList m_cal = new ArrayList();
	public final ArrayList tmesarr= new ArrayList();
	public final ArrayList bpmarray= new ArrayList();
	public int z = 0;
	public int ztt = 0;
	public final CameraPreviewCallback previewCallback = new CameraPreviewCallback(this);
	public final SurfaceCallback surfaceCallback = new SurfaceCallback(this);
	@Override
	public void onBackPressed()
	{
		// Back starts StartVitalSigns with the same Usr extra and finishes this screen, so the
		// username is carried back.
		super.onBackPressed();
		Intent intent = new Intent(VitalSignsProcess.this, StartVitalSigns.class);
		intent.putExtra("Usr", username);
		startActivity(intent);
		finish();
	}
	@Override
	public void onConfigurationChanged(Configuration config)
	{
		super.onConfigurationChanged(config);
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pulse_activity_vital_signs_process);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			username = extras.getString("Usr");
		}
		// Each of the four queries reads the whole users table and scans it in Java for the first
		// row whose username equals the Usr extra. Later duplicates are ignored, and a null
		// username never matches, which leaves the default.
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select username, height from users", null);

		// default used when the user is not found
		String heightText = "180";
		if (cursor.moveToFirst())
		{
			do
			{
				String rowUsername = cursor.getString(0);

				if (rowUsername.equals(username))
				{
					heightText = cursor.getString(1);
					break;
				}
			}
			while (cursor.moveToNext());
		}
		cursor.close();
		// The stored text must parse as a whole number or parseInt throws; for example, "175"
		// gives height 175.0.
		height = Integer.parseInt(heightText);

		cursor = dbHelper.getReadableDatabase().rawQuery("select username, weight from users", null);

		String weightText = "80";

		if (cursor.moveToFirst())
		{
			do
			{
				String rowUsername = cursor.getString(0);

				if (rowUsername.equals(username))
				{
					weightText = cursor.getString(1);
					break;
				}
			}
			while (cursor.moveToNext());
		}
		cursor.close();
		weight = Integer.parseInt(weightText);
		cursor = dbHelper.getReadableDatabase().rawQuery("select username, age from users", null);

		String ageText = "26";

		if (cursor.moveToFirst())
		{
			do
			{
				String rowUsername = cursor.getString(0);

				if (rowUsername.equals(username))
				{
					ageText = cursor.getString(1);
					break;
				}
			}
			while (cursor.moveToNext());
		}
		cursor.close();
		age = Integer.parseInt(ageText);

		cursor = dbHelper.getReadableDatabase().rawQuery("select username, gender from users", null);

		String genderText = "2";

		if (cursor.moveToFirst())
		{
			do
			{
				String rowUsername = cursor.getString(0);

				if (rowUsername.equals(username))
				{
					genderText = cursor.getString(1);
					break;
				}
			}
			while (cursor.moveToNext());
		}
		cursor.close();
		// Gender 1 selects cardiacOutput = 5.0; any other value, including the default "2", keeps 4.5.
		int gender = Integer.parseInt(genderText);
		if(gender == 1)
		{ cardiacOutput = 5.0; } 

		final SurfaceView preview = findViewById(R.id.preview);
		surfaceHolder = preview.getHolder();
		surfaceHolder.addCallback(surfaceCallback);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		progressBar = findViewById(R.id.VSPB);
		progressBar.setProgress(0);
	}
	@Override
	public void onPause()
	{
		super.onPause();
		// The callback is removed first so frames stop reaching previewCallback before the camera
		// is released; camera is nulled so the next onResume opens a fresh one.
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;

	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		dbHelper.close();
	}
	@Override
	public void onResume() 
	{
		super.onResume();
		// The camera is reopened on every resume to match the release in onPause, and
		// startTimeMillis is reset here, so timing restarts each time the screen returns to the
		// foreground.
		camera = Camera.open();
		camera.setDisplayOrientation(90);
		startTimeMillis = System.currentTimeMillis();
	}
}
