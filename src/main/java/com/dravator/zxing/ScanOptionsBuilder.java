package com.dravator.zxing;

import com.google.zxing.DecodeHintType;

import java.util.Map;

/**
 * Decode options: the hints, and which part of a camera frame is decoded. Without full-area scan,
 * a centred square whose side is areaRatio of the frame's shorter side is decoded, moved by the
 * offsets (pixels).
 */
public class ScanOptionsBuilder {
    private Map<DecodeHintType, ?> formats = ScanFormats.DEFAULT;
    private boolean fullAreaScan;
    private float areaRatio = 0.8f;
    private int areaVerticalOffset;
    private int areaHorizontalOffset;

    public ScanOptionsBuilder setFormats(Map<DecodeHintType, ?> formats) {
        this.formats = formats;
        return this;
    }

    public ScanOptionsBuilder setFullAreaScan(boolean fullAreaScan) {
        this.fullAreaScan = fullAreaScan;
        return this;
    }

    public ScanOptionsBuilder setAreaRatio(float areaRatio) {
        this.areaRatio = areaRatio;
        return this;
    }

    public ScanOptionsBuilder setAreaVerticalOffset(int areaVerticalOffset) {
        this.areaVerticalOffset = areaVerticalOffset;
        return this;
    }

    public ScanOptionsBuilder setAreaHorizontalOffset(int areaHorizontalOffset) {
        this.areaHorizontalOffset = areaHorizontalOffset;
        return this;
    }

    public Map<DecodeHintType, ?> getFormats() {
        return formats;
    }

    public boolean isFullAreaScan() {
        return fullAreaScan;
    }

    public float getAreaRatio() {
        return areaRatio;
    }

    public int getAreaVerticalOffset() {
        return areaVerticalOffset;
    }

    public int getAreaHorizontalOffset() {
        return areaHorizontalOffset;
    }
}
