/*
 * Builds the UI that sends the user to the device's auto-start and power settings. Both lists are
 * filtered through StepFragment to intents that resolve. They are then shown either as buttons in
 * two containers or as one dialog list with the primary items first. Every choice goes to an
 * OptimizeDialogListener as the chosen Intent.
 */
package helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alretec.pedometer.OptimizeDialogListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.history.StepFragment;

/**
 * The device's auto-start screens (primary) and power-saving screens (secondary) that resolve,
 * from StepFragment's lists, as buttons and as a pick list.
 */
public class BatteryOptimizationHelper {

    public static List<Intent> getPrimaryItems(Activity activity) {
        return StepFragment.filterResolvable(Arrays.asList(StepFragment.SETTINGS_INTENTS), activity);
    }

    public static List<Intent> getSecondaryItems(Activity activity) {
        return StepFragment.filterResolvable(StepFragment.getPowerSettingsIntents(activity), activity);
    }

    public static void addOptimizationViews(Activity activity, LinearLayout primary, LinearLayout secondary) {
        // One listener serves both containers, so a button's effect depends only on the intent it
        // carries.
        OptimizeDialogListener listener = new OptimizeDialogListener(activity);
        addButtons(activity, primary, getPrimaryItems(activity), listener);
        addButtons(activity, secondary, getSecondaryItems(activity), listener);
    }

    private static void addButtons(Activity activity, LinearLayout container, List<Intent> items,
                                   OptimizeDialogListener listener) {
        for (Intent intent : items) {
            Button button = new Button(activity);
            button.setText(label(activity, intent));
            // Each lambda captures its own loop intent, so every button opens its own screen.
            button.setOnClickListener(v -> listener.onSelected(intent));
            container.addView(button);
        }
    }

    public static void showOptimizationDialog(Activity activity, OptimizeDialogListener listener,
                                              List<Intent> primary, List<Intent> secondary,
                                              boolean cancelable) {
        // Primary items come first, so a dialog index below primary.size() is an auto-start
        // screen; for example, 2 primary and 3 secondary items give indexes 0-1 and 2-4.
        List<Intent> items = new ArrayList<>(primary);
        items.addAll(secondary);
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = label(activity, items.get(i));
        }
        new AlertDialog.Builder(activity)
                .setItems(labels, (dialog, which) -> listener.onSelected(items.get(which)))
                .setCancelable(cancelable)
                .show();
    }

    /**
     * The label is the resolved screen's own name, falling back to the intent action when the
     * intent does not resolve; a null action yields the text "null".
     */
    private static String label(Activity activity, Intent intent) {
        ActivityInfo info = intent.resolveActivityInfo(activity.getPackageManager(), 0);
        CharSequence name = info != null ? info.loadLabel(activity.getPackageManager()) : null;
        return name != null ? name.toString() : String.valueOf(intent.getAction());
    }
}
