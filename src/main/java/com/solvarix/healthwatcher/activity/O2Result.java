/*
 * Shows an oxygen reading passed in the "O2R" extra and hands the whole activity to
 * O2SendClickListener for the send button. The back key returns to VitalSignsHomeActivity with the
 * "Usr" user id rather than the previous screen.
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

import vitals.O2SendClickListener;
import vitals.VitalSignsHomeActivity;

public class O2Result extends Activity {

  /**
   * Month first with a 24-hour clock, in the default locale.
   */
  public final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
  public final Date createdAt = Calendar.getInstance().getTime();
  public String savedAt;

  public int o2Reading;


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
    setContentView(R.layout.pulse_activity_o2_result);

    // Formats the construction time, so savedAt marks when the result screen opened, not when the
    // value is sent.
    savedAt = dateFormat.format(createdAt);

    TextView tvO2RES = findViewById(R.id.O2R);
    ImageButton sendO2 = findViewById(R.id.SendO2);

    Bundle extras = getIntent().getExtras();

    // Without extras the text keeps its layout value, o2Reading stays 0 and userId stays null.
    if (extras != null) {
      o2Reading = extras.getInt("O2R");
      userId = extras.getString("Usr");
      tvO2RES.setText(String.valueOf(o2Reading));
    }

    // The listener receives the activity itself, so it can read o2Reading, userId and savedAt.
    sendO2.setOnClickListener(new O2SendClickListener(this));
  }
}
