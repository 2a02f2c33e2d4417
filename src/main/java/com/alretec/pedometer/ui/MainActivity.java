/*
 * Hosts the pedometer fragments full-screen in android.R.id.content, starting with StepFragment on
 * a fresh start, and swaps screens through showFragment with each swap on the back stack. It
 * watches the "pedometer" preferences so the options menu is rebuilt when the pause state changes.
 * On every resume it sends a local broadcast that starts activity tracking, when the tracker flag
 * is unset and the permission allows. Both getters return the same client, signIn only shows a
 * toast and signOut does nothing.
 */
package com.alretec.pedometer.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alretec.pedometer.R;
import com.google.android.gms.common.api.GoogleApiClient;

import app.history.ActivityChartFragment;
import app.history.SettingsFragment;
import app.history.SplitFragment;
import app.history.StepFragment;
import prefs.PreferenceStore;

/**
 * Hosts the pedometer's screens (framework fragments), starting with StepFragment. Menu items the
 * fragments do not handle come here; so do the Play Games client (signed out: no sign-in service
 * runs here) and the result of the storage permission request 42.
 */
public class MainActivity extends Activity {

    private final GoogleApiClient apiClient = new GoogleApiClient();
    // The step service stores or removes "pauseCount" when it pauses or resumes; menu item 0 follows.
    private final SharedPreferences.OnSharedPreferenceChangeListener pauseListener = (prefs, key) -> {
        if ("pauseCount".equals(key)) invalidateOptionsMenu();
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is kept in a field because SharedPreferences holds its listeners weakly,
        // and a lambda passed inline could be garbage-collected and stop firing.
        getSharedPreferences("pedometer", MODE_PRIVATE).registerOnSharedPreferenceChangeListener(pauseListener);
        // Only a fresh start adds the first screen; after recreation the framework restores
        // whichever fragment was showing.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, StepFragment.getInstance()).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Activity tracking starts once the permission the tutorial asked for is granted.
        if (!PreferenceStore.getBoolean(this, "ggp", "activitytracker")
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || checkSelfPermission(
                Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED)) {
            // This is sent on every resume while the "activitytracker" flag in "ggp" is unset;
            // below Android 10 no runtime permission is checked.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(
                    "com.solvarix.pedometer.activityrecognition.detected_ActivityStart"));
        }
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    public GoogleApiClient getGoogleApiClient() {
        return apiClient;
    }

    public void signIn() {
        Toast.makeText(this, R.string.google_play_not_signed_in, Toast.LENGTH_SHORT).show();
    }

    public void signOut() {
    }

    public void showFragment(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment)
                .addToBackStack(null).commit();
    }

    public boolean handleMenuItem(MenuItem item) {
        int id = item.getItemId();
        // The pause item goes to the shared StepFragment instance along with its current view; the
        // menu entry is then redrawn through pauseListener when "pauseCount" changes.
        if (id == R.id.action_pause) {
            ((StepFragment) StepFragment.getInstance()).togglePause(StepFragment.getInstance().getView());
        } else if (id == R.id.action_split) {
            showFragment(new SplitFragment());
        } else if (id == R.id.action_activities) {
            showFragment(new ActivityChartFragment());
        } else if (id == R.id.action_settings) {
            showFragment(SettingsFragment.getInstance());
        } else {
            // Returning false tells the caller the item was not handled here.
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        // An empty results array, which occurs when the request is interrupted, is treated like a
        // denial, so the toast shows in both cases.
        if (requestCode == 42 && (results.length == 0 || results[0] != PackageManager.PERMISSION_GRANTED)) {
            Toast.makeText(this, R.string.no_access_storeage_message, Toast.LENGTH_SHORT).show();
        }
    }
}
