// Stand-in for the eye exercises' ad helper (an ad on a list tap, a banner on illusion pages). No ad
// service is part of this program: no ad is shown, the container is left empty and nothing blocks.
package alravex.helper;

import android.app.Activity;
import android.widget.LinearLayout;

public class ActivityHelper {

    public static void onItemClicked(Activity activity) {
    }

    public static void showBanner(LinearLayout container, Activity activity) {
    }
}
