/*
 * Holds, as final fields, the root layout and the back, export and wave views its creator passes
 * in; it looks nothing up itself.
 */
package databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvelio.watertracker.activity.wave_loader.WaveLoadingView;

/** Views of activity_cd_history_details that the day history keeps. */
public final class ActivityCdHistoryDetailsBinding {
    public final LinearLayout rootView;
    public final ImageView back;
    public final ImageView export;
    public final WaveLoadingView waveLoaderDashboard;

    /**
     * Each argument is stored as given, with no null checks.
     */
    public ActivityCdHistoryDetailsBinding(LinearLayout rootView, ImageView back, ImageView export, WaveLoadingView waveLoaderDashboard) {
        this.rootView = rootView;
        this.back = back;
        this.export = export;
        this.waveLoaderDashboard = waveLoaderDashboard;
    }
}
