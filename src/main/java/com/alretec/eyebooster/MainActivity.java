/*
 * Launch screen of the eye exercises, which places the exercise list fragment into the frame
 * layout.
 */
package com.alretec.eyebooster;

import android.app.Activity;
import android.os.Bundle;

import alravex.ExerciseListFragment;

/**
 * Start of the eye exercises: shows the exercise list in main_framelayout.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eye_frame);
        // The list is added only on a fresh start, because after a configuration change the
        // framework restores the fragment it already had.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.main_framelayout, new ExerciseListFragment()).commit();
        }
    }
}
