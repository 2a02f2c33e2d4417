/*
 * Runs one timed eye exercise, picked by the "type" value in the fragment's arguments:
 * onCreateView inflates a FrameLayout and showExercise passes it to a show method. Most exercises
 * start a background thread that shows snackbar prompts through FragmentNavigator, posts view
 * changes to the main looper and waits on its own monitor between stages. The zigzag sequence
 * instead submits one Runnable per MovePattern to the host's getStepExecutor(). The threads poll
 * shouldStop, which reads the host EyeExcercise and the paused flag kept by the lifecycle
 * callbacks. A finished sequence calls proceed, which opens FragmentNavigator.showPostView. The
 * step runnables share the cells array and the static toggleState and cellIndex.
 */
package alravex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import com.alretec.eyebooster.EyeExcercise;
import com.alretec.eyebooster.R;
import com.google.android.material.snackbar.Snackbar;

import app.pedometer.support.ActivityUtils;
import alravex.ExerciseCatalog;
import alravex.ExercisePagerAdapter;
import alravex.FragmentNavigator;
import alravex.Point;
import alravex.Utils;
import alravex.view.CellView;
import alravex.view.EyeMoveView;
import alravex.view.MassageView;
import alravex.view.MirrorView;
import alravex.view.PatternView;
import alravex.view.TimingView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The host activity must be EyeExcercise, because shouldStop, runStep, showIllusion and the thread
 * registration all cast getActivity() to it. Its getExerciseThreads() list receives some of the
 * threads started here, and getStepExecutor() runs the zigzag steps.
 */
public class AlraVexFragment extends Fragment {

    /**
     * Static and shared by every instance. createIconRunnable, createClockwiseRunnable and
     * createAnticlockwiseRunnable each use it to pick one of the eight icon sets in cellIcons when
     * the step is built.
     */
    public static Random random = new Random();
    /**
     * Filled by runMovingImage from Utils.circlePoints on each run. The star then walks these
     * points through Utils.nextPoint.
     */
    Point[] points;
    /**
     * The star's current position, shared statically. runMovingImage sets it to points[12] at the
     * start, so the array must hold at least 13 points. It moves forward one point per 800 ms
     * pass.
     */
    static Point lastPoint;
    /**
     * Eight icon sets for the four cells. A step draws an index with
     * random.nextInt(cellIcons.length), giving 0 to 7, and loadCells puts that set on every cell.
     */
    private final int[] cellIcons = new int[]{
            R.mipmap.cells_a,
            R.mipmap.cells_b,
            R.mipmap.cells_c,
            R.mipmap.cells_d,
            R.mipmap.cells_e,
            R.mipmap.cells_f,
            R.mipmap.cells_g,
            R.mipmap.cells_h,
    };
    /**
     * Entry i is the delay in ms of the step that runAllSteps builds for MovePattern.values()[i].
     * In declaration order CLOCKWISE and ANTICLOCKWISE get 800, LEFT_TOP_RIGHT_BOTTOM,
     * RIGHT_TOP_LEFT_BOTTOM and RIGHT get 600, LEFT gets 350, TOP 300, and BOTTOM and PALM1 250
     * each.
     */
    private final int[] durations = {800, 800, 600, 600, 600, 350, 300, 250, 250, 250};
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by showStar and added as the layout's only child before the star starts. runMovingImage
     * removes child 1 on each pass, so this view at index 0 stays in place.
     */
    PatternView patternView;
    /**
     * The host activity, saved in onCreateView before showExercise runs. The show methods use it
     * to build views and to read the screen size.
     */
    private Context context;
    /**
     * The four cell ImageViews in the exercise_panel layout. Their order here fixes the cell
     * indices 0 to 3 that hideCells, the blinking pairs and the circular walks refer to.
     */
    private int[] cellViewIds = new int[]{
            R.id.cell1,
            R.id.cell2,
            R.id.cell3,
            R.id.cell4,
    };

    /**
     * Main-looper handler that background threads use to change views. MessageLoopRunnable posts
     * to it as well, which is why it is package-visible.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Flipped once per blink pass by createIconRunnable and read by the posted swap to pick which
     * of the blinking pair is shown. It is static, so its value carries over from one step, or one
     * fragment, to the next.
     */
    private static boolean toggleState;
    /**
     * The cell that the circular steps light next. It is read and changed only inside runnables
     * posted to the main looper. runSequence resets it to 0, clockwise passes add 1 modulo 4, and
     * anticlockwise passes subtract 1 with 3 after 0. It is shared, so an anticlockwise step
     * begins where the clockwise one left it: 20 passes from 0 end at 20 mod 4 = 0.
     */
    private static AtomicInteger cellIndex = new AtomicInteger(0);
    /**
     * Set by onPause and cleared by onStart and onResume. Background threads read it only through
     * shouldStop, so a pause ends a sequence at its next check, not at once.
     */
    private boolean paused;

    /**
     * Looks up each id of cellViewIds inside view, sets a drawable for res on it, and returns the
     * four views in cellViewIds order. runSequence calls it with the default set, and each step
     * calls it again on the main thread with its random set. The callers then hide all four cells.
     */
    private ImageView[] loadCells(int res, View view) {
        ImageView cell;
        ImageView[] cells = new ImageView[cellViewIds.length];
        for (int i = 0; i < cellViewIds.length; i++) {
            cell = view.findViewById(cellViewIds[i]);
            Drawable icon = ResourcesCompat.getDrawable(getResources(), res, null);
            cell.setImageDrawable(icon);
            cells[i] = cell;
        }
        return cells;
    }
    /**
     * The fragment's arguments, saved in onCreateView. Most sequences pass them to proceed when
     * they finish, while showPalm, showBlink, showNearFar and MessageLoopRunnable pass the bundle
     * that showExercise gave them.
     */
    private Bundle arguments;

    /**
     * True when there is no host activity, when getStepExecutor() or getExerciseThreads() on it returns null, or after onPause.
     * The background sequences poll this between waits. The host must be EyeExcercise, or the cast
     * throws ClassCastException.
     */
    final boolean shouldStop() {
        return (getActivity() == null) ||
                (((EyeExcercise) getActivity()).getStepExecutor() == null ||
                        ((EyeExcercise) getActivity()).getExerciseThreads() == null || paused);
    }

    /**
     * Called from background threads when a sequence ends. The post moves the stop check and
     * FragmentNavigator.showPostView onto the main thread. If shouldStop is true when the post
     * runs, for example because the fragment was paused meanwhile, nothing is shown.
     */
    final void proceed(final Bundle bundle) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if(shouldStop()) return;
                FragmentNavigator.showPostView(activity, bundle);
            }
        });
    }

    /**
     * Declaration order matters. runAllSteps pairs MovePattern.values()[i] with durations[i] for i
     * from 0 to 8, so reordering the constants changes both the step order and each step's delay.
     */
    private enum MovePattern {
        CLOCKWISE, ANTICLOCKWISE, LEFT_TOP_RIGHT_BOTTOM, RIGHT_TOP_LEFT_BOTTOM, RIGHT, LEFT, TOP, BOTTOM, PALM1, PALM2,
    }

    /**
     * Label and icon for one move. getString needs the fragment attached to an activity, and a
     * detached fragment throws IllegalStateException here. runSpinExercise catches that exception
     * to end its run. Every enum constant has a case.
     */
    private class PatternStep {

        private String label;
        private int iconRes;

        public PatternStep(MovePattern pattern) {
            switch (pattern) {
                case CLOCKWISE: {
                    label = getString(R.string.label_cw);
                    iconRes = R.mipmap.cw;
                    break;
                }
                case ANTICLOCKWISE:
                    label = getString(R.string.label_acw);
                    iconRes = R.mipmap.acw;
                    break;
                // LEFT and RIGHT share the up-down arrows icon, and TOP and BOTTOM share the
                // left-right one. The snackbar label is the only thing that tells these pairs
                // apart.
                case LEFT:
                    label = getString(R.string.label_left);
                    iconRes = R.mipmap.arrows_up_down;
                    break;
                case RIGHT:
                    label = getString(R.string.label_right);
                    iconRes = R.mipmap.arrows_up_down;
                    break;
                case LEFT_TOP_RIGHT_BOTTOM:
                    label = getString(R.string.label_ltrb);
                    iconRes = R.mipmap.ltrb;
                    break;
                case RIGHT_TOP_LEFT_BOTTOM:
                    label = getString(R.string.label_rtlb);
                    iconRes = R.mipmap.rtlb;
                    break;
                case TOP:
                    label = getString(R.string.label_top);
                    iconRes = R.mipmap.arrows_left_right;
                    break;
                case BOTTOM:
                    label = getString(R.string.label_bottom);
                    iconRes = R.mipmap.arrows_left_right;
                    break;
                case PALM1:
                    label = getString(R.string.label_palm_rub);
                    iconRes = R.mipmap.palm_rub;
                    break;
                case PALM2:
                    label = getString(R.string.label_palm_eyes);
                    iconRes = R.mipmap.palm_eyes;
                    break;
                default:
                    break;
            }
        }

        /**
         * The icon resource id, which setImageResource shows; getLabel returns the label text, which
         * the snackbars show.
         */
        public int getIconRes() {
            return iconRes;
        }

        public String getLabel() {
            return label;
        }

    }

    ;

    /**
     * Hides two of the four cells. cells must already hold loaded views, which runSequence sets up
     * before it builds any step. createIconRunnable calls this on the building thread, which is
     * the main thread when the sequence starts from onCreateView.
     */
    private void hideCells(int place1, int place2) {
        cells[place1].setVisibility(View.INVISIBLE);
        cells[place2].setVisibility(View.INVISIBLE);
    }


    /**
     * Leaf exercise. It shows the clockwise label for 2 s, then five rounds over CellView
     * positions 0 to 8, then 2 s, then five rounds from 8 down to 0, then 1 s, then a 30 s hold,
     * and then it calls proceed. A round's nine steps each wait 750 minus 100 times the round
     * number, which gives 750, 650, 550, 450 and 350 ms. That makes 9 × 2750 = 24.75 s per
     * direction and about 84.5 s in all.
     */
    private void runSpinExercise(FrameLayout layout, Context context) {

        final Context viewContext = context;
        final PatternStep step = createPatternStep(MovePattern.CLOCKWISE);
        Thread thread = new Thread(new Runnable() {


            @Override
            public void run() {

                // The monitor is the Runnable itself. wait() must be called while holding it, or
                // it throws IllegalMonitorStateException. Nothing calls notify, so each timed wait
                // works as an interruptible sleep.
                synchronized (this) {

                    try {

                        FragmentNavigator.showIndefiniteSnackbar(layout, step.getLabel(), null, null);
                        try {
                            wait(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        FragmentNavigator.showIndefiniteSnackbar(layout, getString(R.string.spin_start), null, null);

                        for (int i = 0; i < 5; i++) {
                            Utils.playSound(R.raw.beep);
                            // Once shouldStop turns true, each inner loop ends without posting or
                            // waiting. The remaining outer rounds then only play their beep before
                            // the thread reaches the check that returns.
                            for (int j = 0; j < 9 && !shouldStop(); j++) {

                                // A new CellView for every position. The posted runnable clears
                                // the layout before adding it, so only one cell is on screen at a
                                // time.
                                final CellView cell = new CellView(viewContext, j);
                                cell.setBackgroundColor(Color.GRAY);
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        layout.removeAllViews();
                                        layout.addView(cell);


                                    }
                                });

                                // Round i = 0 waits 750 ms per cell and round 4 waits 350 ms, so
                                // each round is 100 ms per cell faster than the one before.
                                // Math.abs keeps the argument non-negative, and these five values
                                // are positive anyway.
                                long sleepingTime = 750 - i * 100;
                                try {
                                    wait(Math.abs(sleepingTime));
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }


                        try {
                            wait(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        final PatternStep step2 = createPatternStep(MovePattern.ANTICLOCKWISE);
                        FragmentNavigator.showIndefiniteSnackbar(layout, step2.getLabel(), null, null);

                        for (int i = 0; i < 5; i++) {
                            Utils.playSound(R.raw.beep);
                            // Anticlockwise rounds go from position 8 down to 0, nine cells
                            // per round like the clockwise ones.
                            for (int j = 8; j >= 0 && !shouldStop(); j--) {

                                final CellView cell = new CellView(viewContext, j);
                                cell.setBackgroundColor(Color.GRAY);
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        layout.removeAllViews();
                                        layout.addView(cell);
                                    }
                                });

                                long sleepingTime = 750 - i * 100;
                                try {
                                    wait(Math.abs(sleepingTime));
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }


                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                layout.removeAllViews();
                            }
                        });


                        try {
                            wait(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // A stop during the anticlockwise rounds or the 1 s pause returns here.
                        // The hold and proceed are then skipped.
                        if (shouldStop()) return;

                        // The hold phase uses a cell built with -1 in place of a 0 to 8 position.
                        // It stays up for 30 s while the hold snackbar shows.
                        final CellView cell = new CellView(viewContext, -1);
                        cell.setBackgroundColor(Color.GRAY);
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                layout.removeAllViews();
                                layout.addView(cell);
                            }
                        });
                        Snackbar snk;
                        Utils.playSound(R.raw.beep);
                        snk = FragmentNavigator.showIndefiniteSnackbar(layout,
                                getString(R.string.spin_hold),
                                null,
                                null);
                        try {
                            wait(30000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // The snackbar kept from the hold phase is dismissed before navigation.
                        // The earlier snackbars are not kept.
                        snk.dismiss();

                        proceed(arguments);

                    } catch (IllegalStateException e) {
                        // the exercise ends quietly
                    }

                }
            }
        });
        // The thread is registered with getExerciseThreads() and started only while shouldStop is false. An
        // exercise opened while stopped never runs.
        if (!shouldStop()) {
            ((EyeExcercise) getActivity()).getExerciseThreads().add(thread);
            thread.start();
        }
    }


    /**
     * Builds a step in which two cells blink in turn. hiddenOne and hiddenTwo are the pair hidden
     * first, and blinkingOne and blinkingTwo are the pair that alternate. All four must be cell
     * indices from 0 to 3. The hide and the reload of cells happen on the calling thread, before
     * the runnable exists.
     */
    private Runnable createIconRunnable(final int hiddenOne, final int hiddenTwo, final int blinkingOne, final int blinkingTwo,
                                        final int times, final long delay, final View view) {

        // This runs at build time, so each hidden pair is hidden as soon as runAllSteps builds the
        // step, well before the step itself runs.
        hideCells(hiddenOne, hiddenTwo);
        int index = random.nextInt(cellIcons.length);
        // The randomly chosen icon set is put on the shared cells when the step runs, not when it
        // is built, so each step shows its own pick.
        return new Runnable() {
            @Override
            public void run() {
                synchronized (this) {

                    // Every handler here wraps the main looper. Their posts therefore run in the
                    // order they were made, and the reload of cells below runs before any swap
                    // posted later by this step.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The field cells is replaced with the newly loaded views. The swaps
                            // and the final hide read the field when they run, so they act on
                            // these views.
                            cells = loadCells(cellIcons[index], view);
                            cells[0].setVisibility(View.INVISIBLE);
                            cells[1].setVisibility(View.INVISIBLE);
                            cells[2].setVisibility(View.INVISIBLE);
                            cells[3].setVisibility(View.INVISIBLE);
                        }
                    });


                    try {
                        PatternStep step = null;
                        // The six checks run in order, and a later match overwrites an earlier
                        // one. The pairs passed by createStepRunnable each match exactly one
                        // check: LEFT (1,2,0,3) matches the hidden 1,2 test, RIGHT (0,3,1,2) the
                        // blinking 1,2 test, LEFT_TOP_RIGHT_BOTTOM (1,3,0,2) the hidden 1,3 test,
                        // RIGHT_TOP_LEFT_BOTTOM (0,2,1,3) the blinking 1,3 test, TOP (2,3,0,1) the
                        // hidden 2,3 test and BOTTOM (0,1,2,3) the blinking 2,3 test.
                        if (hiddenOne == 1 && hiddenTwo == 2) {
                            step = createPatternStep(MovePattern.LEFT);
                        }
                        if (blinkingOne == 1 && blinkingTwo == 2) {
                            step = createPatternStep(MovePattern.RIGHT);


                        }

                        if (hiddenOne == 1 && hiddenTwo == 3) {
                            step = createPatternStep(MovePattern.LEFT_TOP_RIGHT_BOTTOM);


                        }

                        if (blinkingOne == 1 && blinkingTwo == 3) {
                            step = createPatternStep(MovePattern.RIGHT_TOP_LEFT_BOTTOM);
                        }

                        if (hiddenOne == 2 && hiddenTwo == 3) {
                            step = createPatternStep(MovePattern.TOP);


                        }

                        if (blinkingOne == 2 && blinkingTwo == 3) {
                            step = createPatternStep(MovePattern.BOTTOM);


                        }


                        // Another combination leaves step null. The NullPointerException from
                        // step.getLabel() below then goes to the outer catch, and the step ends
                        // after the cell reload.
                        final PatternStep finalStep = step;
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((ImageView)view.findViewById(R.id.icon)).setImageResource(finalStep.getIconRes());
                                view.findViewById(R.id.icon).setVisibility(View.VISIBLE);
                            }
                        });
                        FragmentNavigator.showLongSnackbar(view, step.getLabel(), null, null);
                        try {
                            // The icon and label stay up for 2 s before the icon is hidden and the
                            // blinking starts.
                            wait(2000);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(view!=null)
                                    view.findViewById(R.id.icon).setVisibility(View.INVISIBLE);
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }


                        int index = random.nextInt(cellIcons.length);


                        // Each pass posts a visibility swap, flips toggleState, then waits delay
                        // ms. With 20 passes at 600 ms the pair alternates for about 12 s. The
                        // loop ends early once there is no activity or getStepExecutor() is null. The post after
                        // the loop hides both cells either way.
                        for (int i = 0; i < times; i++) {
                            if (getActivity() == null || ((EyeExcercise) getActivity()).getStepExecutor() == null)
                                break;

                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // Whichever of the pair this pass shows, the other is hidden.
                                    // The next pass sees the opposite toggleState, so the two
                                    // cells alternate once per delay.
                                    if (toggleState) {
                                        cells[blinkingOne].setVisibility(View.VISIBLE);
                                        cells[blinkingTwo].setVisibility(View.INVISIBLE);
                                    } else {
                                        cells[blinkingOne].setVisibility(View.INVISIBLE);
                                        cells[blinkingTwo].setVisibility(View.VISIBLE);
                                    }

                                }
                            });
                            Utils.playSound(R.raw.beep);

                            toggleState = !toggleState;

                            try {
                                wait(delay);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }


                        }

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                cells[blinkingOne].setVisibility(View.INVISIBLE);
                                cells[blinkingTwo].setVisibility(View.INVISIBLE);
                            }
                        });


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        };

    }


    /**
     * Returns null when the fragment has no activity, and runStep then submits nothing. Otherwise
     * the step shows the anticlockwise icon and label for 2 s and then walks a single lit cell
     * backwards once per delay.
     */
    private Runnable createAnticlockwiseRunnable(final int times, final long delay, final View view) {


        int index = random.nextInt(cellIcons.length);
        Activity activity = getActivity();
        if(activity==null) return null;
        PatternStep step = createPatternStep(MovePattern.ANTICLOCKWISE);
        return new Runnable() {
            @Override
            public void run() {
                synchronized (this) {

                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cells = loadCells(cellIcons[index], view);
                            cells[0].setVisibility(View.INVISIBLE);

                            cells[1].setVisibility(View.INVISIBLE);


                            cells[2].setVisibility(View.INVISIBLE);

                            cells[3].setVisibility(View.INVISIBLE);

                        }
                    });

                    try {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((ImageView)view.findViewById(R.id.icon)).setImageResource(step.getIconRes());
                                view.findViewById(R.id.icon).setVisibility(View.VISIBLE);
                            }
                        });
                        FragmentNavigator.showLongSnackbar(view, step.getLabel(), null, null);
                        try {
                            wait(2000);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(view!=null)
                                    view.findViewById(R.id.icon).setVisibility(View.INVISIBLE);
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }


                        // Unlike the clockwise step, this loop stops only on a missing activity or
                        // a null getStepExecutor(). A pause does not end it.
                        for (int i2 = 0; i2 < times; i2++) {
                            if (getActivity() == null || ((EyeExcercise) getActivity()).getStepExecutor() == null)
                                break;


                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // Trace from cellIndex 0: hide cell 1, show cell 0, set the
                                    // index to 3. The next pass hides cell 0, because 3 + 1 > 3,
                                    // shows cell 3 and sets the index to 2. The lit cell therefore
                                    // runs 0, 3, 2, 1, 0.
                                    if (cellIndex.get() + 1 > 3) {
                                        cells[0].setVisibility(View.INVISIBLE);
                                    } else {
                                        cells[cellIndex.get() + 1].setVisibility(View.INVISIBLE);
                                    }


                                    cells[cellIndex.get()].setVisibility(View.VISIBLE);

                                    cellIndex.set(cellIndex.get() - 1);
                                    cellIndex.set(cellIndex.get() >= 0 ? cellIndex.get() : 3);


                                    // Here the beep plays inside the posted runnable on the main
                                    // thread. In the blinking steps the worker thread plays it.
                                    Utils.playSound(R.raw.beep);
                                }
                            });
                            try {
                                wait(delay);
                            } catch (InterruptedException e) {
                            }


                        }

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                cells[cellIndex.get()].setVisibility(View.INVISIBLE);
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        };

    }

    /**
     * Shows the clockwise icon and label for 2 s, then moves a single lit cell forward once per
     * delay for times passes. Each pass posts its move to the main looper and then waits on the
     * runnable's monitor.
     */
    private Runnable createClockwiseRunnable(final int times, final long delay, final View view) {


        int index = random.nextInt(cellIcons.length);
        PatternStep step = createPatternStep(MovePattern.CLOCKWISE);
        return new Runnable() {
            @Override
            public void run() {
                synchronized (this) {

                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cells = loadCells(cellIcons[index], view);
                            cells[0].setVisibility(View.INVISIBLE);
                            cells[1].setVisibility(View.INVISIBLE);
                            cells[2].setVisibility(View.INVISIBLE);
                            cells[3].setVisibility(View.INVISIBLE);
                        }
                    });

                    try {


                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((ImageView)view.findViewById(R.id.icon)).setImageResource(step.getIconRes());
                                view.findViewById(R.id.icon).setVisibility(View.VISIBLE);
                            }
                        });

                        FragmentNavigator.showLongSnackbar(view, step.getLabel(), null, null);
                        try {
                            wait(2000);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (view != null)
                                        view.findViewById(R.id.icon).setVisibility(View.INVISIBLE);
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }


                        for (int i2 = 0; i2 < times; i2++) {
                            // This loop checks the full shouldStop, so a pause ends the walk too.
                            if (shouldStop()) break;


                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {

                                    // Trace from cellIndex 0: hide cell 3, because 0 - 1 < 0, show
                                    // cell 0, set the index to 1. The next pass hides 0 and shows
                                    // 1. The lit cell runs 0, 1, 2, 3, 0, and the modulo keeps the
                                    // index in 0 to 3.
                                    if (cellIndex.get() - 1 < 0) {
                                        cells[3].setVisibility(View.INVISIBLE);
                                    } else {
                                        cells[cellIndex.get() - 1].setVisibility(View.INVISIBLE);
                                    }


                                    cells[cellIndex.get()].setVisibility(View.VISIBLE);
                                    Utils.playSound(R.raw.beep);


                                    cellIndex.set((cellIndex.get() + 1) % cells.length);
                                }
                            });
                            try {
                                wait(delay);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }


                        }

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                cells[cellIndex.get()].setVisibility(View.INVISIBLE);
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }
        };

    }


    /**
     * Moves one image across the points from Utils.circlePoints, one point every 800 ms for 120
     * steps (about 96 s), then calls proceed.
     */
    private void runMovingImage(FrameLayout layout) {

        final int radius;
        final int height = Utils.getScreenHeight(context);
        final int width = Utils.getScreenWidth(context);

        // The points are recomputed on each run from the screen height and width, with half the
        // width as the last argument.
        points = Utils.circlePoints(22.5F, 0, height, width, width / 2);
        lastPoint = points[12];
        // Decoded once and shared by the ImageView created on every pass.
        final Bitmap starBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.star_icon);

        // The star is a 50 dp square whose top-left corner sits 20 dp above and to the left of the
        // current point.
        final int imageWidth = Utils.dpToPx(50, context);
        radius = Utils.dpToPx(20, context);
        Toast.makeText(context, getString(R.string.star_start), Toast.LENGTH_LONG).show();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    ImageView smallImage;

                    // At most 120 passes of 800 ms each. The loop also ends at the first pass
                    // where shouldStop is true.
                    for (int i = 0; i < 120 && !shouldStop(); i++) {

                        // The view is built on the worker thread, but it is added to the layout
                        // only inside the post to the main thread.
                        smallImage = new ImageView(context);
                        smallImage.setImageBitmap(starBitmap);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(imageWidth, imageWidth);
                        layoutParams.leftMargin = ((int) lastPoint.x) - radius;
                        layoutParams.topMargin = ((int) lastPoint.y) - radius;
                        final ImageView finalSmallImage = smallImage;

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    // Child 0 is the PatternView from showStar, so child 1 is the
                                    // star from the previous pass. On the first pass there is no
                                    // child 1, and the exception is printed and ignored.
                                    layout.removeViewAt(1);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                Utils.playSound(R.raw.beep);


                                layout.addView(finalSmallImage, layoutParams);
                            }
                        });


                        // The position moves forward right after posting. The post keeps its own
                        // layoutParams, so this change does not move the star that was just
                        // posted.
                        lastPoint = Utils.nextPoint(lastPoint, points);


                        try {
                            wait(800);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }

                    // proceed is called even after an early stop. It then shows nothing unless the
                    // fragment is running again when the post runs.
                    proceed(arguments);

                }
            }
        });
        if (!shouldStop()) {
            ((EyeExcercise) getActivity()).getExerciseThreads().add(thread);
            thread.start();
        }


    }


    /**
     * The four cell views that the step runnables read and replace. It is set by runSequence and
     * then by each step's first post on the main thread.
     */
    private ImageView[] cells;

    private PatternStep createPatternStep(MovePattern pattern) {
        return new PatternStep(pattern);
    }

    /**
     * A LinkedHashMap, so showLines visits the keys in insertion order: 45, 30, 25, 20. The pairs
     * it visits are (45,7), (45,11), (30,15), (25,9), (25,22) and (20,30). The times add up to 94,
     * so the exercise waits about 1.1 × 94 = 103.4 s. A key written as 45. and a key looked up as
     * 45.0 box to equal Double values.
     */
    private Map<Double, List<Integer>> buildDistanceMap() {
        Map<Double, List<Integer>> distances = null;


        distances = new LinkedHashMap<>(5);

        distances.put(45., new ArrayList<Integer>());
        distances.get(45.0).add(7);
        distances.get(45.0).add(11);

        distances.put(30., new ArrayList<Integer>());
        distances.get(30.0).add(15);


        distances.put(25., new ArrayList<Integer>());
        distances.get(25.0).add(9);
        distances.get(25.0).add(22);


        distances.put(20., new ArrayList<Integer>());
        distances.get(20.0).add(30);

        return distances;
    }


    /**
     * @param pattern the move pattern
     * @param times   the number of time to simulate the pattern, eye steps
     * @param delay   time to wait to move to the next  eye step
     * @param view    canvas for eye  step simulation
     */
    private Runnable createStepRunnable(MovePattern pattern, int times, long delay, View view) {
        // Each icon pattern passes a hidden pair and then a blinking pair, and the two pairs
        // together cover all four cells. For example, LEFT hides 1 and 2 and blinks 0 and 3.
        switch (pattern) {
            case CLOCKWISE:
                return createClockwiseRunnable(times, delay, view);
            case ANTICLOCKWISE:
                return createAnticlockwiseRunnable(times, delay, view);
            case LEFT:
                return createIconRunnable(1, 2, 0, 3, times, delay, view);
            case RIGHT:

                return createIconRunnable(0, 3, 1, 2, times, delay, view);
            case LEFT_TOP_RIGHT_BOTTOM:
                return createIconRunnable(1, 3, 0, 2, times, delay, view);
            case RIGHT_TOP_LEFT_BOTTOM:

                return createIconRunnable(0, 2, 1, 3, times, delay, view);
            case TOP:
                return createIconRunnable(2, 3, 0, 1, times, delay, view);
            case BOTTOM:
                return createIconRunnable(0, 1, 2, 3, times, delay, view);
            // A PALM1 step shows nothing and only calls proceed. It is the ninth pattern that
            // runAllSteps submits, so the post view opens when the executor runs it.
            case PALM1:
                return new Runnable() {
                    @Override
                    public void run() {
                        proceed(arguments);
                    }
                };
            // PALM2 and any other value fall back to a clockwise step.
            default:
                return createClockwiseRunnable(times, delay, view);
        }
    }

    private void showExercise(Bundle bundle, FrameLayout layout, LayoutInflater inflater) {
        // With no bundle or no "type" entry, nothing is started and the returned frame stays
        // empty.
        if (bundle == null || bundle.get("type") == null)
            return;
        // The "type" value must be an ExerciseCatalog.ExerciseType, or this cast throws
        // ClassCastException.
        ExerciseCatalog.ExerciseType type = (ExerciseCatalog.ExerciseType) bundle.get("type");
        switch (type) {
            case CD:
                showCd(layout);
                break;
            case EYEMOVE:
                showEyeMove(layout);
                break;
            case PALM:
                showPalm(layout, inflater, bundle);
                break;
            case STAR:
                showStar(layout);
                break;
            case BLINK:
                showBlink(layout, inflater, bundle);
                break;
            case LEAF:
                showLeaf(layout);
                break;
            case FLOWER:
                showFlower(layout);
                break;
            case LINES:
                showLines(layout);
                break;
            case ZIGZAG:
                showZigzag(layout, inflater);
                break;
            case MASSAGE:
                showMassage(layout, inflater, bundle);
                break;
            case NEARFAR:
                showNearFar(layout, inflater, bundle);
                break;
            case ILLUSION:
                showIllusion(layout, inflater);
                break;
            case ASTIGMATISMTEST:
                showAstigmatismTest(layout, inflater);
                break;
            case FAB:
                // FAB picks its exercise by "ftype": 1 for palm, 2 for zigzag, 3 for star.
                // Bundle.getInt returns 0 for a missing key, and 0 or any other value starts
                // nothing.
                if (bundle.getInt("ftype") == 1) {
                    showPalm(layout, inflater, bundle);
                } else if (bundle.getInt("ftype") == 2) {
                    showZigzag(layout, inflater);
                } else if (bundle.getInt("ftype") == 3) {
                    showStar(layout);

                }
                break;
            default:
                showZigzag(layout, inflater);
                break;
        }


    }

    /**
     * Four prompts of 10 s each, 40 s in all. The loop never checks shouldStop, so all four run
     * even after a pause, and proceed then drops the navigation if the fragment is still stopped.
     * Only the last Snackbar is kept for snk.dismiss().
     */
    private void showAstigmatismTest(FrameLayout layout, LayoutInflater inflater) {

        final String[] commands = new String[4];
        commands[0] = getString(R.string.astig_command1);
        commands[1] = getString(R.string.astig_command2);
        commands[2] = getString(R.string.astig_command3);
        commands[3] = getString(R.string.astig_command4);

        // With a root and no attach flag, inflate attaches the layout to the frame and returns the
        // frame itself. The chart lookup therefore searches the whole frame.
        View view = inflater.inflate(R.layout.astigmatism_test, layout);
        ImageView imageView = view.findViewById(R.id.astig_chart);
        imageView.setImageResource(R.mipmap.astigmatism_chart);
        imageView.setBackgroundColor(Color.WHITE);
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {

                synchronized (this) {
                    Snackbar snk = null;
                    for (int i = 0; i < 4; i++) {
                        try {
                            snk = FragmentNavigator.showIndefiniteSnackbar(layout, commands[i], null, null);
                            Utils.playSound(R.raw.beep);
                            wait(10000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if (snk != null)
                        snk.dismiss();
                    proceed(arguments);
                }

            }
        });

        // The thread is registered and started only when there is an activity with a thread list.
        // Unlike runFlower, this check ignores the paused flag.
        if (getActivity() != null && ((EyeExcercise) getActivity()).getExerciseThreads() != null) {
            ((EyeExcercise) getActivity()).getExerciseThreads().add(th);
            th.start();
        }
    }

    /**
     * Requests landscape and fills the layout with a MirrorView. The thread is started without
     * being added to getExerciseThreads(), and its first shouldStop check comes after the 6 s wait. The timing is 6
     * s, then 8 s, then up to four rounds of two 10 s prompts, 94 s at most.
     */
    private void showCd(FrameLayout layout) {

        // getActivity() must be non-null here. The orientation request is made before the
        // MirrorView is sized from the screen width and height.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        int height = Utils.getScreenHeight(context);
        int width = Utils.getScreenWidth(context);
        final View mirrorView = new MirrorView(context, width, height, 0, Color.BLACK, MirrorView.getRandomMirror());
        mirrorView.setBackgroundColor(Color.GRAY);
        layout.removeAllViews();

        layout.addView(mirrorView);
        // When Utils.isPortrait() still reports portrait at this point, a short toast asks the
        // user to turn the device.
        if (Utils.isPortrait()) {
            Toast.makeText(context, R.string.turn_landscape, Toast.LENGTH_SHORT).show();
        }


        new Thread(new Runnable() {
            @Override
            public void run() {

                synchronized (this) {
                    Snackbar snk = FragmentNavigator.showIndefiniteSnackbar(layout,
                            "Bring device at your Nose level in front of your eyes.",
                            null,
                            null);

                    try {
                        wait(6000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // A stop during the first 6 s returns here without dismissing the snackbar and
                    // without calling proceed.
                    if (shouldStop()) return;
                    snk = FragmentNavigator.showIndefiniteSnackbar(layout,
                            getString(R.string.cd_look),
                            null,
                            null);


                    try {
                        wait(8000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    for (int i = 0; i < 4 && !shouldStop(); i++) {
                        snk = FragmentNavigator.showIndefiniteSnackbar(layout,
                                getString(R.string.cd_converge),
                                null,
                                null);
                        Utils.playSound(R.raw.beep);
                        try {
                            wait(10000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (shouldStop()) break;
                        snk = FragmentNavigator.showIndefiniteSnackbar(layout,
                                getString(R.string.cd_diverge),
                                null,
                                null);
                        Utils.playSound(R.raw.beep);
                        try {
                            wait(10000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (shouldStop()) break;
                    }

                    // Only the last snackbar shown is dismissed, and it is the one held in snk.
                    snk.dismiss();
                    proceed(arguments);


                }
            }
        }).start();


    }

    /**
     * Eye movement exercise: landscape, 16 one-second blinks, 2 s, then top-down and left-right
     * each with 3 s of prompt and 850 moves at 30 ms (about 25.5 s), 3 s, 16 more blinks, 3 s,
     * then clockwise and anticlockwise circles each with 3 s and 750 moves at 50 ms (37.5 s), and
     * a last 3 s. That comes to about 181 s. The thread is started without being added to
     * getExerciseThreads().
     */
    private void showEyeMove(FrameLayout layout) {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);


        final int height = Utils.getScreenHeight(context);
        final int width = Utils.getScreenWidth(context);
        final EyeMoveView eyeMoveView = new EyeMoveView(context, width, height, EyeMoveView.MoveMode.OPEN_CLOSE);
        layout.removeAllViews();

        layout.addView(eyeMoveView);
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                // Each stop check in this thread calls proceed before it returns, except the last
                // one. proceed checks shouldStop again on the main thread, so navigation happens
                // only if the fragment is running again when the post runs.
                if (shouldStop()) {
                    proceed(arguments);
                    return;
                }
                FragmentNavigator.showIndefiniteSnackbar(layout,
                        getActivity().getResources().getString(R.string.blink_prompt),
                        null,
                        null);
                Utils.playSound(R.raw.beep);

                eyeMoveView.configure(width, height, EyeMoveView.MoveMode.OPEN_CLOSE);
                for (int i = 0; i < 16; i++) {
                    if (shouldStop()) {
                        proceed(arguments);
                        return;
                    }
                    // The left eye is drawn at a quarter of the width and the right eye at three
                    // quarters, both at half height. i % 2 == 0 holds on even passes, so the eyes
                    // change state every second, 16 times.
                    eyeMoveView.showEyes(new PointF(width / 4, height / 2f), i % 2 == 0,
                            new PointF((3 * width) / 4, height / 2f), i % 2 == 0);
                    synchronized (this) {
                        try {
                            wait(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                Utils.playSound(R.raw.beep);
                eyeMoveView.move(new PointF(width / 4, height / 2f), false,
                        new PointF((3 * width) / 4, height / 2f), false, EyeMoveView.MoveMode.OPEN_CLOSE);
                synchronized (this) {
                    try {
                        wait(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }


                Utils.playSound(R.raw.beep);
                EyeMoveView.MoveMode[] modes = {EyeMoveView.MoveMode.TOPDOWN, EyeMoveView.MoveMode.LEFTRIGHT};
                String moveMessage = "";
                for (EyeMoveView.MoveMode moveMode : modes) {
                    if (shouldStop()) {
                        proceed(arguments);
                        return;
                    }


                    if (EyeMoveView.MoveMode.TOPDOWN.equals(moveMode)) {
                        // The stop check just above also confirmed an activity, so getActivity()
                        // is non-null at that moment.
                        moveMessage = getActivity().getResources().getString(R.string.topdown_prompt);
                    } else {
                        moveMessage = getActivity().getResources().getString(R.string.leftright_prompt);
                    }


                    FragmentNavigator.showIndefiniteSnackbar(layout,
                            moveMessage, null, null);
                    eyeMoveView.move(new PointF(width / 4, height / 2f), false,
                            new PointF((3 * width) / 4, height / 2f), false, EyeMoveView.MoveMode.OPEN_CLOSE);
                    synchronized (this) {
                        try {
                            wait(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    Utils.playSound(R.raw.beep);
                    eyeMoveView.configure(width, height, moveMode);
                    // 800 + 50 = 850 moves at 30 ms apart, about 25.5 s per direction. The stop
                    // check runs before every move.
                    for (int i2 = 0; i2 < 800 + 50; i2++) {
                        if (shouldStop()) {
                            proceed(arguments);
                            return;
                        }
                        eyeMoveView.move(new PointF(width / 4, height / 2f), true,
                                new PointF((3 * width) / 4, height / 2f), true, moveMode);
                        synchronized (this) {
                            try {
                                wait(30);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
                Utils.playSound(R.raw.beep);
                eyeMoveView.move(new PointF(width / 4, height / 2f), false,
                        new PointF((3 * width) / 4, height / 2f), false, EyeMoveView.MoveMode.OPEN_CLOSE);

                synchronized (this) {
                    try {
                        wait(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                if (shouldStop()) {
                    proceed(arguments);
                    return;
                }

                Utils.playSound(R.raw.beep);
                Snackbar snk;
                // From here on the strings come from ActivityUtils.getContext() and not from
                // getActivity().
                snk = FragmentNavigator.showIndefiniteSnackbar(layout,
                        ActivityUtils.getContext().getResources().getString(R.string.blink_prompt),
                        null,
                        null);
                eyeMoveView.configure(width, height, EyeMoveView.MoveMode.OPEN_CLOSE);
                for (int i = 0; i < 16; i++) {
                    if (shouldStop()) {
                        proceed(arguments);
                        return;
                    }
                    eyeMoveView.move(new PointF(width / 4, height / 2f), i % 2 == 0,
                            new PointF((3 * width) / 4, height / 2f), i % 2 == 0, EyeMoveView.MoveMode.OPEN_CLOSE);
                    synchronized (this) {
                        try {
                            wait(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }


                if (shouldStop()) {
                    proceed(arguments);
                    return;
                }

                Utils.playSound(R.raw.beep);
                eyeMoveView.move(new PointF(width / 4, height / 2f), false,
                        new PointF((3 * width) / 4, height / 2f), false, EyeMoveView.MoveMode.OPEN_CLOSE);
                synchronized (this) {
                    try {
                        wait(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }


                if (shouldStop()) {
                    proceed(arguments);
                    return;
                }

                Utils.playSound(R.raw.beep);
                eyeMoveView.configure(width, height, EyeMoveView.MoveMode.CIRCULAR_CLOCKWISE);


                EyeMoveView.MoveMode[] circularModes = {EyeMoveView.MoveMode.CIRCULAR_CLOCKWISE, EyeMoveView.MoveMode.CIRCULAR_ANTICLOCKWISE};
                String circleMessage = "";
                for (EyeMoveView.MoveMode moveMode : circularModes) {
                    if (shouldStop()) {
                        proceed(arguments);
                        return;
                    }

                    if (EyeMoveView.MoveMode.CIRCULAR_CLOCKWISE.equals(moveMode)) {
                        circleMessage = ActivityUtils.getContext().getResources().getString(R.string.circle_cw);
                    } else {
                        circleMessage = ActivityUtils.getContext().getResources().getString(R.string.circle_acw);
                    }

                    snk = FragmentNavigator.showIndefiniteSnackbar(layout,
                            circleMessage, null, null);
                    eyeMoveView.move(new PointF(width / 4, height / 2f), false,
                            new PointF((3 * width) / 4, height / 2f), false, EyeMoveView.MoveMode.OPEN_CLOSE);
                    synchronized (this) {
                        try {
                            wait(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    Utils.playSound(R.raw.beep);
                    eyeMoveView.configure(width, height, moveMode);
                    // 750 moves at 50 ms apart, 37.5 s per direction, so the circles are slower
                    // than the top-down and left-right moves.
                    for (int i2 = 0; i2 < 750; i2++) {
                        if (shouldStop()) {
                            proceed(arguments);
                            return;
                        }
                        eyeMoveView.move(new PointF(width / 4, height / 2f), true,
                                new PointF((3 * width) / 4, height / 2f), true, moveMode);
                        synchronized (this) {
                            try {
                                wait(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }


                if (shouldStop()) {
                    proceed(arguments);
                    return;
                }

                Utils.playSound(R.raw.beep);

                eyeMoveView.move(new PointF(width / 4, height / 2f), false,
                        new PointF((3 * width) / 4, height / 2f), false, EyeMoveView.MoveMode.OPEN_CLOSE);
                synchronized (this) {
                    try {
                        wait(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }


                // snk holds the last circle prompt, and that snackbar is the one dismissed.
                snk.dismiss();


                // Unlike the earlier checks, this last one returns without calling proceed.
                if (shouldStop()) {
                    return;
                }
                proceed(arguments);


            }
        });
        th.start();
    }

    private void showStar(FrameLayout layout) {
        // The black background and PatternView are set up before runMovingImage, which expects
        // PatternView to be child 0.
        layout.setBackgroundColor(context.getResources().getColor(R.color.black));
        patternView = new PatternView(context);
        patternView.setBackgroundColor(Color.BLACK);
        layout.removeAllViews();
        layout.addView(patternView);
        runMovingImage(layout);
    }

    private void showFlower(FrameLayout layout) {
        runFlower(layout);
    }

    /**
     * No thread and no proceed: the illusion pages are shown in a ViewPager whose adapter uses the
     * host's support fragment manager. The pager view is added over whatever the frame already
     * holds.
     */
    private void showIllusion(FrameLayout layout, LayoutInflater inflater) {
        ExercisePagerAdapter exercisePagersAdapter = new ExercisePagerAdapter(((EyeExcercise) getActivity()).getSupportFragmentManager());
        View view = inflater.inflate(R.layout.illusion_pager, null);
        layout.addView(view);
        ViewPager pager = view.findViewById(R.id.pager);
        pager.setAdapter(exercisePagersAdapter);

    }

    public void showLeaf(FrameLayout layout) {
        // The layout is cleared before the thread starts, and the spin thread then replaces its
        // content one cell at a time.
        layout.removeAllViews();
        runSpinExercise(layout, context);

    }

    public void showLines(FrameLayout layout) {

        final Map<Double, List<Integer>> distances = buildDistanceMap();
        new Thread() {
            @Override
            public void run() {

                // Keys come out in insertion order, 45, 30, 25, 20. The checks use the activity,
                // getStepExecutor() and getExerciseThreads() but not paused, so a pause does not
                // end this loop. A failed check returns without calling proceed.
                for (Double distance : distances.keySet()) {
                    if (getActivity() == null || ((EyeExcercise) getActivity()).getStepExecutor() == null
                            || ((EyeExcercise) getActivity()).getExerciseThreads() == null)
                        return;

                    for (final int time : distances.get(distance)) {

                        if (getActivity() == null || ((EyeExcercise) getActivity()).getStepExecutor() == null
                                || ((EyeExcercise) getActivity()).getExerciseThreads() == null)
                            return;

                        // The monitor is this Thread subclass instance, which the timed wait
                        // needs.
                        synchronized (this) {


                            final TimingView timingView = new TimingView(context, time, distance);
                            timingView.setBackgroundColor(Color.BLACK);
                            // A local main-looper handler. It shadows the field of the same name.
                            Handler uiHandler = new Handler(Looper.getMainLooper());
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    layout.removeAllViews();
                                    layout.addView(timingView);
                                }
                            });

                            // The wait is 1.1 times the value in seconds, converted to ms: 7 gives
                            // 7700 ms and 30 gives 33000 ms.
                            long slowDown = (long) ((1.1 * time) * 1000);
                            try {
                                wait(slowDown);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
                proceed(arguments);
            }
        }.start();
    }

    public void showMassage(FrameLayout layout, LayoutInflater inflater, Bundle bundle) {
        View view = inflater.inflate(R.layout.exercise_panel, null);
        layout.addView(view);
        view.findViewById(R.id.content).setBackgroundColor(Color.WHITE);

        view.findViewById(R.id.webView).setVisibility(View.VISIBLE);

        final int[] messages = {R.string.massage_msg1, R.string.massage_msg2, R.string.massage_msg3};
        // Entry i of htmlFileUrls goes with entry i of messages, since MessageUpdateRunnable uses
        // one index for both arrays.
        final String[] htmlFileUrls = {"file:///android_asset/msg1.html", "file:///android_asset/msg2.html", "file:///android_asset/msg3.html"};

        // The thread is started straight away, without a stop check and without registration in
        // getExerciseThreads().
        Thread th = new Thread(new MessageLoopRunnable(this, view, messages, htmlFileUrls, bundle));
        th.start();

    }

    /**
     * Five rounds of near for 15 s and far for 15 s, 150 s in all, then proceed with the bundle
     * from showExercise. A stop breaks the loop, and proceed is still called.
     */
    public void showNearFar(final FrameLayout layout, final LayoutInflater inflater, final Bundle bundle) {
        View view = inflater.inflate(R.layout.exercise_panel, null);
        layout.addView(view);
        view.setBackgroundColor(getResources().getColor(R.color.eye_sky));
        view.findViewById(R.id.content).setBackgroundColor(Color.WHITE);
        view.findViewById(R.id.webView).setVisibility(View.VISIBLE);
        final View content = view;
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {

                synchronized (this) {

                    for (int i = 0; i < 5; i++) {
                        if (shouldStop()) {
                            break;
                        }

                        Utils.playSound(R.raw.beep);
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((TextView) content.findViewById(R.id.content_text)).setText(getString(R.string.near_text));

                                ((WebView) content.findViewById(R.id.webView))
                                        .loadUrl("file:///android_asset/nearfar1.html");
                            }
                        });
                        FragmentNavigator.showIndefiniteSnackbar(layout,
                                getString(R.string.look_near),
                                null,
                                null);
                        try {
                            wait(15000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        if (shouldStop()) {
                            break;
                        }


                        Utils.playSound(R.raw.beep);

                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((TextView) content.findViewById(R.id.content_text)).setText(getString(R.string.far_text));

                                ((WebView) content.findViewById(R.id.webView))
                                        .loadUrl("file:///android_asset/nearfar2.html");
                            }
                        });
                        // The far prompt uses a short snackbar, while the near prompt stays up
                        // until it is replaced.
                        FragmentNavigator.showShortSnackbar(layout,
                                getString(R.string.look_far),
                                null,
                                null);
                        try {
                            wait(15000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    proceed(bundle);
                }


            }
        });
        th.start();
    }

    /**
     * Two rounds of palm rubbing for 8 s and palms on eyes for 20 s, 56 s in all, then proceed
     * with the given bundle. A stop breaks the loop, and proceed is still called.
     */
    public void showPalm(FrameLayout layout, LayoutInflater inflater, final Bundle bundle) {
        View view = inflater.inflate(R.layout.exercise_panel, null);
        layout.addView(view);
        view.setBackgroundColor(Color.WHITE);
        final PatternStep step = createPatternStep(MovePattern.PALM1);
        final PatternStep palmWithEyes = createPatternStep(MovePattern.PALM2);

        view.findViewById(R.id.webView).setVisibility(View.VISIBLE);

        final View content = view;
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    for (int i = 0; i < 2; i++) {
                        if (shouldStop()) {
                            break;
                        }

                        Utils.playSound(R.raw.beep);

                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((TextView) content.findViewById(R.id.content_text)).setText(R.string.palm_rub_text);

                                ((WebView) content.findViewById(R.id.webView))
                                        .loadUrl("file:///android_asset/web.html");
                            }
                        });
                        FragmentNavigator.showIndefiniteSnackbar(layout,
                                step.getLabel(),
                                null,
                                null);

                        try {
                            wait(8000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        if (shouldStop()) {
                            break;
                        }

                        Utils.playSound(R.raw.beep);

                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((TextView) content.findViewById(R.id.content_text)).setText(R.string.palm_eyes_text);

                                ((WebView) content.findViewById(R.id.webView))
                                        .loadUrl("file:///android_asset/pamloneye.html");
                            }
                        });
                        FragmentNavigator.showShortSnackbar(layout,
                                palmWithEyes.getLabel(),
                                null,
                                null);
                        try {
                            wait(20000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    proceed(bundle);
                }
            }
        });
        th.start();
    }

    public void showZigzag(FrameLayout layout, LayoutInflater inflater) {

        runSequence(layout, inflater);
    }


    public void runAllSteps(View view) throws Exception {
        long delay;
        try {
            // i runs from 0 to 8, so the patterns from CLOCKWISE through PALM1 are built, each
            // with durations[i]. runStep only submits, so this loop builds and hands over every
            // step at once and does not wait for any of them. Whether they run one after another
            // depends on the host's executor.
            for (int i = 0; i < 9; i++) {
                if (shouldStop()) break;
                try {
                    delay = durations[i];
                    runStep(delay, MovePattern.values()[i], view);
                } catch (Exception ex) {
                    // A failure in building or submitting one step ends the loop, so later steps
                    // are not submitted.
                    ex.printStackTrace();
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * cellIndex restarts at 0, so the first clockwise step lights cell 0. The default icon set
     * loaded here is replaced by a random set as each step runs.
     */
    public void runSequence(FrameLayout layout, LayoutInflater inflater) {


        // Inflated without a root and then added, so this panel's cells are the ones that
        // loadCells and every step look up.
        final View view = inflater.inflate(R.layout.exercise_panel, null);
        layout.addView(view);
        cellIndex.set(0);
        cells = loadCells(R.mipmap.cells_e, view);

        try {
            runAllSteps(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the step with 20 repetitions and hands it to getStepExecutor(). Nothing is submitted when the
     * factory returns null or getStepExecutor() returns null. A step lasts about 2000 ms of prompt plus 20 times
     * delay, so a clockwise step at 800 ms takes about 18 s.
     */
    public void runStep(final long delay, MovePattern step, View view) throws
            InterruptedException {


        // 20 passes per step, so a step at 800 ms lasts about 2 s + 20 × 0.8 s = 18 s.
        Runnable taskRunnable = createStepRunnable(step, 20, delay, view);
        if (taskRunnable == null) return;
        // getActivity() must be non-null here, because the cast and the call are made without a
        // check.
        if (((EyeExcercise) getActivity()).getStepExecutor() != null)
            ((EyeExcercise) getActivity()).getStepExecutor().submit(taskRunnable);


    }

    /**
     * Shows a MassageView for 20 s, then calls proceed. It is registered with getExerciseThreads() and started only
     * while shouldStop is false. A null context returns without calling proceed.
     */
    public void runFlower(FrameLayout layout) {
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    if (context == null) return;
                    // The MassageView is built on the worker thread and added to the layout only
                    // by the post to the main thread.
                    MassageView view = new MassageView(context);
                    view.setBackgroundColor(Color.WHITE);
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            layout.removeAllViews();
                            layout.addView(view);
                        }
                    });

                    try {
                        wait(20000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    proceed(arguments);
                }
            }
        });

        if (!shouldStop()) {
            ((EyeExcercise) getActivity()).getExerciseThreads().add(th);
            th.start();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context and arguments are set before showExercise, because the show methods read both
        // right away.
        this.context = getActivity();
        arguments = getArguments();


        // attachToRoot is false, so the container attaches the returned frame later. The exercise
        // threads start before that.
        FrameLayout view = (FrameLayout) inflater.inflate(R.layout.exercise_frame, container, false);
        showExercise(arguments, view, inflater);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Only the flag is set. Running threads are not interrupted and see the change at
            // their next shouldStop check.
            paused = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // A thread that already returned on a stop check stays ended. One still waiting continues
        // if it reaches its next check after this.
        paused = false;

    }

    @Override
    public void onStart() {
        super.onStart();
        paused = false;
    }

    /**
     * Eight rounds of close for 3 s and open for 3 s (48 s), then palm rubbing for 5 s and palms
     * on eyes for 10 s, about 63 s in all. The rub and eyes prompts reuse the PALM1 and PALM2
     * labels.
     */
    public void showBlink(FrameLayout layout, LayoutInflater inflater, final Bundle bundle) {

        View view = inflater.inflate(R.layout.exercise_panel, null);
        layout.addView(view);
        view.setBackgroundColor(getResources().getColor(R.color.eye_sky));
        final PatternStep step = createPatternStep(MovePattern.PALM1);
        final PatternStep palmWithEyes = createPatternStep(MovePattern.PALM2);
        view.findViewById(R.id.content).setBackgroundColor(Color.WHITE);
        view.findViewById(R.id.webView).setVisibility(View.VISIBLE);

        final View content = view;
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {

                synchronized (this) {
                    for (int i = 0; i < 8; i++) {
                        if (shouldStop()) {
                            break;
                        }


                        Utils.playSound(R.raw.beep);
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((TextView) content.findViewById(R.id.content_text)).setText(R.string.blink_text);

                                ((WebView) content.findViewById(R.id.webView))
                                        .loadUrl("file:///android_asset/blink.html");
                            }
                        });
                        FragmentNavigator.showIndefiniteSnackbar(layout,
                                getString(R.string.blink_close),
                                null,
                                null);
                        try {
                            wait(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }


                        if (shouldStop()) {
                            break;
                        }

                        Utils.playSound(R.raw.beep);
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((TextView) content.findViewById(R.id.content_text)).setText(R.string.blink_text);

                                ((WebView) content.findViewById(R.id.webView))
                                        .loadUrl("file:///android_asset/blink.html");
                            }
                        });
                        FragmentNavigator.showIndefiniteSnackbar(layout,
                                getString(R.string.blink_open),
                                null,
                                null);
                        try {
                            wait(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // The same check catches a stop that ended the blink loop early, and it goes
                    // to proceed before the palm phase starts.
                    if (shouldStop()) {
                        proceed(bundle);
                        return;

                    }

                    Utils.playSound(R.raw.beep);
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ((TextView) content.findViewById(R.id.content_text)).setText(R.string.palm_rub_text);

                            ((WebView) content.findViewById(R.id.webView))
                                    .loadUrl("file:///android_asset/web.html");
                        }
                    });
                    FragmentNavigator.showIndefiniteSnackbar(layout,
                            step.getLabel(),
                            null,
                            null);
                    try {
                        wait(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if (shouldStop()) {
                        proceed(bundle);
                        return;

                    }

                    Utils.playSound(R.raw.beep);

                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ((TextView) content.findViewById(R.id.content_text)).setText(R.string.palm_eyes_text);

                            ((WebView) content.findViewById(R.id.webView))
                                    .loadUrl("file:///android_asset/pamloneye.html");
                        }
                    });
                    FragmentNavigator.showShortSnackbar(layout,
                            palmWithEyes.getLabel(),
                            null,
                            null);
                    try {
                        wait(10000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }


                }
                // The final proceed runs outside the synchronized block, once the palm phase is
                // done.
                proceed(bundle);
            }
        });
        th.start();
    }
}
