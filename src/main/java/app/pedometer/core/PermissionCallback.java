package app.pedometer.core;

/** Told whether the power settings the user was sent to were granted. */
public interface PermissionCallback {
    void onResult(boolean granted);
}
