/*
 * Base for the camera backends that feed frames to native AR code. getInstance queries the first
 * camera through camera2 and builds a Camera1Interface when its hardware level is LEGACY or the
 * query throws CameraAccessException; otherwise it builds a Camera2Interface, and it caches that
 * one object for every later call. Subclasses override the focus hooks and report events through
 * the native callbacks, while startCamera and stopCamera here only reset shared counters and
 * timing. takePicture converts raw pixels to a bitmap on the caller's thread and writes the JPEG
 * on a new thread, reporting the outcome to native.
 */
package com.netease.insightar.input;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

/**
 * Manages camera access and calls ar native interface for processing.
 */
public class CameraInterface{
    static String logTag;

    static final int MAX_SENSOR_LEVEL = 56;

    static final int FOCUS_MODE_FIXED = 0;
    static final int FOCUS_MODE_AUTO = 1;

    public static int CAMERA_NOT_OPEND = 0;
    public static int CAMERA_OPENING = 1;
    public static int CAMERA_OPENNED = 2;
    public static int CAMERA_CLOSING = 3;
    public static int CAMERA_CLOSED = 4;

    float fovX;
    int width;
    int height;
    protected double startTime;

    double exposureStartTime = 0;
    double lastFrameTime = 0;
    int frameCount = 0;

    int focusMode = 1;
    int cameraOrientation = 3;
    int imagePixelFormat;

    boolean isPictureBusy = false;

    /* 0 - camera is not opened
     * 1 - camera is opening
     * 2 - camera is openned
     * 3 - camera is closing
     * 4 - camera is closed
    */
    protected int cameraState = CAMERA_NOT_OPEND;

    int sampleIndex = 0;
    private static CameraInterface instance;

    /**
     * The context is used only on the first call; later calls return the cached backend whatever
     * context they pass.
     */
    public static CameraInterface getInstance(Context context){
        if(instance == null){
            // legacy devices, and devices whose camera cannot be queried, use the camera1 implementation
            boolean useCamera1 = false;
            try {
                CameraManager cameraManager = (CameraManager) context.getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
                // If the list is empty, useCamera1 stays false and the camera2 backend is chosen.
                String[] deviceIds = cameraManager.getCameraIdList();

				// currently use the first camera
				if (deviceIds.length > 0){
					CameraCharacteristics deviceCharacteristics = cameraManager.getCameraCharacteristics(deviceIds[0]);
                    int hardwareLevel = deviceCharacteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
					useCamera1 = (hardwareLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY);
				}
            } catch (CameraAccessException cam2Exception) {
                useCamera1 = true;
            }

            if(useCamera1){
                instance = new Camera1Interface();
            } else {
                instance = new Camera2Interface();
            }
        }
        return instance;
    }

    protected native void onCameraOpenedNative(float fovX,int width, int height, int cameraOrientation, int pixelFormat);
    protected native void onCameraChangedNative(float fovX,int width, int height,int cameraOrientation, int pixelFormat);
    protected native void onFrameDataNative(byte[] frameData, double timestamp);
    protected native void onCameraDisconnectedNative();
    protected native void onCameraErrorNative(int error);
    protected native void onPictureTakedNative(boolean result, String fpath);

    protected void startAutoFocus() {
        // to be overriden
    }
    
    protected void cancelAutoFocus() {
        // to be overriden
    }
    
    protected void setFocusDistance(float focusDistance) {
        // to be overriden
    }
    
    /**
     * Auto focus wins regardless of distance. In manual mode a negative distance cancels auto
     * focus, and zero or more goes to setFocusDistance, e.g. (false, 2.5f) calls
     * setFocusDistance(2.5f); all three hooks do nothing in this class.
     */
    public void setCameraAutoFocus(boolean isAuto, float focusDistance) {
        if (isAuto) {
            startAutoFocus();
        } else {
            if (focusDistance < 0.0f) {
                cancelAutoFocus();
            } else {
                setFocusDistance(focusDistance);
            }
        }
    }

    /**
     * Returns one of the CAMERA_* state codes, not a yes/no flag.
     */
    public int isCameraWorking() {
        return cameraState;
    }

    public float getFOVX() {
        return fovX;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getImagePixelFormat() {
        return imagePixelFormat;
    }

    // current frame rate on capture
    public float getCameraFPS() {
        // Divides a fixed 30 by the seconds elapsed since startTime, which startCamera sets; 10
        // seconds after start this returns 3.0.
        double currentTime = System.currentTimeMillis() * 0.001;
        return (float) (30 / (currentTime - startTime));
    }

    public int getCameraOrientation() {
        return cameraOrientation;
    }

    public float getISO() {
        return 0;
    }

    public float getExposureDuration() {
        return 0;
    }

    public float getCameraAperture() {
        return 0;
    }

    public void lockAE() {
        // ignored
    }

    /**
     * Resets the counters and the timing base before a session; context, modeWorking and fov are
     * not used here, and this base version always returns 0.
     */
    public int startCamera(Context context, int modeWorking, float fov, boolean initialFixedFocus) {
        exposureStartTime = 0;
        frameCount = 0;

        sampleIndex = 0;
        startTime = ((double)System.currentTimeMillis()) * 0.001;

        focusMode = initialFixedFocus ? FOCUS_MODE_FIXED : FOCUS_MODE_AUTO;
        return 0;
    }

    /**
     * Clears the exposure and frame counters and returns 1; cameraState is left unchanged here.
     */
    public int stopCamera() {
        exposureStartTime = 0;
        frameCount = 0;
        
        return 1;
    }

    /**
     * imgData is read as ARGB_8888 pixels of four bytes each, so a 640x480 image needs 1,228,800
     * bytes, and copyPixelsFromBuffer throws on the caller's thread if the buffer is shorter.
     * Compression at quality 100 and the file write run on a new thread, which reports true with
     * the path on success or false with an empty path on any exception.
     */
    public void takePicture(String filePath, byte[] imgData, int imgWidth, int imgHeight)
    {
        final Bitmap bitmap = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
        ByteBuffer byteBuffer = ByteBuffer.wrap(imgData);
        bitmap.copyPixelsFromBuffer(byteBuffer);
        new Thread(new Runnable() {
            public void run()
            {
                try {
                    try (FileOutputStream fileOutputStream = new FileOutputStream(new File(filePath))) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    }
                    onPictureTakedNative(true, filePath);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    onPictureTakedNative(false, "");
                }
            }
        }).start();
    }
}
