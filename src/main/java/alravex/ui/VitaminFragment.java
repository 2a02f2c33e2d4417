/*
 * Info page showing the vitamin caption and its full text.
 */
package alravex.ui;

import com.alretec.eyebooster.R;

public class VitaminFragment extends InfoPageFragment {
    public VitaminFragment() {
        super(R.string.vitamin_text, R.string.vitamin_full_text);
    }
}
