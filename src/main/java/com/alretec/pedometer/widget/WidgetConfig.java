/*
 * Configuration screen for a newly placed widget. It reads the widget id from the launching Intent
 * and sets RESULT_OK with that id at once, so the widget is kept even if the user just backs out.
 * It lets the user pick text and background colours, and each pick is written straight away to the
 * "Widgets" preferences. Leaving the screen (onPause) redraws all widgets, so
 * Widget.buildWidgetViews picks up the new colours.
 */
package com.alretec.pedometer.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.alretec.pedometer.R;

import de.j4velin.lib.colorpicker.ColorPreviewButton;
import de.j4velin.lib.colorpicker.ColorPickerDialog;

/**
 * Configure the widget
 *
 */
public class WidgetConfig extends Activity implements OnClickListener {

    /**
     * The field is static, so every instance of this activity shares it; the colour listener reads
     * it when saving.
     */
    private static int widgetId;

    @Override
    public void onClick(final View view) {
        // White is the starting color until this button has been given a color tag by a pick.
        int initialColor = Color.WHITE;
        // The tag holds the last colour picked on this screen, so reopening the dialog starts from
        // it; saved preferences are not read here.
        if (findViewById(view.getId()).getTag() != null)
            initialColor = (Integer) findViewById(view.getId()).getTag();
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this, initialColor);
        colorPickerDialog.setAlphaSliderVisible(true);
        colorPickerDialog.setHexValueEnabled(true);
        colorPickerDialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                ((ColorPreviewButton) view).setColor(color);
                view.setTag(color);
                SharedPreferences.Editor editor =
                        getSharedPreferences("Widgets", MODE_PRIVATE).edit();
                // Only the background button maps to "background_"; the text button saves under
                // "color_". These are the keys Widget.buildWidgetViews reads. apply() writes
                // asynchronously, so the UI thread is not blocked.
                editor.putInt((view.getId() == R.id.button_background ?
                                "background_" : "color_") + widgetId,
                        color).apply();
            }
        });
        colorPickerDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // If the extras lack the id, widgetId becomes INVALID_APPWIDGET_ID and colours are saved
        // under that number.
        if (extras != null) {
            setContentView(R.layout.widgetconfig);
            ColorPreviewButton button = findViewById(R.id.button_text);
            button.setOnClickListener(this);
            // These preview colours match the defaults Widget uses when no colour is saved.
            button.setColor(Color.WHITE);
            button = findViewById(R.id.button_background);
            button.setOnClickListener(this);
            button.setColor(Color.TRANSPARENT);

            widgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            setResult(RESULT_OK, resultValue);

        } else {
            // With no extras there is no widget to configure, so the screen closes immediately.
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Refreshing here, rather than after each pick, redraws every widget once the user leaves
        // the screen.
        WidgetUpdater.updateWidgets(this);
    }
}
