/*
 * A swipe menu layout that tells one listener when the menu opens or closes. Each openMenu or
 * closeMenu call posts the notice to run 300 ms later, after the superclass call returns. Without
 * a listener, the posted notices do nothing.
 */
package net.dravator.xinhuaen.mvp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

public class CustomSwipeMenuLayout extends XhsSwipeMenuLayout {
    private MenuStateListener listener;

    public CustomSwipeMenuLayout(Context context) {
        super(context);
    }

    // 打开菜单回调
    @Override
    public void openMenu() {
        super.openMenu();
        // The posted call is never cancelled, so opening and then closing within 300 ms sends both
        // notices in order.
        postDelayed(this::notifyMenuOpened, 300);
    }

    // 关闭菜单回调
    @Override
    public void closeMenu() {
        super.closeMenu();
        postDelayed(this::notifyMenuClosed, 300);
    }

    private void notifyMenuOpened() {
        // The listener is read when the delayed call runs, so one set during the delay still gets
        // the notice.
        if (listener != null) {
            listener.onMenuStateChanged(true);
        }
    }

    private void notifyMenuClosed() {
        if (listener != null) {
            listener.onMenuStateChanged(false);
        }
    }

    // 设置监听器
    public void setListener(MenuStateListener listener) {
        this.listener = listener;
    }

    public interface MenuStateListener {
        void onMenuStateChanged(boolean isOpen);
    }

    public CustomSwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
