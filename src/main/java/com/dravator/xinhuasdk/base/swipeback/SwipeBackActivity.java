/*
 * Operations an activity exposes for swipe-to-close: layout access, gesture switch, finishing.
 */
package com.dravator.xinhuasdk.base.swipeback;

/**
 * 支持从左边缘右滑关闭的 Activity
 */
public interface SwipeBackActivity {

    SwipeBackLayout getSwipeBackLayout();

    void setSwipeGestureEnabled(boolean enabled);

    void finishActivity();
}
