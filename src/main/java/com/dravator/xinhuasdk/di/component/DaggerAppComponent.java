/*
 * Builds the app-wide object graph by hand from the three modules. initialize wires one Provider
 * per binding, and each Provider wraps a small Factory that calls the matching module method with
 * values pulled from the providers it was handed. Most providers are wrapped in DoubleCheck, so
 * the first get() builds the value once, even with concurrent callers, and every later get()
 * returns that same instance. Nothing is built when the component is created. The accessor methods
 * and inject only read these providers, and Builder checks the modules before the private
 * constructor runs initialize.
 */
package com.dravator.xinhuasdk.di.component;

import android.app.Application;

import com.dravator.xinhuasdk.base.delegate.AppDelegate;
import com.dravator.xinhuasdk.base.delegate.AppDelegateMembersInjector;
import com.dravator.xinhuasdk.di.module.AppModule;
import com.dravator.xinhuasdk.di.module.ClientModule;
import com.dravator.xinhuasdk.di.module.GlobalConfigModule;
import com.dravator.xinhuasdk.integration.ActivityLifecycle;
import com.dravator.xinhuasdk.integration.AppManager;
import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.integration.IntegrationManager;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The AppComponent built from AppModule, ClientModule and GlobalConfigModule. Every binding but
 * configModule is a singleton of this component; nothing is built before its first get().
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerAppComponent implements AppComponent {
  private Provider<Application> applicationProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Map<String, Object>> extrasProvider;

  private Provider<ConfigModule> configModuleProvider;

  private Provider<HttpUrl> baseUrlProvider;

  private Provider<List<Interceptor>> interceptorsProvider;

  private Provider<ResponseErrorListener> responseErrorListenerProvider;

  private Provider<OkHttpClient> clientProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<IntegrationManager> integrationManagerProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<ActivityLifecycle> activityLifecycleProvider;

  private DaggerAppComponent(AppModule appModuleParam, ClientModule clientModuleParam,
      GlobalConfigModule globalConfigModuleParam) {
    initialize(appModuleParam, clientModuleParam, globalConfigModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  // A provider must be assigned before any provider that is built from it.
  private void initialize(final AppModule appModule, final ClientModule clientModule,
      final GlobalConfigModule globalConfigModule) {
    this.applicationProvider = DoubleCheck.provider(new ApplicationFactory(appModule));
    this.gsonProvider = DoubleCheck.provider(new GsonFactory(appModule));
    this.extrasProvider = DoubleCheck.provider(new ExtrasFactory(appModule));
    // configModuleProvider is the one binding left without DoubleCheck. Each configModule() call
    // runs provideConfigModule again on the shared extras map, so it sees whatever ConfigModule
    // list is stored there at call time. If no list is stored, the null it returns makes
    // checkNotNullFromProvides throw.
    this.configModuleProvider = new ConfigModuleFactory(appModule, extrasProvider);
    this.baseUrlProvider = DoubleCheck.provider(new BaseUrlFactory(globalConfigModule));
    this.interceptorsProvider = DoubleCheck.provider(new InterceptorsFactory(globalConfigModule));
    this.responseErrorListenerProvider = DoubleCheck.provider(new ResponseErrorListenerFactory(globalConfigModule));
    // The client comes from the singleton interceptor list, and Retrofit comes from that client,
    // the base URL and the shared Gson. So all three follow the GlobalConfigModule and AppModule
    // that were handed to the builder.
    this.clientProvider = DoubleCheck.provider(new ClientFactory(clientModule, interceptorsProvider));
    this.retrofitProvider = DoubleCheck.provider(new RetrofitFactory(clientModule, clientProvider, baseUrlProvider, gsonProvider));
    // IntegrationManagerFactory receives a lazy wrapper of retrofitProvider, not a Retrofit.
    // Creating the manager therefore builds neither Retrofit, the client nor the base URL, and a
    // missing base URL only throws once the manager first asks for Retrofit.
    this.integrationManagerProvider = DoubleCheck.provider(new IntegrationManagerFactory(retrofitProvider));
    this.rxErrorHandlerProvider = DoubleCheck.provider(new RxErrorHandlerFactory(clientModule, applicationProvider, responseErrorListenerProvider));
    // AppManager is a DoubleCheck singleton so that appManager() and the ActivityLifecycle
    // injected into AppDelegate share one instance.
    this.appManagerProvider = DoubleCheck.provider(new AppManagerFactory());
    this.activityLifecycleProvider = DoubleCheck.provider(new ActivityLifecycleFactory(appManagerProvider));
  }

  @Override
  public Application application() {
    return applicationProvider.get();
  }

  @Override
  public IntegrationManager integrationManager() {
    return integrationManagerProvider.get();
  }

  @Override
  public IntegrationManager repositoryManager() {
    return integrationManagerProvider.get();
  }

  @Override
  public IntegrationManager getRepositoryManager() {
    return integrationManagerProvider.get();
  }

  @Override
  public IntegrationManager getServiceProvider() {
    return integrationManagerProvider.get();
  }

  @Override
  public RxErrorHandler rxErrorHandler() {
    // The first call builds the handler from the application and the configured
    // ResponseErrorListener. If the module returns a null listener, the listener provider's null
    // check throws here.
    return rxErrorHandlerProvider.get();
  }

  @Override
  public RxErrorHandler getRxErrorHandler() {
    return rxErrorHandlerProvider.get();
  }

  @Override
  public RxErrorHandler getErrorHandler() {
    return rxErrorHandlerProvider.get();
  }

  @Override
  public Gson gson() {
    return gsonProvider.get();
  }

  @Override
  public ConfigModule configModule() {
    return configModuleProvider.get();
  }

  @Override
  public AppManager appManager() {
    return appManagerProvider.get();
  }

  @Override
  public Map<String, Object> extras() {
    return extrasProvider.get();
  }

  @Override
  public void inject(AppDelegate delegate) {
    // inject sets only the delegate's ActivityLifecycle, and every call passes the same instance
    // because its provider is a singleton.
    AppDelegateMembersInjector.injectActivityLifecycle(delegate, activityLifecycleProvider.get());
  }

  // Used as builder().appModule(...).globalConfigModule(...).build(). Setters may be called in any
  // order, and a later call replaces the module set earlier.
  public static final class Builder {
    private AppModule appModule;

    private ClientModule clientModule;

    private GlobalConfigModule globalConfigModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      // Each setter rejects null at once with a NullPointerException, so a module the caller
      // skipped is the only way a field stays null.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder clientModule(ClientModule clientModule) {
      this.clientModule = Preconditions.checkNotNull(clientModule);
      return this;
    }

    public Builder globalConfigModule(GlobalConfigModule globalConfigModule) {
      this.globalConfigModule = Preconditions.checkNotNull(globalConfigModule);
      return this;
    }

    /**
     * AppModule and GlobalConfigModule must be set; a missing ClientModule is made here.
     */
    public AppComponent build() {
      // checkBuilderRequirement throws IllegalStateException naming the module class when that
      // module was never set. ClientModule needs no constructor arguments, so a default one can be
      // made instead.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (clientModule == null) {
        this.clientModule = new ClientModule();
      }
      Preconditions.checkBuilderRequirement(globalConfigModule, GlobalConfigModule.class);
      return new DaggerAppComponent(appModule, clientModule, globalConfigModule);
    }
  }

  private static final class ApplicationFactory implements Factory<Application> {
    private final AppModule module;

    ApplicationFactory(AppModule module) {
      this.module = module;
    }

    @Override
    public Application get() {
      // Each factory passes the module result through checkNotNullFromProvides, which throws a
      // NullPointerException when a @Provides method returned null. DoubleCheck caches a
      // successful result, but not a failure, so a failure repeats on the next get().
      return Preconditions.checkNotNullFromProvides(module.provideApplication());
    }
  }

  private static final class GsonFactory implements Factory<Gson> {
    private final AppModule module;

    GsonFactory(AppModule module) {
      this.module = module;
    }

    @Override
    public Gson get() {
      return Preconditions.checkNotNullFromProvides(module.provideGson());
    }
  }

  private static final class ExtrasFactory implements Factory<Map<String, Object>> {
    private final AppModule module;

    ExtrasFactory(AppModule module) {
      this.module = module;
    }

    @Override
    public Map<String, Object> get() {
      return Preconditions.checkNotNullFromProvides(module.provideExtras());
    }
  }

  private static final class ConfigModuleFactory implements Factory<ConfigModule> {
    private final AppModule module;

    private final Provider<Map<String, Object>> extrasProvider;

    ConfigModuleFactory(AppModule module, Provider<Map<String, Object>> extrasProvider) {
      this.module = module;
      this.extrasProvider = extrasProvider;
    }

    @Override
    public ConfigModule get() {
      // Reads extras through its provider on every call, so a ConfigModule list stored after the
      // component was built is still seen.
      return Preconditions.checkNotNullFromProvides(module.provideConfigModule(extrasProvider.get()));
    }
  }

  private static final class BaseUrlFactory implements Factory<HttpUrl> {
    private final GlobalConfigModule module;

    BaseUrlFactory(GlobalConfigModule module) {
      this.module = module;
    }

    @Override
    public HttpUrl get() {
      return Preconditions.checkNotNullFromProvides(module.provideBaseUrl());
    }
  }

  private static final class InterceptorsFactory implements Factory<List<Interceptor>> {
    private final GlobalConfigModule module;

    InterceptorsFactory(GlobalConfigModule module) {
      this.module = module;
    }

    @Override
    public List<Interceptor> get() {
      return Preconditions.checkNotNullFromProvides(module.provideInterceptors());
    }
  }

  private static final class ResponseErrorListenerFactory implements Factory<ResponseErrorListener> {
    private final GlobalConfigModule module;

    ResponseErrorListenerFactory(GlobalConfigModule module) {
      this.module = module;
    }

    @Override
    public ResponseErrorListener get() {
      return Preconditions.checkNotNullFromProvides(module.provideResponseErrorListener());
    }
  }

  private static final class ClientFactory implements Factory<OkHttpClient> {
    private final ClientModule module;

    private final Provider<List<Interceptor>> interceptorsProvider;

    ClientFactory(ClientModule module, Provider<List<Interceptor>> interceptorsProvider) {
      this.module = module;
      this.interceptorsProvider = interceptorsProvider;
    }

    @Override
    public OkHttpClient get() {
      // The whole singleton list goes to provideClient, which adds the interceptors in list order.
      return Preconditions.checkNotNullFromProvides(module.provideClient(interceptorsProvider.get()));
    }
  }

  private static final class RetrofitFactory implements Factory<Retrofit> {
    private final ClientModule module;

    private final Provider<OkHttpClient> clientProvider;

    private final Provider<HttpUrl> baseUrlProvider;

    private final Provider<Gson> gsonProvider;

    RetrofitFactory(ClientModule module, Provider<OkHttpClient> clientProvider,
        Provider<HttpUrl> baseUrlProvider, Provider<Gson> gsonProvider) {
      this.module = module;
      this.clientProvider = clientProvider;
      this.baseUrlProvider = baseUrlProvider;
      this.gsonProvider = gsonProvider;
    }

    @Override
    public Retrofit get() {
      // baseUrlProvider.get() is where a GlobalConfigModule without a base URL throws.
      // clientProvider.get() builds the interceptor list first if it does not exist yet.
      return Preconditions.checkNotNullFromProvides(module.provideRetrofit(clientProvider.get(), baseUrlProvider.get(), gsonProvider.get()));
    }
  }

  private static final class IntegrationManagerFactory implements Factory<IntegrationManager> {
    private final Provider<Retrofit> retrofitProvider;

    IntegrationManagerFactory(Provider<Retrofit> retrofitProvider) {
      this.retrofitProvider = retrofitProvider;
    }

    @Override
    public IntegrationManager get() {
      // DoubleCheck.lazy returns a Lazy that calls the provider on its first get() and keeps the
      // result. Because retrofitProvider is itself a singleton, every manager sees the same
      // Retrofit.
      return new IntegrationManager(DoubleCheck.lazy(retrofitProvider));
    }
  }

  private static final class RxErrorHandlerFactory implements Factory<RxErrorHandler> {
    private final ClientModule module;

    private final Provider<Application> applicationProvider;

    private final Provider<ResponseErrorListener> listenerProvider;

    RxErrorHandlerFactory(ClientModule module, Provider<Application> applicationProvider,
        Provider<ResponseErrorListener> listenerProvider) {
      this.module = module;
      this.applicationProvider = applicationProvider;
      this.listenerProvider = listenerProvider;
    }

    @Override
    public RxErrorHandler get() {
      return Preconditions.checkNotNullFromProvides(module.provideRxErrorHandler(applicationProvider.get(), listenerProvider.get()));
    }
  }

  // AppManager and ActivityLifecycle are made with new rather than through a module method, so no
  // null check applies to them.
  private static final class AppManagerFactory implements Factory<AppManager> {
    @Override
    public AppManager get() {
      return new AppManager();
    }
  }

  private static final class ActivityLifecycleFactory implements Factory<ActivityLifecycle> {
    private final Provider<AppManager> appManagerProvider;

    ActivityLifecycleFactory(Provider<AppManager> appManagerProvider) {
      this.appManagerProvider = appManagerProvider;
    }

    @Override
    public ActivityLifecycle get() {
      // Receives the singleton AppManager, the same one that appManager() returns.
      return new ActivityLifecycle(appManagerProvider.get());
    }
  }
}
