package core;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The setup state kept in the "pedometer" preferences: whether the tutorial still has to run,
 * the activity-recognition permission is missing, and the auto-start and power-saving prompts
 * are still to be shown.
 */
public class PermissionCallback {
    private final Activity activity;
    private final SharedPreferences prefs;

    public PermissionCallback(Activity activity) {
        this.activity = activity;
        this.prefs = activity.getSharedPreferences("pedometer", Activity.MODE_PRIVATE);
    }

    public boolean needsSetup() {
        return prefs.getBoolean("needsSetup", true);
    }

    public void setNeedsSetup(boolean pending) {
        prefs.edit().putBoolean("needsSetup", pending).apply();
    }

    public boolean needsPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && activity.checkSelfPermission(
                Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED;
    }

    public boolean isAutoStartPending() {
        return prefs.getBoolean("autoStartPending", true);
    }

    public void setAutoStartPending(boolean pending) {
        prefs.edit().putBoolean("autoStartPending", pending).apply();
    }

    public boolean isPowerSavingPending() {
        return prefs.getBoolean("powerSavingPending", true);
    }

    public void setPowerSavingPending(boolean pending) {
        prefs.edit().putBoolean("powerSavingPending", pending).apply();
    }
}
