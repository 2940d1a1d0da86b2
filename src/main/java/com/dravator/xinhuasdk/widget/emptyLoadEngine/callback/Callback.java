/*
 * Base for status views: a subclass names a layout, and getRootView inflates it on first use with
 * the stored context and wires a click that calls onReloadEvent and, if that returns false, the
 * retry listener. Context and listener come from the constructor or setCallback, and copy makes
 * the fresh instance that each LoadLayout owns.
 */
package com.dravator.xinhuasdk.widget.emptyLoadEngine.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 状态视图：每个子类给出一个布局，由 LoadLayout 按需创建并显示。
 * 点击视图时，{@link #onReloadEvent} 未处理则回调重试监听。
 */
public abstract class Callback {

    public interface EmptyRetryListener {
        void onRetry(View v);
    }

    private View rootView;
    private Context context;
    private EmptyRetryListener retryListener;

    public Callback() {
    }

    protected Callback(View view, Context context, EmptyRetryListener retryListener) {
        this.rootView = view;
        this.context = context;
        this.retryListener = retryListener;
    }

    /**
     * Returning this lets a copy be configured in one expression; passing a null view makes the
     * next getRootView inflate again.
     */
    public Callback setCallback(View view, Context context, EmptyRetryListener retryListener) {
        this.rootView = view;
        this.context = context;
        this.retryListener = retryListener;
        return this;
    }

    /**
     * 状态视图的布局
     */
    protected abstract int onCreateView();

    /**
     * 点击时调用，返回 true 表示已处理，不再回调重试
     */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    public View getRootView() {
        if (rootView == null) {
            // The context must be set before this; inflating without a parent drops the root
            // layout params, so the container supplies its own.
            rootView = LayoutInflater.from(context).inflate(onCreateView(), null);
            rootView.setOnClickListener(v -> {
                if (!onReloadEvent(context, rootView) && retryListener != null) {
                    retryListener.onRetry(v);
                }
            });
        }
        return rootView;
    }

    /**
     * 为某个 LoadLayout 复制一份（同类型的新实例，视图另行创建）
     */
    public Callback copy() {
        try {
            return getClass().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Callback needs a public no-argument constructor: " + getClass(), e);
        }
    }

    public void onAttach(Context context, View view) {
    }

    public void onDetach() {
    }
}
