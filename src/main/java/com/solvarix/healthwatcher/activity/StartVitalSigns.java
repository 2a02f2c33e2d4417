/*
 * Entry screen for a vital-signs measurement: it reads the user id and page number from the extras
 * and passes the whole activity to StartClickListener for the start button. The back key returns
 * to VitalSignsHomeActivity with the user id.
 */
package com.solvarix.healthwatcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;

import com.cyvelio.pulse.R;

import vitals.StartClickListener;
import vitals.VitalSignsHomeActivity;

public class StartVitalSigns extends Activity {
  public String userId;
  public int page;

  @Override
  public final void onBackPressed() {

    // Goes to the home screen explicitly instead of the previous activity, carrying the user id as
    // "Usr".
    Intent intent = new Intent(this, VitalSignsHomeActivity.class);
    intent.putExtra("Usr", userId);
    startActivity(intent);
    finish();

    super.onBackPressed();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pulse_activity_start_vital_signs);
    getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      userId = extras.getString("Usr");
      // getInt returns 0 when "Page" is missing, so page defaults to 0.
      page = extras.getInt("Page");
    }
    ImageButton startButton = findViewById(R.id.StartVS);
    // The listener receives the activity itself and can read userId and page from it.
    startButton.setOnClickListener(new StartClickListener(this));
  }


}
