/*
 * Lists the articles of one insight as rows of title and reading time. A tap opens the detail
 * screen, passing the article's position and the insight's index as extras.
 */
package app;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvelio.pulse.R;
import com.solvarix.healthwatcher.insights.HeartContentDetailActivity;

import java.util.ArrayList;

/**
 * The articles of one insight; a tap opens the article.
 */
public class InsightAdapter extends RecyclerView.Adapter<InsightAdapter.Holder> {
    private final Context context;
    private final ArrayList<ContentItem> items;
    private final int insightIndex;

    public InsightAdapter(Context context, ArrayList<ContentItem> items, int insightIndex) {
        this.context = context;
        this.items = items;
        this.insightIndex = insightIndex;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor rather than the parent's, and passes
        // false so RecyclerView attaches the row itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.pulse_item_insight, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.title.setText(items.get(position).title);
        holder.time.setText(items.get(position).time);
        // The position is read when the row is tapped, not when it is bound, so it follows moves
        // made since binding. It is -1 (NO_POSITION) if the item was removed in between. Holders
        // are reused, so each bind replaces the listener.
        holder.itemView.setOnClickListener(view -> context.startActivity(
                new Intent(context, HeartContentDetailActivity.class)
                        .putExtra("position", holder.getAdapterPosition())
                        .putExtra("positionOfList", insightIndex)));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title, time;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.insightTitle);
            time = view.findViewById(R.id.insightTime);
        }
    }
}
