/*
 * Injects a SettingsPresenter into XiTimeFragment. The Builder requires a HistoryModule and an
 * AppComponent, and build() passes them to the private constructor, which calls initialize exactly
 * once. initialize stacks providers: wrappers that call AppComponent on each get(), a memoized
 * SubscribePresenter used as the model implementation, memoized model and view bindings, and a
 * memoized presenter built from five of them. Injection only calls presenter.get(), so the whole
 * chain is built on the first inject and reused for later fragments injected through the same
 * component.
 */
package net.dravator.xinhuaen.di.component;

import android.app.Application;

import com.google.gson.Gson;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import app.contract.PlaceholderContract;
import app.presenter.SubscribePresenter;
import app.presenter.SubscribePresenterFactory;

import com.dravator.xinhuasdk.base.fragment.PresenterInjector;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.integration.IntegrationManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import net.dravator.xinhuaen.di.module.HistoryBindFactory;
import net.dravator.xinhuaen.di.module.HistoryModule;
import net.dravator.xinhuaen.di.module.HistoryProvideFactory;
import net.dravator.xinhuaen.mvp.presenter.PresenterFactoryC;
import net.dravator.xinhuaen.mvp.presenter.SettingsPresenter;
import net.dravator.xinhuaen.mvp.ui.fragment.XiTimeFragment;

public final class DaggerTabFragmentComponent implements SubFragmentComponent {
  private Provider<IntegrationManager> integrationManager;

  private Provider<Gson> gson;

  private Provider<Application> application;

  /**
   * Although it is typed SubscribePresenter, this provider is used only as the model
   * implementation passed to HistoryBindFactory.
   */
  private Provider<SubscribePresenter> modelImpl;

  private Provider<PlaceholderContract.PlaceholderModel> model;

  private Provider<PlaceholderContract.PlaceholderView> view;

  private Provider<RxErrorHandler> errorHandler;

  private Provider<ConfigModule> appConfig;

  /**
   * Memoized per component, so a second XiTimeFragment injected through the same instance gets the
   * object the first one got.
   */
  private Provider<SettingsPresenter> presenter;

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Keep this order. model needs modelImpl already assigned, and presenter needs all five of its
   * argument providers set.
   */
  private void initialize(final HistoryModule module, final AppComponent appComponent) {
    // The modelImpl factory in the next statement reads these three, so they must be assigned
    // before it.
    this.integrationManager = new IntegrationManagerProvider(appComponent);
    this.gson = new GsonProvider(appComponent);
    this.application = new ApplicationProvider(appComponent);
    this.modelImpl =
        DoubleCheck.provider(
            SubscribePresenterFactory.create(integrationManager, gson, application));
    // Uses this.modelImpl from the line above. Moving it earlier passes null into the factory.
    this.model =
        DoubleCheck.provider(HistoryBindFactory.create(module, this.modelImpl));
    // Uses only the module, so its one ordering constraint is to come before presenter.
    this.view =
        DoubleCheck.provider(HistoryProvideFactory.create(module));
    // Plain wrappers, not memoized. Their position only needs to come before presenter.
    this.errorHandler = new ErrorHandlerProvider(appComponent);
    this.appConfig = new AppConfigProvider(appComponent);
    this.presenter =
        DoubleCheck.provider(
            PresenterFactoryC.create(
                model, view, errorHandler, application, appConfig));
  }

  private XiTimeFragment injectXiTimeFragment(XiTimeFragment instance) {
    // The first call here constructs the presenter and, through it, model and view. Later
    // injections reuse them.
    PresenterInjector.injectPresenter(instance, presenter.get());
    return instance;
  }

  @Override
  public void inject(XiTimeFragment fragment) {
    // Discards the helper's return value. The fragment is changed in place.
    injectXiTimeFragment(fragment);
  }

  /**
   * Only Builder.build() calls this, after both arguments have passed its checks.
   */
  private DaggerTabFragmentComponent(HistoryModule module, AppComponent appComponent) {

    initialize(module, appComponent);
  }

  /**
   * The setters reject null with NullPointerException and may be called in any order. build()
   * throws IllegalStateException if either was never set.
   */
  public static final class Builder {
    private HistoryModule module;

    private AppComponent appComponent;

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public SubFragmentComponent build() {
      Preconditions.checkBuilderRequirement(module, HistoryModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerTabFragmentComponent(module, appComponent);
    }

    public Builder setModule(HistoryModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    private Builder() {}
  }

  /**
   * Calls appComponent.integrationManager() on every get() and throws NullPointerException there
   * if it returned null.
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

  /**
   * Same deferred, uncached lookup, here for the ConfigModule handed to the presenter factory.
   */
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
