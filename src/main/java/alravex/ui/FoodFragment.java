/*
 * Info page showing the food caption and its full text.
 */
package alravex.ui;

import com.alretec.eyebooster.R;

public class FoodFragment extends InfoPageFragment {
    public FoodFragment() {
        super(R.string.food_text, R.string.food_full_text);
    }
}
