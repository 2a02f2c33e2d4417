package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvelio.health.waterreminder.hydration.R;

/** Views of activity_cd_monthly_details: b the back view, c the entries, d the title. */
public final class MonthlyDetailsBinding {
    private final View root;
    public final View b;
    public final RecyclerView c;
    public final TextView d;

    private MonthlyDetailsBinding(View root) {
        this.root = root;
        this.b = root.findViewById(R.id.back);
        this.c = root.findViewById(R.id.recyclerView);
        this.d = root.findViewById(R.id.monthTitle);
    }

    /** Inflates the layout. */
    public static MonthlyDetailsBinding b(LayoutInflater inflater) {
        return new MonthlyDetailsBinding(inflater.inflate(R.layout.activity_cd_monthly_details, null, false));
    }

    /** The root view. */
    public View a() {
        return root;
    }
}
