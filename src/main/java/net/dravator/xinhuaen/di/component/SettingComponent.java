/*
 * Builds the object graph that gives SettingActivity its UserPresenter. SettingComponentBuilder
 * collects a required FavoriteModule and AppComponent, and the constructor only wires providers,
 * so nothing is created until inject runs. The first inject pulls the presenter from
 * VideoPresenterFactory. That presenter draws on the UserContract model that FavoriteModule binds
 * over a cached UserModel, the view FavoriteModule provides, and application objects forwarded
 * from AppComponent. The DoubleCheck-wrapped providers then return the same instances for the life
 * of this component.
 */
package net.dravator.xinhuaen.di.component;

import android.app.Application;

import com.google.gson.Gson;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import app.contract.UserContract;
import app.presenter.UserModel;
import app.presenter.UserModelFactory;
import com.dravator.xinhuasdk.base.activity.HBaseActivityMembersInjector;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.integration.IntegrationManager;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import net.dravator.xinhuaen.di.module.FavoriteBindFactory;
import net.dravator.xinhuaen.di.module.FavoriteModule;
import net.dravator.xinhuaen.di.module.FavoriteProvideFactory;
import net.dravator.xinhuaen.mvp.presenter.UserPresenter;
import net.dravator.xinhuaen.mvp.presenter.VideoPresenterFactory;
import net.dravator.xinhuaen.mvp.ui.activity.SettingActivity;

public final class SettingComponent implements SettingComponent2 {
  /**
   * The fields are assigned once in initialize. The DoubleCheck ones cache their first result,
   * while the nested adapters query AppComponent on every get().
   */
  private Provider<IntegrationManager> integrationProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  private Provider<UserModel> modelImplProvider;

  private Provider<UserContract.UserModel> modelProvider;

  private Provider<UserContract.UserView> viewProvider;

  private Provider<RxErrorHandler> errorHandlerProvider;

  private Provider<ConfigModule> sdkConfigProvider;

  private Provider<UserPresenter> presenterProvider;

  /**
   * Reachable only through SettingComponentBuilder.build, after both inputs have been checked as
   * present.
   */
  private SettingComponent(FavoriteModule favoriteModuleParam, AppComponent sdkComponentParam) {
    initialize(favoriteModuleParam, sdkComponentParam);
  }

  public static SettingComponentBuilder builder() {
    return new SettingComponentBuilder();
  }

  /**
   * Each factory captures the provider fields handed to it, so every provider must be assigned
   * before the line that uses it. If it were not, the factory would hold null and fail only when
   * get() runs.
   */
  private void initialize(final FavoriteModule favoriteModuleParam, final AppComponent sdkComponentParam) {
    this.integrationProvider = new IntegrationProvider(sdkComponentParam);
    this.gsonProvider = new GsonProvider(sdkComponentParam);
    this.applicationProvider = new ApplicationProvider(sdkComponentParam);
    // Cached, so the UserContract model bound on the next line always wraps one UserModel per
    // component.
    this.modelImplProvider = DoubleCheck.provider(UserModelFactory.create(integrationProvider, gsonProvider, applicationProvider));
    this.modelProvider = DoubleCheck.provider(FavoriteBindFactory.create(favoriteModuleParam, modelImplProvider));
    this.viewProvider = DoubleCheck.provider(FavoriteProvideFactory.create(favoriteModuleParam));
    // Left uncached: every get() asks AppComponent anew.
    this.errorHandlerProvider = new ErrorHandlerProvider(sdkComponentParam);
    this.sdkConfigProvider = new SdkConfigProvider(sdkComponentParam);
    // VideoPresenterFactory produces the UserPresenter type this field holds. It is cached, so
    // repeated injects through one component share the same presenter.
    this.presenterProvider = DoubleCheck.provider(VideoPresenterFactory.create(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, sdkConfigProvider));
  }

  @Override
  public void inject(SettingActivity activity) {
    injectSettingActivity(activity);
  }

  private SettingActivity injectSettingActivity(SettingActivity instance) {
    // The first get() creates the presenter and everything beneath it. A null from an AppComponent
    // accessor appears here as a NullPointerException.
    HBaseActivityMembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  /**
   * Forwards to AppComponent on each get() without caching and rejects a null result. The four
   * adapters below work the same way.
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
   * Both favoriteModule and appComponent must be set before build, in any order. Setting one twice
   * keeps the last value.
   */
  public static final class SettingComponentBuilder {
    private FavoriteModule favoriteModule;

    private AppComponent sdkComponent;

    private SettingComponentBuilder() {
    }

    public SettingComponent2 build() {
      // Throws IllegalStateException naming the class whose setter was skipped.
      Preconditions.checkBuilderRequirement(favoriteModule, FavoriteModule.class);
      Preconditions.checkBuilderRequirement(sdkComponent, AppComponent.class);
      return new net.dravator.xinhuaen.di.component.SettingComponent(favoriteModule, sdkComponent);
    }

    public SettingComponentBuilder favoriteModule(FavoriteModule favoriteModule) {
      this.favoriteModule = Preconditions.checkNotNull(favoriteModule);
      return this;
    }

    /**
     * sets the dependent component
     */
    public SettingComponentBuilder appComponent(AppComponent sdkComponent) {
      // Unlike the other builders shown, the dependency setter here is named appComponent. A null
      // argument fails at once with a NullPointerException.
      this.sdkComponent = Preconditions.checkNotNull(sdkComponent);
      return this;
    }
  }
}
