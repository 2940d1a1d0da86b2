/*
 * Injects a NewsPresenter into WapActivity. The Builder requires an ArticleModule and an
 * AppComponent, and build() hands them to the private constructor, whose single initialize call
 * wires the graph. It sets up pass-through providers over AppComponent getters, a memoized
 * ContentPresenter serving as the model implementation, memoized model and view bindings, and a
 * memoized presenter combining five providers. The only entry point, inject, calls
 * presenter.get(), so construction happens on the first injection and the same presenter is reused
 * for every activity injected through this component instance.
 */
package net.dravator.xinhuaen.di.component;

import android.app.Application;

import com.google.gson.Gson;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import app.contract.ReadContract;
import app.presenter.ContentPresenter;
import app.presenter.ContentPresenterFactory;

import com.dravator.xinhuasdk.base.activity.HBaseActivityMembersInjector;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.integration.IntegrationManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import net.dravator.xinhuaen.di.module.ArticleBindFactory;
import net.dravator.xinhuaen.di.module.ArticleModule;
import net.dravator.xinhuaen.di.module.ArticleProvideFactory;
import net.dravator.xinhuaen.mvp.presenter.ArticlePresenterFactory;
import net.dravator.xinhuaen.mvp.presenter.NewsPresenter;
import net.dravator.xinhuaen.mvp.ui.activity.WapActivity;

public final class DaggerWapActivityComponent implements WapActivityComponent {
  private Provider<IntegrationManager> integrationManager;

  private Provider<Gson> gson;

  private Provider<Application> application;

  /**
   * Typed ContentPresenter, but passed only to ArticleBindFactory as the implementation behind the
   * ReadModel binding.
   */
  private Provider<ContentPresenter> modelImpl;

  private Provider<ReadContract.ReadModel> model;

  private Provider<ReadContract.ReadView> view;

  private Provider<RxErrorHandler> errorHandler;

  private Provider<ConfigModule> appConfig;

  /**
   * This provider caches the first presenter it builds, so a new presenter requires a new
   * component.
   */
  private Provider<NewsPresenter> presenter;

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Keep this order. A factory keeps the provider fields passed to it, so modelImpl must be set before
   * model, and all five arguments must be set before presenter.
   */
  private void initialize(final ArticleModule module, final AppComponent appComponent) {
    // Assigned before modelImpl because ContentPresenterFactory receives these three provider
    // fields.
    this.integrationManager = new IntegrationManagerProvider(appComponent);
    this.gson = new GsonProvider(appComponent);
    this.application = new ApplicationProvider(appComponent);
    this.modelImpl =
        DoubleCheck.provider(
            ContentPresenterFactory.create(integrationManager, gson, application));
    // Reads this.modelImpl, which is assigned just above. Swapping the two would give the factory a
    // null provider.
    this.model =
        DoubleCheck.provider(ArticleBindFactory.create(module, this.modelImpl));
    // Needs only the module. It is memoized, so each component has one ReadView binding.
    this.view =
        DoubleCheck.provider(ArticleProvideFactory.create(module));
    // Both wrappers must exist before presenter, which receives them. Their own get() calls stay
    // deferred.
    this.errorHandler = new ErrorHandlerProvider(appComponent);
    this.appConfig = new AppConfigProvider(appComponent);
    this.presenter =
        DoubleCheck.provider(
            ArticlePresenterFactory.create(
                model, view, errorHandler, application, appConfig));
  }

  private WapActivity injectActivity(WapActivity instance) {
    // Writes the presenter through the base-activity injector. The first get() also triggers
    // creation of model and view and the AppComponent lookups.
    HBaseActivityMembersInjector.injectPresenter(instance, presenter.get());
    return instance;
  }

  @Override
  public void inject(WapActivity activity) {
    // The helper's return value is not used. The activity is modified in place.
    injectActivity(activity);
  }

  /**
   * Private, so construction goes through Builder.build() only.
   */
  private DaggerWapActivityComponent(ArticleModule module, AppComponent appComponent) {

    initialize(module, appComponent);
  }

  /**
   * Both setters throw NullPointerException on null. build() throws IllegalStateException if
   * either setter was not called.
   */
  public static final class Builder {
    private ArticleModule module;

    private AppComponent appComponent;

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public WapActivityComponent build() {
      Preconditions.checkBuilderRequirement(module, ArticleModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      // Two components built from one Builder state share the same module and AppComponent objects
      // but no memoized provider.
      return new DaggerWapActivityComponent(module, appComponent);
    }

    public Builder setModule(ArticleModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    private Builder() {}
  }

  /**
   * Each get() calls appComponent.integrationManager() again. A null result fails here with
   * NullPointerException.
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

  /**
   * Same deferred lookup, for the RxErrorHandler passed to the presenter factory.
   */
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
