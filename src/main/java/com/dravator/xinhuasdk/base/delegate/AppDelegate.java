/*
 * Carries the Application's lifecycle into the framework. The constructor reads ConfigModule
 * implementations through ManifestParser and lets each one add app and activity lifecycle
 * callbacks. onCreate builds the Dagger AppComponent from options those modules contribute,
 * registers every callback and forwards onCreate. onTerminate undoes those registrations and drops
 * every reference, so the constructor must run before attachBaseContext and onCreate, and
 * onTerminate comes last.
 */
package com.dravator.xinhuasdk.base.delegate;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

import com.dravator.xinhuasdk.base.ComponentProvider;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.di.component.DaggerAppComponent;
import com.dravator.xinhuasdk.di.module.AppModule;
import com.dravator.xinhuasdk.di.module.ClientModule;
import com.dravator.xinhuasdk.di.module.GlobalConfigModule;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;
import com.dravator.xinhuasdk.integration.ActivityLifecycle;
import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.integration.ManifestParser;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * AppDelegate的作用是管理Application传递进来的生命周期
 */
public class AppDelegate implements ComponentProvider, AppLifecycle {
    private final List<ConfigModule> modules;
    private Application application;
    private AppComponent appComponent;
    /**
     * Set by appComponent.inject in onCreate, so it is null before then; that is why onTerminate
     * checks it.
     */
    @Inject
    protected ActivityLifecycle activityLifecycle;
    private ComponentCallbacks2 componentCallbacks;
    private List<AppLifecycle> appLifecycles = new ArrayList<>();
    private List<Application.ActivityLifecycleCallbacks> activityLifecycleCallbacks = new ArrayList<>();

    public AppDelegate(Context context) {
        // Parsed once here, so the module callbacks are already collected when attachBaseContext
        // forwards to them.
        this.modules = new ManifestParser(context).parse();
        //遍历之前获得的ConfigModule集合,添加框架到用户扩展的框架生命周期
        for (ConfigModule module : modules) {
            module.injectAppLifecycle(context, appLifecycles);
            module.injectActivityLifecycle(context, activityLifecycleCallbacks);
        }
    }

    /**
     * 在此方法中使用| {@link ConfigModule} 将框架外部, 开发者实现的配置信息提供给框架
     *
     * @param context 上下文
     * @param modules {@link ConfigModule} 的实现类的集合
     */
    private GlobalConfigModule buildGlobalConfigModule(Context context, List<ConfigModule> modules) {
        GlobalConfigModule.Builder builder = GlobalConfigModule
                .builder();
        for (ConfigModule module : modules) {
            // Every module writes into one shared builder, in the order ManifestParser returned
            // them.
            module.applyOptions(context, builder);
        }
        return builder.build();
    }

    @Override
    public void onTerminate(Application application) {
        if (activityLifecycle != null) {
            // Uses the application stored by onCreate, not the argument passed in.
            this.application.unregisterActivityLifecycleCallbacks(activityLifecycle);
        }
        if (componentCallbacks != null) {
            this.application.unregisterComponentCallbacks(componentCallbacks);
        }
        if (activityLifecycleCallbacks != null && activityLifecycleCallbacks.size() > 0) {
            for (Application.ActivityLifecycleCallbacks callbacks : activityLifecycleCallbacks) {
                this.application.unregisterActivityLifecycleCallbacks(callbacks);
            }
        }
        if (appLifecycles != null && appLifecycles.size() > 0) {
            for (AppLifecycle lifecycle : appLifecycles) {
                lifecycle.onTerminate(this.application);
            }
        }

        // Every list and the component are nulled, so this delegate cannot be reused for another
        // lifecycle.
        this.appComponent = null;
        this.activityLifecycle = null;
        this.activityLifecycleCallbacks = null;
        this.componentCallbacks = null;
        this.appLifecycles = null;
        this.application = null;
    }

    @Override
    public void attachBaseContext(Context base) {

        // Forwards the base context to each module-supplied AppLifecycle, in the order they were
        // added.
        for (AppLifecycle lifecycle : appLifecycles) {
            lifecycle.attachBaseContext(base);
        }
    }

    @Override
    public AppComponent getAppComponent() {
        // Null until onCreate and again after onTerminate.
        return appComponent;
    }

    @Override
    public void onCreate(Application application) {
        this.application = application;
        this.appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(application))// 提供application
                .clientModule(new ClientModule())
                .globalConfigModule(buildGlobalConfigModule(application, modules))
                .build();
        // Injection must come before the registration below, which passes the injected
        // activityLifecycle.
        appComponent.inject(this);
        // Stores the module list in the component's extras under the ConfigModule class name, so
        // holders of the component can read the same list by that key.
        appComponent.extras().put(ConfigModule.class.getName(), modules);
        // The framework's own callback is registered before the module-supplied ones.
        this.application.registerActivityLifecycleCallbacks(activityLifecycle);

        for (Application.ActivityLifecycleCallbacks callbacks : activityLifecycleCallbacks) {
            this.application.registerActivityLifecycleCallbacks(callbacks);
        }
        for (AppLifecycle lifecycle : appLifecycles) {
            lifecycle.onCreate(this.application);
        }

        // Registered last. On low memory or trim requests it hands the application to ImageLoader,
        // which clears or trims its memory cache by the given level.
        componentCallbacks = new AppComponentCallbacks(this.application, appComponent);
        this.application.registerComponentCallbacks(componentCallbacks);
    }

    private static class AppComponentCallbacks implements ComponentCallbacks2 {
        private Application application;
        private AppComponent appComponent;

        public AppComponentCallbacks(Application application, AppComponent appComponent) {
            this.application = application;
            this.appComponent = appComponent;
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {

        }

        @Override
        public void onLowMemory() {
            //内存不足时清理图片请求框架的内存缓存
            ImageLoader.clearMemory(application);
        }

        @Override
        public void onTrimMemory(int level) {
            //内存紧张时交由图片请求框架按级别清理内存缓存
            ImageLoader.trimMemory(application, level);
        }
    }
}
