package com.dravator.xinhuasdk.base.delegate;

import com.dravator.xinhuasdk.di.component.AppComponent;

/**
 * Fragment 需要实现的配置方法
 */
public interface FragmentDelegate {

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

    /**
     * 子类实现的接收消息
     * @param message 消息
     */
    void onEvent(Object message);

}
