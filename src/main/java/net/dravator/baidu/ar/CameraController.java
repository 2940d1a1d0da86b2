/*
 * getInstance creates one process-wide instance on first use. camera() opens camera 0 on demand,
 * so any call that needs the device opens it without a separate open step. The error callback is
 * stored and attached again to each newly opened device. The preview callback is stored so
 * startRecording can install it again after stopRecording has detached it. stopRecording only
 * halts the preview and keeps the device open, while stopPreview also releases it; after that, the
 * next call opens the camera again.
 */
package net.dravator.baidu.ar;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The one camera of the AR screen; CameraThread calls it on its own thread. The camera is opened
 * on first use; recording means the preview runs and frames go to the preview callback.
 */
public class CameraController {

    private static CameraController instance;

    private Camera camera;
    private Camera.PreviewCallback previewCallback;
    private Camera.ErrorCallback errorCallback;
    private int displayWidth;
    private int displayHeight;

    public static synchronized CameraController getInstance() {
        if (instance == null) {
            instance = new CameraController();
        }
        return instance;
    }

    private Camera camera() {
        if (camera == null) {
            camera = Camera.open(0);
            if (errorCallback != null) {
                camera.setErrorCallback(errorCallback);
            }
        }
        return camera;
    }

    public void setPreviewSize(int width, int height, int minFps, int maxFps) {
        Camera.Parameters parameters = camera().getParameters();
        parameters.setPreviewSize(width, height);
        // The fps range is given in frames per second times 1000, so minFps 15 and maxFps 30
        // become 15000 and 30000.
        parameters.setPreviewFpsRange(minFps * 1000, maxFps * 1000);
        camera.setParameters(parameters);
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        previewCallback = callback;
        // With the buffer variant, frames arrive only in buffers queued through addCallbackBuffer.
        camera().setPreviewCallbackWithBuffer(callback);
    }

    public void setPreviewTexture(SurfaceTexture texture) {
        try {
            camera().setPreviewTexture(texture);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setPreviewDisplay(SurfaceHolder holder) {
        try {
            camera().setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void startPreview() {
        camera().startPreview();
    }

    public void stopPreview() {
        // Skips a camera that was never opened, rather than opening one just to release it.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startRecording() {
        if (previewCallback != null) {
            camera().setPreviewCallbackWithBuffer(previewCallback);
        }
        startPreview();
    }

    public void stopRecording() {
        if (camera != null) {
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
        }
    }

    public void setZoom(int zoom, int lowDef, int highDef) {
        Camera.Parameters parameters = camera().getParameters();
        if (parameters.isZoomSupported()) {
            // The zoom is clamped to the device maximum: asking for 50 where getMaxZoom is 30 sets
            // 30.
            parameters.setZoom(Math.min(zoom, parameters.getMaxZoom()));
            camera.setParameters(parameters);
        }
    }

    public boolean isFeatureSupported(String feature) {
        // Looks only at the focus modes, and a null list counts as unsupported.
        List<String> modes = camera().getParameters().getSupportedFocusModes();
        return modes != null && modes.contains(feature);
    }

    public void setErrorCallback(Camera.ErrorCallback callback) {
        errorCallback = callback;
        if (camera != null) {
            camera.setErrorCallback(callback);
        }
    }

    public void addCallbackBuffer(byte[] buffer) {
        camera().addCallbackBuffer(buffer);
    }

    public int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    public void setDisplaySize(int width, int height) {
        displayWidth = width;
        displayHeight = height;
    }
}
