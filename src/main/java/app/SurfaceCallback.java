/*
 * Connects the camera to the screen's surface once the surface exists. The static start attaches
 * the preview display, registers the frame callback, switches the torch on where the device
 * supports it and then begins the preview. The change and destroy callbacks do nothing, so neither
 * of them stops the preview or releases the camera.
 */
package app;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.solvarix.healthwatcher.activity.VitalSignsProcess;

import java.io.IOException;

/**
 * Shows the camera preview on the screen's surface with the torch on and hands its frames to the
 * screen's preview callback.
 */
public class SurfaceCallback implements SurfaceHolder.Callback {
    private final VitalSignsProcess activity;

    public SurfaceCallback(VitalSignsProcess activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The camera comes from a static field of VitalSignsProcess, so it must already be open
        // when the surface is created.
        start(VitalSignsProcess.camera, holder, activity.previewCallback);
    }

    /** Shared by the SpO2 and respiration screens. */
    public static void start(Camera camera, SurfaceHolder holder, Camera.PreviewCallback callback) {
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        camera.setPreviewCallback(callback);
        Camera.Parameters parameters = camera.getParameters();
        // Torch mode is set only when the device lists it; otherwise the parameters are written
        // back unchanged and the preview runs without light.
        if (parameters.getSupportedFlashModes() != null
                && parameters.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        }
        camera.setParameters(parameters);
        camera.startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
