package com.cyvelio.watertracker.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

/**
 * Shows one month of history passed in as JSON, titled with the month name and year.
 */
public final class CdMonthlyDetailsActivity extends AppCompatActivity {
    public MonthlyDetailsBinding binding;
    public HistoryAdapter adapter;
    public List<HistoryEntry> history = CollectionsKt.emptyList();

    public static final void closeScreen(CdMonthlyDetailsActivity cdMonthlyDetailsActivity, View view) {
        cdMonthlyDetailsActivity.finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        MonthlyDetailsBinding inflated = MonthlyDetailsBinding.inflate(getLayoutInflater());
        this.binding = inflated;
        setContentView(inflated.getRoot());
        // With no stored unit the list shows millilitres.
        String unit = GoalPreferences.INSTANCE.getGoalType(this);
        String defaultUnit = "ml";
        if (unit == null) {
            unit = defaultUnit;
        }
        if (Build.VERSION.SDK_INT >= 35) {
            // 8192: dark status bar icons on the white status bar
            getWindow().getDecorView().setSystemUiVisibility(8192);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }
        // The month is zero-based, as in Calendar: 0 is January and 11 is December. A missing
        // extra gives January.
        int month = getIntent().getIntExtra("month", 0);
        Intent intent = getIntent();
        Locale locale = Locale.US;
        // A missing year falls back to the current one.
        int year = intent.getIntExtra("year", Calendar.getInstance(locale).get(1));
        String stringExtra = getIntent().getStringExtra("history_list");
        this.binding.back.setOnClickListener(view -> closeScreen(this, view));
        Gson gson = new Gson();
        // Without the "history_list" extra the list is left empty rather than parsed.
        if (stringExtra != null) {
            Object parsed = gson.fromJson(stringExtra, HistoryEntry[].class);
            this.history = ArraysKt.toList((HistoryEntry[]) parsed);
        } else {
            this.history = CollectionsKt.emptyList();
        }
        this.adapter = new HistoryAdapter(this.history, unit);
        RecyclerView recyclerView = this.binding.recyclerView;
        recyclerView.setAdapter(this.adapter);
        this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Month names follow the device locale, so month 2 prints "March" on an English device.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM", Locale.getDefault());
        Calendar instance = Calendar.getInstance(locale);
        // Start from the first day so a short month does not roll over into the next one
        instance.set(Calendar.DAY_OF_MONTH, 1);
        // Fields 2 and 1 are Calendar.MONTH and Calendar.YEAR; the date is needed only to format
        // the month name.
        instance.set(2, month);
        instance.set(1, year);
        String format = simpleDateFormat.format(instance.getTime());
        this.binding.monthTitle.setText(format + " " + year);
    }
}
