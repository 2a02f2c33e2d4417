// Stand-in for the banner ad under the eye exercise list: no ad is shown, the container stays empty.
package alravex.helper;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdBannerHelper {

    public static void loadBanner(Activity activity, LinearLayout container) {
    }
}
