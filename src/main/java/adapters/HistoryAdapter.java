/*
 * Binds a list of history entries to rows that are a single TextView each, with one line per entry
 * built by describe. The line holds the entry's date, its intake and goal converted to the given
 * unit, and its percentage. The static describe needs only a Context, so it can format an entry
 * without an adapter.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvelio.health.waterreminder.hydration.R;

import java.util.List;

import model.HistoryEntry;
import units.UnitConverter;
import utils.DateFormatter;

/** History entries: date, intake and goal in the user's unit, and the percentage. */
public final class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.Holder> {
    /**
     * The list is held as passed, not copied, so changes to it appear only after the adapter is
     * notified.
     */
    private final List<HistoryEntry> entries;
    private final String unit;

    public HistoryAdapter(List<HistoryEntry> entries, String unit) {
        this.entries = entries;
        this.unit = unit;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cast requires the root of item_water_row to be a TextView, or a ClassCastException
        // is thrown here. Passing parent with false gives the row its layout params without
        // attaching it, since RecyclerView attaches rows itself.
        return new Holder((TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_water_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.text.setText(describe(holder.text.getContext(), entries.get(position), unit));
    }

    /** "16 Dec 2026   1500 ml / 2000 ml   75%" */
    public static String describe(Context context, HistoryEntry entry, String unit) {
        // Intake and goal go through UnitConverter.convert and the same d_unit format with the
        // unit name, and the three parts are joined by three spaces.
        return DateFormatter.formatDate(entry.date) + "   "
                + context.getString(R.string.d_unit, UnitConverter.convert(entry.totalIntake, unit), unit) + " / "
                + context.getString(R.string.d_unit, UnitConverter.convert(entry.dailyGoal, unit), unit) + "   "
                + context.getString(R.string.d_percent, entry.percentage);
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
