package app.pedometer.support;

import android.app.Activity;

public class PermissionHelper {

    // 42 is just a constant to identify the request
    public static void requestPermissions(Activity context, String[] permissions) {
        // The activity's permission-result callback receives 42 as its requestCode, so any handler
        // there has to compare against this same value.
        context.requestPermissions(permissions, 42);
    }
}
