package com.dravator.zxing;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravator.zxing.analyze.ScanAnalyzer;
import com.dravator.zxing.analyze.ScanResult;

/**
 * Drives the camera of the scan screen: preview, frame analysis and torch.
 */
public interface CameraScanner<T> {

    CameraScanner<T> setAnalyzer(@Nullable ScanAnalyzer<T> analyzer);

    CameraScanner<T> setOnScanResultCallback(@Nullable ScanCallback<T> callback);

    /**
     * Opens the back camera; starting again rebinds it.
     */
    void startCamera();

    /**
     * Frames are analyzed only while this is on (it is at the start).
     */
    void setAnalyzeImage(boolean analyze);

    void enableTorch(boolean torch);

    boolean isTorchEnabled();

    /**
     * The view shows only when the camera has a torch.
     */
    void bindTorchView(@Nullable View torchView);

    void release();

    interface ScanCallback<T> {
        /**
         * Called on the main thread.
         */
        void onScanResult(@NonNull ScanResult<T> result);
    }
}
