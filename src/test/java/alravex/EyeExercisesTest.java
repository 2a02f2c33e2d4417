/*
 * Robolectric tests of the eye exercise app, run from the list screen or from EyeExcercise opened
 * with an ExerciseType extra. open builds and resumes the screen, start presses Start and returns
 * the exercise fragment's view, and runToPostPage wakes the exercise threads early from their
 * sleeps until the "postview" fragment appears. The tests check the catalog list, the info pages,
 * the page or view each exercise kind shows, that landscape exercises draw centred on a turned
 * screen, the three-part FAB sequence, the FragmentNavigator pages and the snackbar helper.
 */
package alravex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.alretec.eyebooster.EyeExcercise;
import com.alretec.eyebooster.MainActivity;
import com.alretec.eyebooster.R;
import com.google.android.material.snackbar.Snackbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import alravex.ExerciseCatalog.ExerciseType;
import alravex.view.CellView;
import alravex.view.EyeMoveView;
import alravex.view.MassageView;
import alravex.view.MirrorView;
import alravex.view.PatternView;
import alravex.view.TimingView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EyeExercisesTest {

    /**
     * setup takes the activity through create, start and resume; idling the main looper then runs
     * posted work so the info page is built before any assertion.
     */
    private static ActivityController<EyeExcercise> open(ExerciseType type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EyeExcercise.class).putExtra("type", type);
        ActivityController<EyeExcercise> controller = Robolectric.buildActivity(EyeExcercise.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** Clicks Start on the info page and returns the exercise's canvas. */
    private static FrameLayout start(Activity activity) {
        // buttonf2 is the Start button; the exercise fragment is found by its "exFrag" tag and its
        // root view is taken to be a FrameLayout.
        activity.findViewById(R.id.buttonf2).performClick();
        ShadowLooper.idleMainLooper();
        return (FrameLayout) activity.getFragmentManager().findFragmentByTag("exFrag").getView();
    }

    /**
     * Returns null until the fragment is both found and added, which is the loop condition
     * runToPostPage waits on.
     */
    private static View postPage(Activity activity) {
        android.app.Fragment post = activity.getFragmentManager().findFragmentByTag("postview");
        return post != null && post.isAdded() ? post.getView() : null;
    }

    /** Runs the exercise's threads, cutting their waits short, until the post page shows. */
    private static void runToPostPage(Activity activity) {
        PrintStream err = System.err;
        // Interrupted threads may write to System.err; it is silenced here and the finally block
        // restores it even when the loop throws.
        System.setErr(new PrintStream(OutputStream.nullOutputStream()));
        try {
            // At most 100000 rounds, so a page that never appears ends in the assertion below
            // instead of hanging.
            for (int i = 0; i < 100000 && postPage(activity) == null; i++) {
                for (Thread thread : Thread.getAllStackTraces().keySet()) {
                    // Only timed waits, such as sleeps, whose stack names the alravex package are
                    // interrupted, so the exercise's pauses end early while framework and JVM
                    // threads are left alone.
                    if (thread.getState() == Thread.State.TIMED_WAITING
                            && Arrays.toString(thread.getStackTrace()).contains("alravex")) {
                        thread.interrupt();
                    }
                }
                // Idling runs what the woken threads posted to the main thread, which is how the
                // post page gets added.
                ShadowLooper.idleMainLooper();
            }
        } finally {
            System.setErr(err);
        }
        assertNotNull(postPage(activity));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsCatalogAndTapStartsExercise() {
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.recycler);
        // The catalog has 11 rows; getChildAt(3) needs the fourth row to be laid out, and it is
        // the Zigzag one.
        assertEquals(11, list.getAdapter().getItemCount());
        View row = list.getChildAt(3);
        assertEquals("Zigzag", text(row, R.id.title));
        row.findViewById(R.id.row_click).performClick();
        Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(EyeExcercise.class.getName(), next.getComponent().getClassName());
        assertEquals(ExerciseType.ZIGZAG, next.getSerializableExtra("type"));
        // The list starts EyeExcercise with FLAG_ACTIVITY_NEW_TASK, tested as a bit inside the
        // intent's flags.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void infoPageShowsTypeTextsAndBackCloses() {
        EyeExcercise activity = open(ExerciseType.NEARFAR).get();
        ViewGroup info = activity.findViewById(R.id.more_info_container);
        // The NEARFAR info page has seven children, with the title first; the summary holds two
        // views and the big image one.
        assertEquals(7, info.getChildCount());
        assertEquals("Near and far", ((TextView) info.getChildAt(0)).getText().toString());
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.summary_container)).getChildCount());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.bigimage)).getChildCount());
        activity.findViewById(R.id.buttonf).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void timedExercisesShowTheirPagesAndEndOnPostPage() {
        // Each pair is an exercise type name and the asset page it must load; PALM and BLINK share
        // one page.
        String[][] cases = {{"PALM", "pamloneye"}, {"BLINK", "pamloneye"}, {"NEARFAR", "nearfar2"}, {"MASSAGE", "msg3"}};
        for (String[] c : cases) {
            EyeExcercise activity = open(ExerciseType.valueOf(c[0])).get();
            FrameLayout canvas = start(activity);
            runToPostPage(activity);
            WebView page = canvas.findViewById(R.id.webView);
            assertEquals("file:///android_asset/" + c[1] + ".html", shadowOf(page).getLastLoadedUrl());
            assertNotEquals("", text(canvas, R.id.content_text));
        }
    }

    @Test
    public void patternExercisesRunTheirViewsToPostPage() {
        // Each exercise type is paired with the class its canvas's first child must have after the
        // run; ZIGZAG accepts any ViewGroup.
        Object[][] cases = {{ExerciseType.ZIGZAG, ViewGroup.class}, {ExerciseType.STAR, PatternView.class},
                {ExerciseType.LEAF, CellView.class}, {ExerciseType.FLOWER, MassageView.class},
                {ExerciseType.LINES, TimingView.class}};
        for (Object[] c : cases) {
            EyeExcercise activity = open((ExerciseType) c[0]).get();
            FrameLayout canvas = start(activity);
            // A one-element array lets the anonymous listener update the count, since a captured
            // local must be effectively final.
            int[] cells = {0};
            canvas.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                public void onChildViewAdded(View parent, View child) {
                    // Only CellView children added after the listener is set are counted.
                    cells[0] += child instanceof CellView ? 1 : 0;
                }

                public void onChildViewRemoved(View parent, View child) {
                }
            });
            runToPostPage(activity);
            assertTrue(((Class<?>) c[1]).isInstance(canvas.getChildAt(0)));
            // 5 rounds × 2 directions × 9 places = 90, plus the centre, gives the 91 cells
            // expected for LEAF.
            if (c[0] == ExerciseType.LEAF) {
                // five rounds each way over the nine places, then the centre
                assertEquals(91, cells[0]);
            }
        }
    }

    /** Where the view draws black or white (the eyes, the mirror figures) on a screen-sized picture. */
    private static Rect drawn(View view, int width, int height) {
        // Draws the view onto a bitmap of the given size and returns the smallest rectangle around
        // its exactly black or white pixels.
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        // The rectangle starts inverted (left = width, right = 0) so it stays empty until a
        // matching pixel is found; right and bottom are exclusive, so one white pixel at (5, 7)
        // gives (5, 7, 6, 8).
        Rect bounds = new Rect(width, height, 0, 0);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = picture.getPixel(x, y);
                if (pixel == Color.BLACK || pixel == Color.WHITE) {
                    bounds.set(Math.min(bounds.left, x), Math.min(bounds.top, y),
                            Math.max(bounds.right, x + 1), Math.max(bounds.bottom, y + 1));
                }
            }
        }
        return bounds;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void landscapeExercisesFromTheListDrawOnTheTurnedScreen() throws InterruptedException {
        // Each case is a list position and the view class that exercise must show once turned.
        Object[][] cases = {{2, EyeMoveView.class}, {9, MirrorView.class}};
        for (Object[] c : cases) {
            // The list is opened in portrait so the exercise has to ask for landscape.
            RuntimeEnvironment.setQualifiers("+port");
            Activity list = Robolectric.setupActivity(MainActivity.class);
            RecyclerView recycler = list.findViewById(R.id.recycler);
            recycler.scrollToPosition((int) c[0]);
            // Scrolling and then idling lays out the row; without that
            // findViewHolderForAdapterPosition returns null for a position off screen.
            ShadowLooper.idleMainLooper();
            recycler.findViewHolderForAdapterPosition((int) c[0]).itemView.findViewById(R.id.row_click).performClick();
            Intent intent = shadowOf(list.getApplication()).getNextStartedActivity();
            ActivityController<EyeExcercise> controller = Robolectric.buildActivity(EyeExcercise.class, intent).setup();
            EyeExcercise activity = controller.get();
            activity.findViewById(R.id.buttonf2).performClick();
            ShadowLooper.idleMainLooper();
            // Start does not add the exercise fragment yet; an alert dialog comes first.
            assertNull(activity.getFragmentManager().findFragmentByTag("exFrag"));
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            // Accepting the dialog must request landscape orientation.
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
            // the device turns as asked
            RuntimeEnvironment.setQualifiers("+land");
            controller.configurationChange();
            // activity still refers to the instance from before the change, and it must hold no
            // exercise threads.
            assertNull(activity.getExerciseThreads());
            activity = controller.get();
            View exercise = ((ViewGroup) activity.getFragmentManager().findFragmentByTag("exFrag").getView()).getChildAt(0);
            assertTrue(((Class<?>) c[1]).isInstance(exercise));
            // Width above height confirms the recreated screen is landscape.
            int width = Utils.getScreenWidth(activity);
            int height = Utils.getScreenHeight(activity);
            assertTrue(width > height);
            Rect bounds = drawn(exercise, width, height);
            // Drawing can lag behind the exercise threads, so the picture is taken again up to 500
            // times, 10 ms apart, until something black or white shows.
            for (int i = 0; i < 500 && bounds.isEmpty(); i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
                bounds = drawn(exercise, width, height);
            }
            // The drawn figure's centre must be within 3 pixels of the screen centre on each axis.
            assertEquals(width / 2f, bounds.exactCenterX(), 3);
            assertEquals(height / 2f, bounds.exactCenterY(), 3);
            // Each case then runs to the post page, so the exercise threads are done before the
            // next case starts.
            runToPostPage(activity);
        }
    }

    @Test
    public void astigmatismTestAndIllusionPager() {
        EyeExcercise activity = open(ExerciseType.ASTIGMATISMTEST).get();
        FrameLayout canvas = start(activity);
        ImageView chart = canvas.findViewById(0x7f0a0184);
        assertEquals(0x7f100004, shadowOf(chart.getDrawable()).getCreatedFromResId());
        runToPostPage(activity);

        // The same variable is reused for a second screen, opened on the ILLUSION type.
        activity = open(ExerciseType.ILLUSION).get();
        ViewPager pager = start(activity).findViewById(R.id.pager);
        ShadowLooper.idleMainLooper();
        // The illusion pager has 10 pages, and the first page's image is six1.
        assertEquals(10, pager.getAdapter().getCount());
        ImageView page = pager.getChildAt(0).findViewById(R.id.dummy);
        assertEquals(R.drawable.six1, shadowOf(page.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void fabRunsPalmZigzagStarThroughPostPage() {
        ActivityController<EyeExcercise> controller = open(ExerciseType.FAB);
        // a turn builds the info page again on the same step
        controller.recreate();
        EyeExcercise activity = controller.get();
        String[] titles = {"Palming", "Zigzag", "Stars"};
        // Parts 0 to 2 go Palming, Zigzag, Stars; each starts from the info page of its part and
        // runs to the post page.
        for (int part = 0; part < 3; part++) {
            ViewGroup info = activity.findViewById(R.id.more_info_container);
            assertEquals(titles[part], ((TextView) info.getChildAt(0)).getText().toString());
            start(activity);
            runToPostPage(activity);
            View post = postPage(activity);
            // The post page's button reads "Next exercise" after the first two parts and "Close"
            // after the last; clicking it moves on or ends the screen.
            assertEquals(part < 2 ? "Next exercise" : "Close", text(post, R.id.buttonf2));
            post.findViewById(R.id.buttonf2).performClick();
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void infoPagesShowTheirTexts() {
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        // Each call adds a fragment; idling afterwards lets the transactions complete so every tag
        // below can be found.
        FragmentNavigator.showDisclaimer(activity, null);
        FragmentNavigator.showFood(activity, null);
        FragmentNavigator.showMedicine(activity, null);
        FragmentNavigator.showVitamin(activity, null);
        FragmentNavigator.showSun(activity, null);
        ShadowLooper.idleMainLooper();
        String[][] pages = {{"disclaim", "Disclaimer"}, {"food", "Food"}, {"medicine", "Medicine"},
                {"vitamin", "Vitamins"}, {"sun", "Sun and your eyes"}};
        for (String[] page : pages) {
            View view = activity.getFragmentManager().findFragmentByTag(page[0]).getView();
            assertEquals(page[1], text(view, R.id.text_caption));
        }
    }

    @Test
    public void snackbarHelperShowsAndReturnsTheBar() {
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        // The helper must return the bar it built, already shown or queued with indefinite length.
        Snackbar bar = FragmentNavigator.showIndefiniteSnackbar(activity.findViewById(R.id.main_framelayout), "m", "ok", v -> { });
        assertTrue(bar.isShownOrQueued());
        assertEquals(Snackbar.LENGTH_INDEFINITE, bar.getDuration());
    }
}
