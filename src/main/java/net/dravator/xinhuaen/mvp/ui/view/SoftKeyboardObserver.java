/*
 * Detects the soft keyboard by reading the content view's visible window frame on every global
 * layout pass. The first non-zero height becomes the baseline. Later height changes are compared
 * with it and reported as open with the shrink size, or as closed with zero. The constructor
 * registers the listener, and unregister removes it.
 */
package net.dravator.xinhuaen.mvp.ui.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听窗口高度变化来判断软键盘是否弹出
 */
public class SoftKeyboardObserver implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = "ListenerHandler";
    /**
     * A shrink smaller than this many pixels counts as closed, so small changes in the frame are
     * not reported as a keyboard.
     */
    private final int keyboardThresholdPx = 200;
    private OnKeyboardChangeListener listener;

    private int lastHeight;
    private int baseHeight;

    private View contentView;

    /**
     * With a null activity or no content view, nothing is registered, and unregister then does
     * nothing.
     */
    public SoftKeyboardObserver(Activity activity) {

        if (activity == null) {
            return;
        }
        contentView = findContentView(activity);
        if (contentView == null) {
            return;
        }
        register();
    }

    private void register() {
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private View findContentView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    public void unregister() {
        if (contentView == null) {
            return;
        }
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    public void setListener(OnKeyboardChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        // 获取contentView的可见区域
        contentView.getWindowVisibleDisplayFrame(rect);
        int height = rect.height();
        if (height == 0) {
            return;
        }
        // Only a change in height triggers a callback. For example, base 1800 then 1100 reports
        // open with 700, and a return to 1800 reports closed with 0.
        if (lastHeight == 0) {
            lastHeight = height;
            baseHeight = height;
        } else if (lastHeight != height) {
            lastHeight = height;
            boolean open;
            int keyboardHeight;
            if (baseHeight - height < keyboardThresholdPx) {
                keyboardHeight = 0;
                open = false;
            } else {
                keyboardHeight = baseHeight - height;
                open = true;
            }
            if (listener != null) {
                listener.onKeyboardChanged(open, keyboardHeight);
            }
        }
    }

    public interface OnKeyboardChangeListener {

        /**
         * 软键盘改变了
         *
         * @param open           true--弹出，false--隐藏
         * @param keyboardHeight 软键盘高度
         */
        void onKeyboardChanged(boolean open, int keyboardHeight);
    }
}
