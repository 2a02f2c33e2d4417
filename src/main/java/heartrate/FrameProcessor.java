package heartrate;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Reads one camera frame: with a fingertip on the lens and the torch on, the frame is nearly all
 * red and its mean red level rises and falls with the blood volume.
 */
public class FrameProcessor {
    /** Mean red level (0-255) of the frame, or -1 when no finger covers the lens. */
    public float redLevel(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        long red = 0;
        long green = 0;
        for (int pixel : pixels) {
            red += Color.red(pixel);
            green += Color.green(pixel);
        }
        float meanRed = (float) red / pixels.length;
        return meanRed < 60 || red < 2 * green ? -1 : meanRed;
    }
}
