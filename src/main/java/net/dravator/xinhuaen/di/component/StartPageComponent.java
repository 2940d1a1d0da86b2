/*
 * Builds the object graph that gives StartPageActivity its AppInitPresenter.
 * StartPageComponentBuilder collects a required InteractorModule and AppComponent, and the
 * constructor only wires providers, so nothing exists until inject runs. On the first inject,
 * ContentPresenterFactory builds the presenter from the AdvertContract model and view that
 * InteractorModule supplies, plus the error handler, application and ConfigModule forwarded from
 * AppComponent. The DoubleCheck-wrapped providers then hand back those same instances for the life
 * of the component.
 */
package net.dravator.xinhuaen.di.component;

import android.app.Application;

import com.google.gson.Gson;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import app.contract.AdvertContract;
import app.presenter.AdvertPresenter;
import app.presenter.AdvertPresenterFactory;
import com.dravator.xinhuasdk.base.activity.HBaseActivityMembersInjector;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.integration.IntegrationManager;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import net.dravator.xinhuaen.di.module.InteractorBindingFactory;
import net.dravator.xinhuaen.di.module.InteractorInstanceFactory;
import net.dravator.xinhuaen.di.module.InteractorModule;
import net.dravator.xinhuaen.mvp.presenter.AppInitPresenter;
import net.dravator.xinhuaen.mvp.presenter.ContentPresenterFactory;
import net.dravator.xinhuaen.mvp.ui.activity.StartPageActivity;

public final class StartPageComponent implements StartPageComponent2 {
  /**
   * Assigned once in initialize. The DoubleCheck fields cache their first result, while the nested
   * adapters call AppComponent on every get().
   */
  private Provider<IntegrationManager> integrationProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  private Provider<AdvertPresenter> advertPresenterProvider;

  private Provider<AdvertContract.AdvertModel> advertModelProvider;

  private Provider<AdvertContract.AdvertView> advertViewProvider;

  private Provider<RxErrorHandler> errorHandlerProvider;

  private Provider<ConfigModule> sdkConfigProvider;

  private Provider<AppInitPresenter> appInitPresenterProvider;

  /**
   * Reachable only from StartPageComponentBuilder.build, after both inputs have passed its checks.
   */
  private StartPageComponent(
      InteractorModule interactorModuleParam, AppComponent sdkComponentParam) {
    initialize(interactorModuleParam, sdkComponentParam);
  }

  public static StartPageComponentBuilder builder() {
    return new StartPageComponentBuilder();
  }

  /**
   * Factories capture the provider fields passed to them, so each field must be assigned before
   * the line that passes it. Moving a line below its use would give the factory null.
   */
  private void initialize(
      final InteractorModule interactorModuleParam, final AppComponent sdkComponentParam) {
    this.integrationProvider = new IntegrationProvider(sdkComponentParam);
    this.gsonProvider = new GsonProvider(sdkComponentParam);
    this.applicationProvider = new ApplicationProvider(sdkComponentParam);
    // Needs all three AppComponent adapters, which is why they are assigned first.
    this.advertPresenterProvider =
        DoubleCheck
            .provider(AdvertPresenterFactory.create(integrationProvider, gsonProvider, applicationProvider));
    // InteractorBindingFactory receives the cached AdvertPresenter provider as its input, so the
    // AdvertContract.AdvertModel is derived from that single instance.
    this.advertModelProvider =
        DoubleCheck.provider(InteractorBindingFactory.create(interactorModuleParam, advertPresenterProvider));
    // The view depends on nothing but the module, so it has no provider inputs.
    this.advertViewProvider =
        DoubleCheck.provider(InteractorInstanceFactory.create(interactorModuleParam));
    // These two stay uncached; each get() asks AppComponent anew.
    this.errorHandlerProvider = new ErrorHandlerProvider(sdkComponentParam);
    this.sdkConfigProvider = new SdkConfigProvider(sdkComponentParam);
    // ContentPresenterFactory yields the AppInitPresenter this field holds. It is cached, so
    // repeated injects through one component share it.
    this.appInitPresenterProvider =
        DoubleCheck.provider(ContentPresenterFactory.create(advertModelProvider,
            advertViewProvider,
            errorHandlerProvider,
            applicationProvider,
            sdkConfigProvider));
  }

  @Override
  public void inject(StartPageActivity activity) {
    injectStartPageActivity(activity);
  }

  private StartPageActivity injectStartPageActivity(StartPageActivity instance) {
    // The first get() builds the presenter, model and view. A null from any AppComponent accessor
    // turns into a NullPointerException here.
    HBaseActivityMembersInjector.injectPresenter(instance, appInitPresenterProvider.get());
    return instance;
  }

  /**
   * Forwards to AppComponent on each get() without caching and rejects null. The four adapters
   * below follow the same pattern.
   */
  private static class IntegrationProvider implements Provider<IntegrationManager> {
    private final AppComponent sdkComponent;

    IntegrationProvider(AppComponent sdkComponent) {
      this.sdkComponent = sdkComponent;
    }

    @Override
    public IntegrationManager get() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.integrationManager());
    }
  }

  private static class GsonProvider implements Provider<Gson> {
    private final AppComponent sdkComponent;

    GsonProvider(AppComponent sdkComponent) {
      this.sdkComponent = sdkComponent;
    }

    @Override
    public Gson get() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.gson());
    }
  }

  private static class ApplicationProvider implements Provider<Application> {
    private final AppComponent sdkComponent;

    ApplicationProvider(AppComponent sdkComponent) {
      this.sdkComponent = sdkComponent;
    }

    @Override
    public Application get() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.application());
    }
  }

  private static class ErrorHandlerProvider implements Provider<RxErrorHandler> {
    private final AppComponent sdkComponent;

    ErrorHandlerProvider(AppComponent sdkComponent) {
      this.sdkComponent = sdkComponent;
    }

    @Override
    public RxErrorHandler get() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.rxErrorHandler());
    }
  }

  private static class SdkConfigProvider implements Provider<ConfigModule> {
    private final AppComponent sdkComponent;

    SdkConfigProvider(AppComponent sdkComponent) {
      this.sdkComponent = sdkComponent;
    }

    @Override
    public ConfigModule get() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.configModule());
    }
  }

  /**
   * Both setters must be called before build, in any order. Calling one twice keeps the last
   * value.
   */
  public static final class StartPageComponentBuilder {
    private InteractorModule interactorModule;

    private AppComponent sdkComponent;

    private StartPageComponentBuilder() {
    }

    public StartPageComponent2 build() {
      // Throws IllegalStateException naming the class whose setter was never called.
      Preconditions.checkBuilderRequirement(interactorModule, InteractorModule.class);
      Preconditions.checkBuilderRequirement(sdkComponent, AppComponent.class);
      return new net.dravator.xinhuaen.di.component.StartPageComponent(interactorModule, sdkComponent);
    }

    public StartPageComponentBuilder interactorModule(InteractorModule interactorModule) {
      this.interactorModule = Preconditions.checkNotNull(interactorModule);
      return this;
    }

    /**
     * sets the dependent component
     */
    public StartPageComponentBuilder sdkComponent(AppComponent sdkComponent) {
      // A null argument fails immediately with a NullPointerException rather than at build.
      this.sdkComponent = Preconditions.checkNotNull(sdkComponent);
      return this;
    }
  }
}
