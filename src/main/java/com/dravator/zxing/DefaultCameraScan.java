/*
 * Runs a CameraX back-camera session that shows frames in a PreviewView and hands them to the
 * analyzer on one worker thread. startCamera gets the camera provider asynchronously and binds
 * preview and analysis on the main thread. A found result is posted back to the main thread
 * through the preview view. The analyzeImage flag is checked twice: before a frame is analyzed and
 * again before the callback runs. Torch state and the torch view's visibility are applied at each
 * bind, and release stops analysis, unbinds and shuts the worker down.
 */
package com.dravator.zxing;

import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.dravator.zxing.analyze.ScanAnalyzer;
import com.dravator.zxing.analyze.ScanResult;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * CameraX scanner: the back camera shows in the PreviewView and its frames go to the analyzer on a
 * worker thread; a result is handed to the callback on the main thread. The camera follows the
 * activity's lifecycle.
 */
public class DefaultCameraScan<T> implements CameraScanner<T> {
    private static final String TAG = "DefaultCameraScan";
    private final FragmentActivity activity;
    private final PreviewView previewView;
    /**
     * A single thread means analyzer calls never overlap, so an analyzer needs no locking of its
     * own.
     */
    private final ExecutorService analyzeExecutor = Executors.newSingleThreadExecutor();
    private ProcessCameraProvider cameraProvider;
    private Camera camera;
    private ScanAnalyzer<T> analyzer;
    private ScanCallback<T> callback;
    /**
     * Volatile because it is read on the analysis thread and written by callers on other threads.
     */
    private volatile boolean analyzeImage = true;
    /**
     * Only enableTorch sets this, and only while a camera is bound; a later startCamera re-applies
     * it when the new camera has a flash.
     */
    private boolean torch;
    private View torchView;

    public DefaultCameraScan(FragmentActivity activity, PreviewView previewView) {
        this.activity = activity;
        this.previewView = previewView;
    }

    @Override
    public CameraScanner<T> setAnalyzer(@Nullable ScanAnalyzer<T> analyzer) {
        this.analyzer = analyzer;
        return this;
    }

    @Override
    public CameraScanner<T> setOnScanResultCallback(@Nullable ScanCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void startCamera() {
        // The provider arrives asynchronously, and the listener runs on the main executor because
        // CameraX binding must happen on the main thread.
        ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(activity);
        future.addListener(() -> {
            try {
                cameraProvider = future.get();
                Preview preview = new Preview.Builder().build();
                preview.setSurfaceProvider(previewView.getSurfaceProvider());
                // Keep-only-latest drops frames that arrive while the analyzer is busy, so stale
                // frames never queue up behind a slow decode.
                ImageAnalysis analysis = new ImageAnalysis.Builder()
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build();
                analysis.setAnalyzer(analyzeExecutor, image -> {
                    // While analysis is off or no analyzer is set, frames are closed without being
                    // analyzed.
                    ScanResult<T> result = analyzeImage && analyzer != null ? analyzer.analyze(image) : null;
                    // Closing the frame lets CameraX deliver the next one; without it analysis
                    // would stall after the first frame.
                    image.close();
                    if (result != null) {
                        // Posting through the preview view moves delivery onto the main thread.
                        previewView.post(() -> deliver(result));
                    }
                });
                // Unbinding first lets startCamera run again without binding the use cases twice.
                cameraProvider.unbindAll();
                camera = cameraProvider.bindToLifecycle(activity, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis);
                // Drops a torch request the new camera cannot serve, so isTorchEnabled reports
                // what the hardware does.
                torch = torch && camera.getCameraInfo().hasFlashUnit();
                if (torch) {
                    camera.getCameraControl().enableTorch(true);
                }
                if (torchView != null) {
                    // INVISIBLE keeps the view's layout space when the camera has no flash.
                    torchView.setVisibility(camera.getCameraInfo().hasFlashUnit() ? View.VISIBLE : View.INVISIBLE);
                }
            } catch (Exception e) {
                // Failures in getting the provider or binding are only logged; after a failed
                // first start camera stays null and enableTorch does nothing.
                Log.e(TAG, "camera not started", e);
            }
        }, ContextCompat.getMainExecutor(activity));
    }

    /**
     * Runs on the main thread, from the post in the analyzer.
     */
    private void deliver(ScanResult<T> result) {
        // Frames analyzed before the callback switched analysis off are dropped.
        if (analyzeImage && callback != null) {
            callback.onScanResult(result);
        }
    }

    @Override
    public void setAnalyzeImage(boolean analyze) {
        analyzeImage = analyze;
    }

    @Override
    public void enableTorch(boolean torch) {
        // With no bound camera the request is dropped and torch keeps its old value.
        if (camera != null) {
            camera.getCameraControl().enableTorch(torch);
            this.torch = torch;
        }
    }

    @Override
    public boolean isTorchEnabled() {
        return torch;
    }

    @Override
    public void bindTorchView(@Nullable View torchView) {
        // Only stored here; the view's visibility is set at the next bind in startCamera.
        this.torchView = torchView;
    }

    @Override
    public void release() {
        // Cleared first so results already posted are dropped in deliver.
        analyzeImage = false;
        if (cameraProvider != null) {
            cameraProvider.unbindAll();
        }
        // shutdown lets an analysis already running finish but starts no new one.
        analyzeExecutor.shutdown();
    }
}
