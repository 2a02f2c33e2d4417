package com.alretec.eyebooster;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import alravex.FragmentNavigator;
import app.pedometer.support.ActivityUtils;

/**
 * Runs one exercise, started by FragmentNavigator.startExercise with the "type" extra: the info
 * page, the exercise itself and the post page, each in main_framelayout.
 */
public class EyeExcercise extends AppCompatActivity {

    private ExecutorService executor;
    private List<Thread> threads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It may be the first screen of its task, so the context is set here as well as by the list.
        ActivityUtils.setContext(getApplicationContext());
        setContentView(R.layout.eye_frame);
        if (savedInstanceState == null) {
            FragmentNavigator.showPreview(this, getIntent().getExtras());
        } else {
            // Built again after a turn: the restored exercise starts over with the new screen size.
            onExerciseShowing();
        }
    }

    /**
     * Ends what the previous exercise left running.
     */
    public void onBeforeExercise() {
        stopExercise();
    }

    /**
     * The exercise being shown gets a fresh executor and thread list.
     */
    public void onExerciseShowing() {
        executor = Executors.newSingleThreadExecutor();
        threads = new ArrayList<>();
    }

    /**
     * Runs the pattern steps one after another; null once finishing.
     */
    public ExecutorService getStepExecutor() {
        return isFinishing() ? null : executor;
    }

    /**
     * The threads of the running exercise; null once stopping.
     */
    public List<Thread> getExerciseThreads() {
        return threads;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopExercise();
    }

    private void stopExercise() {
        List<Thread> running = threads;
        threads = null;
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        if (running != null) {
            for (Thread thread : running) {
                thread.interrupt();
            }
        }
    }
}
