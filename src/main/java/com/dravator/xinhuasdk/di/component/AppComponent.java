package com.dravator.xinhuasdk.di.component;

import android.app.Application;

import com.dravator.xinhuasdk.base.delegate.AppDelegate;
import com.dravator.xinhuasdk.di.module.AppModule;
import com.dravator.xinhuasdk.di.module.ClientModule;
import com.dravator.xinhuasdk.di.module.GlobalConfigModule;
import com.dravator.xinhuasdk.integration.AppManager;
import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.integration.IntegrationManager;
import com.google.gson.Gson;

import java.util.Map;

import javax.inject.Singleton;

import dagger.Component;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * The app-wide component that every screen component depends on. The repository manager and the
 * error handler are reached under several names; each name returns the same instance.
 */
@Singleton
@Component(modules = {AppModule.class, ClientModule.class, GlobalConfigModule.class})
public interface AppComponent {
    Application application();

    IntegrationManager integrationManager();

    IntegrationManager repositoryManager();

    IntegrationManager getRepositoryManager();

    IntegrationManager getServiceProvider();

    RxErrorHandler rxErrorHandler();

    RxErrorHandler getRxErrorHandler();

    RxErrorHandler getErrorHandler();

    Gson gson();

    ConfigModule configModule();

    AppManager appManager();

    /**
     * Shared store; AppDelegate keeps the parsed ConfigModules here under ConfigModule's class name.
     */
    Map<String, Object> extras();

    void inject(AppDelegate delegate);
}
