// Stand-in for MPAndroidChart's Legend (the library is not served): form and alignment of the
// legend the small charts draw under the data.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendForm { SQUARE, LINE }

    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    LegendForm mForm = LegendForm.SQUARE;
    LegendHorizontalAlignment mAlignment = LegendHorizontalAlignment.LEFT;

    public void setForm(LegendForm form) {
        mForm = form;
    }

    public LegendForm getForm() {
        return mForm;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        mAlignment = alignment;
    }

    public LegendHorizontalAlignment getHorizontalAlignment() {
        return mAlignment;
    }
}
