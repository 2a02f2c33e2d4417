/*
 * Info page showing the disclaimer caption and its full text.
 */
package alravex.ui;

import com.alretec.eyebooster.R;

public class DisclaimerFragment extends InfoPageFragment {
    public DisclaimerFragment() {
        super(R.string.disclaimer_text, R.string.disclaimer_full_text);
    }
}
