/*
 * Shows one set of measured results. onCreate formats the creation time into theDate and reads
 * breath rate, heart rate, systolic and diastolic pressure and oxygen saturation from the intent
 * extras into fields and text views. It then hands this activity to SendAllClickListener for the
 * send button.
 */
package com.solvarix.healthwatcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyvelio.pulse.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.SendAllClickListener;
import vitals.VitalSignsHomeActivity;

public class VitalSignsResults extends Activity {
	public String username;
	public int breathRate,heartRate,systolic,diastolic,oxygenSaturation;
	public final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
	/**
	 * Captured when the activity object is built, so theDate records when this results screen was
	 * created.
	 */
	public final Date currentTime = Calendar.getInstance().getTime();
	public String theDate;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back goes to VitalSignsHomeActivity, not the measuring screen, and carries the username along.
		Intent intent =new Intent(VitalSignsResults.this, VitalSignsHomeActivity.class);
		intent.putExtra("Usr", username);
		startActivity(intent);
		finish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pulse_activity_vital_signs_results);
		theDate = dateFormat.format(currentTime);
		TextView breathRateText = findViewById(R.id.RRV);
		TextView pressureText = findViewById(R.id.BP2V);
		TextView heartRateText = findViewById(R.id.HRV);
		TextView oxygenText = findViewById(R.id.O2V);
		final ImageButton sendAll = findViewById(R.id.SendAll);
		Bundle extras = getIntent().getExtras();
		// Without extras every value stays 0, username stays null and the text views keep their
		// layout text; getInt also returns 0 for any missing key.
		if (extras != null) {
			breathRate = extras.getInt("breath");
			heartRate = extras.getInt("bpm");
			systolic = extras.getInt("SP");
			diastolic = extras.getInt("DP");
			oxygenSaturation = extras.getInt("O2R");
			username = extras.getString("Usr");
			breathRateText.setText(String.valueOf(breathRate));
			heartRateText.setText(String.valueOf(heartRate));
			// Pressure is shown as one string; for example, systolic 120 and diastolic 80 give
			// "120 / 80".
			pressureText.setText(systolic+" / "+diastolic);
			oxygenText.setText(String.valueOf(oxygenSaturation));
		}
		sendAll.setOnClickListener(new SendAllClickListener(this));
	}
}
