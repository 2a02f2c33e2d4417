// Stand-in for the host's app start-up (ad and analytics SDKs).
package common;

import android.content.Context;

/**
 * Stand-in for the host's app start-up (ad and analytics SDKs): nothing to start here.
 */
public class AppInitializer {
    public static void init(Context context) {
    }
}
