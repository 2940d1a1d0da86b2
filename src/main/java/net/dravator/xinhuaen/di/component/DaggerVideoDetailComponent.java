/*
 * initialize chains the providers in dependency order. NewsDetailPresenterFactory turns the
 * integration manager, Gson and application into a NewsDetailPresenter2 that serves as the model
 * implementation. HelperModule's factories bind it as the NewsTranslateModel and supply the
 * NewsTranslateView. RxPresenterFactory combines model, view, error handler, application and
 * config into the VideoDetailPresenter, which inject sets on the activity through
 * HBaseActivityMembersInjector. Everything past the app-level providers is cached per component
 * instance.
 */
package net.dravator.xinhuaen.di.component;

import android.app.Application;

import com.google.gson.Gson;
import com.dravator.xinhuasdk.base.activity.HBaseActivityMembersInjector;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.integration.IntegrationManager;

import app.contract.NewsTranslateContract;
import app.presenter.NewsDetailPresenter2;
import app.presenter.NewsDetailPresenterFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import net.dravator.xinhuaen.di.module.HelperModule;
import net.dravator.xinhuaen.di.module.HelperModuleModelFactory;
import net.dravator.xinhuaen.di.module.HelperModuleViewFactory;
import net.dravator.xinhuaen.mvp.presenter.VideoDetailPresenter;
import net.dravator.xinhuaen.mvp.presenter.RxPresenterFactory;
import net.dravator.xinhuaen.mvp.ui.activity.VideoDetailActivity;

/**
 * Wires a VideoDetailPresenter into VideoDetailActivity from a HelperModule and an AppComponent.
 * Construct only through builder().
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerVideoDetailComponent implements VideoDetailComponent {
  // This field and the other plain AppComponent providers call the AppComponent on every get();
  // they hold no instance of their own.
  private Provider<IntegrationManager> integrationProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  private Provider<NewsDetailPresenter2> modelImplProvider;

  private Provider<NewsTranslateContract.NewsTranslateModel> modelProvider;

  private Provider<NewsTranslateContract.NewsTranslateView> viewProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<ConfigModule> configProvider;

  private Provider<VideoDetailPresenter> presenterProvider;

  private DaggerVideoDetailComponent(HelperModule helperModuleParam,
      AppComponent appComponentParam) {
    initialize(helperModuleParam, appComponentParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  // Assignment order follows the dependencies, since factories receive the fields' current values.
  // A field used before its own assignment would arrive as null.
  private void initialize(final HelperModule helperModuleParam,
      final AppComponent appComponentParam) {
    this.integrationProvider = new IntegrationProvider(appComponentParam);
    this.gsonProvider = new GsonProvider(appComponentParam);
    this.applicationProvider = new ApplicationProvider(appComponentParam);
    // DoubleCheck caches the first result, so NewsDetailPresenter2 is created once per component,
    // on demand.
    this.modelImplProvider = DoubleCheck.provider(NewsDetailPresenterFactory.create(integrationProvider, gsonProvider, applicationProvider));
    this.modelProvider = DoubleCheck.provider(HelperModuleModelFactory.create(helperModuleParam, modelImplProvider));
    // The view is taken from the module only, not from the activity passed to inject.
    this.viewProvider = DoubleCheck.provider(HelperModuleViewFactory.create(helperModuleParam));
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(appComponentParam);
    this.configProvider = new ConfigProvider(appComponentParam);
    // Nothing is built yet. The presenter is created on the first get() in
    // injectVideoDetailActivity and reused afterwards.
    this.presenterProvider = DoubleCheck.provider(RxPresenterFactory.create(modelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, configProvider));
  }

  @Override
  public void inject(VideoDetailActivity activity) {
    injectVideoDetailActivity(activity);
  }

  // Activities injected through the same component instance share one presenter, model and view.
  // The returned instance is not used by inject.
  private VideoDetailActivity injectVideoDetailActivity(VideoDetailActivity instance) {
    HBaseActivityMembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private HelperModule helperModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder helperModule(HelperModule helperModule) {
      // checkNotNull throws immediately on null instead of deferring the failure to build().
      this.helperModule = Preconditions.checkNotNull(helperModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public VideoDetailComponent build() {
      // Both inputs are mandatory, and build() throws if either setter was skipped.
      Preconditions.checkBuilderRequirement(helperModule, HelperModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerVideoDetailComponent(helperModule, appComponent);
    }
  }

  // Delegates to the AppComponent on each call. checkNotNullFromComponent throws if it returns
  // null, so the failure shows up at first use rather than deep inside a factory.
  private static class IntegrationProvider implements Provider<IntegrationManager> {
    private final AppComponent appComponent;

    IntegrationProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IntegrationManager get() {
      return Preconditions.checkNotNullFromComponent(appComponent.integrationManager());
    }
  }

  private static class GsonProvider implements Provider<Gson> {
    private final AppComponent appComponent;

    GsonProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Gson get() {
      return Preconditions.checkNotNullFromComponent(appComponent.gson());
    }
  }

  private static class ApplicationProvider implements Provider<Application> {
    private final AppComponent appComponent;

    ApplicationProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Application get() {
      return Preconditions.checkNotNullFromComponent(appComponent.application());
    }
  }

  private static class RxErrorHandlerProvider implements Provider<RxErrorHandler> {
    private final AppComponent appComponent;

    RxErrorHandlerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxErrorHandler get() {
      return Preconditions.checkNotNullFromComponent(appComponent.rxErrorHandler());
    }
  }

  private static class ConfigProvider implements Provider<ConfigModule> {
    private final AppComponent appComponent;

    ConfigProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ConfigModule get() {
      return Preconditions.checkNotNullFromComponent(appComponent.configModule());
    }
  }
}
