/*
 * Base class for info pages, where each subclass passes a caption and a full-text string resource.
 * The view inflates the shared text-info layout, empties its scroller and adds one block that
 * shows both texts.
 */
package alravex.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alretec.eyebooster.R;

/** An info page laid out as TextInfoFragment's: a caption and its full text in the scroller. */
public abstract class InfoPageFragment extends Fragment {
    private final int captionRes;
    private final int fullTextRes;

    protected InfoPageFragment(int captionRes, int fullTextRes) {
        this.captionRes = captionRes;
        this.fullTextRes = fullTextRes;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.textinfo_fragment, container, false);
        ScrollView sv = view.findViewById(R.id.scroller);
        // A ScrollView takes at most one child, so it is emptied first, or the addView below would
        // throw if the layout already gave it one.
        sv.removeAllViews();

        // Inflated with no parent so it is not attached yet, and addView attaches it.
        View textElement = inflater.inflate(R.layout.infofull, null);
        ((TextView) textElement.findViewById(R.id.text_caption)).setText(captionRes);
        ((TextView) textElement.findViewById(R.id.more_info_container)).setText(fullTextRes);
        sv.addView(textElement);

        return view;
    }
}
