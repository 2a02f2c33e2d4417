/*
 * Builds one button per entry of labels inside heartButtons; the loop index doubles as the Page
 * extra, so the order of labels fixes which page each button opens.
 */
package vitals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cyvelio.pulse.R;
import com.solvarix.healthwatcher.activity.StartVitalSigns;

/**
 * Home of the vital signs (extra Usr): one button per measurement, each opening StartVitalSigns
 * with its Page (0 all vitals, 1 SpO2, 2 respiration).
 */
public class VitalSignsHomeActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pulse_activity_heart_main);
        LinearLayout buttons = findViewById(R.id.heartButtons);
        // Index 0, 1 and 2 of this array must match the Page numbers that StartClickListener maps
        // to the all-vitals, SpO2 and respiration screens.
        int[] labels = {R.string.all_vitals, R.string.spo2, R.string.breathing_rate};
        for (int page = 0; page < labels.length; page++) {
            // The intent is built once per button, before any click, and captured by the lambda;
            // the Usr extra is copied from this activity's own intent, and is null if that extra
            // is missing.
            Intent start = new Intent(this, StartVitalSigns.class)
                    .putExtra("Usr", getIntent().getStringExtra("Usr")).putExtra("Page", page);
            Button button = new Button(this);
            button.setText(labels[page]);
            button.setOnClickListener(view -> startActivity(start));
            buttons.addView(button);
        }
    }
}
