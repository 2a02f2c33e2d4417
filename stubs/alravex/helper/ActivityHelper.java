package alravex.helper;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the eye exercises' ad helper (interstitial on a list tap, banner on illusion pages).
 * Shows no ad, leaves the container empty and never blocks what follows.
 */
public class ActivityHelper {

    public static void onItemClicked(Activity activity) {
    }

    public static void showBanner(LinearLayout container, Activity activity) {
    }
}
