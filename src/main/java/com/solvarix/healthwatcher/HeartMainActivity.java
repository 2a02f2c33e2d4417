/*
 * Fills a button list when the screen is created: three heart-rate measurement modes, a manual
 * entry, vital signs, one button per insight from InsightRepository, reminders and the privacy
 * policy. Each button keeps the Intent it was given and starts it when tapped, while measure
 * builds the Intents for the measurement screen from a mode number and a duration in seconds.
 */
package com.solvarix.healthwatcher;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvelio.pulse.R;
import com.solvarix.healthwatcher.activity.HeartRateMeasureActivity;
import com.solvarix.healthwatcher.activity.HeartRateResultActivity;
import com.solvarix.healthwatcher.activity.WebViewActivity;
import com.solvarix.healthwatcher.insights.ViewAllActivity;
import com.solvarix.healthwatcher.reminder.AddHealthRemindersActivity;

import java.util.ArrayList;

import app.InsightItem;
import app.InsightRepository;
import heartrate.MeasureTimes;
import vitals.VitalSignsHomeActivity;

/**
 * Start of the heart feature: one button for each heart screen that nothing else opens.
 */
public class HeartMainActivity extends AppCompatActivity {
    private LinearLayout buttons;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pulse_activity_heart_main);
        buttons = findViewById(R.id.heartButtons);
        // Mode 0 runs 15 seconds and mode 2 runs 30, while mode 1 takes the first entry of
        // MeasureTimes.durations.
        add(getString(R.string.quick_measure), measure(0, 15));
        add(getString(R.string.measure), measure(1, MeasureTimes.durations[0]));
        add(getString(R.string.accurate), measure(2, 30));
        add(getString(R.string.add_measurement), new Intent(this, HeartRateResultActivity.class).putExtra("manual", true));
        add(getString(R.string.vital_signs), new Intent(this, VitalSignsHomeActivity.class));
        ArrayList<InsightItem> insights = InsightRepository.getInsights(this);
        for (int i = 0; i < insights.size(); i++) {
            // The button carries the insight's index in the returned list as the position extra.
            add(insights.get(i).title, new Intent(this, ViewAllActivity.class).putExtra("position", i));
        }
        add(getString(R.string.add_reminders), new Intent(this, AddHealthRemindersActivity.class));
        add(getString(R.string.privacy_policy), new Intent(this, WebViewActivity.class));
    }

    private Intent measure(int mode, int seconds) {
        // Both extras are ints: the mode goes under the key accurate and the duration under
        // accurate_time.
        return new Intent(this, HeartRateMeasureActivity.class).putExtra("accurate", mode).putExtra("accurate_time", seconds);
    }

    private void add(CharSequence label, Intent intent) {
        // Buttons are appended in call order, so the order of the add calls in onCreate is the
        // on-screen order.
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(view -> startActivity(intent));
        buttons.addView(button);
    }
}
