// Stand-in for the ad SDK's ad manager used by the pedometer's report, journal and battery
// screens. No ad service is part of this program: no ad is shown, there is never a native ad,
// each container is left empty and nothing blocks.
package ads;

import android.app.Activity;
import android.view.View;

public class AdManager {

    /** The native ad loaded for a slot, or null when there is none (always, here). */
    public static Object getNativeAd(int slot) {
        return null;
    }

    public static void populateNativeAdView(View adView, Object nativeAd) {
    }

    public static void showNativeAd(Activity activity, View container) {
    }

    public static void showBanner(Activity activity, View container) {
    }

    public static void showAd(View container, boolean adaptive, Activity activity) {
    }
}
