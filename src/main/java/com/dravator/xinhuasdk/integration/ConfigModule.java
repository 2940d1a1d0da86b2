package com.dravator.xinhuasdk.integration;

import android.app.Application;
import android.content.Context;

import com.dravator.xinhuasdk.base.delegate.AppLifecycle;
import com.dravator.xinhuasdk.di.module.GlobalConfigModule;

import java.util.List;

/**
 * The app's configuration of the framework, named in the manifest as meta-data with the value
 * "ConfigModule" and read by ManifestParser.
 */
public interface ConfigModule {

    /**
     * Sets the framework options (base URL, interceptors, error listener).
     */
    void applyOptions(Context context, GlobalConfigModule.Builder builder);

    void injectAppLifecycle(Context context, List<AppLifecycle> lifecycles);

    void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles);
}
