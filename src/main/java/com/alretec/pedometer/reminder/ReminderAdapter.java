/*
 * Binds a list of Reminder objects to reminder_row views and forwards switch and delete events to
 * a ReminderActionListener, along with the row's current adapter position. The adapter never
 * changes the list itself, so turning a reminder on or off or deleting it, and telling the adapter
 * about it, is the listener's job.
 */
package com.alretec.pedometer.reminder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alretec.pedometer.R;

import java.util.ArrayList;

/**
 * Rows of the reminders screen: time, category and days, a switch that reports "true" or
 * "false" and a delete icon that reports "clickDelete" to the listener.
 */
public class ReminderAdapter extends RecyclerView.Adapter<ReminderAdapter.Holder> {

    private final Context context;
    /**
     * Raw list: each element must be a Reminder, or onBindViewHolder throws ClassCastException.
     */
    private final ArrayList reminders;
    private final ReminderActionListener listener;

    public ReminderAdapter(Context context, ArrayList reminders, ReminderActionListener listener) {
        this.context = context;
        this.reminders = reminders;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.reminder_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Reminder reminder = (Reminder) reminders.get(position);
        holder.time.setText(reminder.getTime());
        holder.category.setText(reminder.getCategory());
        holder.days.setText(reminder.getDaysName());
        // The old listener is cleared before setChecked; otherwise setting the bound state would
        // fire a listener left from an earlier binding and report a change the user never made.
        holder.onOff.setOnCheckedChangeListener(null);
        holder.onOff.setChecked(reminder.isOn());
        holder.onOff.setOnCheckedChangeListener((button, checked) ->
                listener.onAction(holder.getAdapterPosition(), String.valueOf(checked)));
        holder.delete.setOnClickListener(v -> listener.onAction(holder.getAdapterPosition(), "clickDelete"));
    }

    @Override
    public int getItemCount() {
        return reminders.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView time, category, days;
        final CompoundButton onOff;
        final View delete;

        Holder(View row) {
            super(row);
            time = row.findViewById(R.id.reminderTime);
            category = row.findViewById(R.id.reminderCategory);
            days = row.findViewById(R.id.reminderDays);
            onOff = row.findViewById(R.id.reminderSwitch);
            delete = row.findViewById(R.id.reminderDelete);
        }
    }
}
