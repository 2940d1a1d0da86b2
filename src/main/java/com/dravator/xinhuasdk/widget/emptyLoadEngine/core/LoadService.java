/*
 * Sets up and drives the status container for one registered target. The constructor wraps the old
 * content in a LoadLayout, puts that layout where the content was, copies in the builder's
 * callbacks and shows the default status; the public methods then forward to the layout.
 */
package com.dravator.xinhuasdk.widget.emptyLoadEngine.core;

import android.view.View;
import android.view.ViewGroup;

import com.dravator.xinhuasdk.widget.emptyLoadEngine.callback.Callback;
import com.dravator.xinhuasdk.widget.emptyLoadEngine.callback.SuccessCallback;

import java.util.List;

/**
 * 一个注册目标的状态切换：LoadLayout 取代原内容放回原位置，原内容成为其中的内容视图
 */
public class LoadService {
    private final LoadLayout loadLayout;

    LoadService(TargetContext targetContext, Callback.EmptyRetryListener retryListener, LoadSir.LoadServiceBuilder builder) {
        View oldContent = targetContext.getOldContent();
        // The content's layout params are read before it is moved into the LoadLayout, so the
        // container takes over its size in the parent.
        ViewGroup.LayoutParams oldLayoutParams = oldContent.getLayoutParams();
        loadLayout = new LoadLayout(targetContext.getContext(), retryListener);
        // The content is registered before the other callbacks, so showCallback can always find
        // SuccessCallback.
        loadLayout.setupSuccessLayout(new SuccessCallback(oldContent, targetContext.getContext(), retryListener));
        // Without a parent the layout is not attached here; getLoadLayout hands it to the caller.
        if (targetContext.getParentView() != null) {
            targetContext.getParentView().addView(loadLayout, targetContext.getChildIndex(),
                    oldLayoutParams != null ? oldLayoutParams
                            : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        List<Callback> callbacks = builder.getCallbacks();
        for (Callback callback : callbacks) {
            loadLayout.setupCallback(callback);
        }
        Class<? extends Callback> defaultCallback = builder.getDefaultCallback();
        // The default must be one of the builder's callbacks, or showCallback throws
        // IllegalArgumentException; with no default, the content is shown.
        loadLayout.showCallback(defaultCallback != null ? defaultCallback : SuccessCallback.class);
    }

    public void showSuccess() {
        loadLayout.showCallback(SuccessCallback.class);
    }

    public void showCallback(Class<? extends Callback> callback) {
        loadLayout.showCallback(callback);
    }

    public Class<? extends Callback> getCurrentCallback() {
        return loadLayout.getCurrentCallback();
    }

    /**
     * 修改某个状态视图（换图片、文字等）
     */
    public LoadService setCallback(Class<? extends Callback> callback, Convertor convertor) {
        loadLayout.setCallBack(callback, convertor);
        return this;
    }

    public LoadLayout getLoadLayout() {
        return loadLayout;
    }
}
