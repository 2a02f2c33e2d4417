package alravex.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alretec.eyebooster.R;

public class MedicineFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.textinfo_fragment, container, false);
        ScrollView sv = (ScrollView) view.findViewById(R.id.scroller);
        sv.removeAllViews();

        View textElement = inflater.inflate(R.layout.infofull, null);
        ((TextView) textElement.findViewById(R.id.text_caption)).setText(R.string.medicine_text);
        ((TextView) textElement.findViewById(R.id.more_info_container)).setText(R.string.medicine_full_text);
        sv.addView(textElement);

        return view;
    }
}
