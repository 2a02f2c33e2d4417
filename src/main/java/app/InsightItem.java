package app;

import java.util.ArrayList;

/**
 * An insight: a title and its articles.
 */
public class InsightItem {
    public CharSequence title;
    public final ArrayList<ContentItem> contentItems = new ArrayList<>();
}
