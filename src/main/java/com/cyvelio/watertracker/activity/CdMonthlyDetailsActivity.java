/*
 * Shows one month's hydration history. onCreate reads the month, the year and a JSON array of
 * history entries from the launching intent. It decodes the array with Gson and passes the list,
 * along with the stored goal unit, to a HistoryAdapter shown in a vertical RecyclerView. The title
 * is built by formatting a Calendar set to that month and year. The back button simply finishes
 * the screen.
 */
package com.cyvelio.watertracker.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import databinding.MonthlyDetailsBinding;

import com.google.gson.Gson;
import com.cyvelio.health.waterreminder.hydration.R;

import model.HistoryEntry;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import adapters.HistoryAdapter;

import helpers.GoalPreferences;

public final class CdMonthlyDetailsActivity extends AppCompatActivity {
    public MonthlyDetailsBinding binding;
    public HistoryAdapter adapter;
    /**
     * Starts as an empty list, so it is never null before onCreate replaces it.
     */
    public List<HistoryEntry> history = CollectionsKt.emptyList();

    /**
     * The back button's listener calls this; the view argument is ignored.
     */
    public static final void closeScreen(CdMonthlyDetailsActivity cdMonthlyDetailsActivity, View view) {
        cdMonthlyDetailsActivity.finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.binding = MonthlyDetailsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        String unit = GoalPreferences.INSTANCE.getGoalType(this);
        // Falls back to "ml" when no goal unit is stored, so the adapter always receives a
        // non-null unit.
        if (unit == null) {
            unit = "ml";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Dark status bar icons on the white status bar
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }
        // Month is zero-based, as Calendar.MONTH expects, so a missing extra gives 0 (January); a
        // missing year falls back to the current year.
        int month = getIntent().getIntExtra("month", 0);
        Locale locale = Locale.US;
        int year = getIntent().getIntExtra("year", Calendar.getInstance(locale).get(Calendar.YEAR));
        String historyJson = getIntent().getStringExtra("history_list");
        this.binding.back.setOnClickListener(view -> closeScreen(this, view));
        Gson gson = new Gson();
        if (historyJson != null) {
            // Gson decodes the JSON into a HistoryEntry array, and toList keeps the array's order;
            // malformed JSON makes fromJson throw inside onCreate.
            this.history = ArraysKt.toList(gson.fromJson(historyJson, HistoryEntry[].class));
        } else {
            this.history = CollectionsKt.emptyList();
        }
        // Built only after history is settled, so the adapter gets the decoded entries or the
        // empty list.
        this.adapter = new HistoryAdapter(this.history, unit);
        this.binding.recyclerView.setAdapter(this.adapter);
        this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The month name follows the device's default locale even though the calendar uses
        // Locale.US; for example, month 2 formats as "March" on an English device.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM", Locale.getDefault());
        Calendar calendar = Calendar.getInstance(locale);
        // Start from the first day so a short month does not roll over into the next one
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Set the month and year; the date is needed only to format
        // the month name.
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);
        String monthName = simpleDateFormat.format(calendar.getTime());
        // The title joins the month name and the year with a single space.
        this.binding.monthTitle.setText(monthName + " " + year);
    }
}
