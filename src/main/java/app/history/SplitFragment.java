/*
 * Tracks steps and distance since the user started a split. onCreateView works out today's step
 * total once, reads the stored start time to set the static splitActive flag, and draws the counts
 * through updateSplitView. The button then either stores the start time and the current total as
 * the baseline, or removes both keys. Ads are placed first, inside a try block, so a failure there
 * does not stop the rest of the view from being built.
 */
package app.history;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alretec.pedometer.PedometerService;
import com.alretec.pedometer.R;

import java.text.DateFormat;

import ads.AdBannerHelper;
import app.pedometer.support.ActivityUtils;
import steps.StepCounter;

/**
 * Shows steps taken since a saved baseline ("split_date" and "split_steps"). splitActive
 * is static, so every instance shares it.
 */
public class SplitFragment extends Fragment {

    /**
     * Host activity, set in onCreate, which runs before onCreateView, where it is used for
     * preferences and strings.
     */
    private Context context;
    private static boolean splitActive;

    /**
     * The View parameter splitActive hides the static flag of the same name, so the flag is read
     * below as SplitFragment.splitActive.
     */
    private static void updateSplitView(SharedPreferences preferences, Context context,
                                        View rootView, int totalStepsToday, long splitDate, View splitActive, View splitInActive) {

        // Without a stored baseline the default is today's total itself, so the steps shown are 0.
        int currentSplitSteps = preferences.getInt("split_steps", totalStepsToday);

        // Example: a baseline of 4200 and a total for today of 5000 give 800 steps since the
        // split.
        int steps = totalStepsToday - currentSplitSteps;


        ((TextView) rootView.findViewById(R.id.total_steps)).setText(String.valueOf(steps));

        float distanceInTargetUnit = StepFragment.stepsToDistance(steps, context);

        String currentDistanceUnit = preferences.getString("distanceunit", SettingsFragment.DISTANCE_UNIT);

        // Any unit other than "km", compared without case, gets the mile label; the number itself
        // comes from stepsToDistance either way.
        if (currentDistanceUnit.equalsIgnoreCase("km")) {
            ((TextView) rootView.findViewById(R.id.total_counter_label)).setText(context.getResources().getString(R.string.km_units));
        } else {
            ((TextView) rootView.findViewById(R.id.total_counter_label)).setText(context.getResources().getString(R.string.mile_units));
        }


        ((TextView) rootView.findViewById(R.id.total_distance)).setText(PedometerService.decimalFormat.format(distanceInTargetUnit));

        ((TextView) rootView.findViewById(R.id.split_start_label)).setText(
                context.getString(R.string.since,
                        DateFormat.getDateTimeInstance().format(splitDate)));

        // Exactly one of the two panels is visible, chosen by the flag.
        splitActive.setVisibility(SplitFragment.splitActive ? View.VISIBLE : View.GONE);
        splitInActive.setVisibility(SplitFragment.splitActive ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_split, null);

        try {
            // Native ad slot 3 takes precedence; otherwise a banner is shown in the same
            // container.
            if (AdBannerHelper.getNativeAd(3) != null) {
                Log.d("cyvelio", "displaying native ad");
                View adContainer = inflater.inflate(R.layout.fragment_banner_native, null);
                AdBannerHelper.populateNativeAd(adContainer, AdBannerHelper.getNativeAd(3));
                ((LinearLayout) view.findViewById(R.id.ad_banner)).addView(adContainer);
            } else {
                Log.d("cyvelio", "displaying stats banner ad");
                AdBannerHelper.showBanner(getActivity(), view.findViewById(R.id.ad_banner));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        StepCounter stepCounter = StepCounter.getInstance(getActivity());

        int totalSteps = stepCounter.getTotalSteps();
        // Example for the sum below: totalSteps 3000, currentSteps 200 and getStepsSince -500 give
        // max(-300, 0) = 0, so today's total is 3000.
        int currentSteps = stepCounter.getCurrentSteps();

        // Negative sums are clamped to 0 before adding totalSteps. The value is fixed when the view
        // is created and later becomes the baseline when a split starts.
        final int totalStepsToday = totalSteps + Math.max(
                currentSteps + stepCounter.getStepsSince(ActivityUtils.getTodayStartMillis()),
                0);

        final SharedPreferences preferences = context.getSharedPreferences("pedometer",
                Context.MODE_MULTI_PROCESS);

        // -1 when no split is stored; any positive time means a split is running.
        final long splitDate = preferences.getLong("split_date", -1);

        final View splitActive = view.findViewById(R.id.split_active);
        final View splitInActive = view.findViewById(R.id.split_not_active);


        // Set from preferences on each view creation, so the static flag follows the stored state
        // rather than whatever an earlier instance left behind.
        SplitFragment.splitActive = splitDate > 0;

        updateSplitView(preferences, context, view, totalStepsToday, splitDate, splitActive, splitInActive);

        Button startButton = view.findViewById(R.id.start);
        // The same rule is applied again after each click so the label follows the flag.
        startButton.setText(SplitFragment.splitActive ? R.string.start_split : R.string.split_activity);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!SplitFragment.splitActive) {
                    // apply() writes to disk in the background but updates the in-memory values at
                    // once, so the getLong just after it reads the new start time.
                    preferences.edit()
                            .putLong("split_date", System.currentTimeMillis())
                            .putInt("split_steps", totalStepsToday)
                            .apply();
                    SplitFragment.splitActive = true;


                    final long splitDate = preferences.getLong("split_date", -1);
                    // Right after starting, the baseline equals totalStepsToday, so the view shows
                    // 0 steps and the new start time.
                    updateSplitView(preferences, context, view, totalStepsToday, splitDate, splitActive, splitInActive);

                } else {
                    // Stopping only swaps the panels and clears both keys; the counts on screen
                    // stay as they were.
                    splitInActive.setVisibility(View.VISIBLE);
                    splitActive.setVisibility(View.GONE);
                    preferences.edit()
                            .remove("split_date")
                            .remove("split_steps")
                            .apply();
                    SplitFragment.splitActive = false;

                }

                //show appropriate button view
                startButton.setText(SplitFragment.splitActive ? R.string.start_split : R.string.split_activity);

            }

        });
        return view;
    }
}
