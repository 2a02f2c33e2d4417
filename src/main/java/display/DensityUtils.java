/*
 * Converts dp to pixels by screen density, rounding: 10 dp at density 2.75 is 28.
 */
package display;

import android.content.Context;

public class DensityUtils {
    public static int dpToPx(float dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
