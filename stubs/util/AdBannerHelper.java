// Stand-in for the ad SDK's banner loader used by the widget dialog. No ad service is part of
// this program: no ad is shown and the container is left empty.
package util;

import android.widget.LinearLayout;

public class AdBannerHelper {

    public static void loadAd(LinearLayout container) {
    }
}
