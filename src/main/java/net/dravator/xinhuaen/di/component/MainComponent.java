/*
 * Builds the object graph that gives MainActivity its AppInitPresenter2. MainComponentBuilder
 * collects a required ApiModule and AppComponent, and the constructor only wires provider objects,
 * so no model, view or presenter exists until inject runs. The first inject pulls the presenter,
 * which in turn pulls the CommentModel, the comment config model and view from ApiModule, and
 * application objects forwarded from AppComponent. The DoubleCheck-wrapped providers then return
 * those same instances for as long as this component lives.
 */
package net.dravator.xinhuaen.di.component;

import android.app.Application;

import com.google.gson.Gson;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import app.contract.CommentConfigContract;
import app.presenter.CommentModel;
import app.presenter.CommentModelFactory;
import com.dravator.xinhuasdk.base.activity.HBaseActivityMembersInjector;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.integration.IntegrationManager;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import net.dravator.xinhuaen.di.module.ApiBindingFactory;
import net.dravator.xinhuaen.di.module.ApiInstanceFactory;
import net.dravator.xinhuaen.di.module.ApiModule;
import net.dravator.xinhuaen.mvp.presenter.AppInitPresenter2;
import net.dravator.xinhuaen.mvp.presenter.SdkPresenterFactory;
import net.dravator.xinhuaen.mvp.ui.activity.MainActivity;

public final class MainComponent implements MainActivityComponent {
  /**
   * Every provider field is assigned once in initialize. The DoubleCheck ones build their object
   * on the first get() and return the cached object afterwards. The nested adapter ones ask
   * AppComponent again on every call.
   */
  private Provider<IntegrationManager> integrationProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  private Provider<CommentModel> commentModelProvider;

  private Provider<CommentConfigContract.CommentConfigModel> commentConfigModelProvider;

  private Provider<CommentConfigContract.CommentConfigView> configViewProvider;

  private Provider<RxErrorHandler> errorHandlerProvider;

  private Provider<ConfigModule> sdkConfigProvider;

  private Provider<AppInitPresenter2> presenterProvider;

  /**
   * Reachable only through MainComponentBuilder.build, which has already rejected a missing module
   * or dependency.
   */
  private MainComponent(ApiModule apiModuleParam, AppComponent sdkComponentParam) {
    initialize(apiModuleParam, sdkComponentParam);
  }

  public static MainComponentBuilder builder() {
    return new MainComponentBuilder();
  }

  /**
   * Order matters here. Each factory receives provider fields, not values, so a provider must be
   * assigned before the line that passes it on, or the factory would capture null. That is why the
   * three AppComponent adapters come first.
   */
  private void initialize(final ApiModule apiModuleParam, final AppComponent sdkComponentParam) {
    this.integrationProvider = new IntegrationProvider(sdkComponentParam);
    this.gsonProvider = new GsonProvider(sdkComponentParam);
    this.applicationProvider = new ApplicationProvider(sdkComponentParam);
    // Caching here means the config model bound on the next line always wraps the one CommentModel
    // this component holds.
    this.commentModelProvider = DoubleCheck.provider(CommentModelFactory.create(integrationProvider, gsonProvider, applicationProvider));
    this.commentConfigModelProvider = DoubleCheck.provider(ApiBindingFactory.create(apiModuleParam, commentModelProvider));
    this.configViewProvider = DoubleCheck.provider(ApiInstanceFactory.create(apiModuleParam));
    // These two adapters stay uncached, so each get() reaches AppComponent again.
    this.errorHandlerProvider = new ErrorHandlerProvider(sdkComponentParam);
    this.sdkConfigProvider = new SdkConfigProvider(sdkComponentParam);
    // Cached, so every MainActivity injected through the same component instance shares one
    // AppInitPresenter2.
    this.presenterProvider = DoubleCheck.provider(SdkPresenterFactory.create(commentConfigModelProvider, configViewProvider, errorHandlerProvider, applicationProvider, sdkConfigProvider));
  }

  @Override
  public void inject(MainActivity activity) {
    injectMainActivity(activity);
  }

  private MainActivity injectMainActivity(MainActivity instance) {
    // The first get() builds the whole chain. If any AppComponent accessor returns null,
    // checkNotNullFromComponent surfaces it here as a NullPointerException.
    HBaseActivityMembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  /**
   * Forwards to AppComponent on each get() without caching and turns a null result into a
   * NullPointerException. The four adapters below follow the same pattern.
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
   * Both setters must run before build, in any order. A second call to a setter replaces the
   * earlier value.
   */
  public static final class MainComponentBuilder {
    private ApiModule apiModule;

    private AppComponent sdkComponent;

    private MainComponentBuilder() {
    }

    public MainActivityComponent build() {
      // checkBuilderRequirement throws IllegalStateException naming the class whose setter was
      // never called.
      Preconditions.checkBuilderRequirement(apiModule, ApiModule.class);
      Preconditions.checkBuilderRequirement(sdkComponent, AppComponent.class);
      return new net.dravator.xinhuaen.di.component.MainComponent(apiModule, sdkComponent);
    }

    public MainComponentBuilder apiModule(ApiModule apiModule) {
      // A null argument fails here with a NullPointerException rather than later at build.
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    /**
     * sets the dependent component
     */
    public MainComponentBuilder sdkComponent(AppComponent sdkComponent) {
      this.sdkComponent = Preconditions.checkNotNull(sdkComponent);
      return this;
    }
  }
}
