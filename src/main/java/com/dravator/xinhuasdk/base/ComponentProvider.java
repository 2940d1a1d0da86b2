/*
 * Supplies the AppComponent; HBaseApplication does so by delegating.
 */
package com.dravator.xinhuasdk.base;

import com.dravator.xinhuasdk.di.component.AppComponent;

/**
 * @description AppComponent获取接口
 *
 */
public interface ComponentProvider {
    AppComponent getAppComponent();
}
