/*
 * Info page showing the medicine caption and its full text.
 */
package alravex.ui;

import com.alretec.eyebooster.R;

public class MedicineFragment extends InfoPageFragment {
    public MedicineFragment() {
        super(R.string.medicine_text, R.string.medicine_full_text);
    }
}
