package com.alretec.pedometer.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alretec.pedometer.ServiceLauncher;

import core.PermissionCallback;

/**
 * The pedometer's entry after the tutorial (and from the notification, widget and DashClock):
 * marks the setup as done, starts the step service unless counting is paused, opens MainActivity.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new PermissionCallback(this).setNeedsSetup(false);
        if (!getSharedPreferences("pedometer", MODE_PRIVATE).contains("pauseCount")) {
            ServiceLauncher.start(this, new Intent());
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
