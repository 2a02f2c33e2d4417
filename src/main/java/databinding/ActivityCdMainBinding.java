/*
 * Inflates activity_cd_main without a parent and finds the bottom navigation bar once, exposing it
 * as a field and the inflated tree through getRoot.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import com.cyvelio.health.waterreminder.hydration.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/** Views of activity_cd_main. */
public final class ActivityCdMainBinding {
    private final View root;
    public final BottomNavigationView bottomNavigation;

    private ActivityCdMainBinding(View root) {
        this.root = root;
        // findViewById returns null when the layout has no bottom_navigation, and the field then
        // stays null.
        this.bottomNavigation = root.findViewById(R.id.bottom_navigation);
    }

    public static ActivityCdMainBinding inflate(LayoutInflater inflater) {
        return new ActivityCdMainBinding(inflater.inflate(R.layout.activity_cd_main, null, false));
    }

    public View getRoot() {
        return root;
    }
}
