/*
 * Binds one day's intake entries to single-TextView rows, each showing a clock time cut from the
 * entry's date-time text and the amount converted to the given unit. It inflates the same row
 * layout as HistoryAdapter.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvelio.health.waterreminder.hydration.R;

import java.util.List;

import database.ReminderDatabaseHelper.IntakeEntry;
import units.UnitConverter;

/** The drinks of one day: time and amount in the user's unit. */
public final class WaterTrackAdapter extends RecyclerView.Adapter<WaterTrackAdapter.Holder> {
    private final List<IntakeEntry> entries;
    private final String unit;

    public WaterTrackAdapter(List<IntakeEntry> entries, String unit) {
        this.entries = entries;
        this.unit = unit;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cast requires the root of item_water_row to be a TextView, or a ClassCastException
        // is thrown here.
        return new Holder((TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_water_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        IntakeEntry entry = entries.get(position);
        // Characters 11 to 15 are HH:mm when the text starts with a ten-character date and one
        // separator. Texts shorter than 16 characters are shown whole, so substring cannot throw
        // on them.
        String time = entry.dateTime.length() >= 16 ? entry.dateTime.substring(11, 16) : entry.dateTime;
        holder.text.setText(time + "   " + holder.text.getContext().getString(R.string.d_unit,
                UnitConverter.convert(entry.amount, unit), unit));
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
