/*
 * Shows a respiration rate passed in the "bpm" extra and gives the whole activity to
 * RespirationSendClickListener for the send button. The back key goes to VitalSignsHomeActivity
 * with the "Usr" user id instead of the previous screen.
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

import vitals.RespirationSendClickListener;
import vitals.VitalSignsHomeActivity;

public class RespirationResult extends Activity {

  /**
   * Month first with a 24-hour clock, in the default locale.
   */
  public final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
  public final Date createdAt = Calendar.getInstance().getTime();
  public String savedAt;

  public int bpm;

  public String userId;

  @Override
  public final void onBackPressed() {
    Intent intent = new Intent(this, VitalSignsHomeActivity.class);
    intent.putExtra("Usr", userId);
    startActivity(intent);
    finish();
    super.onBackPressed();
  }



  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pulse_activity_respiration_result);

    // Uses the construction time, so savedAt reflects when the screen opened.
    savedAt = dateFormat.format(createdAt);

    TextView rateText = findViewById(R.id.RRR);
    ImageButton sendRR = findViewById(R.id.SendRR);

    Bundle extras = getIntent().getExtras();

    // Without extras the text keeps its layout value, bpm stays 0 and userId stays null.
    if (extras != null) {
      bpm = extras.getInt("bpm");
      userId = extras.getString("Usr");
      rateText.setText(String.valueOf(bpm));
    }

    // The listener gets the activity, so it can read bpm, userId and savedAt.
    sendRR.setOnClickListener(new RespirationSendClickListener(this));
  }
}
