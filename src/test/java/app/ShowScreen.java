/*
 * Starts each listed activity under Robolectric one at a time, prints the non-empty texts of its
 * visible views, reports any activity it launched next, and saves a PNG of its decor view. An
 * activity that throws while starting is printed and skipped, so one broken screen does not stop
 * the rest of the run.
 */
package app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts each activity named in -Dactivity (comma separated; by
 * default each feature's start) under Robolectric, prints the texts of its visible views and
 * writes its screen to target/screens/NAME.png. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowScreen {
    /**
     * Default list used when the activity property is empty; names are loaded by reflection, so a
     * name that does not resolve shows up only as a printed start failure.
     */
    static final String[] STARTS = {
            // pedometer
            "com.alretec.pedometer.TutorialActivity", "com.alretec.pedometer.ui.MainActivity",
            // eye exercises
            "com.alretec.eyebooster.MainActivity",
            // water tracker
            "com.cyvelio.watertracker.activity.CdGoalActivity",
            // heart rate
            "com.solvarix.healthwatcher.HeartMainActivity",
            "com.solvarix.healthwatcher.activity.WebViewActivity",
    };

    @Test
    public void show() throws Exception {
        String given = System.getProperty("activity", "");
        // An empty property selects the defaults; otherwise each comma-separated name is trimmed
        // before loading, so "a, b" also works.
        for (String name : given.isEmpty() ? STARTS : given.split(",")) {
            System.out.println("== " + name);
            Activity activity;
            try {
                activity = Robolectric.buildActivity(Class.forName(name.trim()).asSubclass(Activity.class))
                        .setup().get();
                ShadowLooper.idleMainLooper();
            } catch (Throwable e) {
                System.out.println("failed to start: " + e);
                continue;
            }
            View root = activity.getWindow().getDecorView();
            printTexts(root, "  ");
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                System.out.println("started next: " + next.getComponent());
            }
            // A decor view that was never laid out has width 0, which would make createBitmap
            // fail, so it is first measured and laid out at exactly 1080 by 1920.
            if (root.getWidth() == 0) {
                root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 1080, 1920);
            }
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The file is named after the class actually started, so two names that resolve to the
            // same class overwrite one picture.
            File out = new File("target/screens/" + activity.getClass().getName() + ".png");
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("screen: " + out.getAbsolutePath());
        }
    }

    private static void printTexts(View view, String indent) {
        // INVISIBLE and GONE views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children get the same indent, so the output is a flat list, not nested by depth.
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
