/*
 * Records one 250 ml drink from a broadcast by raising the stored daily total, appending a JSON
 * history entry to a string set, inserting a database row, showing a toast, clearing notification
 * 1 and asking WaterWidgetProvider to redraw. Preferences, history and database are written in
 * that order, and the widget refresh comes last so it reads the updated total.
 */
package com.cyvelio.watertracker.other;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.google.gson.Gson;
import com.cyvelio.health.waterreminder.hydration.R;

import helpers.DateFormats;
import helpers.GoalPreferences;

import database.ReminderDatabaseHelper;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import model.HistoryEntry;

import util.DateSortComparator;

public final class DrinkActionReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        SharedPreferences localSharedPref = context.getSharedPreferences("WaterTrackerPrefs", Context.MODE_PRIVATE);
        int currentWaterCount = localSharedPref.getInt("totalWaterIntake", 0) + 250;
        int localDailyGoal = localSharedPref.getInt("dailyGoal", 2500);
        // Each drink action adds 250 ml
        localSharedPref.edit().putInt("totalWaterIntake", currentWaterCount).apply();
        ReminderDatabaseHelper dbHelper = new ReminderDatabaseHelper(context);
        String currentDateTime = DateFormats.dateTimeFormat().format(new Date());
        String historyDate = DateFormats.dateFormat().format(new Date());
        // Float division avoids integer truncation, e.g. 1750 of 2500 gives 70, while 3000 of 2500
        // gives 120 and is capped at 100 on the next line; a goal of 0 yields infinity, which the
        // cap also turns into 100.
        float progress = (float) currentWaterCount / localDailyGoal * 100;
        int progressPercentage = progress > 100.0F ? 100 : (int) progress;
        HistoryEntry historyEntry = new HistoryEntry(historyDate, currentWaterCount, localDailyGoal, progressPercentage, currentWaterCount >= localDailyGoal, DateFormats.dateTimeFormat().format(new Date()));
        SharedPreferences prefs = context.getSharedPreferences("WaterIntakeHistory", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // History is kept as a set of JSON strings; it is copied into a mutable list because the
        // set returned by getStringSet must not be modified.
        Set<String> historySet = prefs.getStringSet("history", new LinkedHashSet<>());
        List historyList;
        if (historySet == null || (historyList = CollectionsKt.toMutableList(historySet)) == null) {
            historyList = new ArrayList<>();
        }
        // Existing entries are ordered by DateSortComparator, given today's date, before the new
        // entry is appended.
        CollectionsKt.sortWith(historyList, new DateSortComparator(gson, historyDate));
        historyList.add(gson.toJson(historyEntry));
        prefs.edit().putStringSet("history", CollectionsKt.toSet(historyList)).apply();
        // A return of -1 is treated as a failed insert; the preference updates above are kept
        // either way.
        long rowId = dbHelper.insertWaterIntake(currentDateTime, 1, 250, false, 0);
        if (rowId != -1L) {
            Log.d("DrinkActionReceiver", "Water intake recorded successfully in the database");
        } else {
            Log.e("DrinkActionReceiver", "Failed to record water intake in the database");
        }

        String unit = GoalPreferences.INSTANCE.getGoalType(context);
        // A null goal type counts as ml; the comparison is case-sensitive, so any other value
        // shows the fluid-ounce toast.
        if (StringsKt.equals(unit == null ? "ml" : unit, "ml", false)) {
            Toast.makeText(context, context.getString(R.string._250_ml_added), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, context.getString(R.string._8floz_added), Toast.LENGTH_SHORT).show();
        }

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.cancel(1);
        // The custom action is what WaterWidgetProvider.onReceive checks before redrawing every
        // placed widget.
        Intent widgetIntent = new Intent(context, WaterWidgetProvider.class);
        widgetIntent.setAction("com.cyvelio.watertracker.UPDATE_WIDGET");
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, WaterWidgetProvider.class));
        widgetIntent.putExtra("appWidgetIds", widgetIds);
        context.sendBroadcast(widgetIntent);
    }
}
