/*
 * Container that takes the place of a registered content view and shows one status at a time. The
 * content view is added once and stays as a child, switched between visible and invisible; every
 * other status view is added when shown and removed when another status is shown, with onAttach
 * and onDetach called around that. Callbacks are kept one per class, so a status is named by its
 * Callback class.
 */
package com.dravator.xinhuasdk.widget.emptyLoadEngine.core;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.dravator.xinhuasdk.widget.emptyLoadEngine.callback.Callback;
import com.dravator.xinhuasdk.widget.emptyLoadEngine.callback.SuccessCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 放置在原内容位置的容器，任一时刻只显示一个状态视图；内容视图（SuccessCallback）始终留在其中，
 * 其他状态显示时被隐藏。
 */
public class LoadLayout extends FrameLayout {
    /**
     * The first callback added for a class wins; later ones of the same class are ignored.
     */
    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    private final Context context;
    private final Callback.EmptyRetryListener retryListener;
    /**
     * Null until the first showCallback, so the first call always switches.
     */
    private Class<? extends Callback> currentCallback;

    public LoadLayout(@NonNull Context context) {
        this(context, null);
    }

    public LoadLayout(@NonNull Context context, Callback.EmptyRetryListener retryListener) {
        super(context);
        this.context = context;
        this.retryListener = retryListener;
    }

    public void setupSuccessLayout(Callback callback) {
        addCallback(callback);
        View successView = callback.getRootView();
        // The content starts hidden; the first showCallback decides whether it appears.
        successView.setVisibility(View.INVISIBLE);
        addView(successView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addCallback(Callback callback) {
        if (!callbacks.containsKey(callback.getClass())) {
            callbacks.put(callback.getClass(), callback);
        }
    }

    public void setupCallback(Callback callback) {
        Callback copy = callback.copy();
        // Each layout gets its own copy with no view, so the builder's instance is not inflated
        // here and each layout inflates its own view.
        copy.setCallback(null, context, retryListener);
        addCallback(copy);
    }

    public void showCallback(Class<? extends Callback> status) {
        checkCallbackExist(status);
        // Showing the status already on screen does nothing, so onAttach is not called twice.
        if (status == currentCallback) {
            return;
        }
        for (Map.Entry<Class<? extends Callback>, Callback> entry : callbacks.entrySet()) {
            if (entry.getKey() == SuccessCallback.class || entry.getKey() == status) {
                continue;
            }
            View view = entry.getValue().getRootView();
            // getRootView here inflates a status view that was never created, but a view is
            // removed, and onDetach called, only if it is currently a child of this layout.
            if (view.getParent() == this) {
                removeView(view);
                entry.getValue().onDetach();
            }
        }
        // Example: going from LoadingCallback to ErrorCallback removes and detaches the loading
        // view above, then hides the content, adds the error view and attaches it.
        Callback callback = callbacks.get(status);
        View successView = callbacks.get(SuccessCallback.class).getRootView();
        if (status == SuccessCallback.class) {
            successView.setVisibility(View.VISIBLE);
        } else {
            successView.setVisibility(View.INVISIBLE);
            View view = callback.getRootView();
            // The view is added only if it has no parent, which avoids the exception addView
            // throws for a view that already has one.
            if (view.getParent() == null) {
                addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            callback.onAttach(context, view);
        }
        currentCallback = status;
    }

    public void setCallBack(Class<? extends Callback> status, Convertor convertor) {
        // A null convertor is ignored before the existence check, so an unknown status with no
        // convertor does not throw.
        if (convertor == null) {
            return;
        }
        checkCallbackExist(status);
        convertor.order(context, callbacks.get(status).getRootView());
    }

    public Class<? extends Callback> getCurrentCallback() {
        return currentCallback;
    }

    private void checkCallbackExist(Class<? extends Callback> status) {
        if (!callbacks.containsKey(status)) {
            throw new IllegalArgumentException(String.format("The Callback (%s) is nonexistent.", status.getSimpleName()));
        }
    }
}
