/*
 * Gives VerticalVideoListFragment and VerticalVideoListFragment2 an OperationPresenter drawn from
 * one shared, lazily built provider graph. builder() requires a DataSourceModule and an
 * AppComponent; initialize only links providers. On first injection, a NewsDetailPresenter made
 * from the IntegrationManager, Gson and Application goes into the module's model binding, the
 * module also supplies the view, and the presenter is assembled from those with the error handler,
 * Application and ConfigModule. Model, view and presenter are cached, so both fragment types
 * injected through one component instance share a single presenter.
 */
package net.dravator.xinhuaen.di.component;

import android.app.Application;

import com.google.gson.Gson;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import com.dravator.xinhuasdk.base.fragment.PresenterInjector;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.integration.IntegrationManager;

import app.contract.NotifyContract;
import app.presenter.NewsDetailPresenter;
import app.presenter.NewsDetailPresenterProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import net.dravator.xinhuaen.di.module.DataSourceAProvidesFactory;
import net.dravator.xinhuaen.di.module.DataSourceBProvidesFactory;
import net.dravator.xinhuaen.di.module.DataSourceModule;
import net.dravator.xinhuaen.mvp.presenter.OperationPresenter;
import net.dravator.xinhuaen.mvp.presenter.OperationPresenterFactory;
import net.dravator.xinhuaen.mvp.ui.fragment.VerticalVideoListFragment;
import net.dravator.xinhuaen.mvp.ui.fragment.VerticalVideoListFragment2;

public final class DaggerTwoFragmentComponent implements FragmentsComponent {
  private Provider<IntegrationManager> integrationProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  private Provider<NewsDetailPresenter> modelImplProvider;

  private Provider<NotifyContract.NotifyModel> modelProvider;

  private Provider<NotifyContract.NotifyView> viewProvider;

  private Provider<RxErrorHandler> errorHandlerProvider;

  private Provider<ConfigModule> configProvider;

  private Provider<OperationPresenter> presenterProvider;

  /**
   * Only Builder.build calls this constructor, and only after both requirements pass, so
   * builder.component and builder.dataSourceModule are non-null here.
   */
  private DaggerTwoFragmentComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // The lines below must keep this order: each factory captures the provider fields at the
    // moment it is created, and a field still unset at that point would be passed as null.
    this.integrationProvider = new IntegrationProvider(builder.component);
    this.gsonProvider = new GsonProvider(builder.component);
    this.applicationProvider = new ApplicationProvider(builder.component);
    // DoubleCheck caches the NewsDetailPresenter, so only one is made per component and it feeds
    // the model binding below.
    this.modelImplProvider =
        DoubleCheck.provider(NewsDetailPresenterProvider.create(integrationProvider, gsonProvider, applicationProvider));
    // The model binding takes the module and the cached NewsDetailPresenter provider, so all
    // models built here draw on the same implementation object.
    this.modelProvider =
        DoubleCheck.provider(DataSourceAProvidesFactory.create(builder.dataSourceModule, modelImplProvider));
    // Only the module is needed for the view; DoubleCheck makes it one view per component.
    this.viewProvider =
        DoubleCheck.provider(DataSourceBProvidesFactory.create(builder.dataSourceModule));
    // Left uncached on purpose of wiring: every get() delegates straight to the AppComponent.
    this.errorHandlerProvider = new ErrorHandlerProvider(builder.component);
    this.configProvider = new ConfigProvider(builder.component);
    // newInstance receives providers rather than built objects, so creation waits until
    // presenterProvider.get() is first called.
    this.presenterProvider =
        DoubleCheck.provider(
            OperationPresenterFactory
                .newInstance(
                    modelProvider,
                    viewProvider,
                    errorHandlerProvider,
                    applicationProvider,
                    configProvider));
  }

  private VerticalVideoListFragment injectVerticalVideoListFragment(VerticalVideoListFragment instance) {
    // The first get() creates the presenter and its dependencies; later calls, including those for
    // VerticalVideoListFragment2, return the cached instance.
    PresenterInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  /**
   * Uses the same presenterProvider as the first fragment type, so both fragment classes injected
   * through one component share a presenter.
   */
  private VerticalVideoListFragment2 injectVerticalVideoListFragment2(VerticalVideoListFragment2 instance) {
    PresenterInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  @Override
  public void inject(VerticalVideoListFragment fragment) {
    injectVerticalVideoListFragment(fragment);
  }

  @Override
  public void inject(VerticalVideoListFragment2 fragment) {
    injectVerticalVideoListFragment2(fragment);
  }

  public static final class Builder {
    private DataSourceModule dataSourceModule;

    private AppComponent component;

    private Builder() {}

    /**
     * A null module throws a NullPointerException straight away; calling the method twice keeps
     * only the last module.
     */
    public Builder dataSourceModule(DataSourceModule dataSourceModule) {
      this.dataSourceModule = Preconditions.checkNotNull(dataSourceModule);
      return this;
    }

    public Builder appComponent(AppComponent component) {
      this.component = Preconditions.checkNotNull(component);
      return this;
    }

    /**
     * Throws an IllegalStateException if dataSourceModule or appComponent was never set, before
     * any provider is wired.
     */
    public FragmentsComponent build() {
      Preconditions.checkBuilderRequirement(dataSourceModule, DataSourceModule.class);
      Preconditions.checkBuilderRequirement(component, AppComponent.class);
      return new DaggerTwoFragmentComponent(this);
    }
  }

  /**
   * Delegates to the AppComponent on each get(); a null from integrationManager() makes
   * checkNotNullFromComponent throw a NullPointerException.
   */
  private static class IntegrationProvider implements Provider<IntegrationManager> {
    private final AppComponent component;

    IntegrationProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public IntegrationManager get() {
      return Preconditions.checkNotNullFromComponent(component.integrationManager());
    }
  }

  private static class GsonProvider implements Provider<Gson> {
    private final AppComponent component;

    GsonProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public Gson get() {
      return Preconditions.checkNotNullFromComponent(component.gson());
    }
  }

  private static class ApplicationProvider implements Provider<Application> {
    private final AppComponent component;

    ApplicationProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public Application get() {
      return Preconditions.checkNotNullFromComponent(component.application());
    }
  }

  /**
   * Same delegate-and-check pattern for rxErrorHandler(); nothing is cached at this level.
   */
  private static class ErrorHandlerProvider implements Provider<RxErrorHandler> {
    private final AppComponent component;

    ErrorHandlerProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public RxErrorHandler get() {
      return Preconditions.checkNotNullFromComponent(component.rxErrorHandler());
    }
  }

  private static class ConfigProvider implements Provider<ConfigModule> {
    private final AppComponent component;

    ConfigProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public ConfigModule get() {
      return Preconditions.checkNotNullFromComponent(component.configModule());
    }
  }
}
