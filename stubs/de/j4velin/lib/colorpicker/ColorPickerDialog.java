// Stand-in for the j4velin colour picker library's ColorPickerDialog (not served), with its
// OnColorChangedListener. The user picks a colour with alpha/red/green/blue sliders or by typing
// its hex value; OK hands the colour to the listener.
package de.j4velin.lib.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * This stub picks colours with red, green, blue and optional alpha sliders, while the library's
 * dialog uses a saturation and value square with hue and alpha bars, and panels for the old and
 * new colour.
 */
public class ColorPickerDialog extends AlertDialog {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private static final int[] CHANNEL_TINTS = {Color.GRAY, Color.RED, Color.GREEN, Color.BLUE};

    private final SeekBar[] sliders = new SeekBar[4];
    private final View preview;
    private final EditText hex;
    private int color;
    private boolean updating;
    private OnColorChangedListener listener;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        color = initialColor;
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, 0);
        preview = new View(context);
        layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 3 * pad));
        for (int c = 0; c < 4; c++) {
            SeekBar slider = new SeekBar(context);
            slider.setMax(255);
            slider.setProgressTintList(ColorStateList.valueOf(CHANNEL_TINTS[c]));
            slider.setThumbTintList(ColorStateList.valueOf(CHANNEL_TINTS[c]));
            slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        color = Color.argb(sliders[0].getProgress(), sliders[1].getProgress(),
                                sliders[2].getProgress(), sliders[3].getProgress());
                        showColor(color, true);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            sliders[c] = slider;
            layout.addView(slider);
        }
        sliders[0].setVisibility(View.GONE);
        hex = new EditText(context);
        hex.setSingleLine();
        hex.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        hex.setVisibility(View.GONE);
        hex.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (updating) {
                    return;
                }
                try {
                    color = Color.parseColor("#" + s.toString().trim().replace("#", ""));
                    showColor(color, false);
                } catch (IllegalArgumentException e) {
                    // not a complete colour yet
                }
            }
        });
        layout.addView(hex);
        setView(layout);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) -> {
            if (listener != null) {
                listener.onColorChanged(color);
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (dialog, which) -> {
        });
        showColor(color, true);
    }

    /** Shows a colour in the preview, the sliders and, when asked, the hex field. */
    private void showColor(int newColor, boolean toHex) {
        updating = true;
        preview.setBackgroundColor(newColor);
        sliders[0].setProgress(Color.alpha(newColor));
        sliders[1].setProgress(Color.red(newColor));
        sliders[2].setProgress(Color.green(newColor));
        sliders[3].setProgress(Color.blue(newColor));
        if (toHex) {
            hex.setText(String.format("%08X", newColor));
        }
        updating = false;
    }

    public void setAlphaSliderVisible(boolean visible) {
        sliders[0].setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setHexValueEnabled(boolean enabled) {
        hex.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }
}
