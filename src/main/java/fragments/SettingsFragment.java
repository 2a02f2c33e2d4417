/*
 * Shows the daily goal with its unit and opens the settings activity for a result. When the
 * activity returns RESULT_OK with data, the goal and unit it sent back are shown instead of
 * re-reading GoalPreferences.
 */
package fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyvelio.health.waterreminder.hydration.R;
import com.cyvelio.watertracker.activity.CdSettingActivity;

import helpers.GoalPreferences;
import units.UnitConverter;

/** Settings tab: the daily goal, and the way to the reminder and goal settings. */
public final class SettingsFragment extends Fragment {
    /**
     * Matched in onActivityResult to pick out the settings screen's result.
     */
    private static final int REQUEST_SETTINGS = 1;

    public SettingsFragment() {
        super(R.layout.fragment_water_settings);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        showGoal(GoalPreferences.INSTANCE.getDailyGoal(requireContext()), GoalPreferences.INSTANCE.getGoalType(requireContext()));
        view.findViewById(R.id.openSettings).setOnClickListener(v ->
                startActivityForResult(new Intent(requireContext(), CdSettingActivity.class), REQUEST_SETTINGS));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or missing data leaves the shown goal unchanged; an OK result without
        // dailyGoal shows 0.
        if (requestCode == REQUEST_SETTINGS && resultCode == Activity.RESULT_OK && data != null) {
            showGoal(data.getIntExtra("dailyGoal", 0), data.getStringExtra("goalType"));
        }
    }

    private void showGoal(int goal, String unit) {
        // A null unit falls back to ml before the goal is converted and formatted through d_unit.
        if (unit == null) {
            unit = "ml";
        }
        ((TextView) requireView().findViewById(R.id.settingsGoal))
                .setText(getString(R.string.d_unit, UnitConverter.convert(goal, unit), unit));
    }
}
