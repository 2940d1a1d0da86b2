/*
 * Dagger-style component that builds the presenter for SavedNewsFragment. initialize wires a
 * provider chain: five providers read shared objects from AppComponent, a model implementation is
 * built from three of them, ParserModule turns it into the model and supplies the view, and the
 * presenter factory combines model, view, error handler, application and config. The model
 * implementation, model, view and presenter are each memoized, so one component instance hands the
 * same presenter to every fragment it injects. Instances come only from Builder, which demands
 * both ParserModule and AppComponent.
 */
package net.dravator.xinhuaen.di.component;

import android.app.Application;

import app.contract.UserCollectionContract.UserCollectionModel;
import app.contract.UserCollectionContract.UserCollectionView;
import app.presenter.CollectionPresenter;
import app.presenter.CollectionPresenterFactory;

import com.google.gson.Gson;

import com.dravator.xinhuasdk.base.fragment.PresenterInjector;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.integration.IntegrationManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import net.dravator.xinhuaen.di.module.ParserModule;
import net.dravator.xinhuaen.di.module.ServiceAProvidesFactory;
import net.dravator.xinhuaen.di.module.ServiceBProvidesFactory;
import net.dravator.xinhuaen.mvp.ui.fragment.SavedNewsFragment;

/**
 * Builder.build returns it typed as ListFragmentComponent2.
 */
public final class ListFragmentComponent implements ListFragmentComponent2 {
  private Provider<IntegrationManager> integrationProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  /**
   * Holds the app.presenter.CollectionPresenter used as the model implementation; the presenter
   * field below uses the class of the same simple name from mvp.presenter, hence its full name.
   */
  private Provider<CollectionPresenter> modelImplProvider;

  private Provider<UserCollectionModel> modelProvider;

  private Provider<UserCollectionView> viewProvider;

  private Provider<RxErrorHandler> errorHandlerProvider;

  private Provider<ConfigModule> configProvider;

  private Provider<net.dravator.xinhuaen.mvp.presenter.CollectionPresenter> presenterProvider;

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider is assigned before it is passed to a later factory, because the
   * factories receive the provider fields as they stand and one still null at that point would be
   * captured as null.
   */
  private void initialize(final ParserModule parserModule, final AppComponent appComponent) {

    // These five ask AppComponent again on every get and keep nothing themselves.
    this.integrationProvider = new AppInfoProvider(appComponent);
    this.gsonProvider = new GsonProvider(appComponent);
    this.applicationProvider = new ApplicationProvider(appComponent);
    // DoubleCheck.provider memoizes with locking: the first get builds the object and later calls
    // return that same instance.
    this.modelImplProvider =
        DoubleCheck
            .provider(
                CollectionPresenterFactory.create(
                    integrationProvider,
                    gsonProvider,
                    applicationProvider));
    this.modelProvider =
        DoubleCheck.provider(
            ServiceAProvidesFactory.create(
                parserModule,
                modelImplProvider
            ));
    this.viewProvider =
        DoubleCheck.provider(
            ServiceBProvidesFactory.create(parserModule));
    this.errorHandlerProvider = new ErrorHandlerProvider(appComponent);
    this.configProvider = new ConfigProvider(appComponent);
    // Wrapped in DoubleCheck, so a second inject on this component reuses the first presenter
    // instead of building another.
    this.presenterProvider =
        DoubleCheck.provider(
            net.dravator.xinhuaen.mvp.presenter.CollectionPresenterFactory.create(
                modelProvider,
                viewProvider,
                errorHandlerProvider,
                applicationProvider,
                configProvider));
  }

  private SavedNewsFragment injectSavedNewsFragment(SavedNewsFragment instance) {
    // Nothing wrapped in DoubleCheck is built before this first get.
    PresenterInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  @Override
  public void inject(SavedNewsFragment savedNewsFragment) {
    injectSavedNewsFragment(savedNewsFragment);
  }

  private ListFragmentComponent(ParserModule parserModule, AppComponent appComponent) {
    initialize(parserModule, appComponent);
  }

  public static final class Builder {
    private ParserModule module;

    private AppComponent dependency;

    private Builder() {}

    public ListFragmentComponent2 build() {
      // checkBuilderRequirement throws IllegalStateException when the matching setter was never
      // called.
      Preconditions.checkBuilderRequirement(module, ParserModule.class);
      Preconditions.checkBuilderRequirement(dependency, AppComponent.class);
      return new ListFragmentComponent(module, dependency);
    }

    public Builder module(ParserModule module) {
      // A null argument is rejected here with NullPointerException, before build is reached.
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
      // checkNotNullFromComponent throws NullPointerException if AppComponent returns null, so a
      // missing object fails at the first get.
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
      // This one source of the Application feeds both the model implementation and the presenter.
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
