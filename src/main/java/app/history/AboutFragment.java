/*
 * Builds its view in code: a padded TextView holding the app's name, followed by the version name
 * when the package manager can report one.
 */
package app.history;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alretec.pedometer.R;

/** Names the app and its version. */
public class AboutFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getActivity());
        String name = getString(R.string.app_name);
        try {
            String version = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName;
            // With a null version name or a failed lookup, the label stays the bare app name.
            if (version != null) name += " " + version;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        text.setText(name);
        // These values are raw pixels, not dp, so the visible margin changes with screen density.
        text.setPadding(48, 48, 48, 48);
        return text;
    }
}
