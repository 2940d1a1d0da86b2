/*
 * Supplies a UserInfoPresenter to both PersonInfoActivity and ReporterInfoActivity from one shared
 * provider graph. builder() needs a ListenerModule and an AppComponent, and initialize links
 * providers without creating anything. The first injection creates an
 * app.presenter.UserInfoPresenter from the IntegrationManager, Gson and Application, passes it
 * through the module's model binding, adds a view from the module, and builds the presenter from
 * those plus the error handler, Application and ConfigModule. Because the presenter is cached per
 * component, a person activity and a reporter activity injected through the same instance receive
 * one and the same presenter object.
 */
package net.dravator.xinhuaen.di.component;

import android.app.Application;

import com.google.gson.Gson;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import com.dravator.xinhuasdk.base.activity.HBaseActivityMembersInjector;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.integration.IntegrationManager;

import app.contract.UserInfoContract;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import net.dravator.xinhuaen.di.module.ListenerBindingFactory;
import net.dravator.xinhuaen.di.module.ListenerInstanceFactory;
import net.dravator.xinhuaen.di.module.ListenerModule;
import net.dravator.xinhuaen.mvp.presenter.UserInfoPresenter;
import net.dravator.xinhuaen.mvp.presenter.UserInfoPresenterFactory;
import net.dravator.xinhuaen.mvp.ui.activity.PersonInfoActivity;
import net.dravator.xinhuaen.mvp.ui.activity.ReporterInfoActivity;

public final class DaggerPersonInfoComponent implements PersonInfoComponent {
  private Provider<IntegrationManager> integrationProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  /**
   * Two classes named UserInfoPresenter meet here, so this field uses the full app.presenter name
   * to keep it apart from the presenter imported from the mvp package.
   */
  private Provider<app.presenter.UserInfoPresenter> modelImplProvider;

  private Provider<UserInfoContract.UserInfoModel> modelProvider;

  private Provider<UserInfoContract.UserInfoView> viewProvider;

  private Provider<RxErrorHandler> errorHandlerProvider;

  private Provider<ConfigModule> configProvider;

  private Provider<UserInfoPresenter> presenterProvider;

  /**
   * Only Builder.build calls this, once both the module and the AppComponent have been checked as
   * present.
   */
  private DaggerPersonInfoComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Assignment order follows the dependencies: every provider must be set before a later factory
    // receives it, since a factory keeps what it is handed, and a reordered line would hand it
    // null.
    this.integrationProvider = new IntegrationProvider(builder.component);
    this.gsonProvider = new GsonProvider(builder.component);
    this.applicationProvider = new ApplicationProvider(builder.component);
    // Wrapped in DoubleCheck, so one app.presenter.UserInfoPresenter is made on first use and then reused by
    // everything this component builds.
    this.modelImplProvider =
        DoubleCheck.provider(app.presenter.UserInfoPresenterFactory.create(integrationProvider, gsonProvider, applicationProvider));
    // Built from the module and the cached implementation provider, so the model binding sees at
    // most one app.presenter.UserInfoPresenter per component.
    this.modelProvider =
        DoubleCheck.provider(ListenerBindingFactory.create(builder.listenerModule, modelImplProvider));
    // The view binding depends on the module alone; caching it gives the presenter a single view
    // object per component.
    this.viewProvider =
        DoubleCheck.provider(ListenerInstanceFactory.create(builder.listenerModule));
    // These two adapters are not cached and ask the AppComponent on every get().
    this.errorHandlerProvider = new ErrorHandlerProvider(builder.component);
    this.configProvider = new ConfigProvider(builder.component);
    this.presenterProvider =
        DoubleCheck.provider(
            UserInfoPresenterFactory
                .create(
                    modelProvider,
                    viewProvider,
                    errorHandlerProvider,
                    applicationProvider,
                    configProvider));
  }

  private PersonInfoActivity injectPersonInfoActivity(PersonInfoActivity instance) {
    // The first get() builds the presenter chain; after that the cached presenter is returned, and
    // injectReporterInfoActivity below hands out the very same instance.
    HBaseActivityMembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  /**
   * Shares presenterProvider with injectPersonInfoActivity, so no separate presenter exists for
   * reporter screens within one component.
   */
  private ReporterInfoActivity injectReporterInfoActivity(ReporterInfoActivity instance) {
    HBaseActivityMembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  @Override
  public void injectPersonInfo(PersonInfoActivity activity) {
    injectPersonInfoActivity(activity);
  }

  @Override
  public void injectReporterInfo(ReporterInfoActivity activity) {
    injectReporterInfoActivity(activity);
  }

  public static final class Builder {
    private ListenerModule listenerModule;

    private AppComponent component;

    private Builder() {}

    /**
     * The stored field is listenerModule; null throws a NullPointerException immediately, and a
     * repeated call replaces the earlier module.
     */
    public Builder listenerModule(ListenerModule personInfoModule) {
      this.listenerModule = Preconditions.checkNotNull(personInfoModule);
      return this;
    }

    /**
     * Same null check as listenerModule; this is the only source of the AppComponent the adapters
     * below read from.
     */
    public Builder appComponent(AppComponent component) {
      this.component = Preconditions.checkNotNull(component);
      return this;
    }

    /**
     * Throws an IllegalStateException naming ListenerModule or AppComponent if either setter was
     * never called.
     */
    public PersonInfoComponent build() {
      Preconditions.checkBuilderRequirement(listenerModule, ListenerModule.class);
      Preconditions.checkBuilderRequirement(component, AppComponent.class);
      return new DaggerPersonInfoComponent(this);
    }
  }

  /**
   * Delegates each get() to the AppComponent; checkNotNullFromComponent turns a null from
   * integrationManager() into a NullPointerException.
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
   * Follows the same delegate-and-reject-null pattern for rxErrorHandler(), with no caching of its
   * own.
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
