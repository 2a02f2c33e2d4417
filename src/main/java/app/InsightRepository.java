/*
 * Loads the whole insights.json asset into memory and turns it into a list of InsightItem objects,
 * each holding the ContentItem articles from its "items" array, in file order. Any read or parse
 * failure is rethrown unchecked, so callers get either the full list or an exception, never a
 * partial list.
 */
package app;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Reads the insights and their articles from the asset insights.json.
 */
public class InsightRepository {
    public static ArrayList<InsightItem> getInsights(Context context) {
        ArrayList<InsightItem> insights = new ArrayList<>();
        try (InputStream in = context.getAssets().open("insights.json")) {
            // The "\\A" delimiter makes Scanner return the entire stream as one token; an empty
            // asset makes next() throw NoSuchElementException, which the catch below does not
            // cover.
            JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                InsightItem insight = new InsightItem();
                // getString and getJSONArray throw JSONException on a missing key, so every
                // insight needs "title" and "items", and every article needs all four fields read
                // below.
                insight.title = object.getString("title");
                JSONArray items = object.getJSONArray("items");
                for (int j = 0; j < items.length(); j++) {
                    JSONObject json = items.getJSONObject(j);
                    ContentItem item = new ContentItem();
                    item.img = json.getString("img");
                    item.title = json.getString("title");
                    item.time = json.getString("time");
                    item.text = json.getString("text");
                    insight.contentItems.add(item);
                }
                insights.add(insight);
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("insights.json", e);
        }
        return insights;
    }
}
