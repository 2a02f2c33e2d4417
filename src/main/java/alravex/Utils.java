/*
 * Shared static helpers for drawing exercises: polar-to-screen conversion, circle and line
 * layouts, screen size and dp conversion, orientation, sound playback and a shared Random.
 * circlePoints stamps each point with its array index, and nextPoint uses that index to step
 * around the same array. Sound playback keeps a single MediaPlayer across calls and releases the
 * old one before each new sound.
 */
package alravex;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.Display;
import android.view.WindowManager;

import app.pedometer.support.ActivityUtils;

import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Utils {
    public static Random random = new Random();



    /**
     * Angle is in degrees from the positive x axis, and screen y grows downward, so larger angles
     * turn clockwise. For example, length 10, angle 90 and origin (5, 5) give about (5, 15).
     */
    public static PointF polarToPointF(float length, float angle, PointF origin) {
        float x = (float) (length * Math.cos(Math.PI * angle / 180.0f)) + origin.x;
        float y = (float) (length * Math.sin(Math.PI * angle / 180.0f)) + origin.y;
        return new PointF(x, y);
    }

    public static Point polarToPoint(float length, float angle, Point origin) {
        float x = (float) (length * Math.cos(Math.PI * angle / 180.0f)) + origin.x;
        float y = (float) (length * Math.sin(Math.PI * angle / 180.0f)) + origin.y;
        return new Point(x, y);
    }


    public static int dpToPx(float dp, Context context){
        // Scales by densityDpi over the 160 dpi baseline and rounds, so 10 dp at 480 dpi is 30 px.
        float px = dp * (context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(px);
    }


    public static LineSegment[] buildSegments(Context context, int count, double spacing) {
        // Slot 0 is never filled, and when count is odd slot count stays null too, so callers must
        // skip nulls.
        LineSegment[] segments = new LineSegment[count + 1];

        int screenHeight = getScreenHeight(context);
        int screenWidth = getScreenWidth(context);
        double width = 0.8 * screenWidth;
        double offset = 0.2 * screenWidth;

        // Horizontal lines placed alternately above and below the screen's centre
        int index = 1;
        while (index < count) {
            double centerY = screenHeight / 2;
            // Each pass writes index and index + 1 with index odd, so the highest write is count
            // when count is even. For example, a 1000 by 1000 screen with spacing 50 and count 4
            // gives lines at y 450, 600, 350 and 700, each from x 200 to 800.
            segments[index] = new LineSegment(new Point((float)offset, (float)(centerY - index * spacing)), new Point((float)width, (float)(centerY - index * spacing)));
            index++;
            segments[index] = new LineSegment(new Point((float)offset, (float)(centerY + index * spacing)), new Point((float)width, (float)(centerY + index * spacing)));
            index++;
        }
        return segments;
    }


    // Steps seven points ahead around the circle
    public static Point nextPoint(Point point, Point[] circlePts) {
        int index = point.getIndex();
        // Wraps with modulo: with 36 points, index 32 gives slot 3. An empty array throws
        // ArithmeticException.
        return circlePts[(index + 7) % circlePts.length];
    }


    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display.getHeight();
    }


    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display.getWidth();
    }



    public static Point[] circlePoints(float deltaDegree, float startDegree, int hgt, int wid, int radius) {
        // The count is truncated, so a step that does not divide 360 leaves a wider last gap. A
        // step of 7 gives 51 points, the last at start plus 350.
        int n = (int) (360/deltaDegree);
        Point[] points = new Point[n];
        Point center = new Point(wid/2, hgt/2);
        for (int i = 0; i < n; i++) {
            Point p = polarToPoint(radius, startDegree + i * deltaDegree, center);
            p.setIndex(i);
            points[i] = p;
        }
        return points;
    }


    public static boolean isPortrait() {
        if (ActivityUtils.getContext() == null) return true;
        int ori = ActivityUtils.getContext().getResources().getConfiguration().orientation;
        return ori == Configuration.ORIENTATION_PORTRAIT;
    }


    private static MediaPlayer mediaPlayer;
    public static void playSound(int audioId) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // If create fails and returns null, start throws and the catch swallows it, leaving no
            // sound and mediaPlayer null.
            mediaPlayer = MediaPlayer.create(ActivityUtils.getContext(), audioId);
            mediaPlayer.start();
        } catch (Exception e) {

        }
    }

    private static LruCache<String, Bitmap> bitmapCache = new LruCache<>(10);
    /**
     * Uses 15 threads and a queue of 30; once every thread is busy and the queue is full, execute
     * throws RejectedExecutionException.
     */
    private static Executor executor = new ThreadPoolExecutor(15, 15,
            5L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(30));

    public static class ExecutorWrapper implements Executor {
        @Override
        public void execute(Runnable runnable) {
            try {
                executor.execute(runnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static ExecutorWrapper backgroundExecutor = new ExecutorWrapper();
 }
