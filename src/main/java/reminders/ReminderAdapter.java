/*
 * Binds the caller's reminder list to rows. The adapter holds that list itself, so the caller must
 * notify it after changing the list. Toggle and delete are reported back by position to the
 * ReminderClickListener, which does the actual work.
 */
package reminders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvelio.pulse.R;

import java.util.ArrayList;

/**
 * Rows of the reminders screen: time, category, days, an on/off switch and delete.
 */
public class ReminderAdapter extends RecyclerView.Adapter<ReminderAdapter.Holder> {
    private final Context context;
    private final ArrayList<Reminder> reminders;
    private final ReminderClickListener listener;

    public ReminderAdapter(Context context, ArrayList<Reminder> reminders, ReminderClickListener listener) {
        this.context = context;
        this.reminders = reminders;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.pulse_item_reminder, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Reminder reminder = reminders.get(position);
        holder.time.setText(reminder.time);
        // Underscores in a category show as spaces, so "Blood_Pressure" appears as "Blood
        // Pressure".
        holder.category.setText(reminder.category.replace("_", " "));
        holder.days.setText(reminder.daysName);
        // The listener is cleared before setChecked so that binding a recycled row does not fire
        // onToggle with the new reminder's state.
        holder.on.setOnCheckedChangeListener(null);
        holder.on.setChecked(reminder.isOn);
        // The position is read when the click happens, so it stays right after rows move; it is
        // NO_POSITION (-1) if the row has been removed.
        holder.on.setOnCheckedChangeListener((button, checked) -> listener.onToggle(holder.getAdapterPosition(), checked));
        holder.delete.setOnClickListener(view -> listener.onDelete(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return reminders.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView time, category, days;
        final CompoundButton on;
        final View delete;

        Holder(View view) {
            super(view);
            time = view.findViewById(R.id.tvReminderTime);
            category = view.findViewById(R.id.tvReminderCategory);
            days = view.findViewById(R.id.tvReminderDays);
            on = view.findViewById(R.id.swReminderOn);
            delete = view.findViewById(R.id.ivReminderDelete);
        }
    }
}
