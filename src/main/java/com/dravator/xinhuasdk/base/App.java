package com.dravator.xinhuasdk.base;

import com.dravator.xinhuasdk.di.component.AppComponent;

/**
 * The app's Application as the framework's callers cast it: the holder of the AppComponent.
 */
public interface App {

    AppComponent getAppComponent();
}
