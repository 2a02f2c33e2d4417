/*
 * Decides where the app starts. After showing the splash layout, it checks the app's package name
 * with HostVerifier and throws a SecurityException if the name is not approved. Otherwise it opens
 * goal setup while the first-launch flag is true or missing, or the main screen when the flag is
 * false. It then finishes itself.
 */
package com.cyvelio.watertracker.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.cyvelio.health.waterreminder.hydration.R;

import m2.HostVerifier;

public final class CdSplashActivity extends AppCompatActivity {
    public static final HostVerifier hostVerifier = new HostVerifier();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_cd_splash);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Dark status bar icons on the white status bar
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }
        String packageName = getPackageName();
        if (!HostVerifier.isApprovedHost(packageName)) {
            throw new SecurityException("Unauthorized host. WaterTracker can only be used in approved apps.");
        } else if (getSharedPreferences("WaterTrackerPrefs", 0).getBoolean("isFirstLaunch", true)) {
            startActivity(new Intent(this, CdGoalActivity.class));
        } else {
            startActivity(new Intent(this, CdMainActivity.class));
        }
        // Finishing right after startActivity drops the splash from the back stack, so pressing
        // back does not return to it.
        finish();
    }
}
