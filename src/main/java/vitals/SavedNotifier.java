package vitals;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

import com.solvarix.healthwatcher.util.HeartRateWidgetProvider;

/**
 * Tells the home-screen widgets that a reading was saved, so they show it.
 */
public class SavedNotifier {
    public static void notifySaved(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        RemoteViews views = HeartRateWidgetProvider.buildWidgetViews(context);
        if (views != null) {
            manager.updateAppWidget(new ComponentName(context, HeartRateWidgetProvider.class), views);
        }
    }
}
