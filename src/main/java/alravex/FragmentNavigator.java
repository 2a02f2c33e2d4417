/*
 * Gathers static helpers for three kinds of navigation: showing snackbars, stacking fragments into
 * main_framelayout, and starting the exercise activity. The fragment helpers add rather than
 * replace, and push each transaction onto the back stack, so Back removes the latest one.
 * showPreview, showExercise and showPostView form a cycle: preview, then exFrag, then postview,
 * then preview again. Each step removes the visible fragment left under the previous step's tag
 * before adding its own.
 */
package alravex;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.pedometer.support.ActivityUtils;

import com.alretec.eyebooster.EyeExcercise;
import com.alretec.eyebooster.R;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import alravex.ui.DisclaimerFragment;
import alravex.ui.AlraVexFragment;
import alravex.ui.FoodFragment;
import alravex.ui.MedicineFragment;
import alravex.ui.PostViewFragment;
import alravex.ui.TestPageFragment;
import alravex.ui.TextInfoFragment;
import alravex.ui.VitaminFragment;

/* Navigation helpers: snackbars, fragment transactions and launching an exercise.
* */

public class FragmentNavigator {
    /**
     * The three snackbar helpers differ only in duration. The action is attached only when
     * actionText is non-null, and the shown snackbar is returned so the caller can dismiss it,
     * which an indefinite one needs.
     */
    public static Snackbar showIndefiniteSnackbar(View view, String message, String actionText, View.OnClickListener onclick) {
        Snackbar snackbar = Snackbar
                .make(view, message, BaseTransientBottomBar.LENGTH_INDEFINITE);
        if (actionText != null) {
            snackbar.setAction(actionText, onclick);
        }
        snackbar.show();
        return snackbar;
    }

    public static Snackbar showLongSnackbar(View view, String message, String actionText, View.OnClickListener onclick) {
        Snackbar snackbar = Snackbar
                .make(view, message, BaseTransientBottomBar.LENGTH_LONG);
        if (actionText != null) {
            snackbar.setAction(actionText, onclick);
        }
        snackbar.show();
        return snackbar;
    }


    public static Snackbar showShortSnackbar(View view, String message, String actionText, View.OnClickListener onclick) {
         Snackbar snackbar = Snackbar
                .make(view, message, BaseTransientBottomBar.LENGTH_SHORT);
        if (actionText != null) {
            snackbar.setAction(actionText, onclick);
        }
        snackbar.show();
        return snackbar;
    }


    public static void showDisclaimer(Activity activity, Bundle bundle) {
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        transaction.add(R.id.main_framelayout, new DisclaimerFragment(), "disclaim");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Expects activity to be an EyeExcercise; any other activity throws ClassCastException at the
     * cast below.
     */
    public static void showExercise(Bundle bundle, FragmentManager fragmentManager, Activity activity) {

        // The tag preview is only set by showPreview, on a TestPageFragment, so the cast holds; a
        // hidden or missing preview is left in place.
        Fragment prevFragment = (TestPageFragment) fragmentManager.findFragmentByTag("preview");
        if (prevFragment != null && prevFragment.isVisible()) {
            // Removal is its own transaction, committed without a back-stack entry.
            fragmentManager.beginTransaction().remove(prevFragment).commit();
        }

        EyeExcercise alraVex = (EyeExcercise) activity;
        // Both activity callbacks run, in this order, before the exercise fragment is added.
        alraVex.onBeforeExercise();
        alraVex.onExerciseShowing();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = new AlraVexFragment();
        // The caller's bundle becomes the exercise fragment's arguments as is.
        fragment.setArguments(bundle);
        transaction.add(R.id.main_framelayout, fragment, "exFrag");
        transaction.addToBackStack(null);
        transaction.commit();
   }


    /**
     * Starts EyeExcercise from the context ActivityUtils holds, which the list fragment sets to
     * the application context. Starting an activity from a non-activity context needs
     * FLAG_ACTIVITY_NEW_TASK, set below. The type travels as a Serializable extra under the key
     * type.
     */
    public static void startExercise(ExerciseCatalog.ExerciseType type) {
        Intent intent = new Intent(ActivityUtils.getContext(), EyeExcercise.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", type);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityUtils.getContext().startActivity(intent);
    }


    public static void showFood(Activity activity, Bundle bundle) {
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        transaction.add(R.id.main_framelayout, new FoodFragment(), "food");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public static void showMedicine(Activity activity, Bundle bundle) {
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        transaction.add(R.id.main_framelayout, new MedicineFragment(), "medicine");
        transaction.addToBackStack(null);
        transaction.commit();
    }


    public static void showPostView(Activity activity, Bundle bundle) {
        // Returns quietly when there is no activity.
        if (activity == null) return;

        FragmentManager fm = activity.getFragmentManager();

        // Tag "exFrag" is only used by showExercise for an AlraVexFragment.
        Fragment prevFragment = (AlraVexFragment) fm.findFragmentByTag("exFrag");
        if (prevFragment != null && prevFragment.isVisible()) {
            fm.beginTransaction().remove(prevFragment).commit();
        }

        FragmentTransaction transaction = fm.beginTransaction();
        Fragment fragment = new PostViewFragment();
        fragment.setArguments(bundle);
        transaction.add(R.id.main_framelayout, fragment, "postview");
        transaction.addToBackStack(null);
        transaction.commit();
    }


    public static void showPreview(Activity activity, Bundle bundle) {

        FragmentManager fm = activity.getFragmentManager();

        // The tag postview is only set by showPostView, on a PostViewFragment, so the cast holds.
        Fragment prevFragment = (PostViewFragment) fm.findFragmentByTag("postview");
        if (prevFragment != null && prevFragment.isVisible()) {
            fm.beginTransaction().remove(prevFragment).commit();
        }


        // Adds the preview page, the step that showExercise later removes.
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment fragment = new TestPageFragment();
        fragment.setArguments(bundle);
        transaction.add(R.id.main_framelayout, fragment, "preview");
        transaction.addToBackStack(null);
        transaction.commit();
    }


    /**
     * The sun page is a TextInfoFragment under the tag sun.
     */
    public static void showSun(Activity activity, Bundle bundle) {
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        transaction.add(R.id.main_framelayout, new TextInfoFragment(), "sun");
        transaction.addToBackStack(null);
        transaction.commit();
    }


    public static void showVitamin(Activity activity, Bundle bundle) {
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        transaction.add(R.id.main_framelayout, new VitaminFragment(), "vitamin");
        transaction.addToBackStack(null);
        transaction.commit();
    }




}
