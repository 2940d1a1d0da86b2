/*
 * Callbacks that LifecycleForwardingFragment invokes from its matching lifecycle methods.
 */
package com.dravator.xinhuasdk.widget.titlebar;

/**
 * 用于Fragment向自定义View转发生命周期事件
 */

public interface LifecycleListener {
    void onDestroy();
    void onStart();
    void onStop();
}
