// Stand-in for Baidu DuMix AR's DuMixInput: the camera texture the engine reads and its size.
package com.baidu.ar;

import android.graphics.SurfaceTexture;

public class DuMixInput {
    private final SurfaceTexture inputTexture;
    private final int inputWidth;
    private final int inputHeight;
    private boolean frontCamera;

    public DuMixInput(SurfaceTexture inputTexture, int inputWidth, int inputHeight) {
        this.inputTexture = inputTexture;
        this.inputWidth = inputWidth;
        this.inputHeight = inputHeight;
    }

    public void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public SurfaceTexture getInputTexture() {
        return inputTexture;
    }

    public int getInputWidth() {
        return inputWidth;
    }

    public int getInputHeight() {
        return inputHeight;
    }
}
