package alravex.helper;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the banner ad under the eye exercise list. Shows no ad and leaves the container empty.
 */
public class AdBannerHelper {

    public static void loadBanner(Activity activity, LinearLayout container) {
    }
}
