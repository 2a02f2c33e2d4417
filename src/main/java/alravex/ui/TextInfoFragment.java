/*
 * Shows a single text page: inflates textinfo_fragment, replaces the scroller's content with an
 * infofull view, and sets its caption to blindnes_text and its body to blindnes_full_text.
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

public class TextInfoFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.textinfo_fragment, container, false);
        ScrollView sv = view.findViewById(R.id.scroller);
        // A ScrollView accepts only one direct child, so its existing content must be removed
        // before infofull is added.
        sv.removeAllViews();

        View textElement;

        textElement = inflater.inflate(R.layout.infofull, null);
        ((TextView) textElement.findViewById(R.id.text_caption)).setText(R.string.blindnes_text);
        ((TextView) textElement.findViewById(R.id.more_info_container)).setText(R.string.blindnes_full_text);
        sv.addView(textElement);

        return view;
    }
}
