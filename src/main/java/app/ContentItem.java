package app;

/**
 * One article of an insight: image asset name, title, reading time and HTML text.
 */
public class ContentItem {
    public String img;
    public String title;
    public String time;
    public String text;
}
