package com.dravator.zxing.analyze;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.ImageProxy;

/**
 * Looks for a code in a camera frame. Runs on the camera's analysis thread.
 */
public interface ScanAnalyzer<T> {

    /**
     * @return what was found, or null when the frame holds nothing
     */
    @Nullable
    ScanResult<T> analyze(@NonNull ImageProxy image);
}
