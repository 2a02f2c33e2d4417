/*
 * Positive-button handler for SecondInfoClickListener's dialog; it calls
 * FragmentNavigator.showExercise with that listener's args, fragment manager and activity, so the
 * bundle passes through unchanged.
 */
package alravex.ui;

import android.content.DialogInterface;

import alravex.FragmentNavigator;

class SecondInfoDialogListener implements DialogInterface.OnClickListener {
    final SecondInfoClickListener clickListener;

    SecondInfoDialogListener(SecondInfoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        FragmentNavigator.showExercise(clickListener.args, clickListener.page.getFragmentManager(), clickListener.page.getActivity());
    }
}
