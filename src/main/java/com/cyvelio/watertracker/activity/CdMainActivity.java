/*
 * Hosts the main hydration screens. onCreate builds the layout and refuses to run unless
 * HostVerifier approves the package name. It then reads the saved goal and unit from
 * GoalPreferences, logs the profile extras, and shows a HomeFragment in R.id.container with those
 * goal values as arguments. The bottom navigation swaps HomeFragment, MessageFragment or
 * SettingsFragment into the same container, and back presses go to a BackPressHandler.
 * showNotificationPrompt either finishes the activity or shows a one-time bottom sheet offering to
 * open CdSettingActivity, with its flags kept in the "WaterTrackerPrefs" preferences.
 */
package com.cyvelio.watertracker.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cyvelio.health.waterreminder.hydration.R;

import databinding.ActivityCdMainBinding;

import fragments.HomeFragment;
import fragments.MessageFragment;
import fragments.SettingsFragment;

import helpers.GoalPreferences;

import security.BackPressHandler;
import m2.HostVerifier;

public final class CdMainActivity extends AppCompatActivity {

    public ActivityCdMainBinding binding;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.binding = ActivityCdMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        String packageName = getPackageName();
        // The check runs after setContentView, so the layout is already set when a rejected host
        // throws SecurityException and onCreate ends with that exception.
        if (!HostVerifier.isApprovedHost(packageName)) {
            throw new SecurityException("Unauthorized host. WaterTracker can only be used in approved apps.");
        }
        int goal = GoalPreferences.INSTANCE.getDailyGoal(this);
        String goalType = GoalPreferences.INSTANCE.getGoalType(this);
        // Absent string extras become empty strings and weight becomes 0; in this method these
        // profile values are only written to the log.
        String gender = getIntent().getStringExtra("gender");
        if (gender == null) {
            gender = "";
        }
        String height = getIntent().getStringExtra("height");
        if (height == null) {
            height = "";
        }
        String unitWeight = getIntent().getStringExtra("unitWeight");
        if (unitWeight == null) {
            unitWeight = "";
        }
        int weight = getIntent().getIntExtra("weight", 0);
        String unitHeightExtra = getIntent().getStringExtra("unitHeight");
        String unitHeight = unitHeightExtra != null ? unitHeightExtra : "";
        Log.d("CdMainActivity", "Goal: " + goal + " " + goalType);
        Log.d("CdMainActivity", "Gender: " + gender);
        Log.d("CdMainActivity", "Height: " + height + " " + unitHeight);
        Log.d("CdMainActivity", "Weight: " + weight + " " + unitWeight);
        // Dark icons on the white status bar. Unlike the history screen, the flag is applied here on
        // every API level.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        // Only this first HomeFragment receives goal and goalType; a HomeFragment created from the
        // bottom navigation gets no arguments.
        Bundle arguments = new Bundle();
        arguments.putInt("goal", goal);
        arguments.putString("goalType", goalType);
        HomeFragment homeFragment = new HomeFragment();
        homeFragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, homeFragment).commit();
        binding.bottomNavigation.setOnNavigationItemSelectedListener(item -> CdMainActivity.onNavigationItemSelected(this, item));
        // Register the back-press handler for this activity
        getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(this));
    }

    public static final boolean onNavigationItemSelected(CdMainActivity cdMainActivity, MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.home) {
            cdMainActivity.getSupportFragmentManager().beginTransaction().replace(R.id.container, new HomeFragment()).commit();
        } else if (itemId == R.id.message) {
            cdMainActivity.getSupportFragmentManager().beginTransaction().replace(R.id.container, new MessageFragment()).commit();
        } else if (itemId == R.id.settings) {
            cdMainActivity.getSupportFragmentManager().beginTransaction().replace(R.id.container, new SettingsFragment()).commit();
        }
        // Returning true for every item, including IDs not matched above, tells the navigation
        // view to show that item as selected.
        return true;
    }

    public final void showNotificationPrompt() {
        // The sheet is skipped and the activity finished when notifications are already on or the
        // question was asked before.
        SharedPreferences sharedPreferences = getSharedPreferences("WaterTrackerPrefs", MODE_PRIVATE);
        boolean notificationEnabled = sharedPreferences.getBoolean("notificationEnabled", false);
        boolean didAskEnableReminder = sharedPreferences.getBoolean("didAskEnableReminder", false);
        if (notificationEnabled || didAskEnableReminder) {
            finish();
            return;
        }
        // The asked flag is saved before the sheet appears, so closing it by swiping or leaving
        // still counts as asked, and the sheet will not show again.
        sharedPreferences.edit().putBoolean("didAskEnableReminder", true).apply();
        final BottomSheetDialog sheet = new BottomSheetDialog(this, R.style.ThemeOverlay_MyApp_BottomSheetRounded);
        View sheetView = getLayoutInflater().inflate(R.layout.dialog_enable_notifications, null);
        sheet.setContentView(sheetView);
        Button enableButton = sheetView.findViewById(R.id.btnEnable);
        Button cancelButton = sheetView.findViewById(R.id.btnCancel);
        enableButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                CdMainActivity.onEnableClicked(CdMainActivity.this, sheet, view);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                CdMainActivity.onCancelClicked(sheet, CdMainActivity.this, view);
            }
        });
        sheet.show();
    }

    /**
     * Cancel both closes the sheet and finishes this activity.
     */
    public static final void onCancelClicked(BottomSheetDialog sheet, CdMainActivity cdMainActivity, View view) {
        sheet.dismiss();
        cdMainActivity.finish();
    }

    /**
     * Enable opens CdSettingActivity and closes the sheet, leaving this activity running
     * underneath.
     */
    public static final void onEnableClicked(CdMainActivity cdMainActivity, BottomSheetDialog sheet, View view) {
        cdMainActivity.startActivity(new Intent(cdMainActivity, CdSettingActivity.class));
        sheet.dismiss();
    }
}
