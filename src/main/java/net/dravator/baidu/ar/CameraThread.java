/*
 * Runs camera work from CameraController's shared instance on one dedicated looper thread. Both
 * constructors start the thread and bind a Handler to its looper. Most public methods post tasks
 * to that handler, so the tasks execute one at a time in call order. setParameters, release and
 * setDisplaySizeSync block the caller until their task notifies on this object's monitor; the
 * other posting methods return at once. isFeatureSupported, getCameraCount and setDisplaySize call
 * the controller directly on the caller's thread, and shutdown drops pending tasks and ends the
 * looper.
 */
package net.dravator.baidu.ar;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;

public class CameraThread extends HandlerThread {

    /**
     * Also used as the thread name by the no-argument constructor.
     */
    private static final String TAG = "CameraHandlerThread";

    /**
     * Bound to this thread's looper, so every posted Runnable runs here rather than on the
     * caller's thread.
     */
    private final Handler handler;

    /**
     * start must come before getLooper: until the thread runs, getLooper returns null and no
     * Handler could be bound.
     */
    public CameraThread() {
        super(TAG);
        start();
        handler = new Handler(this.getLooper());
    }

    /**
     * Called from a posted task. Because it is synchronized, it can notify only after the blocked
     * caller has released the monitor inside wait, so the wake-up is not lost. signalDoneForStop
     * and signalDoneForSetup work the same way.
     */
    private synchronized void signalDone() {
        notify();
    }

    private synchronized void signalDoneForStop() {
        notify();
    }


    /**
     * Needs this object's monitor, which each caller holds by being synchronized; an interrupt
     * also ends the wait.
     */
    private void awaitSignal() {
        try {
            wait();
        } catch (InterruptedException ie) {

        }
    }

    private void ensureHandler() {
        if (handler == null) {
            throw new NullPointerException("Handler is not available!");
        }
    }


    private void setPreviewSize(int width, int height, int minFps, int maxFps) {
        CameraController.getInstance()
                .setPreviewSize(width, height, minFps, maxFps);
    }

    private void setPreviewCallback(Camera.PreviewCallback callback) {
        CameraController.getInstance()
                .setPreviewCallback(callback);
    }

    private void setPreviewTexture(SurfaceTexture texture) {
        CameraController.getInstance().setPreviewTexture(texture);
    }

    private void setPreviewDisplay(SurfaceHolder holder) {
        CameraController.getInstance().setPreviewDisplay(holder);
    }

    private void stopPreview() {
        CameraController.getInstance().stopPreview();
    }

    private void startPreview() {
        CameraController.getInstance().startPreview();
    }

    private void beginRecording() {
        CameraController.getInstance().startRecording();
    }

    private void endRecording() {
        CameraController.getInstance().stopRecording();
    }

    private void setZoom(int zoom, int lowDef, int highDef) {
        CameraController.getInstance()
                .setZoom(zoom, lowDef, highDef);
    }

    private synchronized void signalDoneForSetup() {
        notify();
    }

    public CameraThread(String name) {
        super(name);
        start();
        handler = new Handler(this.getLooper());
    }

    /**
     * The caller holds the monitor from before the post until wait releases it, so the task's
     * notify always comes after the wait has begun. Calling this on the camera thread itself would
     * block the looper that must run the task, so it must come from another thread.
     */
    public synchronized void setParameters(final int width, final int height, final int minFPS, final int maxFPS) {
        ensureHandler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                setPreviewSize(width, height, minFPS, maxFPS);
                signalDoneForSetup();
            }
        });
        awaitSignal();
    }

    /**
     * Only stops the preview, and waits for that; the thread keeps running until shutdown.
     */
    public synchronized void release() {
        ensureHandler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                stopPreview();
                signalDone();
            }
        });
        awaitSignal();
    }

    /**
     * Blocking form of setDisplaySize that runs it on the camera thread instead of the caller's.
     */
    public synchronized void setDisplaySizeSync(final int width, final int height) {
        ensureHandler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                setDisplaySize(width, height);
                signalDoneForSetup();
            }
        });
        awaitSignal();
    }

    /**
     * Not posted: it runs on the caller's thread and can overlap a task running on the camera
     * thread.
     */
    public boolean isFeatureSupported(String feature) {
        return CameraController.getInstance()
                .isFeatureSupported(feature);
    }

    public void setErrorCallback(final Camera.ErrorCallback callback) {
        ensureHandler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                CameraController.getInstance()
                        .setErrorCallback(callback);
            }
        });
    }

    /**
     * Returns at once; the callback is set when the looper reaches this task, after anything
     * posted earlier.
     */
    public void postPreviewCallback(final Camera.PreviewCallback callback) {
        ensureHandler();
        handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setPreviewCallback(callback);
                    }
                }
        );
    }

    public void postPreviewTexture(final SurfaceTexture texture) {
        ensureHandler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                setPreviewTexture(texture);
            }
        });
    }

    public void postPreviewDisplay(final SurfaceHolder holder) {
        ensureHandler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                setPreviewDisplay(holder);
            }
        });
    }

    public void startRecording() {
        ensureHandler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                beginRecording();
            }
        });
    }

    public void stopRecording() {
        ensureHandler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                endRecording();
            }
        });
    }

    public void postZoom(final int zoom, final int lowDef, final int highDef) {
        ensureHandler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                setZoom(zoom, lowDef, highDef);
            }
        });
    }

    /**
     * The same array object reaches the controller later, when the task runs.
     */
    public void addCallbackBuffer(final byte[] buffer) {
        ensureHandler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                CameraController
                        .getInstance()
                        .addCallbackBuffer(buffer);
            }
        });
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending task, so posted work that has not run
     * is lost, and a blocking call still waiting on a dropped task is never signalled. quitSafely
     * then ends the looper.
     */
    public void shutdown() {
        handler.removeCallbacksAndMessages(null);
        super.quitSafely();
    }

    public int getCameraCount() {
        return CameraController.getInstance().getCameraCount();
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Runs on whichever thread calls it; setDisplaySizeSync calls it from the camera thread.
     */
    public void setDisplaySize(int widthPixels, int heightPixels) {
        CameraController.getInstance().setDisplaySize(widthPixels, heightPixels);
    }
}
