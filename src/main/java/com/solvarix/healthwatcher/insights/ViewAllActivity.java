package com.solvarix.healthwatcher.insights;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvelio.pulse.R;

import java.util.ArrayList;

import app.InsightAdapter;
import app.InsightItem;
import app.InsightRepository;

/**
 * Lists the content items of the one insight selected by the "position" extra.
 */
public class ViewAllActivity extends AppCompatActivity {

    //widgets
    public RecyclerView recyclerView;
    public ImageView backButton;
    /**
     * Defaults to 0 when the extra is missing; an index outside the repository list throws
     * IndexOutOfBoundsException.
     */
    public int position;
    public TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pulse_activity_view_all);

        //find view by id
        backButton = findViewById(R.id.ic_back);
        recyclerView = findViewById(R.id.recycler_view);
        titleView = findViewById(R.id.title);

        //using lambdas for listeners
        backButton.setOnClickListener(this::onBackClicked);

        //getting position from previous activity
        position = getIntent().getIntExtra("position", 0);

        //getting complete list from Insight Repository
        ArrayList<InsightItem> insights = InsightRepository.getInsights(this);

        //getting one specific insight item from the above array list
        InsightItem insight = insights.get(position);

        //setting title
        titleView.setText(insight.title);

        //initializing the adpater
        InsightAdapter adapter = new InsightAdapter(this, insight.contentItems, position);
        // The adapter also gets the insight's index as well as its items.
        recyclerView.setAdapter(adapter);
    }


    // going back to the previous screen
    private void onBackClicked(View view) {
        // The back arrow behaves exactly like the system back button.
        onBackPressed();
    }
}
