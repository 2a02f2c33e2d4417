// Stand-in for the ad SDK's banner and native-ad helper. No ad service is part of this program:
// no ad is shown, there is never a native ad, each container is left empty and nothing blocks.
package ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class AdBannerHelper {

    /** The native ad loaded for a slot, or null when there is none (always, here). */
    public static Object getNativeAd(int slot) {
        return null;
    }

    public static Object getNativeAd() {
        return null;
    }

    public static void populateNativeAd(View adView, Object nativeAd) {
    }

    public static void populateNativeAdView(View adView, Object nativeAd) {
    }

    public static void showBanner(Activity activity, LinearLayout container) {
    }

    public static void showBannerWhenReady(ViewGroup container, boolean adaptive, Activity activity) {
    }

    public static void loadBannerAd(Activity activity, LinearLayout container) {
    }

    public static void loadBanner(ViewGroup container, boolean adaptive, Activity activity) {
    }
}
