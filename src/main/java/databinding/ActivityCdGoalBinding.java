/*
 * Inflates activity_cd_goal without a parent and looks up the wheel picker, the save button and
 * the ml and fl oz unit labels once, so callers reach them as fields and attach getRoot to the
 * screen.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvelio.health.waterreminder.hydration.R;

import wheelpicker.WheelPicker;

/** Views of activity_cd_goal. */
public final class ActivityCdGoalBinding {
    private final View root;
    public final WheelPicker wheelPicker;
    public final View saveButton;
    public final TextView mlButton;
    public final TextView flOzButton;

    private ActivityCdGoalBinding(View root) {
        this.root = root;
        this.wheelPicker = root.findViewById(R.id.wheelPicker);
        this.saveButton = root.findViewById(R.id.saveButton);
        this.mlButton = root.findViewById(R.id.mlButton);
        this.flOzButton = root.findViewById(R.id.flOzButton);
    }

    public static ActivityCdGoalBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's layout parameters from XML are not applied until the root
        // is added to a container.
        return new ActivityCdGoalBinding(inflater.inflate(R.layout.activity_cd_goal, null, false));
    }

    public View getRoot() {
        return root;
    }
}
