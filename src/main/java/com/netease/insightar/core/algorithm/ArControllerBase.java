/*
 * Base class for AR controllers. Its public lifecycle methods each require the main thread and
 * then delegate to an abstract on-hook. create and resume also record the context's hash, which
 * subclasses use to tag what they dispatch. As a native library load listener it keeps a status:
 * -1 with a message until onComplete sets 0, or onError stores the given code and message.
 */
package com.netease.insightar.core.algorithm;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Looper;

import com.netease.insightar.commonbase.device.DeviceUtils;
import com.netease.insightar.core.algorithm.lifecycle.ArLifecycle;

public abstract class ArControllerBase implements ArLifecycle, SoLibraryLoader.LoadListener {
    /**
     * isReady is true only when this is 0. That covers a completed load, and also an onError call
     * made with code 0.
     */
    protected int state;
    protected String statusMessage;
    protected ArSdkConfig settings;
    /**
     * Updated only by create and resume. start, pause, stop and destroy leave the previous value
     * in place.
     */
    protected int contextHash;

    protected ArControllerBase() {
        this.state = -1;
        this.statusMessage = "library not download";
        this.settings = ArSdkConfig.getInstance();
    }

    /**
     * Every lifecycle entry point calls this first. It throws IllegalThreadStateException when the
     * current looper is not the main looper.
     */
    protected final void checkMainThread() {
        if (!isMainThread()) {
            throw new IllegalThreadStateException("must process in main thread");
        }
    }

    protected final boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    @Override
    public void onComplete() {
        this.state = 0;
    }

    protected abstract void onStart(Context context);

    protected abstract void onCreate(Context context, boolean arMaskEnable);

    protected abstract void onPause(Context context);

    protected abstract void onResume(Context context, boolean arMaskEnable);

    protected abstract void onStop(Context context);

    protected abstract void onDestroy(Context context);

    @Override
    public void resume(Context context, boolean arMaskEnable) {
        this.checkMainThread();
        this.contextHash = context.hashCode();
        this.onResume(context, arMaskEnable);
    }

    @Override
    public void create(Context context, boolean arMaskEnable) {
        this.checkMainThread();
        this.contextHash = context.hashCode();
        this.onCreate(context, arMaskEnable);
    }

    @Override
    public void start(Context context) {
        this.checkMainThread();
        this.onStart(context);
    }

    @Override
    public void pause(Context context) {
        this.checkMainThread();
        this.onPause(context);
    }

    @Override
    public void stop(Context context) {
        this.checkMainThread();
        this.onStop(context);
    }

    @Override
    public void destroy(Context context) {
        this.checkMainThread();
        this.onDestroy(context);
    }

    public boolean isReady() {
        return this.state == 0;
    }

    @Override
    public void onError(int code, String message) {
        this.state = code;
        this.statusMessage = message;
    }

    boolean hasCameraPermission(Context context) {
        return DeviceUtils.hasPermission(context, "android.permission.CAMERA");
    }

    /**
     * Carries the surface size and rotation that onSurfaceSizeChanged passes to the AR session.
     */
    protected class SurfaceState {
        SurfaceTexture texture;
        int width;
        int height;
        int rotation;
    }
}
