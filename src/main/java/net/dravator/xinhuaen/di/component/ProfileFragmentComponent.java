/*
 * Dagger-style component that builds the presenter for ReporterNewsFragment. Three
 * AppComponent-backed providers feed ReadPresenterFactory to make a model implementation;
 * MapperModule wraps it as the ReporterNewsModel and supplies the view;
 * ReporterNewsPresenterFactory then combines model, view, error handler, application and config.
 * Every provider made through DoubleCheck caches its first result, so all fragments injected by
 * one component instance share one presenter. Builder requires MapperModule and AppComponent
 * before build.
 */
package net.dravator.xinhuaen.di.component;

import android.app.Application;

import app.contract.ReporterNewsContract.ReporterNewsModel;
import app.contract.ReporterNewsContract.ReporterNewsView;
import app.presenter.ReadPresenterFactory;
import app.presenter.ReporterNewsPresenter;

import com.google.gson.Gson;

import com.dravator.xinhuasdk.base.fragment.PresenterInjector;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.integration.IntegrationManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import net.dravator.xinhuaen.di.module.MapperBindingFactory;
import net.dravator.xinhuaen.di.module.MapperInstanceFactory;
import net.dravator.xinhuaen.di.module.MapperModule;
import net.dravator.xinhuaen.mvp.presenter.ReporterNewsPresenterFactory;
import net.dravator.xinhuaen.mvp.ui.fragment.ReporterNewsFragment;

/**
 * Builder.build returns it as PageFragmentComponent, so callers see only that interface.
 */
public final class ProfileFragmentComponent implements PageFragmentComponent {
  private Provider<IntegrationManager> integrationProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  /**
   * Holds the app.presenter.ReporterNewsPresenter built by ReadPresenterFactory, used here as the
   * model implementation; the presenter proper is the mvp.presenter class of the same simple name,
   * written in full below.
   */
  private Provider<ReporterNewsPresenter> modelImplProvider;

  private Provider<ReporterNewsModel> modelProvider;

  private Provider<ReporterNewsView> viewProvider;

  private Provider<RxErrorHandler> errorHandlerProvider;

  private Provider<ConfigModule> configProvider;

  private Provider<net.dravator.xinhuaen.mvp.presenter.ReporterNewsPresenter> presenterProvider;

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignments follow dependency order, because each factory is handed the provider fields as
   * they stand; moving a line above the one that fills its input would pass null.
   */
  private void initialize(final MapperModule mapperModule, final AppComponent appComponent) {

    // Uncached: each get asks AppComponent again.
    this.integrationProvider = new AppInfoProvider(appComponent);
    this.gsonProvider = new GsonProvider(appComponent);
    this.applicationProvider = new ApplicationProvider(appComponent);
    this.modelImplProvider =
        DoubleCheck
            .provider(
                ReadPresenterFactory.create(
                    integrationProvider,
                    gsonProvider,
                    applicationProvider));
    // Memoized apart from the implementation, so both stay one instance per component.
    modelProvider =
        DoubleCheck.provider(
            MapperBindingFactory.create(
                mapperModule,
                modelImplProvider
            ));
    // The view comes from MapperModule alone and needs no other provider.
    this.viewProvider =
        DoubleCheck.provider(
            MapperInstanceFactory.create(mapperModule));
    this.errorHandlerProvider = new ErrorHandlerProvider(appComponent);
    this.configProvider = new ConfigProvider(appComponent);
    // Reuses applicationProvider, the same source given to the model implementation.
    this.presenterProvider =
        DoubleCheck.provider(
            ReporterNewsPresenterFactory.create(
                modelProvider,
                viewProvider,
                errorHandlerProvider,
                applicationProvider,
                configProvider));
  }

  private ReporterNewsFragment injectReporterNewsFragment(ReporterNewsFragment instance) {
    // The first inject makes the first get, so nothing in the DoubleCheck chain exists before it.
    PresenterInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  @Override
  public void inject(ReporterNewsFragment reporterNewsFragment) {
    injectReporterNewsFragment(reporterNewsFragment);
  }

  private ProfileFragmentComponent(MapperModule mapperModule, AppComponent appComponent) {
    initialize(mapperModule, appComponent);
  }

  public static final class Builder {
    private MapperModule module;

    private AppComponent dependency;

    private Builder() {}

    public PageFragmentComponent build() {
      // A missing field throws IllegalStateException naming the module or dependency class.
      Preconditions.checkBuilderRequirement(module, MapperModule.class);
      Preconditions.checkBuilderRequirement(dependency, AppComponent.class);
      return new ProfileFragmentComponent(module, dependency);
    }

    public Builder module(MapperModule module) {
      // Null is refused here with NullPointerException instead of being left for build.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder setDependency(AppComponent appComponent) {
      this.dependency = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  private static class AppInfoProvider implements Provider<IntegrationManager> {
    private final AppComponent appComponent;

    AppInfoProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IntegrationManager get() {
      // A null from AppComponent raises NullPointerException at get time rather than reaching the
      // factories.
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

  private static class ErrorHandlerProvider implements Provider<RxErrorHandler> {
    private final AppComponent appComponent;

    ErrorHandlerProvider(AppComponent appComponent) {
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
