/*
 * Wires a presenter into ParentFragment. The Builder collects a ViewModelModule and an
 * AppComponent, both required, and build() hands them to the private constructor, which runs
 * initialize once. initialize turns AppComponent getters into pass-through providers and stacks
 * factories on them: the model implementation, then the model and view bindings, then the
 * presenter, each wrapped by DoubleCheck. inject() only calls get() on the presenter provider, so
 * no object in the graph is built until the first fragment is injected.
 */
package net.dravator.xinhuaen.di.component;

import android.app.Application;

import com.google.gson.Gson;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import app.contract.NavColumnContract;
import app.presenter.ChannelModel;
import app.presenter.ChannelModelFactory;

import com.dravator.xinhuasdk.base.fragment.PresenterInjector;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.integration.IntegrationManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import net.dravator.xinhuaen.di.module.ViewModelBindingFactory;
import net.dravator.xinhuaen.di.module.ViewModelInstanceFactory;
import net.dravator.xinhuaen.di.module.ViewModelModule;
import net.dravator.xinhuaen.mvp.presenter.ColumnPresenter;
import net.dravator.xinhuaen.mvp.presenter.PresenterProviderFactory;
import net.dravator.xinhuaen.mvp.ui.fragment.ParentFragment;
import net.dravator.xinhuaen.mvp.ui.fragment.ParentFragment_MembersInjector;

/**
 * Holds one ColumnPresenter per component instance. All ParentFragments injected through the same
 * instance share it.
 */
public final class DaggerChannelFragmentComponent implements FragmentInjectComponent {
  /**
   * Set only in initialize and never reassigned. The five AppComponent-backed providers are not
   * memoized, so each get() asks AppComponent again.
   */
  private Provider<IntegrationManager> integrationManager;

  private Provider<Gson> gson;

  private Provider<Application> application;

  private Provider<ChannelModel> modelImpl;

  private Provider<NavColumnContract.NavColumnModel> model;

  private Provider<NavColumnContract.NavColumnView> view;

  private Provider<RxErrorHandler> errorHandler;

  private Provider<ConfigModule> appConfig;

  private Provider<ColumnPresenter> presenter;

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order follows the dependencies. modelImpl precedes model, and presenter comes last
   * because it captures five providers.
   */
  private void initialize(final ViewModelModule module, final AppComponent appComponent) {
    // Creating these wrappers calls nothing on appComponent. Its getters run only when a factory
    // later calls get().
    this.integrationManager = new IntegrationManagerProvider(appComponent);
    this.gson = new GsonProvider(appComponent);
    this.application = new ApplicationProvider(appComponent);
    this.modelImpl =
        DoubleCheck.provider(
            ChannelModelFactory.create(integrationManager, gson, application));
    // this.modelImpl must be assigned first. The factory receives the field's current value, and null
    // would fail only later, at get().
    this.model =
        DoubleCheck.provider(ViewModelBindingFactory.create(module, this.modelImpl));
    // Built from the module alone, so its position relative to modelImpl and model does not
    // matter. DoubleCheck keeps one view per component.
    this.view =
        DoubleCheck.provider(ViewModelInstanceFactory.create(module));
    // Left unmemoized like the first three, so any reuse of these objects depends on what
    // AppComponent returns.
    this.errorHandler = new ErrorHandlerProvider(appComponent);
    this.appConfig = new AppConfigProvider(appComponent);
    // Memoized, so both injections in injectParentFragment receive one object.
    this.presenter =
        DoubleCheck.provider(
            PresenterProviderFactory.create(
                model, view, errorHandler, application, appConfig));
  }

  private ParentFragment injectParentFragment(ParentFragment instance) {
    // The first get() builds the presenter, which pulls model, view and the AppComponent objects
    // through their providers. The second get() returns that same cached object, so both fields
    // hold one instance.
    PresenterInjector.injectPresenter(instance, presenter.get());
    ParentFragment_MembersInjector.injectColumnPresenter(instance, presenter.get());
    return instance;
  }

  @Override
  public void inject(ParentFragment fragment) {
    // The returned fragment is discarded. Injection works by changing the passed instance.
    injectParentFragment(fragment);
  }

  /**
   * Private, so instances come only from Builder.build(), which has already checked that both
   * arguments are set.
   */
  private DaggerChannelFragmentComponent(ViewModelModule module, AppComponent appComponent) {

    initialize(module, appComponent);
  }

  /**
   * The setters may be called in any order and more than once, and the last value wins. Both throw
   * NullPointerException on null.
   */
  public static final class Builder {
    private ViewModelModule module;

    private AppComponent appComponent;

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Throws IllegalStateException if either setter was never called. Each call makes a new
     * component with its own presenter.
     */
    public FragmentInjectComponent build() {
      Preconditions.checkBuilderRequirement(module, ViewModelModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerChannelFragmentComponent(module, appComponent);
    }

    public Builder setModule(ViewModelModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    private Builder() {}
  }

  /**
   * Defers to appComponent.integrationManager() on every get(). checkNotNullFromComponent turns a
   * null return into a NullPointerException here, not later inside a factory.
   */
  private static class IntegrationManagerProvider implements Provider<IntegrationManager> {
    private final AppComponent appComponent;

    IntegrationManagerProvider(AppComponent appComponent) {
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

  /**
   * Same pass-through and null check as IntegrationManagerProvider, here for the Application.
   */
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

  private static class AppConfigProvider implements Provider<ConfigModule> {
    private final AppComponent appComponent;

    AppConfigProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ConfigModule get() {
      return Preconditions.checkNotNullFromComponent(appComponent.configModule());
    }
  }
}
