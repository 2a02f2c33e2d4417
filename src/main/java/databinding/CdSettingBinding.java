/*
 * Groups the settings screen's views in final fields filled by one constructor call. They cover
 * the root, the back icon, and the texts for the daily goal, its unit, the start, end and interval
 * times and the unit name. They also include the two notification icons with their container, the
 * tappable row for each setting and the widget row.
 */
package databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** Views of activity_cd_setting that the settings screen keeps. */
public final class CdSettingBinding {
    public final LinearLayout root;
    public final ImageView back;
    public final TextView dailyGoal;
    public final TextView dailyGoalunit;
    public final TextView endTimeText;
    /**
     * Separate icons stand for the notification on and off states.
     */
    public final ImageView imgNotificationOff;
    public final ImageView imgNotificationOn;
    public final TextView intervalTimeText;
    public final LinearLayout layoutNotification;
    public final TextView startTimeText;
    public final RelativeLayout tabDailygoal;
    public final RelativeLayout tabEndtime;
    public final RelativeLayout tabInterval;
    public final RelativeLayout tabStarttime;
    public final RelativeLayout tabUnit;
    public final TextView unitname;
    public final RelativeLayout waterWidget;

    /**
     * Arguments are stored by position with no lookups or checks, so callers must pass views in
     * exactly this parameter order; swapping two TextView arguments still compiles but sends text
     * to the other view.
     */
    public CdSettingBinding(LinearLayout root, ImageView back, TextView dailyGoal, TextView dailyGoalunit,
                            TextView endTimeText, ImageView imgNotificationOff, ImageView imgNotificationOn,
                            TextView intervalTimeText, LinearLayout layoutNotification, TextView startTimeText,
                            RelativeLayout tabDailygoal, RelativeLayout tabEndtime, RelativeLayout tabInterval,
                            RelativeLayout tabStarttime, RelativeLayout tabUnit, TextView unitname,
                            RelativeLayout waterWidget) {
        this.root = root;
        this.back = back;
        this.dailyGoal = dailyGoal;
        this.dailyGoalunit = dailyGoalunit;
        this.endTimeText = endTimeText;
        this.imgNotificationOff = imgNotificationOff;
        this.imgNotificationOn = imgNotificationOn;
        this.intervalTimeText = intervalTimeText;
        this.layoutNotification = layoutNotification;
        this.startTimeText = startTimeText;
        this.tabDailygoal = tabDailygoal;
        this.tabEndtime = tabEndtime;
        this.tabInterval = tabInterval;
        this.tabStarttime = tabStarttime;
        this.tabUnit = tabUnit;
        this.unitname = unitname;
        this.waterWidget = waterWidget;
    }
}
