/*
 * Positive-button handler for the dialog FirstInfoClickListener builds: it opens the exercise with
 * that listener's args, fragment manager and activity, whichever dialog or button fired it.
 */
package alravex.ui;

import android.content.DialogInterface;

import alravex.FragmentNavigator;

class FirstInfoDialogListener implements DialogInterface.OnClickListener {
    final FirstInfoClickListener clickListener;

    FirstInfoDialogListener(FirstInfoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        FragmentNavigator.showExercise(clickListener.args, clickListener.page.getFragmentManager(), clickListener.page.getActivity());
    }
}
