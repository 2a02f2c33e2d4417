/*
 * Click handler that shows an alert dialog with the advice_fab1 message and an advice_btn button,
 * whose FirstInfoDialogListener later reads this object's page and args to open the exercise.
 */
package alravex.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.alretec.eyebooster.R;

class FirstInfoClickListener implements View.OnClickListener {
    final TestPageFragment page;
    /**
     * Kept as given; populateEyeMove passes the fragment's own arguments, which reach
     * FragmentNavigator.showExercise unchanged.
     */
    final Bundle args;

    FirstInfoClickListener(TestPageFragment page, Bundle bundle) {
        this.page = page;
        args = bundle;
    }

    @Override
    public void onClick(final View v) {
        new AlertDialog.Builder(page.getActivity())
                .setMessage(page.getActivity().getResources().getString(R.string.advice_fab1))
                .setPositiveButton(page.getActivity().getResources().getString(R.string.advice_btn), new FirstInfoDialogListener(this))
                .create().show();
    }
}
