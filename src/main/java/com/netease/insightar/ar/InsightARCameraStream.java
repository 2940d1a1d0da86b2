package com.netease.insightar.ar;

import android.content.Context;

import com.netease.insightar.ar.callback.OnInsightARAlgInnerCallback;

import java.nio.ByteBuffer;

public class InsightARCameraStream extends InsightARSession {
    private static final String TAG = InsightARCameraStream.class.getSimpleName();


    /**
     * Whether the native side has been switched to camera-stream mode. iarStop clears it because
     * stop releases the native session, so the next iarInit or iarRegister switches the mode
     * again.
     */
    private boolean hasCamModeSetted = false;


    public InsightARCameraStream() {
        super();
        // Exceptions and Errors from the native call are swallowed here. The flag then stays
        // false, and iarInit or iarRegister retries the switch later.
        try {
            useCameraStreamNative();
            hasCamModeSetted = true;
        } catch (Exception ex) {
        } catch (Error er) {
        }
    }

    /**
     * Initialize InsightAR ,registration must be before it when both use.
     *
     * @param context context
     * @param configUrl the url of config file.
     * @param listener callback for Alg
     */
    @Override
    public void iarInit(Context context, String configUrl, OnInsightARAlgInnerCallback listener) {
        // Native initialization must run before the mode switch, and the mode switch before
        // super.iarInit, so the session loads its config in camera-stream mode.
        checkNativeSetupAndDo();
        if (!hasCamModeSetted) {
            useCameraStreamNative(); //设置为camera stream;
            hasCamModeSetted = true;
        }
        super.iarInit(context, configUrl, listener);
    }

    /**
     * Initialize InsightAR ,registration must be before it when both use.
     *
     * @param context        context
     * @param configUrl      the url of config file.
     * @param assetPath      The configuration directory in assets
     * @param listener       callback for Alg
     */
    @Override
    public void iarInit(Context context, String configUrl, String assetPath, OnInsightARAlgInnerCallback listener) {
        checkNativeSetupAndDo();
        if (!hasCamModeSetted) {
            useCameraStreamNative(); //设置为camera stream;
            hasCamModeSetted = true;
        }
        super.iarInit(context, configUrl, assetPath, listener);
    }

    @Override
    public void iarRegister(String key, String secret) {
        // super.iarRegister initializes native if needed, so the mode is switched only after that.
        super.iarRegister(key, secret);
        if (!hasCamModeSetted) {
            useCameraStreamNative(); //设置为camera stream;
            hasCamModeSetted = true;
        }
    }

    /**
     * set default camera facing direction, no effect for camera stream
     */
    @Deprecated
    public static void setDefaultCameraFacingDirection(boolean front_facing) {
    }


    /**
     * switch camera, no effect for camera stream
     */
    @Override
    @Deprecated
    public void switchCamera() {
    }


    @Override
    public void iarStop() {
        super.iarStop();
        hasCamModeSetted = false;
    }


    /**
     * 设置相机参数
     */
    public void setCameraParam(float ratio, int viewWidth, int viewHeight, int orientation, int camPosition, int flipped) {
        // Arguments go to native unchanged; no range checks are done here.
        setCameraParamNative(ratio, viewWidth, viewHeight, orientation, camPosition, flipped);
    }

    /**
     * 相机传入视频buffer
     */
    public void updateWithBuffer(ByteBuffer buffer, double timestamp) {
        updateWithBufferNative(buffer, timestamp);
    }

    private native void useCameraStreamNative();

    private native void setCameraParamNative(float ratio, int viewWidth, int viewHeight, int orientation, int camPosition, int flipped);

    private native void updateWithBufferNative(ByteBuffer buffer, double timestamp);

}
