/*
 * Turns images into ZXing results. analyze copies a camera frame's Y plane, crops it to a centred
 * square shifted by the offsets unless full-area scan is on, and passes it to decode. decode
 * binarizes the luminance and runs one shared MultiFormatReader. decode is synchronized and resets
 * the reader after each attempt, so calls on one instance from different threads never share
 * decoding state.
 */
package com.dravator.zxing.analyze;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.ImageProxy;

import com.dravator.zxing.ScanOptionsBuilder;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.nio.ByteBuffer;

/**
 * Decodes codes with ZXing, from the luminance (Y) plane of camera frames or from any image.
 */
public class ZxingAnalyzer implements ScanAnalyzer<Result> {
    private final ScanOptionsBuilder options;
    private final MultiFormatReader reader = new MultiFormatReader();

    public ZxingAnalyzer(ScanOptionsBuilder options) {
        this.options = options;
        // Hints are set once here; decodeWithState reuses them on every call.
        reader.setHints(options.getFormats());
    }

    @Nullable
    @Override
    public ScanResult<Result> analyze(@NonNull ImageProxy image) {
        ImageProxy.PlaneProxy plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        // PlanarYUVLuminanceSource takes a byte array, so the plane is copied out of its buffer.
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);
        int width = image.getWidth();
        int height = image.getHeight();
        int left = 0;
        int top = 0;
        if (!options.isFullAreaScan()) {
            // Example: a 640x480 frame with ratio 0.8 gives size 384, left (640-384)/2 = 128 and
            // top (480-384)/2 = 48. The offsets then move the square, and the min/max clamps keep
            // it inside the frame.
            int size = (int) (Math.min(width, height) * options.getAreaRatio());
            left = Math.max(0, Math.min(width - size, (width - size) / 2 + options.getAreaHorizontalOffset()));
            top = Math.max(0, Math.min(height - size, (height - size) / 2 + options.getAreaVerticalOffset()));
            width = size;
            height = size;
        }
        // The data width is the row stride, not the image width, because rows may carry padding
        // bytes. The full frame height is passed with the crop rectangle.
        Result result = decode(new PlanarYUVLuminanceSource(data, plane.getRowStride(), image.getHeight(),
                left, top, width, height, false));
        return result == null ? null : new ScanResult<>(result);
    }

    /**
     * @return the decoded code, or null when the image holds none
     */
    @Nullable
    public synchronized Result decode(LuminanceSource source) {
        try {
            // HybridBinarizer turns luminance into black and white using local thresholds, which
            // copes with uneven lighting.
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // Not found, checksum and format errors all end here and are reported as null.
            return null;
        } finally {
            // Resetting in finally keeps state from this attempt out of the next one, whether it
            // succeeded or failed.
            reader.reset();
        }
    }
}
