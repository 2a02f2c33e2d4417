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

/**
 * Shows the respiration rate from the "bpm" extra; sending is handled by
 * RespirationSendClickListener.
 */
public class RespirationResult extends Activity {

  public final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
  public final Date createdAt = Calendar.getInstance().getTime();
  public String savedAt;

  public int bpm;

  public String userId;

  @Override
  public final void onBackPressed() {
    // Returns to VitalSignsHomeActivity with the user id.
    Intent ht = new Intent(this, VitalSignsHomeActivity.class);
    ht.putExtra("Usr", userId);
    startActivity(ht);
    finish();
    super.onBackPressed();
  }



  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pulse_activity_respiration_result);

    savedAt = dateFormat.format(createdAt);

    TextView tvO2RES = findViewById(R.id.RRR);
    ImageButton sendO2 = findViewById(R.id.SendRR);

    Bundle resO2 = getIntent().getExtras();

    if (resO2 != null) {
      // A missing key gives 0. With no extras at all, the text is left unset and userId stays
      // null.
      bpm = resO2.getInt("bpm");
      userId = resO2.getString("Usr");
      tvO2RES.setText(String.valueOf(bpm));
    }

    sendO2.setOnClickListener(new RespirationSendClickListener(this));
  }
}
