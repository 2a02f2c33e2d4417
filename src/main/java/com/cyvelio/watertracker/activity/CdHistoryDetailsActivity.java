/*
 * Shows one day of water history. The date, intake, goal and percentage arrive as intent extras.
 * Intake and goal are printed in the unit stored in GoalPreferences, the percentage also sets the
 * wave view's fill, and the day's entries are read from ReminderDatabaseHelper into a
 * RecyclerView. The binding is assembled by hand in onCreate after every required view is found,
 * and onCreate must finish before the click handlers can run. The export icon opens a dialog whose
 * OK button runs DataExporter, closes the dialog and shows a toast, while Cancel only closes it.
 */
package com.cyvelio.watertracker.activity;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import databinding.ActivityCdHistoryDetailsBinding;

import com.cyvelio.health.waterreminder.hydration.R;
import com.cyvelio.watertracker.activity.wave_loader.WaveLoadingView;

import utils.DataExporter;
import utils.DateFormatter;
import units.UnitConverter;

import adapters.WaterTrackAdapter;

import database.ReminderDatabaseHelper;

import helpers.GoalPreferences;

public final class CdHistoryDetailsActivity extends AppCompatActivity {

    /**
     * Assigned once in onCreate, and only after every required view was found; the click and
     * progress code that follows reads back, export and the wave loader through it.
     */
    public ActivityCdHistoryDetailsBinding binding;

    /**
     * Built at the end of onCreate from the entries for the intent's date and the current unit,
     * then attached to recyclerView.
     */
    public WaterTrackAdapter waterTrackAdapter;

    public RecyclerView recyclerView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent and left unattached; setContentView attaches the root below,
        // and the binding casts it to LinearLayout.
        View rootView = getLayoutInflater().inflate(R.layout.activity_cd_history_details, null, false);
        // Every view of the layout must be present before the binding is built
        ActivityCdHistoryDetailsBinding inflatedBinding = null;
        // id always holds the ID of the view being checked, so when a lookup fails the chain of
        // ifs stops with id still naming that view; for example, a layout without R.id.per leaves
        // id equal to R.id.per for the exception below.
        int id = R.id.back;
        ImageView backView = ViewBindings.findChildViewById(rootView, id);
        if (backView != null) {
            id = R.id.dateTextView;
            if ((TextView) ViewBindings.findChildViewById(rootView, id) != null) {
                id = R.id.export;
                ImageView exportView = ViewBindings.findChildViewById(rootView, id);
                if (exportView != null) {
                    id = R.id.goalTextView;
                    if ((TextView) ViewBindings.findChildViewById(rootView, id) != null) {
                        id = R.id.heart;
                        if ((RelativeLayout) ViewBindings.findChildViewById(rootView, id) != null) {
                            id = R.id.per;
                            if ((TextView) ViewBindings.findChildViewById(rootView, id) != null) {
                                id = R.id.recyclerView;
                                if ((RecyclerView) ViewBindings.findChildViewById(rootView, id) != null) {
                                    id = R.id.text_perchantage1;
                                    if ((TextView) ViewBindings.findChildViewById(rootView, id) != null) {
                                        id = R.id.toolbar;
                                        if ((RelativeLayout) ViewBindings.findChildViewById(rootView, id) != null) {
                                            id = R.id.totalDrinkTextView;
                                            if ((TextView) ViewBindings.findChildViewById(rootView, id) != null) {
                                                id = R.id.wave_loader_dashboard;
                                                WaveLoadingView waveView = ViewBindings.findChildViewById(rootView, id);
                                                if (waveView != null) {
                                                    // Only the root, back, export and wave views go into
                                                    // the binding; the text views and the list were
                                                    // checked for presence here but are looked up again
                                                    // with findViewById further down.
                                                    inflatedBinding = new ActivityCdHistoryDetailsBinding(
                                                            (LinearLayout) rootView, backView, exportView, waveView);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (inflatedBinding == null) {
            // getResourceName returns the full package:type/entry form, so the message names the
            // exact missing view.
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        binding = inflatedBinding;
        setContentView(binding.rootView);
        // Only on API 35 and above: the light status bar flag, which gives dark icons on
        // the white bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }
        // Missing extras fall back as follows: the date stays null, percentage and intake become
        // 0, and the goal becomes 2500.
        String historyDate = getIntent().getStringExtra("history_date");
        int totalPercentage = getIntent().getIntExtra("total_percentage", 0);
        int totalIntake = getIntent().getIntExtra("total_intake", 0);
        int dailyGoal = getIntent().getIntExtra("dailyGoal", 2500);
        // A null stored unit becomes "ml". The same string is passed to UnitConverter, printed as
        // the label and handed to the adapter, so the header and the rows agree.
        String waterUnitType = GoalPreferences.INSTANCE.getGoalType(this);
        if (waterUnitType == null) {
            waterUnitType = "ml";
        }
        TextView dateTextView = findViewById(R.id.dateTextView);
        TextView totalDrinkTextView = findViewById(R.id.totalDrinkTextView);
        TextView goalTextView = findViewById(R.id.goalTextView);
        TextView percentageTextView = findViewById(R.id.text_perchantage1);
        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                CdHistoryDetailsActivity.onBackClicked(CdHistoryDetailsActivity.this, view);
            }
        });
        // With no date extra the date view is left empty instead of formatting null.
        dateTextView.setText(historyDate != null ? DateFormatter.formatDate(historyDate) : "");
        int unitFormat = R.string.d_unit;
        // R.string.d_unit is filled with the converted amount and then the unit string; the goal
        // line below uses the same format, so both show the same unit.
        String totalDrinkText = getString(unitFormat, UnitConverter.convert(totalIntake, waterUnitType), waterUnitType);
        totalDrinkTextView.setText(totalDrinkText);
        String goalText = getString(unitFormat, UnitConverter.convert(dailyGoal, waterUnitType), waterUnitType);
        goalTextView.setText(goalText);
        // The percentage is shown as the raw integer from the intent and is not recomputed from
        // intake and goal.
        percentageTextView.setText(String.valueOf(totalPercentage));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        View exportButton;
        if (binding != null && (exportButton = binding.export) != null) {
            exportButton.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    CdHistoryDetailsActivity.onExportClicked(CdHistoryDetailsActivity.this, view);
                }
            });
        }
        // The wave fill level uses that same percentage value.
        binding.waveLoaderDashboard.setProgressValue(totalPercentage);
        // historyDate is passed as received, so a missing extra hands null to getEntriesForDate.
        this.waterTrackAdapter = new WaterTrackAdapter(new ReminderDatabaseHelper(this).getEntriesForDate(historyDate), waterUnitType);
        this.recyclerView.setAdapter(this.waterTrackAdapter);
    }

    /**
     * Back closes this screen; the static form takes the activity explicitly so the anonymous
     * listener can delegate to it.
     */
    public static final void onBackClicked(CdHistoryDetailsActivity cdHistoryDetailsActivity, View view) {
        cdHistoryDetailsActivity.finish();
    }

    public static final void onExportClicked(CdHistoryDetailsActivity cdHistoryDetailsActivity, View view) {
        cdHistoryDetailsActivity.showExportDialog();
    }

    /**
     * Each call builds a new dialog, and the transparent window background lets the dialog_export
     * layout's own shape show instead of the default dialog frame. The layout must contain
     * okButton and cancelButton, since both are used without null checks.
     */
    public final void showExportDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_export);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        TextView okButton = dialog.findViewById(R.id.okButton);
        ((TextView) dialog.findViewById(R.id.cancelButton)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                CdHistoryDetailsActivity.onCancelExportClicked(dialog, view);
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                CdHistoryDetailsActivity.onConfirmExportClicked(CdHistoryDetailsActivity.this, dialog, view);
            }
        });
        dialog.show();
    }

    public static final void onCancelExportClicked(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * The toast follows directly after exportData returns.
     */
    public static final void onConfirmExportClicked(CdHistoryDetailsActivity cdHistoryDetailsActivity, Dialog dialog, View view) {
        // Closing the dialog and showing the success message both run after this call, without
        // reading anything back from exportData.
        new DataExporter(cdHistoryDetailsActivity).exportData();
        dialog.dismiss();
        Toast.makeText(cdHistoryDetailsActivity, cdHistoryDetailsActivity.getString(R.string.data_export_successfully), Toast.LENGTH_SHORT).show();
    }
}
