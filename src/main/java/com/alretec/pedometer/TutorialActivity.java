/*
 * Runs a paged onboarding flow: a ViewPager shows the layouts listed in pageLayouts, with a row of
 * dot indicators below it. When a page is selected, the listener refreshes the dots and asks for
 * activity recognition on the second page. On the last two pages it ties the goal, distance unit,
 * height, weight and age controls to the "pedometer" shared preferences through SettingsFragment
 * dialogs. The next and skip buttons each move forward one page and open SplashActivity once they
 * pass the last page. onCreate must fill pageLayouts before updateDots or the adapter run, since
 * both read its size.
 */
package com.alretec.pedometer;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alretec.pedometer.ui.SplashActivity;

import core.PermissionCallback;

import app.history.SettingsFragment;

import java.util.ArrayList;
import java.util.List;

public class TutorialActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private PageAdapter pageAdapter;
    private LinearLayout dotsLayout;
    private TextView[] dots;
    /**
     * Layout resource ids, one per page, in display order; the page count and the position checks
     * below all derive from this list.
     */
    private List<Integer> pageLayouts;
    private Button nextButton, skipButton;
    /**
     * Reports, in onCreate, whether the user still needs setup or a permission.
     */
    private PermissionCallback setupChecker;

    /**
     * Holds this activity for the anonymous listeners, which pass it to the SettingsFragment
     * dialogs.
     */
    private Activity activity;
    /**
     * ViewPager does not call onPageSelected for the first page on its own, so onCreate draws the
     * dots for page 0 directly.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int position) {
        }
        @Override
        public void onPageSelected(int position) {

            // Dots are redrawn before the rest so the indicator stays right even if the page setup
            // below throws.
            updateDots(position);

            // Any exception here, such as a view id not found on the current page, is printed and
            // swallowed so a page change never crashes the tutorial.
            try {
                SharedPreferences prefs = activity.getSharedPreferences("pedometer", MODE_PRIVATE);

                // The second page asks for the activity recognition permission on Android 10+
                if ((position) == 1) {
                    if (ContextCompat.checkSelfPermission(TutorialActivity.this, Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                            requestPermissions(
                                    new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, 1103);
                        }
                    }
                }
                // Second-to-last page: with four pages (Android 10+) this is position 2; with
                // three pages it is position 1. The size check keeps the rule from matching a
                // negative position when there are fewer than two pages.
                if (pageLayouts.size() >= 2 && position == pageLayouts.size() - 2) {
                    // These views are found through the activity, so they must already be inflated
                    // by the pager when this page is selected.
                    final Button goalButton = findViewById(R.id.goal_button);
                    final View goalLayout = findViewById(R.id.adjust_goal);
                    // An unset goal shows as 10000.
                    goalButton.setText(String.valueOf(prefs.getInt("goal", 10000)));

                    View.OnClickListener goalListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SettingsFragment.showGoalDialog(activity, prefs, null, goalButton);
                        }
                    };
                    goalButton.setOnClickListener(goalListener);
                    goalLayout.setOnClickListener(goalListener);

                    final RadioGroup distanceUnit = findViewById(R.id.distance_unit_group);
                    final String distanceUnitStr = prefs.getString("distanceunit", SettingsFragment.DISTANCE_UNIT);

                    // Any stored unit other than "km" (case-insensitive) selects the mile option.
                    distanceUnit.check(distanceUnitStr.equalsIgnoreCase("km") ? R.id.distance_unit_km : R.id.distance_unit_mile);
                    distanceUnit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            // Each change is written back at once with apply, storing "mile" for
                            // the mile option and "km" for every other id.
                            if (checkedId == R.id.distance_unit_mile)
                                prefs.edit().putString("distanceunit", "mile").apply();
                            else
                                prefs.edit().putString("distanceunit", "km").apply();

                        }
                    });

                }
                // The last page, position size−1 (3 with four pages, 2 with three), relabels the
                // next button and binds the body measurement controls.
                if (position == pageLayouts.size() - 1) {
                    skipButton.setText(getString(R.string.skip));
                    nextButton.setText(getString(R.string.lets_begin));

                    final Button heightButton = findViewById(R.id.height_button);
                    final View heightLayout = findViewById(R.id.adjust_height);

                    // Height shows the saved feet and inches, with the defaults the calculations use.
                    heightButton.setText(getString(R.string.format_height, String.valueOf(prefs.getInt("heightInFeet", 5)), String.valueOf(SettingsFragment.getHeightInches(prefs))));

                    View.OnClickListener heightButtonOnClick = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SettingsFragment.showHeightDialog(activity, prefs, null, heightButton);
                        }
                    };
                    heightButton.setOnClickListener(heightButtonOnClick);
                    heightLayout.setOnClickListener(heightButtonOnClick);

                    Button weightButton = findViewById(R.id.weight_button);
                    View weightLayout = findViewById(R.id.adjust_weight);

                    // Weight text combines the stored weight with the unit label picked by index
                    // from SettingsFragment.WEIGHT_UNITS.
                    weightButton.setText(getString(R.string.format_weight, String.valueOf(SettingsFragment.getWeight(prefs)), String.valueOf(SettingsFragment.WEIGHT_UNITS[SettingsFragment.getWeightUnitIndex(prefs)])));

                    View.OnClickListener weightButtonClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SettingsFragment.showWeightDialog(activity, prefs, null, weightButton);
                        }
                    };
                    weightButton.setOnClickListener(weightButtonClickListener);
                    weightLayout.setOnClickListener(weightButtonClickListener);

                    Button ageButton = findViewById(R.id.age_button);
                    View ageLayout = findViewById(R.id.adjust_age);
                    // The age button starts with the text 30; the age dialog can change it when
                    // clicked.
                    ageButton.setText(String.valueOf(30));
                    View.OnClickListener ageOnClick = new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            SettingsFragment.showAgeDialog(activity, prefs, null, ageButton);
                        }
                    };
                    ageButton.setOnClickListener(ageOnClick);
                    ageLayout.setOnClickListener(ageOnClick);
                } else {
                    // Every page except the last gets the plain skip and next labels, which also
                    // undoes the last page's label if the user swipes back.
                    skipButton.setText(getString(R.string.skip));
                    nextButton.setText(getString(R.string.next));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    };

    /**
     * Rebuilds every dot from scratch. All dots take the inactive colour for the current page, and
     * the current dot takes the active colour. For example, on page 2 of 4 all four dots use
     * colorsInactive[2], and dot 2 switches to colorsActive[2].
     */
    private void updateDots(int page) {
        dots = new TextView[pageLayouts.size()];

        // Both colour arrays are indexed by page, so each needs at least as many entries as
        // pageLayouts, or an index error is thrown.
        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);
        // Removing the old dots first keeps repeated calls from adding a new row each time.
        dotsLayout.removeAllViews();

        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(colorsInactive[page]);
            dotsLayout.addView(dots[i]);
        }
        // The length guard keeps an empty page list from indexing dots[page].
        if (dots.length > 0)
            dots[page].setTextColor(colorsActive[page]);
    }

    /**
     * Inflates one page per position from pageLayouts and uses the inflated view itself as the
     * page key.
     */
    public class PageAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        @Override
        public int getCount() {
            return pageLayouts.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are inflated through an inflater cloned with the AlertDialogTheme wrapper, so
            // their views take that theme's attributes.
            ContextWrapper cw = new ContextThemeWrapper(TutorialActivity.this, R.style.AlertDialogTheme);
            inflater = (LayoutInflater) TutorialActivity.this.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
            inflater = inflater.cloneInContext(cw);
            View v = inflater.inflate(pageLayouts.get(position), container, false);

            // The view is added to the container before being returned; ViewPager expects
            // instantiateItem to do both.
            container.addView(v);

            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key object is the page view from instantiateItem, so it can be removed directly.
            container.removeView((View) object);
        }
    }

    private void setTransparentStatusBar() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Returns the current page index plus num; with num = 1 on the last of four pages this gives
     * 4, which the button handlers treat as past the end.
     */
    private int getItem(int num) {
        return viewPager.getCurrentItem() + num;
    }

    /**
     * Finishing after the start removes the tutorial from the back stack, so Back from the splash
     * screen does not return here.
     */
    private void openSplash() {
        startActivity(new Intent(TutorialActivity.this, SplashActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;

        setupChecker = new PermissionCallback(this);

        // When PermissionCallback reports that neither setup nor a permission is needed, the
        // tutorial goes straight to the splash screen.
        if (!setupChecker.needsSetup() && !setupChecker.needsPermission()) {
            openSplash();
            finish();
        }

        // The layout flags let the content draw under the status bar, which
        // setTransparentStatusBar then makes see-through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
        }

        setContentView(R.layout.activity_tutorial);

        viewPager = findViewById(R.id.view_pager);
        dotsLayout = findViewById(R.id.layoutDots);
        nextButton = findViewById(R.id.button_next);
        skipButton = findViewById(R.id.button_skip);

        // Three pages by default: tutorial_1, tutorial_4 and tutorial_5.
        pageLayouts = new ArrayList<>();
        pageLayouts.add(R.layout.tutorial_1);
        pageLayouts.add(R.layout.tutorial_4);
        pageLayouts.add(R.layout.tutorial_5);

        // On Android 10+ tutorial_3 is added as index 1, the page that requests activity
        // recognition. Older versions keep three pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // A new list replaces the default one here, not an insert, so the order is rebuilt
            // with tutorial_3 second.
            pageLayouts = new ArrayList<>();
            pageLayouts.add(R.layout.tutorial_1);
            pageLayouts.add(R.layout.tutorial_3);
            pageLayouts.add(R.layout.tutorial_4);
            pageLayouts.add(R.layout.tutorial_5);
        }

        // Needs pageLayouts and dotsLayout set, so it runs only after both assignments above.
        updateDots(0);
        setTransparentStatusBar();

        pageAdapter = new PageAdapter();
        viewPager.setAdapter(pageAdapter);
        // The listener is added after the adapter is set, so page selections go through the
        // binding logic in pageChangeListener.
        viewPager.addOnPageChangeListener(pageChangeListener);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Moves to the next page while one exists; from the last page (next equals the
                // page count) it opens the splash screen.
                int next = getItem(1);
                if (next < pageLayouts.size())
                    viewPager.setCurrentItem(next);
                else
                    openSplash();
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip moves forward in the same way as next: one page at a time, opening the
                // splash screen only after the last page.
                int next = getItem(1);
                if (next < pageLayouts.size()) {
                    viewPager.setCurrentItem(next);
                } else {
                    openSplash();
                }
            }
        });
    }
}
