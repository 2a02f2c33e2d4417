/*
 * Shows battery optimization guidance for the current device. onCreate logs the manufacturer,
 * brand and model. It fills the common_optimizations container with an intro text and the views
 * from BatteryOptimizationHelper, wires the back button and shows an ad. auto_status_btn appears
 * only when the helper reports primary or secondary items, and a click opens the optimization
 * dialog with both lists.
 */
package com.alretec.pedometer.ui;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alretec.pedometer.OptimizeDialogListener;
import com.alretec.pedometer.R;

import display.DensityUtils;

import ads.AdManager;

import helpers.BatteryOptimizationHelper;

import java.util.List;

public class OptimizeInstructionsDebugActivity extends AppCompatActivity {



    /**
     * Routes the back button through onBackPressed, so it behaves like the system back action.
     */
    private void goBack(View v){
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        String model = Build.MODEL;
        Log.d("cyvelio",manufacturer+":" + brand +": " +model);
        setContentView(R.layout.activity_optimize_instructions_debug);


        LinearLayout commonOptimizations = findViewById(R.id.common_optimizations);
        LinearLayout row = new LinearLayout(this);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        row.setLayoutParams(rowParams);
        row.setOrientation(LinearLayout.HORIZONTAL);

        TextView versionText = findViewById(R.id.android_version);
        // The your_version string is formatted with the device brand.
        versionText.setText(getString(R.string.your_version, brand));
        // Ten dp converted to pixels for the screen density, applied to all four sides of the
        // text.
        int padding = DensityUtils.dpToPx(10f, this);
        TextView removeAdsText = new TextView(this);
        removeAdsText.setText(getString(R.string.remover));
        removeAdsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        removeAdsText.setPadding(padding,padding,padding,padding);
        commonOptimizations.addView(removeAdsText);

        // The same container is passed for both layout arguments.
        BatteryOptimizationHelper.addOptimizationViews(this, commonOptimizations, commonOptimizations);

        findViewById(R.id.back).setOnClickListener(view -> goBack(view));

        AdManager.showAd(findViewById(R.id.admobcontainer), true, this);



        // Both lists are fetched once here, and the click listener reuses them on every press.
        List first =  BatteryOptimizationHelper.getPrimaryItems(this);
        List second = BatteryOptimizationHelper.getSecondaryItems(this);

        // With both lists empty the button is hidden, since the dialog would have nothing to show.
        if(first.isEmpty() && second.isEmpty()) {
            findViewById(R.id.auto_status_btn).setVisibility(View.GONE);
        }else {
            findViewById(R.id.auto_status_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.auto_status_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BatteryOptimizationHelper.showOptimizationDialog(OptimizeInstructionsDebugActivity.this, new OptimizeDialogListener(OptimizeInstructionsDebugActivity.this), first, second, true);
                }
            });
        }

    }


}
