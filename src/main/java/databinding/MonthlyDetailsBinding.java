/*
 * Inflates activity_cd_monthly_details without a parent and finds the back view, the list and the
 * month title once, so the month screen can fill them through fields and attach getRoot.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvelio.health.waterreminder.hydration.R;

/** Views of activity_cd_monthly_details. */
public final class MonthlyDetailsBinding {
    private final View root;
    public final View back;
    public final RecyclerView recyclerView;
    public final TextView monthTitle;

    private MonthlyDetailsBinding(View root) {
        this.root = root;
        this.back = root.findViewById(R.id.back);
        this.recyclerView = root.findViewById(R.id.recyclerView);
        this.monthTitle = root.findViewById(R.id.monthTitle);
    }

    /** Inflates the layout. */
    public static MonthlyDetailsBinding inflate(LayoutInflater inflater) {
        // Every call inflates a new view tree; the binding keeps nothing beyond these references.
        return new MonthlyDetailsBinding(inflater.inflate(R.layout.activity_cd_monthly_details, null, false));
    }

    /** The root view. */
    public View getRoot() {
        return root;
    }
}
