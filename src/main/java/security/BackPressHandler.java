package security;

import androidx.activity.OnBackPressedCallback;

import com.cyvelio.watertracker.activity.CdMainActivity;

/** Back on the main screen: asks once to enable reminders, otherwise leaves. */
public final class BackPressHandler extends OnBackPressedCallback {
    private final CdMainActivity activity;

    public BackPressHandler(CdMainActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        activity.showNotificationPrompt();
    }
}
