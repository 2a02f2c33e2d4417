/*
 * Shows the Google Play Games sign-in state in a settings preference and carries the player's
 * display name across recreation of MainActivity. savePlayerToBundle writes the name under the
 * "player" key. setupPlayerPreference reads that key to fill the summary when a saved state is
 * passed, and asks the live API client only on a fresh start. Clicking the preference opens a
 * dialog that calls MainActivity's signIn or signOut.
 */
package app.pedometer.support;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alretec.pedometer.R;
import com.alretec.pedometer.ui.MainActivity;
import com.google.android.gms.games.Games;

public class GamePlayerHelper {

    /**
     * Any exception is swallowed, leaving the bundle as it stood. When disconnected, the key is
     * removed so a stale name is not restored later.
     */
    public static void savePlayerToBundle(Bundle bundle, MainActivity activity) {
        try {
            if (activity.getApiClient().isConnected()) {
                // save player name.
                bundle.putString("player", Games.Players.getCurrentPlayer(activity.getApiClient()).getDisplayName());
            } else {
                bundle.remove("player");
            }
        } catch (Exception e) {

        }
    }

    public static void setupPlayerPreference(Preference playerCenter, Bundle savedInstanceState, MainActivity activity) {
        // Each click builds a new dialog from google_play_sign_in_box, and the connection state is
        // checked at click time, not when the listener is installed.
        playerCenter.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(final Preference p) {
                // dialog theme
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
                LayoutInflater inflater = activity.getLayoutInflater();
                final View view = inflater.inflate(R.layout.google_play_sign_in_box, null);
                builder.setView(view);
                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // Connected: show the name, hide the sign-in button and offer sign-out, which also
                // resets the preference summary.
                if (activity.getApiClient().isConnected()) {
                    TextView youAreSignedInTextView = view.findViewById(R.id.you_are_signed_in_text_view);
                    String text = activity.getString(R.string.signed_in_as);
                    String playerName = Games.Players.getCurrentPlayer(activity.getApiClient()).getDisplayName();
                    youAreSignedInTextView.setText(text + playerName);

                    View googlePlaySignInButton = view.findViewById(R.id.google_play_sign_in_button);
                    googlePlaySignInButton.setVisibility(View.GONE);

                    builder.setPositiveButton(R.string.google_play_sign_out_button_label, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.signOut();
                            p.setSummary(activity.getString(R.string.google_play_not_signed_in));
                            dialog.dismiss();
                        }
                    });
                }
                // The dialog must exist before the sign-in button's handler is attached, because
                // that handler dismisses it.
                final Dialog dialogInstance = builder.create();
                // Disconnected: the signed-in text is hidden and the sign-in button stays visible.
                if (!activity.getApiClient().isConnected()) {
                    View youAreSignedInTextView = view.findViewById(R.id.you_are_signed_in_text_view);
                    youAreSignedInTextView.setVisibility(View.GONE);
                    View googlePlaySignInButton = view.findViewById(R.id.google_play_sign_in_button);
                    googlePlaySignInButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.signIn();
                            // pop the parent dialog too.
                            dialogInstance.dismiss();
                        }
                    });
                }
                dialogInstance.show();
                // Returning false reports the click as not handled to the preference framework.
                return false;
            }
        });

        // && binds tighter than ||. The summary is set on a fresh start when the client is
        // connected, or on recreation when the saved state holds a name; otherwise it is left
        // unchanged.
        if (savedInstanceState == null && activity.getApiClient().isConnected() ||
                savedInstanceState != null && savedInstanceState.containsKey("player")) {
            String playerName;
            if (savedInstanceState == null) {
                playerName = Games.Players.getCurrentPlayer(activity.getApiClient()).getDisplayName();
            } else {
                playerName = savedInstanceState.getString("player");
            }
            playerCenter.setSummary(activity.getString(R.string.signed_in_as) + playerName);
        }
    }
}
