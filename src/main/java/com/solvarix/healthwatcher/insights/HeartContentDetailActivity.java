package com.solvarix.healthwatcher.insights;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.cyvelio.pulse.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import tracking.ActivityTracker;

import app.ContentItem;
import app.InsightRepository;

public class HeartContentDetailActivity extends AppCompatActivity {

    public TextView titleView, timeView, textView;
    public ImageView imageView, closeButton;
    /**
     * Raw list, so each element is cast to ContentItem when read.
     */
    public ArrayList items = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the window extend past the screen edges, under the system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.pulse_activity_heart_detail);

        // set up the tracker if it is not ready yet
        if (!ActivityTracker.isInitialized()) {
            ActivityTracker.initialize(HeartContentDetailActivity.this);
        }

        //find view by id
        imageView = findViewById(R.id.imageview);
        closeButton = findViewById(R.id.ic_close);
        titleView = findViewById(R.id.ic_title);
        timeView = findViewById(R.id.time);
        textView = findViewById(R.id.text);

        //getting position from previous activity
        int position = getIntent().getIntExtra("position", 0);

        //getting position of the list from previous activity
        int positionOfList = getIntent().getIntExtra("positionOfList", 0);

        //getting content items of the selected insight
        items = InsightRepository.getInsights(HeartContentDetailActivity.this).get(positionOfList).contentItems;

        //using Glide for handling Image
        Glide.with(HeartContentDetailActivity.this).load(getFile(imageView.getContext(),
                ((ContentItem) items.get(position)).img)).into(imageView);

        //using position to get the right data from the list
        titleView.setText(((ContentItem) items.get(position)).title);
        // position and positionOfList default to 0; an index outside either list throws
        // IndexOutOfBoundsException, first at the image load above.
        timeView.setText(((ContentItem) items.get(position)).time);
        // The text is rendered as HTML markup, not shown literally.
        textView.setText(Html.fromHtml(((ContentItem) items.get(position)).text));

        //click listener for the closing the activity
        closeButton.setOnClickListener(this::onCloseClicked);
    }

    // closing the activity due to click listener
    private void onCloseClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The tracker is told before super.onBackPressed finishes the activity.
        ActivityTracker.handleBackPressed(this);
        super.onBackPressed();
    }

    // copies the asset to the app's files directory so it can be loaded as a file
    public File getFile(Context context, String img) {
        AssetManager am = context.getAssets();
        // The copy is named after the asset path and overwrites any earlier copy on each open. If
        // img has a directory part, that directory must exist under the files directory or the
        // copy fails.
        File f = new File(context.getFilesDir(), img);
        try (InputStream inputStream = am.open(img);
             OutputStream outputStream = new FileOutputStream(f)) {
            // Copies in 1 KB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Callers get null on any open, read or write error.
            return null;
        }
        return f;

    }

}
