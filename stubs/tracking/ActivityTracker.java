// Stand-in for the host's ad/analytics tracker.
package tracking;

import android.app.Activity;

/**
 * Stand-in for the host's ad/analytics tracker (interstitials on back, screen tracking): it tracks
 * nothing, shows no ad and never holds up the back that follows.
 */
public class ActivityTracker {
    private static boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initialize(Activity activity) {
        initialized = true;
    }

    public static void handleBackPressed(Activity activity) {
    }

    public static void track(Activity activity) {
    }
}
