/*
 * Serves as the app's settings screen: it binds the stored preferences of one shared-preferences
 * file to on-screen rows, and opens dialogs that edit goal, age, height, weight, distance unit and
 * step size. The static dialog helpers and getters read and write the same preference keys, so
 * other screens can reuse them by passing their own Activity, preferences and optional Preference
 * or Button to refresh. Taps arrive in onPreferenceClick, which dispatches on each row's title
 * resource to a dialog, a CSV export or import of the daily step records, a widget pin request, or
 * dialogs that open system power settings. The unit and size defaults are chosen once, when the
 * class loads, from the default locale.
 */
package app.history;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.provider.Settings;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alretec.pedometer.NoAdsSubscriptionPurchaseActivity;
import com.alretec.pedometer.R;
import com.alretec.pedometer.ServiceLauncher;
import com.alretec.pedometer.ui.MainActivity;
import com.alretec.pedometer.widget.Widget;
import app.pedometer.core.ActivityLauncher;
import app.pedometer.core.PermissionCallback;
import steps.StepCounter;
import app.pedometer.support.GamePlayerHelper;
import app.pedometer.support.PermissionHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {

    /**
     * Inch part of the default height, paired with the 5-foot default used elsewhere in this
     * class. The value is 9 when the default locale is the Locale.US object itself, otherwise 6,
     * giving 5 ft 9 in or 5 ft 6 in.
     */
    public static final int DEFAULT_HEIGHT_INCHES = Locale.getDefault() == Locale.US ? 9 : 6;
    /**
     * Default value for the "distanceunit" key. The distance dialog and summaries treat any stored
     * value other than "km" (compared ignoring case) as miles.
     */
    public static final String DISTANCE_UNIT = Locale.getDefault() == Locale.US ? "mile" : "km";
    /**
     * Default weight, in the unit given by DEFAULT_WEIGHT_UNIT_INDEX: 190 lbs under Locale.US,
     * otherwise 65 kg.
     */
    public static final int DEFAULT_WEIGHT = Locale.getDefault() == Locale.US ? 190 : 65;
    /**
     * Index into WEIGHT_UNITS: 0 selects lbs and 1 selects kg, matching the branch in getWeightKg.
     */
    static final int DEFAULT_WEIGHT_UNIT_INDEX = Locale.getDefault() == Locale.US ? 0 : 1;
    /**
     * Labels for the weight unit picker, whose values run from 0 to 1. The stored
     * "weight_unit_index" is used directly as an index here.
     */
    public static final String[] WEIGHT_UNITS = {"lbs", "kg" };
    /**
     * Cached instance handed out by getInstance, so callers get the same fragment object on
     * repeated calls.
     */
    private static SettingsFragment instance = null;

    /**
     * Only does something on API 26 and up, where app widget pinning exists. Below that the method
     * returns without showing anything; OK forwards to requestWidgetPin.
     */
    private void showPinWidgetDialog(final Activity context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getResources().getString(R.string.PinTitleDialog));
            builder.setMessage(getString(R.string.pin_instructions));
            builder.setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    SettingsFragment.this.requestWidgetPin(context);
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            // The dialog cannot be dismissed by back or outside touch, so the user has to pick OK
            // or Cancel.
            builder.setCancelable(false).create().show();
        }
    }

    /**
     * Edits "age" (default 30) with a picker limited to 10..120. tvValue and sender are both
     * optional refresh targets and are only touched when non-null.
     */
    public static void showAgeDialog(final Activity context, final SharedPreferences prefs, final Preference sender, final Button tvValue) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Dialog_Alert);
        final View dialogView = context.getLayoutInflater().inflate(R.layout.dialog_number_picker, null);
        final NumberPicker picker = dialogView.findViewById(R.id.numberPicker);
        picker.setMinValue(10);
        picker.setMaxValue(120);
        picker.setValue(prefs.getInt("age", 30));
        builder.setView(dialogView);
        builder.setTitle(R.string.dialog_age_title);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Clearing focus first makes the picker apply any number typed into its text
                    // field, so getValue returns what the user entered rather than the last
                    // scrolled value.
                    picker.clearFocus();
                    if (tvValue != null) {
                        tvValue.setText(String.valueOf(picker.getValue()));
                    }
                    // apply writes asynchronously but updates the in-memory preferences at once,
                    // so later reads in this process already see the new age.
                    prefs.edit().putInt("age", picker.getValue()).apply();
                    if (sender != null) {
                        sender.setSummary(context.getString(R.string.dialog_age_message, String.valueOf(picker.getValue())));
                    }

                    dialog.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        // Asks for the soft keyboard to be shown with the dialog, so the picker's number field can
        // be typed into.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.show();

    }

    /**
     * Maps the two radio buttons to stored strings: radio1 stands for "km" and radio2 for "mile".
     * tvValue is accepted but not used by this dialog.
     */
    public static void showDistanceUnitDialog(final Activity context, final SharedPreferences prefs, final Preference  sender, final Button tvValue) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Dialog_Alert);
        LayoutInflater inflater = context.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_number_unit_picker, null);
        final RadioGroup group = dialogView.findViewById(R.id.radioGroup1);
        // Preselects radio1 only when the stored value equals "km" ignoring case; any other stored
        // string preselects radio2.
        group.check(prefs.getString("distanceunit", DISTANCE_UNIT).equalsIgnoreCase("km") ? R.id.radio1 : R.id.radio2);
        builder.setView(dialogView);
        builder.setTitle(R.string.dialog_distanceunit_title);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Only an explicit radio2 choice stores "mile"; every other checked id, including
                // none (-1), stores "km".
                if (group.getCheckedRadioButtonId() ==R.id.radio2 )
                    prefs.edit().putString("distanceunit", "mile").commit();
                else
                    prefs.edit().putString("distanceunit", "km").commit();

                if (sender != null) {
                    // Reads the unit back from the preferences that were just committed, so the
                    // summary shows the stored string and not a radio label.
                    sender.setSummary(context.getString(R.string.dialog_distanceunit_message, prefs.getString("distanceunit", DISTANCE_UNIT)));
                }
                dialog.dismiss();

            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The picker holds indices 0..29 and shows vals in their place, so index i stands for a goal
     * of (i+1)*1000 steps. For example, index 9 shows and stores 10000.
     */
    public static void showGoalDialog(final Activity context, final SharedPreferences prefs, final Preference  sender, final Button tvValue) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Dialog_Alert);
        LayoutInflater inflater = context.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_number_picker, null);
        final NumberPicker picker = dialogView.findViewById(R.id.numberPicker);
        picker.setMinValue(0);
        picker.setMaxValue(29);
        final String[] vals = {"1000", "2000", "3000", "4000", "5000", "6000", "7000", "8000", "9000", "10000", "11000", "12000",
                "13000", "14000", "15000", "16000", "17000", "18000", "19000", "20000", "21000", "22000", "23000", "24000",
                "25000", "26000", "27000", "28000", "29000", "30000"};
        picker.setDisplayedValues(vals);
        // Maps the stored goal back to an index by integer division. A stored 10000 gives 9; a
        // stored 2500 gives 2-1 = 1 and shows "2000", because values between thousands round down.
        picker.setValue(prefs.getInt("goal", 10000)/1000 - 1);
        builder.setView(dialogView);
        builder.setTitle(R.string.your_slam_dunk_goal);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    picker.clearFocus();
                    // The stored goal comes from the displayed string and not from the raw index,
                    // so the saved number always matches what the picker showed.
                    final int value = Integer.valueOf(vals[picker.getValue()]);
                    prefs.edit().putInt("goal", value).apply();
                    if (tvValue != null) {
                        tvValue.setText(String.valueOf(value));
                    }
                    if (sender != null) {
                        sender.setSummary(context.getString(R.string.slam_dunk_pref_summary, vals[picker.getValue()]));
                    }
                    dialog.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.show();
    }

    /**
     * Height is kept as two separate keys, whole feet (1..10, default 5) and remaining inches
     * (0..11). getHeightCm combines them later.
     */
    public static void showHeightDialog(final Activity context, final SharedPreferences prefs, final Preference  sender, final Button tvValue) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Dialog_Alert);
        LayoutInflater inflater = context.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_number_picker2, null);

        final NumberPicker feetPicker = dialogView.findViewById(R.id.heightFeetPicker);
        feetPicker.setMinValue(1);/* feet */
        feetPicker.setMaxValue(10);/* feet */
        feetPicker.setValue(prefs.getInt("heightInFeet", 5));/* feet */

        final NumberPicker inchesPicker = dialogView.findViewById(R.id.numberPicker2);
        inchesPicker.setMinValue(0);/* inches */
        inchesPicker.setMaxValue(11);/* inches */
        inchesPicker.setValue(prefs.getInt("heightInInches", DEFAULT_HEIGHT_INCHES));/* inches */

        builder.setView(dialogView);
        builder.setTitle(R.string.dialog_height_title);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    feetPicker.clearFocus();
                    inchesPicker.clearFocus();

                    prefs.edit().putInt("heightInFeet", feetPicker.getValue()).apply();
                    // Two separate apply calls each write one key. Both are visible in memory
                    // immediately for getHeightFeet and getHeightInches.
                    prefs.edit().putInt("heightInInches", inchesPicker.getValue()).apply();

                    // summary and text are formatted from the same resource and values, so the
                    // Button and the Preference summary show identical strings.
                    String summary=context.getString(R.string.dialog_height_heightsize_message, String.valueOf(feetPicker.getValue()), String.valueOf(inchesPicker.getValue()));
                    String text = context.getString(R.string.dialog_height_heightsize_message, String.valueOf(feetPicker.getValue()), String.valueOf(inchesPicker.getValue()));


                    if (tvValue != null) {
                        tvValue.setText(text);
                    }
                    if (sender != null) {
                        sender.setSummary(summary);
                    }

                    dialog.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.show();
    }

    /**
     * Weight is limited to 10..500 in the selected unit, and the unit feetPicker shows WEIGHT_UNITS by
     * index.
     */
    public static void showWeightDialog(final Activity context, final SharedPreferences prefs, final Preference  sender, final Button tvValue) {
        // The weight value is stored in whichever unit is selected and is never converted.
        // Changing only the unit from lbs to kg turns a stored 150 into 150 kg.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Dialog_Alert);
        LayoutInflater inflater = context.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_number_picker, null);

        final NumberPicker picker = dialogView.findViewById(R.id.numberPicker);
        picker.setMinValue(10);
        picker.setMaxValue(500);
        // getWeight returns the stored number, or DEFAULT_WEIGHT for the locale when no weight has
        // been saved.
        picker.setValue(getWeight(prefs));
        // Blocking descendant focus stops the picker's inner text field from taking focus, so the
        // weight can only be changed by scrolling and not by typing.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // Second picker in the same layout, made visible here and limited to indices 0 and 1,
        // shown through the WEIGHT_UNITS labels.
        final NumberPicker unitsPicker = dialogView.findViewById(R.id.weightUnitPicker);
        unitsPicker.setVisibility(NumberPicker.VISIBLE);
        unitsPicker.setMinValue(0);
        unitsPicker.setMaxValue(1);
        final int unitsIndex = getWeightUnitIndex(prefs);
        unitsPicker.setDisplayedValues(WEIGHT_UNITS);
        unitsPicker.setValue(unitsIndex);
        unitsPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        builder.setView(dialogView);
        builder.setTitle(R.string.dialog_weight_title);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    picker.clearFocus();

                    final int newWeight = picker.getValue();
                    prefs.edit().putInt("weight", newWeight).apply();

                    final int newUnitsIndex = unitsPicker.getValue();
                    // Both keys are applied before the text is built, so getWeight and
                    // getWeightUnitIndex below already return the new values from memory.
                    prefs.edit().putInt("weight_unit_index", newUnitsIndex).apply();

                    // Builds a text such as "65" with "kg" from the stored values; the same string
                    // is used for both the Button and the summary.
                    String text = context.getString(R.string.dialog_weight_message, String.valueOf(getWeight(prefs)), String.valueOf(WEIGHT_UNITS[getWeightUnitIndex(prefs)]));

                    if (tvValue != null) {
                        tvValue.setText(text);
                    }
                    if (sender != null) {
                        sender.setSummary(text);
                    }

                    dialog.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.show();
    }

    /**
     * Writes to a fixed file name in the root of external storage. An existing file is only
     * replaced after the user confirms in a dialog; a missing file is written directly.
     */
    private void exportCsv() {

        // "mounted" is the value of Environment.MEDIA_MOUNTED, meaning the storage can be read and
        // written.
        if (Environment.getExternalStorageState().equals("mounted")) {
            // We can read and write the media
            final File csvFile = new File(Environment.getExternalStorageDirectory(), "pedometer.csv");
            if (!csvFile.exists()) {
                writeCsv(csvFile);
            }
            else {
                final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.confirm_overwrite_file)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog is dismissed before writing so the confirmation is gone
                            // before writeCsv shows its own result dialog.
                            dialog.dismiss();
                            writeCsv(csvFile);
                        }
                    })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }

                        })
                    .create();
                dialog.show();
            }
        }
        else {
            final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.file_storage_not_available)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }

                    })
                    .create();
            dialog.show();
        }
    }

    /**
     * All of these getters use the same keys and defaults as the dialogs, so callers and dialogs
     * agree on unset values.
     */
    public static int getGoal(SharedPreferences prefs)
    {
        return prefs.getInt("goal", 10000);
    }

    public static int getHeightFeet(SharedPreferences prefs)
    {
        return prefs.getInt("heightInFeet", 5);
    }

    public static int getHeightInches(SharedPreferences prefs)
    {
        return prefs.getInt("heightInInches", DEFAULT_HEIGHT_INCHES);
    }

    /**
     * Converts the stored feet and inches to total inches, multiplies by 2.54 and truncates.
     * Example: 5 ft 9 in is 69 in, 69 * 2.54 = 175.26, giving 175.
     */
    public static int getHeightCm(SharedPreferences prefs) {
        return (int)(2.54 *(getHeightFeet(prefs)*12 + getHeightInches(prefs)));
    }

    /**
     * Lazily creates the single instance on first call and returns it on every later call. The
     * instance is not tied to any particular Activity.
     */
    public static Fragment getInstance() {
        if (instance == null)
            instance = new SettingsFragment();
        return instance;
    }

    public static float getStepSizeFeet(SharedPreferences prefs)
    {
        // Returns a float in feet, with 2.3 used when no step size has been stored.
        return prefs.getFloat("step_size_feet", (float)2.3);
    }

    public static int getWeight(SharedPreferences prefs)
    {
       return prefs.getInt("weight", DEFAULT_WEIGHT);
    }

    /**
     * Converts only when the unit index is 0 (lbs), dividing by 2.205 and truncating. Example: 190
     * lbs / 2.205 = 86.17, giving 86. Any other index returns the number unchanged, as kilograms.
     */
    public static int getWeightKg(SharedPreferences prefs)
    {
        int unit = getWeightUnitIndex(prefs);
        int weight = getWeight(prefs);
        int answer;
        if (unit == 0)
            answer = (int)(weight/2.205);
        else
            answer = weight;
        return answer;
    }

    public static int getWeightUnitIndex(SharedPreferences prefs)
    {
        return prefs.getInt("weight_unit_index", DEFAULT_WEIGHT_UNIT_INDEX);
    }

    /**
     * Asks the PackageManager whether this app's package holds the write-storage permission. Both
     * export and import check it before touching the file.
     */
    private boolean hasStoragePermission() {
        return (this.getActivity().getPackageManager().checkPermission(
                "android.permission.WRITE_EXTERNAL_STORAGE", this.getActivity().getPackageName()) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Reads the same file that writeCsv produces, one "date;steps" record per line, and inserts
     * each line through StepCounter. Problems are counted per line instead of stopping the import.
     */
    private void importCsv() {
        // check if we can access the storage
        if (Environment.getExternalStorageState().equals("mounted")) {
            // we need to read the file, get the file
            final File csvFile = new File(Environment.getExternalStorageDirectory(), "pedometer.csv");
            // A missing or unreadable file ends the import with a dialog before any counters or
            // readers are set up.
            if (!csvFile.exists() || !csvFile.canRead()) {
                final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .setMessage("file can not be read")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                dialog.show();
                return;
            }
            // count the lines that were not stored and the lines that could not be parsed
            final StepCounter stepCounter = StepCounter.getInstance(getActivity());
            int failedLines =0;
            int importFails = 0;
            boolean success;
            try {
                final BufferedReader br = new BufferedReader(new FileReader(csvFile));
                String line = br.readLine();
                String[] lineSplit;
                while (line != null) {
                    // Only the first two fields are used; any extra fields after a second ';' are
                    // ignored.
                    lineSplit = line.split(";");
                    try {
                        // insertNewDay takes the date as a long and the step count as an int. A
                        // line like "abc;100" throws NumberFormatException and is counted in
                        // importFails, not failedLines.
                        success = stepCounter.insertNewDay(Long.valueOf(lineSplit[0]), Integer.valueOf(lineSplit[1]));
                        if (!success)
                            failedLines++;
                    } catch (final Exception ex) {
                        importFails++;
                    }
                    line = br.readLine();
                }
                br.close();
            } catch (IOException e) {
                final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .setMessage("Error accessing the file")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                dialog.show();
                e.printStackTrace();
                return;
            }
            // The counts only decide which extra sentences are appended; the numbers themselves
            // are not shown to the user.
            String message = getString(R.string.imported_csv_message);
            if ( failedLines> 0)
                message += "\n\n" + getString(R.string.failed_csv_message);
            if ( importFails> 0)
                message += "\n\n" + getString(R.string.import_fail_message);

            final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            dialog.show();
        }
        else {
            final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.file_storage_not_available)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            dialog.show();
        }
    }

    /**
     * Offers to open an auto-start or power-management screen. The candidates are
     * StepFragment.SETTINGS_INTENTS plus the launch intents of two vendor system-manager packages,
     * which are added only when those packages are installed. When nothing resolves, no dialog is
     * shown at all.
     */
    public static void showAutoStartDialog(final Activity context)
    {
            try
            {

                List<Intent> intents = new ArrayList<>(Arrays.asList(StepFragment.SETTINGS_INTENTS));
                Intent asusIntent = context.getPackageManager().getLaunchIntentForPackage("com.asus.mobilemanager");
                if (asusIntent != null)
                    intents.add(asusIntent);

                Intent huaweiIntent = context.getPackageManager().getLaunchIntentForPackage("com.huawei.systemmanager");
                if (huaweiIntent != null)
                    intents.add(huaweiIntent);

                // Only intents that StepFragment.filterResolvable keeps are offered, which keeps
                // startActivity from being tried on intents that have nothing to handle them.
                final List<Intent> resolved = new ArrayList<>(StepFragment.filterResolvable(intents, context));
                if (resolved.size()>0)
                {
                    Log.d("permission_debug", "require permission 1");
                    AlertDialog dialog = new AlertDialog.Builder(context, R.style.Theme_Dialog_Alert).setTitle(
                            context.getString(R.string.require_power_setting_title)).setMessage(context.getString(R.string.require_power_setting_message)).setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            // start the first settings screen that can be opened
                            for (Intent intent : resolved) {
                                // NEW_TASK is needed when starting from a non-Activity context,
                                // and NO_HISTORY with EXCLUDE_FROM_RECENTS keeps the settings
                                // screen out of the back stack and the recents list.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                try {
                                    context.startActivity(intent);
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).setCancelable(false).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Collects power-settings intents and, on API 23 and up when the fixed package name is not yet
     * exempt, adds the system request to exempt this app's package from battery optimizations. The
     * list from getPowerSettingsIntents must be modifiable for add to work.
     */
    public static void requestBackgroundPermissions(final Activity context) {
        List<Intent> intents = StepFragment.getPowerSettingsIntents(context);
        PowerManager power = (PowerManager)context.getSystemService(Context.POWER_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && power != null && !power.isIgnoringBatteryOptimizations("com.alretec.pedometer")) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + context.getApplicationContext().getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intents.add(intent);
        }

        // Both dialogs are shown one right after the other, without waiting for the user; neither
        // method waits for the other.
        launchPermissionIntents(intents, context, null);
        showAutoStartDialog(context);
    }

    /**
     * Shows one non-cancelable dialog whose Settings button starts the first resolvable intent
     * that launches. When no intent resolves, the method only logs and the callback is never
     * called.
     */
    public static void launchPermissionIntents(final List<Intent> intents, final Activity context, final PermissionCallback callback)
    {
        final List<Intent> resolved = StepFragment.filterResolvable(intents, context);
        if (resolved.size()>0)
        {
            String message = context.getString(R.string.battery_optimization_message);

            AlertDialog dialog = new AlertDialog.Builder(context, R.style.Theme_Dialog_Alert).setTitle(context.getResources().getString(R.string.battery_optimization_title))
                    .setMessage(message)
                    .setPositiveButton(context.getResources().getString(R.string.settings), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            // Intents are tried in list order; when one throws, the loop moves on
                            // to the next, and the first that starts ends the loop.
                            for (Intent intent:resolved) {
                                Log.d("permission_debug", "require permission 2:::" + intent);
                                try {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    context.startActivity(intent);
                                    break;
                                } catch (Exception e) {
                                    Log.d("permission_debug", "require permission 2 Exception :: "+ e.getMessage());
                                    e.printStackTrace();
                                }
                            }

                            // Called with false after the launch attempt whether or not any
                            // activity started, so the callback can't tell success from failure. A
                            // null callback is skipped.
                            if (callback != null)
                                callback.onResult(false);
                        }
                    }).setCancelable(false).show();
        }
        else {
            Log.d("permission_debug", "require permission 2 not resolved.");
        }
    }

    /**
     * Writes every step record with a date above 0, ordered by date, as "date;steps" lines, which
     * is the format importCsv parses back.
     */
    private void writeCsv(final File csvFile) {
        BufferedWriter bw;
        try {
            // FileWriter opens the file without append, so an existing pedometer.csv is truncated
            // and fully rewritten.
            csvFile.createNewFile();
            bw = new BufferedWriter(new FileWriter(csvFile));
        } catch (IOException e) {
            final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage("error")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
            dialog.show();
            e.printStackTrace();
            return;
        }
        final StepCounter stepCounter = StepCounter.getInstance(getActivity());
        // Selects only the date and steps columns; column 0 is the date and column 1 the step
        // count in the loop below.
        final Cursor records = stepCounter.query(new String[] {"date", "steps"}, "date > 0", null, null, null, "date", null);
        try {
            if (records != null && records.moveToFirst()) {
                while (!records.isAfterLast()) {
                    // Negative step counts are written as 0 by Math.max, for example -5 becomes
                    // "0". The date is written as its string form.
                    bw.append(records.getString(0)).append(";").append(String.valueOf(Math.max(0, records.getInt(1))));
                    bw.append("\n");
                    records.moveToNext();
                }
            }
            // Flushing and closing before the finally block makes sure the data reaches the file
            // before the cursor is closed and the success dialog appears.
            bw.flush();
            bw.close();
        } catch (IOException e) {
            final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setMessage("Error accessing the file")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            dialog.show();
            e.printStackTrace();
            return;
        } finally {
            // The cursor is closed whether writing succeeded or failed; a null cursor produces an
            // empty file and still reports success.
            if (records != null)
                records.close();
        }
       
           final  AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setMessage(getString(R.string.dialog_action_export_complete_message) +  csvFile.getAbsolutePath())
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            dialog.show();
        
        
    }

    /**
     * On API 26 and up, asks the launcher to pin the app widget when it supports pinning. The
     * "widget_configure" flag in "pedometer_widget" is set right after the request, before the
     * user accepts or declines it.
     */
    public void requestWidgetPin(Activity context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName myProvider = new ComponentName(context, Widget.class);

            if (mAppWidgetManager.isRequestPinAppWidgetSupported()) {
                Log.d("WIDGET_PIN", "createAppWidget: supported.");

                // Passing null for both extras and the success callback means this code gets no
                // notice of whether the pin was accepted.
                mAppWidgetManager.requestPinAppWidget(myProvider, null, null);
                SharedPreferences.Editor widgetPref = context.getSharedPreferences("pedometer_widget", Context.MODE_PRIVATE).edit();
                widgetPref.putBoolean("widget_configure", true);
                widgetPref.apply();
            } else {
                Log.d("WIDGET_PIN", "createAppWidget: not supported.");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the file name before inflating the XML binds every preference row to the same
        // "pedometer" file that the dialogs and getters read.
        getPreferenceManager().setSharedPreferencesName("pedometer");
        addPreferencesFromResource(R.xml.preferences);
        final SharedPreferences prefs = getActivity().getSharedPreferences("pedometer", Context.MODE_PRIVATE);
        // findPreference returns null for a key missing from the XML, so each of these keys must
        // exist in R.xml.preferences or this method throws.
        findPreference("troubleshoot").setOnPreferenceClickListener(this);
        findPreference("noads").setOnPreferenceClickListener(this);
        findPreference("widget").setOnPreferenceClickListener(this);
        findPreference("export").setOnPreferenceClickListener(this);
        findPreference("import").setOnPreferenceClickListener(this);
        // On API 26 and up a notification tap goes through onPreferenceClick; below that, toggling
        // the switch saves the value and either starts the service or cancels notification id 11.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            findPreference("notification").setOnPreferenceClickListener(this);
        } else {
            findPreference("notification").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    prefs.edit().putBoolean("notification", (Boolean) newValue).apply();
                    NotificationManager notificationManager = (NotificationManager) SettingsFragment.this.getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                    if (((Boolean) newValue).booleanValue()) {
                        ServiceLauncher.start(SettingsFragment.this.getActivity(), new Intent());
                    } else {
                        notificationManager.cancel(11);
                    }
                    // Returning true lets the preference store the new checked state as well.
                    return true;
                }
            });
        }
        // The cast requires the host activity to be a MainActivity; savedInstanceState carries
        // what onSaveInstanceState stored through GamePlayerHelper.
        GamePlayerHelper.setupPlayerPreference(findPreference("account"), savedInstanceState, (MainActivity) getActivity());

        Preference goal = findPreference("goal");
        goal.setOnPreferenceClickListener(this);
        // Each summary is filled from the stored value at creation. The dialogs update the
        // summaries later through their sender argument.
        goal.setSummary(getString(R.string.slam_dunk_pref_summary, String.valueOf(prefs.getInt("goal", 10000))));

        Preference distanceunit = findPreference("distanceunit");
        distanceunit.setOnPreferenceClickListener(this);
        distanceunit.setSummary(getString(R.string.dialog_distanceunit_message, prefs.getString("distanceunit", DISTANCE_UNIT)));

        Preference stepsize = findPreference("stepsize");
        stepsize.setOnPreferenceClickListener(this);
        // The unit text comes from the key "steo_size_unit" with "ft" as default; the step size
        // dialog itself always writes the summary with "ft".
        stepsize.setSummary(getString(R.string.stepsize_pref_summary, String.valueOf(prefs.getFloat("step_size_feet", (float)2.3)), prefs.getString("steo_size_unit", "ft")));

        Preference heightsize = findPreference("heightsize");
        heightsize.setOnPreferenceClickListener(this);
        heightsize.setSummary(getString(R.string.dialog_height_heightsize_message, String.valueOf(prefs.getInt("heightInFeet", 5)), String.valueOf(getHeightInches(prefs))));

        Preference weightsize = findPreference("weightsize");
        weightsize.setOnPreferenceClickListener(this);
        weightsize.setSummary(getString(R.string.dialog_weight_message, String.valueOf(getWeight(prefs)), String.valueOf(WEIGHT_UNITS[getWeightUnitIndex(prefs)])));

        Preference myage = findPreference("myage");
        myage.setOnPreferenceClickListener(this);
        myage.setSummary(getString(R.string.dialog_age_message, String.valueOf(prefs.getInt("age", 30))));

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Clones the inflater with the dialog theme so the preference list is inflated with that
        // style instead of the activity's theme.
        LayoutInflater themedInflater = inflater.cloneInContext(new ContextThemeWrapper(this.getActivity(), R.style.Theme_Dialog_Alert));
        // The container is null when the fragment has no parent view; the background color is only
        // set when there is one.
        if (container != null)
            container.setBackgroundColor(this.getResources().getColor(R.color.WINDOW_BACKGROUND_COLOR));
        return super.onCreateView(themedInflater, container, savedInstanceState);
    }

    /**
     * Dispatches on the title resource id, not the preference key, so each case depends on the
     * titles set in the XML. Returning false leaves the click unconsumed for any default handling.
     */
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        final SharedPreferences prefs = getActivity().getSharedPreferences("pedometer", Context.MODE_PRIVATE);
        switch (preference.getTitleRes()) {
            case R.string.your_slam_dunk_goal:
            {
                showGoalDialog(getActivity(), prefs, preference, null);
                break;
            }
            case R.string.myage:
            {
                showAgeDialog(getActivity(), prefs, preference,  null);
                break;
            }
            case R.string.distanceunit:
            {
                showDistanceUnitDialog(getActivity(), prefs, preference,  null);
                break;
            }
            case R.string.pref_title_gps_backup:
            {
                final Intent StartLocationIntent = new Intent(this.getActivity(), NoAdsSubscriptionPurchaseActivity.class);
                StartLocationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(StartLocationIntent);
                break;
            }
            case R.string.action_import_csv:
            case R.string.action_csv:
            {
                // Without the permission, API 23 and up asks for it through PermissionHelper; this
                // method does not retry the export or import, so the user has to tap again after
                // granting it.
                if (hasStoragePermission() == true) {
                    // The import and export rows share this case and are told apart by their title
                    // resource.
                    if (preference.getTitleRes() == R.string.action_import_csv) {
                        importCsv();
                    } else {
                        exportCsv();
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        PermissionHelper.requestPermissions(this.getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
                    } else {
                        Toast.makeText(getActivity(), R.string.no_access_storeage_message, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case R.string.pref_title_notifications_whenwalking:
            {
                ActivityLauncher.launch(getActivity());
                break;
            }
            case R.string.title_preference_activity_height:
            {
                showHeightDialog(getActivity(), prefs, preference, null);
                break;
            }
            case R.string.pref_title_weight:
            {
                showWeightDialog(getActivity(), prefs, preference,  null);
                break;
            }
            case R.string.stepsize_pref:
            {
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_Dialog_Alert);
                LayoutInflater inflater = getActivity().getLayoutInflater();
                final View dialogView = inflater.inflate(R.layout.dialog_input, null);
                final EditText newText = dialogView.findViewById(R.id.editTextDialogUserInput);
                // Prefills the field with the current value in feet, such as "2.3" when nothing is
                // stored.
                newText.setText(String.valueOf(getStepSizeFeet(prefs)));
                builder.setView(dialogView);
                builder.setTitle(R.string.dialog_stepsize_title);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        try {
                            // Text that is not a valid float throws NumberFormatException before
                            // anything is stored, leaving the value and summary unchanged; the
                            // dialog is dismissed either way.
                            prefs.edit().putFloat("step_size_feet", Float.parseFloat(newText.getText().toString())).apply();
                            preference.setSummary(getString(R.string.stepsize_pref_summary, newText.getText().toString(), "ft"));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();

                    }
                });
                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                break;
            }
            case R.string.pin_widget:
            {
                showPinWidgetDialog(getActivity());
                break;
            }
            case R.string.pref_title_power_settings:
            {
                // The last case has no break, which is harmless because the switch ends here.
                SettingsFragment.requestBackgroundPermissions(getActivity());
            }
        }

        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle instanceState) {
        super.onSaveInstanceState(instanceState);
        // Stores the player state in the bundle that onCreate later passes to
        // GamePlayerHelper.setupPlayerPreference; like onCreate, it requires a MainActivity host.
        GamePlayerHelper.savePlayerToBundle(instanceState, (MainActivity) getActivity());
    }
}
