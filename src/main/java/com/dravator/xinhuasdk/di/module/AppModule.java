/*
 * Supplies the app-level bindings: the Application passed to the constructor, one Gson and one
 * mutable extras map, each a singleton of the component. It also supplies a ConfigModule that is
 * looked up in that map on every request.
 */
package com.dravator.xinhuasdk.di.module;

import android.app.Application;

import com.dravator.xinhuasdk.integration.ConfigModule;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * The application, the shared Gson, the extras map, and the app's ConfigModule (the first one
 * AppDelegate stored in the extras).
 */
@Module
public class AppModule {
    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Singleton
    @Provides
    public Application provideApplication() {
        return application;
    }

    @Singleton
    @Provides
    public Gson provideGson() {
        return new Gson();
    }

    @Singleton
    @Provides
    public Map<String, Object> provideExtras() {
        return new HashMap<>();
    }

    @Provides
    public ConfigModule provideConfigModule(Map<String, Object> extras) {
        // The value stored under ConfigModule's class name is cast unchecked. A missing or empty
        // list yields null, which the component's null check turns into an exception.
        List<ConfigModule> modules = (List<ConfigModule>) extras.get(ConfigModule.class.getName());
        return modules == null || modules.isEmpty() ? null : modules.get(0);
    }
}
