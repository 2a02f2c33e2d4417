/*
 * Fills the home tab once its view exists. Goal and unit come from the fragment arguments when
 * present, else from GoalPreferences. The stored running intake total is read from preferences,
 * and intake, goal and a capped percentage appear as text and in the wave view.
 */
package fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyvelio.health.waterreminder.hydration.R;
import com.cyvelio.watertracker.activity.wave_loader.WaveLoadingView;

import helpers.GoalPreferences;
import units.UnitConverter;

/** Home tab: today's intake against the goal (from the arguments, else the saved one). */
public final class HomeFragment extends Fragment {
    public HomeFragment() {
        super(R.layout.fragment_water_home);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        Bundle args = getArguments();
        int goal = GoalPreferences.INSTANCE.getDailyGoal(context);
        String unit = GoalPreferences.INSTANCE.getGoalType(context);
        if (args != null) {
            // An argument replaces the saved value only when its key is present; a missing key
            // keeps what GoalPreferences returned.
            goal = args.getInt("goal", goal);
            unit = args.getString("goalType", unit);
        }
        if (unit == null) {
            unit = "ml";
        }
        int intake = context.getSharedPreferences("WaterTrackerPrefs", Context.MODE_PRIVATE).getInt("totalWaterIntake", 0);
        // Integer maths, capped at 100 and guarded against a zero or negative goal: 1500 of a 2000
        // goal gives 75, and 2600 of 2000 gives 100.
        int percent = goal > 0 ? Math.min(100, intake * 100 / goal) : 0;
        ((TextView) view.findViewById(R.id.homeIntake)).setText(getString(R.string.intake_goal_ml_string,
                String.valueOf(UnitConverter.convert(intake, unit)), String.valueOf(UnitConverter.convert(goal, unit)), unit));
        ((TextView) view.findViewById(R.id.homePercent)).setText(getString(R.string.d_percent, percent));
        ((WaveLoadingView) view.findViewById(R.id.homeWave)).setProgressValue(percent);
    }
}
