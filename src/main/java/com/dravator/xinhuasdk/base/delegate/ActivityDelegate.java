package com.dravator.xinhuasdk.base.delegate;

import com.dravator.xinhuasdk.di.component.AppComponent;

/**
 * Activity 需要实现的配置方法
 */
public interface ActivityDelegate {

    /**
     * 是否使用 eventbus
     *
     * @return 是否使用
     */
    boolean useEventBus();

    /**
     * 是否使用 fragment
     *
     * @return 是否使用
     */
    boolean useFragment();

    /**
     * 提供 AppComponent
     *
     * @param appComponent 应用组件
     */
    void setupComponent(AppComponent appComponent);
}
