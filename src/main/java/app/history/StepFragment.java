/*
 * Drives the main step-count screen: it reads today's stored value and the counter's current value
 * from StepCounter, then shows them as a count, a distance, calories, an elapsed time, a goal pie
 * and a seven-day bar chart. A step broadcast, registered between onResume and onPause, updates
 * the texts in between. onCreateView builds the views and listeners and then asks for
 * background-start and battery permissions. Each prompt filters a chain of candidate settings
 * intents down to the resolvable ones and launches one from a dialog. The pause controls follow
 * whether the "pauseCount" preference exists and send a pause request to the foreground service.
 * The fields todayOffset, sinceBootSteps and todaySteps are shared state: loadStepCounts refreshes
 * them and the drawing methods read them.
 */
package app.history;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.util.Pair;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alretec.pedometer.PedometerService;
import com.alretec.pedometer.R;
import com.alretec.pedometer.anim.RippleBackground;
import com.alretec.pedometer.ui.MainActivity;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import org.eazegraph.lib.models.BarModel;
import org.eazegraph.lib.models.PieModel;

import app.pedometer.support.ActivityUtils;
import core.PermissionCallback;
import com.alretec.pedometer.ForegroundServiceLocator;
import steps.StepCounter;
import ads.AdBannerHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.eazegraph.lib.charts.BarChart;
import org.eazegraph.lib.charts.PieChart;

public class StepFragment extends Fragment {
    /**
     * Candidate system screens where the user can allow this app to start in the background.
     * checkPermissions copies them and appends launch intents found at runtime. It drops any entry
     * that does not resolve on the device and, on confirmation, starts the first one in list order
     * that launches without an exception, so earlier entries take priority. The last two entries
     * are implicit action intents rather than explicit components. The copied list holds these
     * same Intent objects, so the flags added before a launch are set on the array's entries too.
     */
    public static final Intent[] SETTINGS_INTENTS = {
            new Intent().setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")),
            new Intent().setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity")),
            new Intent().setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity")),
            new Intent().setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity")),
            new Intent().setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity")),
            new Intent().setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity")),
            new Intent().setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager/.appcontrol.activity.StartupAppControlActivity")),
            new Intent().setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.bootstart.BootStartActivity")),
            new Intent().setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity")),
            new Intent().setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupAwakedAppListActivity")),
            new Intent().setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager/.optimize.bootstart.BootStartActivity")),
            new Intent().setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity")),
            new Intent().setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager")),
            new Intent().setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity")),
            new Intent().setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager/.activity.PurviewTabActivity")),
            new Intent().setComponent(new ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.entry.FunctionActivity")).setData(Uri.parse("mobilemanager://function/entry/AutoStart")),
            new Intent().setComponent(new ComponentName("com.htc.pitroad", "com.htc.pitroad.landingpage.activity.LandingPageActivity")),
            new Intent().setComponent(new ComponentName("com.evenwell.powersaving.g3", "com.evenwell.powersaving.g3.exception.PowerSaverExceptionActivity")),
            new Intent().setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.BackgroundAppManageActivity")),
            new Intent().setComponent(new ComponentName("com.yulong.android.security", "com.yulong.android.seccenter.tabbarmain")),
            new Intent().setComponent(new ComponentName("com.lenovo.security", "com.lenovo.security.purebackground.PureBackgroundActivity")),
            new Intent().setComponent(new ComponentName("com.zte.heartyservice", "com.zte.heartyservice.autorun.AppAutoRunManager")),
            new Intent().setComponent(new ComponentName("com.samsung.android.sm", "com.samsung.android.sm.ui.ram.AutoRunActivity")),
            new Intent().setComponent(new ComponentName("com.samsung.android .sm", "com.samsung.android.sm.ui.appmanagement.AppManagementActivity")),
            new Intent().setComponent(new ComponentName("com.samsung.android.sm_cn", "com.samsung.android.sm.ui .cstyleboard.SmartManagerDashBoardActivity")),
            new Intent().setComponent(new ComponentName("com.samsung.android.sm", "com.samsung.android.sm.ui.cstyleboard.SmartManagerDashBoardActivity")),
            new Intent().setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure/.ui.phoneoptimize.SoftwareManagerActivity")),
            new Intent().setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.safeguard.PurviewTabActivity")),
            new Intent().setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.MainGuideActivity")),
            new Intent().setComponent(new ComponentName("com.oneplus.security", "com.oneplus.security/.chainlaunch.view.ChainLaunchAppListActivity")),
            new Intent().setComponent(new ComponentName("com.htc.pitroad", "com.htc.pitroad/.landingpage.activity.LandingPageActivity")),
            new Intent().setComponent(new ComponentName("com.yulong.android.security", "com.yulong.android.seccenter.tabbarmain")),
            new Intent().setComponent(new ComponentName("com.yulong.android.coolsafe", "com.yulong.android.coolsafe/.ui.activity.autorun.AutoRunListActivity")),
            new Intent().setComponent(new ComponentName("com.yulong.android.security", "com.yulong.android.security/com.yulong.android.seccenter.tabbarmain")),
            new Intent().setComponent(new ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager/.MainActivity")),
            new Intent("miui.intent.action.OP_AUTO_START").addCategory(Intent.CATEGORY_DEFAULT),
            new Intent("huawei.intent.action.HSM_BOOTAPP_MANAGER").addCategory(Intent.CATEGORY_DEFAULT)
    };
    /**
     * Counts onCreateView calls across all instances of this fragment, since it is static. The
     * native ad is placed only while the count is below 2, so only the first two views can get it
     * and later views fall back to the banner.
     */
    private static int adDisplayCount = 0;

    /**
     * Captured in onCreate and used by most methods here instead of calling getActivity each time.
     * updateStepDisplay returns early while it is still null.
     */
    private Activity activity;
    /**
     * Holds the pending flags for the autostart and power-saving prompts; each flag is cleared
     * when the user confirms its dialog.
     */
    private PermissionCallback permissionHelper;

    private Typeface typeface;
    private FloatingActionMenu fabMenu;
    private FloatingActionButton fabAchievements;
    private FloatingActionButton fabLeaderboard;
    private FloatingActionButton fabReset;
    private PieChart pieChart;
    /**
     * Remaining-to-goal slice. updateStepDisplay removes it from the pie once the goal is reached
     * and adds it back when the pie holds only one slice.
     */
    private PieModel goalSlice;
    private PieModel stepSlice;
    /**
     * Today's stored value from StepCounter, with Integer.MIN_VALUE (no row) replaced by 0; after
     * a reset it can be negative.
     */
    private int todayOffset = 0;
    private int baseSteps = 0;
    private int goal = 0;
    /**
     * Value from StepCounter.getCurrentSteps. onResume and togglePause pull it back by the steps
     * counted since the stored pause point.
     */
    private int sinceBootSteps = 0;
    /**
     * The shown count: todayOffset + sinceBootSteps after a load, or the raw extra taken from the
     * step broadcast.
     */
    private int todaySteps = 0;
    /**
     * True shows counts and false shows distances. Tapping the pie flips it, and
     * updateStepDisplay, updateUnits and updateChart read it.
     */
    private boolean showingSteps = true;
    private int heightCm = 0;
    /**
     * Kept by getInstance so that every call returns the same fragment.
     */
    private static StepFragment instance;

    private TextView stepCountText;
    private TextView distanceText;
    private TextView timeText;
    private TextView caloriesText;
    private TextView goalLabel;



    BroadcastReceiver stepReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra replaces todaySteps as it is, with no todayOffset added as loadStepCounts
            // does. A broadcast without the extra falls back to sinceBootSteps. The redraw passes
            // false, so only the texts change and the pie keeps its last state.
            todaySteps = intent.getIntExtra("STEP_COUNT_ACC", sinceBootSteps);
            updateStepDisplay(false);
        }
    };

    /**
     * Converts a step count to kilometers or miles from the stored step length in feet and the
     * "distanceunit" preference, then rounds to two decimals. Any unit other than "km", in any
     * case, counts as miles. For example, 2000 steps at 2.5 feet make 5000 feet, and 5000 / 5280 =
     * 0.947 miles, which rounds to 0.95.
     */
    public static float stepsToDistance(int steps, Context ctx) {
            SharedPreferences sharedPreferences = ctx.getSharedPreferences("pedometer", Context.MODE_PRIVATE);
            float stepsize = SettingsFragment.getStepSizeFeet(sharedPreferences);
            String unit = sharedPreferences.getString("distanceunit", SettingsFragment.DISTANCE_UNIT);
            if (unit.equalsIgnoreCase("km")) {
                // 3281 is the number of feet in a kilometer, rounded to a whole number.
                return roundTwoDecimals((steps * stepsize) / 3281.0f); // kilometers
            } else {
                return roundTwoDecimals((steps * stepsize) / 5280.0f);  // miles
            }

    }

    /**
     * Builds one listener that branches on the clicked view. The achievements and leaderboard
     * buttons are matched by identity, and every other view takes the reset branch. onCreateView
     * attaches a fresh instance to each of the three menu buttons. The host activity must be a
     * MainActivity, because the cast runs on every click.
     */
    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get reference to activity's GoogleApiClient
                GoogleApiClient apiClient = ((MainActivity)getActivity()).getApiClient();
                
                // Both game branches open their screen only while the client is connected and fall
                // back to the sign-in dialog otherwise. A SecurityException from starting the
                // screen is swallowed, so that click does nothing.
                if (v == fabAchievements) {
                    // Show achievements if signed in
                    if (apiClient.isConnected()) {
                        try {
                            startActivityForResult(Games.Achievements.getAchievementsIntent(apiClient), 2);
                        } catch (SecurityException e) {
                            // Ignored
                        }
                    } else {
                        showGamesSignInDialog();
                    }
                } else if (v == fabLeaderboard) {
                    // Show leaderboard if signed in
                        if (apiClient.isConnected()) {
                            try {
                                startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(apiClient), 22);
                            } catch (SecurityException e) {
                                // Ignored
                            }
                        } else {
                            showGamesSignInDialog();
                        }
                } else {
                    // Reset button - show dialog with confirmation
                    AlertDialog dialog = new AlertDialog.Builder(activity, R.style.AppTheme_DialogWhenLarge)
                            .setTitle(R.string.reset)
                            .setMessage(R.string.reset_dialog_text)
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                // The stored value for today and the current count are summed and
                                // added negated. For example, stored 200 and current 4800 add
                                // -5000 to today. The reload must come before updateStepDisplay,
                                // or the old todaySteps would be drawn.
                                public void onClick(DialogInterface dialog, int id) {
                                    
                                    // Clear and save values
                                    StepCounter stepCounter = StepCounter.getInstance(getActivity());
                                    int todayStored = stepCounter.getSteps(ActivityUtils.getTodayStartMillis());
                                    if (todayStored == Integer.MIN_VALUE) todayStored = 0; // no row yet
                                    int currentSteps = stepCounter.getCurrentSteps();
                                    int todayTotal = (todayStored + currentSteps);

                                    // The stored row is adjusted by the negated sum rather than
                                    // set to zero. In the example the row goes from 200 to -4800,
                                    // so todayOffset + sinceBootSteps = -4800 + 4800 = 0 after the
                                    // reload, while the counter itself keeps its value.
                                    stepCounter.addToDay(ActivityUtils.getTodayStartMillis(), -todayTotal);
                                    reloadStepCounts();


                                    // Update the fragment UI
                                    updateStepDisplay(true);
                                }
                            })
                            .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }).create();
                    // The dialog cannot be cancelled, so it closes only through its yes or no
                    // button.
                    dialog.setCancelable(false);
                    dialog.show();
                }
                // Runs after every branch, so the menu folds even while a dialog or a game screen
                // opens.
                fabMenu.close(true);
            }
        };
    }

    /**
     * Stops the ripple on the view with id content 1500 ms after the call, through a Handler on
     * the calling thread's Looper. A missing view is skipped. Any exception from the cast to
     * RippleBackground or from the call is swallowed.
     */
    private void stopRippleLater(final View root) {
        try {
            Handler handler = new android.os.Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    try {
                        View viewById = root.findViewById(R.id.content);
                        if (viewById != null) {
                            RippleBackground rb = (RippleBackground) viewById;
                            rb.stopRippleAnimation();
                        }
                    } catch (Exception e) {

                    }

                }
            }, 1500);
        } catch (Exception e) {

        }
    }

    /**
     * Counterpart of stopRippleLater that starts the animation after the same 1500 ms delay, with
     * the same lookup and the same swallowed exceptions. onCreateView calls it when not paused,
     * and togglePause calls it when the controls switch back to pause.
     */
    private void startRippleLater(final View root) {

        try {
            Handler handler = new android.os.Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        View viewById = root.findViewById(R.id.content);
                        if (viewById != null) {
                            RippleBackground rb = (RippleBackground) viewById;
                            rb.startRippleAnimation();
                        }
                    } catch (Exception e) {

                    }

                }
            }, 1500);
        } catch (Exception e) {

        }

    }


    /**
     * Rebuilds the bar chart for the last seven days from scratch on each call. Stored entries
     * from before today go in first, followed by a placeholder for each of the seven days ending
     * today. The TreeMap keyed by day orders the bars oldest first whatever the input order.
     * Because a key is put only when absent, a stored entry wins over the placeholder with the
     * same millisecond timestamp. A click on the chart opens StatsFragment.
     */
    private void updateChart(View root) {


        View v = root;
        if(v == null) return;

        DateFormat sdf = new SimpleDateFormat("E", java.util.Locale.getDefault());
        final BarChart mBarChart = v.findViewById(R.id.barchart);

        if (mBarChart == null) {
            return;
        }

        // Clearing only when bars exist lets repeated calls, such as each pie tap through
        // updateUnits, start from an empty chart.
        if (mBarChart.getData().size() > 0) {
            mBarChart.clearChart();
        }
        // Decimals are shown only in distance mode.
        mBarChart.setShowDecimal(!showingSteps);


        // The list is walked from its end to its start. The order does not change the result,
        // since the map sorts by date.
        List<Pair<Long, Integer>> dateSteps = StepCounter.getInstance(getActivity()).getLastEntries(7);
        Map<Date, BarModel> items = new TreeMap<Date, BarModel>();
        for (int i = dateSteps.size() - 1; i >= 0; i--) {
            Pair<Long, Integer> tuple = dateSteps.get(i);
            // Today's stored row is skipped here because today's bar is built below from the live
            // count.
            if (tuple.first < ActivityUtils.getTodayStartMillis()) {
                int steps = tuple.second;
                // Days with zero or negative counts get no bar from stored data and keep their
                // placeholder.
                if (steps > 0) {


                    // The colour depends on whether the count is above the goal. The bar is
                    // created at 0, and setValue then puts in either the steps or their distance.
                    BarModel item = new BarModel(sdf.format(new Date(tuple.first)), 0, steps > goal ? Color.parseColor("#14F16C") : Color.parseColor("#4CAF50"));
                    if (showingSteps) {
                        item.setValue(steps);
                    } else {
                        item.setValue(stepsToDistance(steps, getActivity()));
                    }

                    if (!items.containsKey(new Date(tuple.first))) {
                        items.put(new Date(tuple.first), item);
                    }
                }
            }
        }
        // Adding today and the past 6 days, converted when distance is shown
        for (int daysAgo = 6; daysAgo >= 0; daysAgo--) {
            // The product fits in an int: 6 days are 518,400,000 ms, below Integer.MAX_VALUE. It
            // is widened only by the subtraction from a long.
            long timestamp = ActivityUtils.getTodayStartMillis() - daysAgo * 24 * 60 * 60 * 1000;
            String key = sdf.format(new Date(timestamp));
            // Today's bar is labelled with the localized today string instead of the weekday name.
            if (daysAgo == 0) {
                key = getActivity().getResources().getString(R.string.activity_today_label);
            }
            int steps = 0;
            // Only today gets a count, clamped at 0 so that a negative sum draws an empty bar.
            // Earlier placeholder days keep steps at 0.
            if (daysAgo == 0)
                steps = Math.max(todayOffset + sinceBootSteps, 0);
            BarModel item;
            if (showingSteps) {
                // A placeholder starts at the goal value with the zero-steps colour and takes the
                // real value only when steps is positive. So a past day without a stored entry
                // shows a bar at goal height.
                item = new BarModel(key, goal, steps == 0 ? Color.parseColor("#E6E9E5") : Color.parseColor("#4CAF50"));
                if (steps > 0) {
                    item.setValue(steps);
                }
            } else {
                item = new BarModel(key, stepsToDistance(goal, getActivity()), steps == 0 ? Color.parseColor("#E6E9E5") : Color.parseColor("#4CAF50"));
                if (steps > 0) {
                    item.setValue(stepsToDistance(steps, getActivity()));
                }
            }

            // Skips days already filled from stored entries with exactly this timestamp.
            if (!items.containsKey(new Date(timestamp))) {
                items.put(new Date(timestamp), item);
            }

        }

        // Add all to the chart
        for (Map.Entry<Date, BarModel> entry : items.entrySet()) {
            mBarChart.addBar(entry.getValue());
        }


        // The listener is replaced on each call. It reads sinceBootSteps when the click happens,
        // not when the chart is built.
        mBarChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Creates an instance of the target fragment
                Fragment frag = new StatsFragment();
                Bundle args = new Bundle();
                args.putInt("sinceBootSteps", sinceBootSteps);
                frag.setArguments(args);

                ((MainActivity) getActivity()).showFragment(frag);

            }
        });

        mBarChart.startAnimation();

    }

    /**
     * Sets up the WebView with the animated figure. The figure stays invisible until its page has
     * loaded and no pause is stored. With a saved state the earlier page is restored. Otherwise
     * the bundled asset page loads with the device language as the lang query parameter. Only
     * InflateException is caught here.
     */
    private void setupWebView(View root, Bundle savedState, Context c) {
        View v = root;
        if(v == null) return;
        try {
            WebView stickman = v.findViewById(R.id.stickmandraw);
            if (stickman == null) return;
            stickman.setVisibility(View.INVISIBLE);  // hide default
            final WebSettings webSettings = stickman.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setRenderPriority(WebSettings.RenderPriority.NORMAL);
            // Database storage goes into a databases folder inside the app's data directory, next
            // to the files folder.
            String appCachePath = c.getFilesDir().getParentFile().getPath() + "/databases";
            webSettings.setDatabasePath(appCachePath);

            if (savedState != null) {
                stickman.restoreState(savedState);
            } else {
                String language = java.util.Locale.getDefault().getLanguage();
                stickman.loadUrl("file:///android_asset/vatra/index.html?lang=" + language);
            }
            stickman.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // show only when everything is loaded and counting is not paused
                    final SharedPreferences mPrefs = c.getSharedPreferences("pedometer", Context.MODE_PRIVATE);
                    // A paused counter, marked by the presence of the pauseCount key, leaves the
                    // figure hidden; togglePause shows or hides it later.
                    if(!mPrefs.contains("pauseCount")) {
                        stickman.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (InflateException e) {
            e.printStackTrace();
        }

    }

    /**
     * The time is derived at 100 steps per minute. For example, 5000 steps give 5000 * 60 / 100 =
     * 3000 seconds, which formatDuration shows as "0h 50m".
     */
    private void updateTimeText(View v) {
        loadStepCounts(this.activity);
        long seconds = ((todaySteps * 60) / 100);
        timeText.setText(formatDuration(seconds));
    }

    /**
     * Redraws the step text, the distance and the calories from todaySteps clamped at 0; with
     * updatePie it also resizes the pie. The pie part changes the slice objects built in
     * onCreateView and is skipped while they are null. The text part returns quietly if any of its
     * views is missing.
     */
    private void updateStepDisplay(boolean updatePie) {
        if(activity == null) return;

        int steps_today = Math.max(todaySteps, 0);
        if (updatePie && stepSlice != null && pieChart != null) {
            // Below the goal the pie shows steps against what remains. For example, a goal of
            // 10000 and 4000 steps give slices of 4000 and 6000.
            if (steps_today < goal) {
                stepSlice.setValue(steps_today);
                goalSlice.setValue(Math.max(0, goal - steps_today));
                // One slice left means the goal slice was removed when the goal was reached, so it
                // is added back, for example after a reset lowers today's count.
                if (pieChart.getData().size() == 1) {
                    pieChart.addPieSlice(goalSlice);
                }
            } else {
                // At or past the goal only the step slice is kept, set to the goal value, so the
                // ring is drawn full.
                stepSlice.setValue(goal);
                pieChart.clearChart();
                pieChart.addPieSlice(stepSlice);
            }
            pieChart.update();
        }
        SharedPreferences mPrefs = activity.getSharedPreferences("pedometer", Context.MODE_PRIVATE);
        // The distance is computed in step mode as well, because the distance text below always
        // shows it.
        double distance = stepsToDistance(steps_today, activity);
        if (stepCountText == null || distanceText == null || caloriesText == null) return;
        if (showingSteps) {
            stepCountText.setText(String.valueOf(steps_today));
        } else {
            // In distance mode the large number shows the distance, using the service's shared
            // format.
            stepCountText.setText(PedometerService.decimalFormat.format(distance));
        }
        distanceText.setText(PedometerService.decimalFormat.format(distance));
        // heightCm stays 0 until onCreateView sets it from SettingsFragment.getHeightCm.
        caloriesText.setText(PedometerService.formatCaloriesText(heightCm, SettingsFragment.getWeightKg(mPrefs), steps_today));
    }

    /**
     * Recomputes the three shared values from StepCounter: the stored value for today, the current
     * counter value and their sum. For example, a stored 1200 and a current 800 give a todaySteps
     * of 2000.
     */
    private void loadStepCounts(Activity a) {
            StepCounter stepCounter = StepCounter.getInstance(a);
            todayOffset = stepCounter.getSteps(ActivityUtils.getTodayStartMillis());
            if (todayOffset == Integer.MIN_VALUE) todayOffset = 0; // no row yet
            sinceBootSteps = stepCounter.getCurrentSteps();
            todaySteps = sinceBootSteps + todayOffset;
    }

    /**
     * Same computation as loadStepCounts but through getActivity. The reset dialog uses it right
     * after it changes the stored row.
     */
    private void reloadStepCounts() {
        StepCounter stepCounter = StepCounter.getInstance(getActivity());
        todayOffset = stepCounter.getSteps(ActivityUtils.getTodayStartMillis());
        if (todayOffset == Integer.MIN_VALUE) todayOffset = 0; // no row yet
        sinceBootSteps = stepCounter.getCurrentSteps();
        todaySteps = todayOffset + sinceBootSteps;
    }

    /**
     * The text is formatted with a decimal point, which parseFloat reads in every locale.
     */
    private static float roundTwoDecimals(float d) {
        try {
            // String.format rounds half up on the decimal text. For example, 0.947 becomes "0.95"
            // and then 0.95f, as near as a float can hold it. If formatting or parsing throws, the
            // value is returned unrounded.
            String twoDForm = String.format(java.util.Locale.US, "%.2f", d);
            return Float.parseFloat(twoDForm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }


    /**
     * Formats seconds as hours and two-digit minutes and drops the leftover seconds. Both parts
     * lose their sign and a single minus goes in front. For example, -3700 gives a quotient of -1
     * and a remainder of -100, so 1 hour and 1 minute, returned as "-1h 01m". The digits follow
     * the default locale.
     */
    public static String formatDuration(long seconds) {
        long totalHours = Math.abs(seconds / 3600);
        long remainingMinutes = Math.abs(seconds % 3600 / 60);

        // Format minutes as always two digits
        String minutesFormatted = String.format(java.util.Locale.getDefault(),"%02d", remainingMinutes);
        String result = String.format(java.util.Locale.getDefault(),"%dh %sm", totalHours, minutesFormatted);
        if (seconds < 0) {
            return "-" + result;
        }
        return result;
    }

    /**
     * Refreshes everything that depends on the distance unit or on showingSteps: the unit label
     * and the yesterday label, which shows the unit name in distance mode. It then redraws the pie
     * and the texts, and after that the chart. Each stage has its own try, so a failure in one
     * still lets the others run.
     */
    private void updateUnits(View v) {
        try {
            String unit = "";
            SharedPreferences mPrefs = getActivity().getSharedPreferences("pedometer", Context.MODE_PRIVATE);
            String distanceUnit = mPrefs.getString("distanceunit", SettingsFragment.DISTANCE_UNIT);
            // Any value other than km, in any case, selects the miles label, in the same way as
            // stepsToDistance.
            if (distanceUnit.toUpperCase().equalsIgnoreCase("km")) {
                unit = getActivity().getResources().getString(R.string.kilometers);
            } else {
                unit = getActivity().getResources().getString(R.string.miles);
            }
            TextView distanceUnitText = v.findViewById(R.id.unit);
            distanceUnitText.setText(unit);
            if (showingSteps) {
                TextView yesterdayLabel = v.findViewById(R.id.yesterday_label);
                yesterdayLabel.setText(getString(R.string.yesterday_steps_label));
            } else {
                try {
                    TextView yesterdayLabel = v.findViewById(R.id.yesterday_label);
                    yesterdayLabel.setText(unit);


                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            updateStepDisplay(true);
        } catch (Exception e) {

        }

        try {
            updateChart(v);
        } catch (Exception e) {

        }

    }

    /**
     * Runs two prompts in order. If autostart is pending, it offers the first resolvable
     * background-start screen. It then gathers power-saving screens, only while that flag is
     * pending, and always calls showPermissionDialog, which only logs when nothing resolves. On
     * devices whose Build.MANUFACTURER matches a fixed name, a separate battery dialog can open as
     * well, so two dialogs may stack. Exceptions in either part are printed and swallowed.
     */
    private void checkPermissions() {

        if (permissionHelper.isAutoStartPending()) {
            try {
                // Copied into a growable list because Arrays.asList has a fixed size and launch
                // intents are appended below.
                List<Intent> intents = new ArrayList<>(Arrays.asList(StepFragment.SETTINGS_INTENTS));
                // getLaunchIntentForPackage returns null when the package is absent or has no
                // launch activity, hence the checks.
                Intent asusIntent = activity.getPackageManager().getLaunchIntentForPackage("com.asus.mobilemanager");
                if (asusIntent != null) {
                    intents.add(asusIntent);
                }
                Intent huaweiIntent = activity.getPackageManager().getLaunchIntentForPackage("com.huawei.systemmanager");
                if (huaweiIntent != null) {
                    intents.add(huaweiIntent);
                }

                final List<Intent> resolvedIntents = new ArrayList<>(filterResolvable(intents, activity));

                // The dialog has only a positive button and cannot be cancelled, so the user has
                // to confirm to close it.
                if (resolvedIntents.size() > 0) {
                    new AlertDialog.Builder(activity, R.style.AppTheme_DialogWhenLarge)
                            .setTitle(getActivity().getResources().getString(R.string.autostart_dialog_title))
                            .setMessage(getActivity().getResources().getString(R.string.autostart_permission_message))
                            .setPositiveButton(getActivity().getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Use the first one that starts successfully
                                    for (Intent intent : resolvedIntents) {
                                        Log.d("pedometer", "require permission 1:::" + intent);
                                        // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the opened
                                        // screen off the back stack and out of the recent list
                                        // once the user leaves it. The break ends the loop at the
                                        // first start that does not throw.
                                        try {
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                            activity.startActivity(intent);
                                            break;
                                        } catch (Exception e) {
                                            Log.d("pedometer", "require permission 1 Exception :: " + e.getMessage());
                                            e.printStackTrace();
                                        }
                                    }
                                    // The autostart pending flag is cleared whether or not any
                                    // intent started.
                                    if (permissionHelper != null) {
                                        permissionHelper.setAutoStartPending(false);
                                    }
                                }
                            })
                            .setCancelable(false)
                            .show();
                } else {
                    Log.d("pedometer", "require permission 1 not resolved.");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        try {
            List<Intent> intents = new ArrayList<>();

            final PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);

            // Power-saving candidates are gathered only while that flag is pending; otherwise the
            // list stays empty.
            if (permissionHelper.isPowerSavingPending()) {
                intents.addAll(getPowerSettingsIntents(getActivity()));

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

                    // From API 23, the system request to ignore battery optimizations is added
                    // while the app is not yet exempt, with the app's own package in the data URI.
                    if (powerManager != null &&
                            !powerManager.isIgnoringBatteryOptimizations("com.alretec.pedometer")) {
                        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                        intent.setData(Uri.parse("package:" + activity.getApplicationContext().getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        intents.add(intent);
                    }
                }


            }
            // This branch runs whatever the pending flag says. From API 26, while the app is not
            // exempt, it opens a dialog that leads to the app's details page in the system
            // settings.
            if (Build.MANUFACTURER.toLowerCase().contains("oneplus")) {

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    if (!powerManager.isIgnoringBatteryOptimizations(activity.getApplicationContext().getPackageName())) {

                        final Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        showBatteryOptimizationDialog(intent, activity);
                    }

                }

            }

            // get the intent list together, and show the dialog
            showPermissionDialog(intents, activity, permissionHelper);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Given a list of {@link Intent}s, filter for those that resolve to
     * an {@link android.app.Activity}.
     *
     * @param intents List of Intents to filter.
     * @return List of Intents that are resolvable.
     */
    public static List<Intent> filterResolvable(final List<Intent> intents, Activity activity) {
        // Resolution uses MATCH_DEFAULT_ONLY, so only activities that would answer the intent as
        // startActivity starts it are counted. Null entries are skipped, which matters for launch
        // intents that may be null. The input order is kept.
        final List<Intent> resolvable = new ArrayList<>();
        for (final Intent intent : intents) {
            if (intent == null) {
                continue;
            }
            final ResolveInfo resolveInfo;
            resolveInfo = activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo != null) {
                resolvable.add(intent);
            }
        }
        return resolvable;
    }

    /**
     * Builds the fixed list of candidate power-management screens in the order they will be tried;
     * nothing is resolved here. Several intents carry the app's package name under various extra
     * keys, and one also carries its label. The entry from getLaunchIntentForPackage can be null,
     * and filterResolvable drops it later.
     */
    public static List<Intent> getPowerSettingsIntents(Activity activity) {

        List<Intent> intents = new ArrayList<>();
        String packageName = activity.getPackageName();
        Intent settings = new Intent();
        settings.setClassName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity");
        settings.putExtra("package_name", packageName);
        settings.putExtra("extra_pkgname", packageName);
        settings.putExtra("package_label", activity.getText(R.string.app_name));

        intents.add(settings);

        Intent miuiIntent = new Intent();
        miuiIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
        miuiIntent.putExtra("extra_pkgname", packageName);

        intents.add(miuiIntent);

        Intent hideModeIntent = new Intent("miui.intent.action.POWER_HIDE_MODE_APP_LIST").addCategory(Intent.CATEGORY_DEFAULT);
        intents.add(hideModeIntent);

        intents.add(new Intent().setComponent(new ComponentName("com.miui.securitycenter",

                "com.miui.powercenter.PowerSettings")));
        intents.add(new Intent().setComponent(new ComponentName("com.vivo.abeui",
                "com.vivo.abeui.highpower.ExcessivePowerManagerActivity")));
        intents.add(new Intent().setComponent(new ComponentName("com.iqoo.powersaving",
                "com.iqoo.powersaving.PowerSavingManagerActivity")));
        intents.add(new Intent().setComponent(new ComponentName(
                "com.gionee.softmanager", "com.gionee.softmanager.MainActivity")));
        intents.add(activity.getPackageManager().getLaunchIntentForPackage("com.iqoo.secure"));


        Intent color = new Intent();
        color.putExtra("packageName", packageName);
        color.setComponent(new ComponentName(
                "com.color.safecenter", "com.color.safecenter.permission.PermissionManagerActivity"));
        intents.add(color);

        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setComponent(new ComponentName("com.miui.securitycenter",

                "com.miui.permcenter.permissions.PermissionsEditorActivity"));
        intent.putExtra("extra_pkgname", packageName);

        intents.add(intent);

        intents.add(new Intent().setComponent(new ComponentName("com.lenovo.powersetting",
                "com.lenovo.powersetting.ui.Settings$HighPowerApplicationsActivity")));
        intents.add(new Intent().setComponent(new ComponentName("com.zte.heartyservice",
                "com.zte.heartyservice.setting.ClearAppSettingsActivity")));
        intents.add(new Intent().setComponent(new ComponentName("com.huawei.systemmanager",

                "com.huawei.systemmanager.power.PowerConsumeBackgroundActivity")));
        intents.add(new Intent().setComponent(new ComponentName("com.meizu.safe",
                "com.meizu.safe.powerui.PowerAppPermissionActivity")));

        intents.add(new Intent().setComponent(new ComponentName("com.lenovo.powersetting",
                "com.lenovo.powersetting.ui.Settings$HighPowerApplicationsActivity")));

        Intent smartIntent = new Intent();
        smartIntent.putExtra("packageName", packageName);
        smartIntent.setComponent(new ComponentName("com.smartisanos.security",

                "com.smartisanos.security.invokeHistory.InvokeHistoryActivity"));
        intents.add(smartIntent);

        intents.add(new Intent().setComponent(new ComponentName(
                "com.color.safecenter", "com.color.powermanager.fuelgaue.PowerConsumptionActivity")));
        intents.add(new Intent().setComponent(new ComponentName("cn.nubia.security", "cn.nubia.security.NubiaSecurity")));

        Intent meizuIntent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        meizuIntent.addCategory(Intent.CATEGORY_DEFAULT);
        meizuIntent.putExtra("packageName", activity.getPackageName());
        intents.add(meizuIntent);

        Intent lenovoIntent = new Intent();
        lenovoIntent.addCategory("android.intent.category.LAUNCHER");
        lenovoIntent.setClassName("com.lenovo.security", "com.lenovo.powersetting.ui.Settings$HighPowerApplicationsActivity");
        intents.add(lenovoIntent);

        return intents;
    }

    /**
     * Shows the power-saving prompt for the resolvable part of the list. On confirmation it starts
     * the first intent that launches without throwing and then clears the power-saving pending
     * flag, whether or not any intent started. An empty resolvable list only logs. The dialog has
     * no negative button and cannot be cancelled.
     */
    private void showPermissionDialog(List<Intent> intents, Activity activity, PermissionCallback permissionCallback) {

        final List<Intent> resolvedIntents = filterResolvable(intents, activity);
        if (resolvedIntents.size() > 0) {
            final String message = activity.getString(R.string.power_saving_permission_message);
            new AlertDialog.Builder(activity, R.style.AppTheme_DialogWhenLarge)
                    .setTitle( activity.getResources().getString(R.string.power_saving_dialog_title))
                    .setMessage(message)
                    .setPositiveButton( activity.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            for (Intent intent : resolvedIntents) {
                                Log.d("pedometer", "require permission 2:::" + intent);
                                try {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    activity.startActivity(intent);
                                    break;
                                } catch (Exception e) {
                                    Log.d("pedometer", "require permission 2 Exception :: " + e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                            if (permissionCallback != null) {
                                permissionCallback.setPowerSavingPending(false);
                            }
                        }
                    })
                    .setCancelable(false)
                    .show();
        } else {
            Log.d("pedometer", "require permission 2 not resolved.");
        }
    }

    /**
     * Shows a note that cannot be cancelled; its text depends on whether the device runs API 31 or
     * later. On confirmation it starts the given intent with the same three flags as the other
     * prompts, and a failed start is printed and ignored.
     */
    public static void showBatteryOptimizationDialog(final Intent intent, final Activity activity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppTheme_DialogWhenLarge).setTitle(R.string.dialog_title_note);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            builder.setMessage(activity.getString(R.string.dialog_oneplus13_message));
        } else {
            builder.setMessage(activity.getString(R.string.dialog_battery_optimization_message_oneplus));
        }

        builder
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setCancelable(false)
                .show();

    }

    


    /**
     * Builds the sign-in dialog from games_auth_view. While the client is connected, it greets the
     * player by display name, hides the sign-in button and offers sign-out. Otherwise it hides the
     * greeting and wires up the sign-in button. The host has to be a MainActivity.
     */
    private void showGamesSignInDialog() {
                        final MainActivity mainActivity = (MainActivity) getActivity();
                        AlertDialog.Builder gamesDialogBuilder = new AlertDialog.Builder(mainActivity, R.style.AppTheme_DialogWhenLarge);
                        final View gamesDialog = mainActivity.getLayoutInflater().inflate(R.layout.games_auth_view, null);

                        gamesDialogBuilder.setView(gamesDialog);

                        gamesDialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        if (mainActivity.getGoogleApiClient().isConnected()) {
                            TextView tv = gamesDialog.findViewById(R.id.games_greeting);
                            tv.setText(mainActivity.getString(R.string.games_signed_in) + " " + Games.Players.getCurrentPlayer(mainActivity.getGoogleApiClient()).getDisplayName());
                            gamesDialog.findViewById(R.id.games_sign_in_button).setVisibility(View.GONE);
                            gamesDialogBuilder.setPositiveButton(R.string.games_sign_out, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mainActivity.signOut();
                                    dialog.dismiss();
                                }
                            });
                        }

                        // Created before the sign-in button is wired, because that listener needs
                        // the dialog in order to dismiss it.
                        final Dialog dialog = gamesDialogBuilder.create();

                        if (!mainActivity.getGoogleApiClient().isConnected()) {
                            gamesDialog.findViewById(R.id.games_greeting).setVisibility(View.GONE);
                            gamesDialog.findViewById(R.id.games_sign_in_button).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mainActivity.signIn();
                                    dialog.dismiss();
                                }
                            });
                        }

                        dialog.show();
    }

    /**
     * Creates the fragment on the first call and returns that same object on every later call.
     */
    public static Fragment getInstance() {
        if (instance == null) {
            instance = new StepFragment();
        }
        return instance;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    /**
     * The receiver is registered in every onResume; onPause unregisters it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // activity and permissionHelper are set here, before any view exists, because
        // onCreateView, checkPermissions and onResume read them.
        activity = getActivity();
        permissionHelper = new PermissionCallback(activity);
        // The font is loaded once and applied to the step count in onCreateView.
        typeface = Typeface.createFromAsset(activity.getAssets(), "robotobold.ttf");
    }

    /**
     * Menu item 0 must be the pause/resume entry.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        MenuItem pauseResumeItem = menu.getItem(0);
        Drawable icon;
        SharedPreferences mPrefs = getActivity().getSharedPreferences("pedometer", Context.MODE_PRIVATE);
        // The presence of pauseCount, not its value, marks the paused state, so while paused the
        // item offers resume.
        if (mPrefs.contains("pauseCount")) {
            pauseResumeItem.setTitle(R.string.action_resume);
            icon = getResources().getDrawable(R.drawable.ic_play);
        } else {
            pauseResumeItem.setTitle(R.string.action_pause);
            icon = getResources().getDrawable(R.drawable.ic_pause);
        }
        // Tints the icon white; SRC_ATOP keeps the icon's shape and replaces its colour.
        icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        pauseResumeItem.setIcon(icon);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
        final View rootView = inflater.inflate(R.layout.fragment_main, null);

        try {
            // Ad setup is wrapped in a try, so a missing container or a failing ad leaves the rest
            // of the view intact.
            LinearLayout holderNative = rootView.findViewById(R.id.native_ad_container);

            // The counter goes up in both branches, so after two views the banner is used even
            // when a native ad is available.
            if(AdBannerHelper.getNativeAd() != null && adDisplayCount < 2){
                adDisplayCount++;
                Log.d("pedometer", "displaying native ad");
                View normalAd = inflater.inflate(R.layout.component_ad_unified, null);
                AdBannerHelper.populateNativeAdView(normalAd, AdBannerHelper.getNativeAd());
                holderNative.removeAllViews();
                holderNative.addView(normalAd);
            }else {
                adDisplayCount++;
                AdBannerHelper.loadBannerAd(getActivity(), holderNative);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        fabAchievements = rootView.findViewById(R.id.fab_achievements);
        fabLeaderboard = rootView.findViewById(R.id.fab_leaderboard);
        fabReset = rootView.findViewById(R.id.fab_reset);
        fabMenu = rootView.findViewById(R.id.fab_menu);
        fabMenu.setClosedOnTouchOutside(true);


        fabLeaderboard.setOnClickListener(createClickListener());
        fabAchievements.setOnClickListener(createClickListener());
        fabReset.setOnClickListener(createClickListener());

        fabMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fabMenu.isOpened()) {
                    fabMenu.close(true);
                }
            }
        });

        final SharedPreferences mPrefs = getActivity().getSharedPreferences("pedometer", Context.MODE_PRIVATE);

        // Get the saved step goal and display it
        goal = mPrefs.getInt("goal", 10000);

        // get all the views
        stepCountText = rootView.findViewById(R.id.stepsText);

        // Apply font to step counter
        stepCountText.setTypeface(typeface);

        timeText = rootView.findViewById(R.id.timeText);
        distanceText = rootView.findViewById(R.id.distanceText);

        caloriesText = rootView.findViewById(R.id.caloriesText);
        goalLabel = rootView.findViewById(R.id.goal_text);

        pieChart = rootView.findViewById(R.id.piechart);
        // The goal slice starts at the full goal and the step slice at 0; updateStepDisplay sets
        // both later.
        goalSlice = new PieModel("", goal, Color.parseColor("#FDC174"));
        stepSlice = new PieModel("", 0, Color.parseColor("#ea4b3c"));

        // updateStepDisplay reads a size of one as only the step slice being left. That holds
        // because this slice is removed only by clearChart and is added back right after.
        pieChart.addPieSlice(stepSlice);
        pieChart.setInnerPadding(90f);
        pieChart.setUseInnerPadding(true);
        pieChart.addPieSlice(goalSlice);
        pieChart.setInnerPaddingColor(getResources().getColor(R.color.layout_background_color));

        // Tapping the pie switches between steps and distance and redraws all unit-dependent views
        // through updateUnits.
        pieChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showingSteps = !showingSteps;
                updateUnits(rootView);
            }
        });

        // Only the counts and the labels are set here; the step texts and the pie are filled by
        // onResume through updateUnits once the view exists.
        loadStepCounts(getActivity());
        if (goalLabel != null) {
            goalLabel.setText(getString(R.string.daily_goal_text, String.valueOf(goal)));
        }
        String distanceUnit = mPrefs.getString("distanceunit", SettingsFragment.DISTANCE_UNIT);
        String unit = "";
        if (distanceUnit.toUpperCase().equalsIgnoreCase("km")) {
            unit = getActivity().getResources().getString(R.string.kilometers);
        } else {
            unit = getActivity().getResources().getString(R.string.miles);
        }
        TextView unitText = rootView.findViewById(R.id.unit);
        unitText.setText(unit);

        heightCm = SettingsFragment.getHeightCm(mPrefs);

        baseSteps = StepCounter.getInstance(getActivity()).getTotalSteps();

        setupWebView(rootView, savedInstanceState, activity);

        final SharedPreferences pausePrefs = activity.getSharedPreferences("pedometer", Context.MODE_PRIVATE);
        // The paused state, marked by the pauseCount key, shows the resume controls and no ripple.
        // Otherwise the pause controls show and the ripple starts after its delay.
        if (pausePrefs != null && pausePrefs.contains("pauseCount")) {
            ((ImageView) rootView.findViewById(R.id.pause_resume_icon)).setImageResource(R.drawable.ic_play_grey);
            ((Button) rootView.findViewById(R.id.pause_resume_handler)).setText(activity.getResources().getString(R.string.resume_button));

        } else {
            try {
                ((ImageView) rootView.findViewById(R.id.pause_resume_icon)).setImageResource(R.drawable.ic_pause_bigger);
                ((Button) rootView.findViewById(R.id.pause_resume_handler)).setText(activity.getResources().getString(R.string.pause_button));
                startRippleLater(rootView);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        // One listener serves the three pause controls, and each of them calls togglePause with
        // the whole root view.
        View.OnClickListener pauseClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePause(rootView);
            }
        };
        rootView.findViewById(R.id.play_pause_defined_handler).setOnClickListener(pauseClickListener);
        try {
            rootView.findViewById(R.id.pause_resume_icon).setOnClickListener(pauseClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }


        rootView.findViewById(R.id.pause_resume_handler).setOnClickListener(pauseClickListener);

        View.OnClickListener goToHistory = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showFragment(new ActivityHistoryFragment());
            }
        };
        rootView.findViewById(R.id.waScrollView).setOnClickListener(goToHistory);

        View.OnClickListener goToAbout = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showFragment(new AboutFragment());
            }
        };
        rootView.findViewById(R.id.timeText).setOnClickListener(goToAbout);

        // The permission prompts run each time the view is created; only the pending flags and the
        // resolvable intents decide whether dialogs open.
        checkPermissions();
        this.updateTimeText(rootView);



        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Share and rate are handled here, the two report items are consumed with no action, and any
     * other item goes to MainActivity. A failure to open the store page is swallowed, and the
     * break still leads to returning true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case R.id.action_share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String message = "Hey, check this out: https://play.google.com/store/apps/details?id=com.alretec.pedometer";
                sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share via"));
                return true;
            case R.id.action_rateapp:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.alretec.pedometer"));
                    intent.addFlags( Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK );
                    getActivity().startActivity(intent);
                } catch ( Exception cantLaunchPlayStore ) {
                    // Ignored
                }
                break;
            case R.id.report_cheetah:
            case R.id.report_leopard:
                break;
            default:
                return ((MainActivity) getActivity()).handleMenuItem(item);
        }

        return true;
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume. Unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two calls must stay balanced.
        activity.unregisterReceiver(stepReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
        loadStepCounts(getActivity());
        SharedPreferences mPrefs = getActivity().getSharedPreferences("pedometer", Context.MODE_PRIVATE);
        Log.d("pedometer", "onResume: since_boot :" + sinceBootSteps + ",todayOffset: " + todayOffset);
        // With no pauseCount stored, the default equals sinceBootSteps, so the difference is 0.
        // While paused, it pins the counter at the stored value. For example, a pauseCount of 3000
        // and a current 3500 give a difference of 500, so sinceBootSteps goes back to 3000 and
        // today's total leaves out the 500 steps taken since the pause.
        final int pauseDifference = sinceBootSteps - mPrefs.getInt("pauseCount", sinceBootSteps);

        sinceBootSteps -= pauseDifference;
        todaySteps = todayOffset + sinceBootSteps;
        // getView is null when no view was created, and then the redraw is skipped.
        View v = getView();
        if (v != null) {
            updateUnits(v);
        }

        // updateTimeText calls loadStepCounts again, so from here on sinceBootSteps and todaySteps
        // are the raw values again. The text, pie and chart, drawn just before through
        // updateUnits, show the pinned value.
        try {
            updateTimeText(v);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Listens for this one action only. Each broadcast then replaces todaySteps with the value
        // it carries.
        activity.registerReceiver(stepReceiver, new IntentFilter("com.cyvelio.pedo.accelero"));

    }

    /**
     * Switches the controls based on whether pauseCount is stored at the time of the click. If it
     * is stored, the counter is paused, so the pause icon, the button text, the figure and the
     * ripple come back. If it is absent, the resume controls appear and the figure hides. The
     * pause request itself goes to the service class found by ForegroundServiceLocator, with the
     * action extra "pause". This method reads the preference but never writes it.
     */
    public void togglePause(View v) {
        SharedPreferences mPrefs = getActivity().getSharedPreferences("pedometer", Context.MODE_PRIVATE);
        // Same pinning as in onResume; only the field changes, and nothing is redrawn here.
        final int pauseDifference = sinceBootSteps - mPrefs.getInt("pauseCount", sinceBootSteps);
        Log.d("pedometer", pauseDifference + " - this is pause diff");
        sinceBootSteps -= pauseDifference;
        ((ImageView) v.findViewById(R.id.pause_resume_icon)).setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_bigger));
        if (mPrefs.contains("pauseCount")) {
            ((ImageView) v.findViewById(R.id.pause_resume_icon)).setImageResource(R.drawable.ic_pause_bigger);

            if (v.findViewById(R.id.stickmandraw) != null) {
                v.findViewById(R.id.stickmandraw).setVisibility(View.VISIBLE);
            }
            ((Button) v.findViewById(R.id.pause_resume_handler)).setText(getResources().getString(R.string.pause_button));
            startRippleLater(v);
        } else {

            if (v.findViewById(R.id.stickmandraw) != null) {
                v.findViewById(R.id.stickmandraw).setVisibility(View.INVISIBLE);
            }

            ((ImageView) v.findViewById(R.id.pause_resume_icon)).setImageResource(R.drawable.ic_play_grey);
            ((Button) v.findViewById(R.id.pause_resume_handler)).setText(getResources().getString(R.string.resume_button));
            stopRippleLater(v);

        }

        Intent intent = new Intent(getActivity(), ForegroundServiceLocator.getServiceClass(getActivity().getPackageManager()));
        intent.putExtra("action", "pause");
        try {
            // From API 26 the service is started through startForegroundService, and before that
            // through startService. Any exception from the start is printed and ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getActivity().startForegroundService(intent);
            }else {
                getActivity().startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
