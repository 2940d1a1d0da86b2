/*
 * Builds the object graph that gives a ListFragment a PopularNewsPresenter, built by
 * ChannelPresenterFactory. The Builder takes a NotificationModule and an AppComponent through
 * setModule and setAppComponent, and build() refuses to continue without either. initialize wires
 * providers once: AppComponent objects are fetched fresh on each get(), while the model
 * implementation, model, view and presenter are memoized per component. injectListFragment passes
 * the memoized presenter to PresenterInjector, so fragments injected through the same component
 * instance share it.
 */
package net.dravator.xinhuaen.di.component;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import app.contract.PopularNewsContract;
import app.presenter.PopularNewsPresenterFactory;
import com.dravator.xinhuasdk.base.fragment.PresenterInjector;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.integration.IntegrationManager;
import net.dravator.xinhuaen.di.module.HostInstanceFactory;
import net.dravator.xinhuaen.di.module.HostProvidedServiceFactory;
import net.dravator.xinhuaen.di.module.NotificationModule;
import net.dravator.xinhuaen.mvp.presenter.ChannelPresenterFactory;
import net.dravator.xinhuaen.mvp.presenter.PopularNewsPresenter;
import net.dravator.xinhuaen.mvp.ui.fragment.ListFragment;

public final class ListFragmentComponentImpl implements FragmentComponent3 {
  private Provider<IntegrationManager> integrationProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  private Provider<app.presenter.PopularNewsPresenter> modelImplProvider;

  private Provider<PopularNewsContract.PopularNewsModel> modelProvider;

  private Provider<PopularNewsContract.PopularNewsView> viewProvider;

  private Provider<RxErrorHandler> errorHandlerProvider;

  private Provider<ConfigModule> configProvider;

  private Provider<PopularNewsPresenter> presenterProvider;

  private ListFragmentComponentImpl(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Every factory below captures the provider fields as they stand when create is called. That is
   * why the AppComponent-backed providers come first, then the model implementation, then the
   * module bindings, and the presenter last.
   */
  private void initialize(final Builder builder) {
    this.integrationProvider = new IntegrationProvider(builder.appComponent);
    this.gsonProvider = new GsonProvider(builder.appComponent);
    this.applicationProvider = new ApplicationProvider(builder.appComponent);
    // DoubleCheck keeps the first PopularNewsPresenter it creates and returns it for every later
    // request through this component.
    this.modelImplProvider = DoubleCheck.provider(PopularNewsPresenterFactory.create(integrationProvider, gsonProvider, applicationProvider));
    // HostProvidedServiceFactory takes the memoized implementation provider and yields the
    // contract's model type; HostInstanceFactory supplies the view from the module alone.
    this.modelProvider = DoubleCheck.provider(HostProvidedServiceFactory.create(builder.module, modelImplProvider));
    this.viewProvider = DoubleCheck.provider(HostInstanceFactory.create(builder.module));
    // Not memoized, so every get() goes back to the AppComponent.
    this.errorHandlerProvider = new ErrorHandlerProvider(builder.appComponent);
    this.configProvider = new ConfigProvider(builder.appComponent);
    // A new presenter is created only on the first get(); to get a different presenter for another
    // fragment, build another component.
    this.presenterProvider = DoubleCheck.provider(ChannelPresenterFactory.create(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, configProvider));
  }

  /**
   * presenterProvider.get() here is the point where the graph is actually constructed, on the
   * first injection.
   */
  private ListFragment injectListFragment(ListFragment instance) {
    PresenterInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  @Override
  public void inject(ListFragment listFragment) {
    injectListFragment(listFragment);
  }

  public static final class Builder {
    private NotificationModule module;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Null throws NullPointerException immediately; calling it again replaces the stored module.
     */
    public Builder setModule(NotificationModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * IllegalStateException if the module or AppComponent is missing.
     */
    public FragmentComponent3 build() {
      Preconditions.checkBuilderRequirement(module, NotificationModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new ListFragmentComponentImpl(this);
    }
  }

  /**
   * Holds the AppComponent and queries it on each get(); a null result from the AppComponent
   * raises NullPointerException via checkNotNullFromComponent.
   */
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
