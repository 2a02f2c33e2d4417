package alravex.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alretec.eyebooster.R;

import alravex.ExerciseCatalog.ExerciseType;
import alravex.FragmentNavigator;

/**
 * Shown after an exercise. In a FAB run its button opens the info page of the next part with the
 * same arguments, which hold "ftype", until the third part is done; otherwise it closes the screen.
 */
public class PostViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.post_view, container, false);
        final Bundle args = getArguments();
        final boolean next = args != null && args.get("type") == ExerciseType.FAB && args.getInt("ftype") < 3;
        TextView button = view.findViewById(R.id.buttonf2);
        button.setText(next ? R.string.post_next : R.string.post_close);
        button.setOnClickListener(v -> {
            if (next) {
                FragmentNavigator.showPreview(getActivity(), args);
            } else {
                getActivity().finish();
            }
        });
        return view;
    }
}
