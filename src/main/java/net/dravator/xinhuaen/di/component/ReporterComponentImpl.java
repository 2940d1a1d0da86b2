/*
 * Supplies one AskPresenter to two activities and two fragments, built from a PresenterModule and
 * an AppComponent. ReporterComponentBuilder checks both inputs, and initialize wires model, view,
 * error handler, application and config providers into ExplorePresenterFactory. The activities
 * receive the presenter through HBaseActivityMembersInjector and the fragments through
 * PresenterInjector. Because reporterPresenterProvider is DoubleCheck-wrapped, all four targets
 * injected by one component share the same presenter instance.
 */
package net.dravator.xinhuaen.di.component;

import android.app.Application;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import app.contract.ReporterContract;
import app.presenter.ReporterModel;
import app.presenter.ReporterModelFactory;

import com.dravator.xinhuasdk.base.activity.HBaseActivityMembersInjector;
import com.dravator.xinhuasdk.base.fragment.PresenterInjector;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.integration.IntegrationManager;

import net.dravator.xinhuaen.di.module.PresenterBindingFactory;
import net.dravator.xinhuaen.di.module.PresenterInstanceFactory;
import net.dravator.xinhuaen.di.module.PresenterModule;
import net.dravator.xinhuaen.mvp.presenter.AskPresenter;
import net.dravator.xinhuaen.mvp.presenter.ExplorePresenterFactory;
import net.dravator.xinhuaen.mvp.ui.activity.AskUsReporterListActivity;
import net.dravator.xinhuaen.mvp.ui.activity.ReporterHomeActivity;
import net.dravator.xinhuaen.mvp.ui.fragment.AskMeFragment;
import net.dravator.xinhuaen.mvp.ui.fragment.ReporterAskFragment;

public final class ReporterComponentImpl implements ReporterComponent {
  private Provider<IntegrationManager> sdkIntegrationProvider;

  /**
   * Unlike the other model and presenter providers in this component, this one has no DoubleCheck
   * wrapper; any single-instance behaviour comes from the memoized modelProvider that consumes it.
   */
  private Provider<ReporterModel> modelImplProvider;

  private Provider<ReporterContract.ReporterModel> modelProvider;

  private Provider<ReporterContract.ReporterView> viewProvider;

  private Provider<RxErrorHandler> errorHandlerProvider;

  private Provider<Application> applicationProvider;

  private Provider<ConfigModule> sdkConfigProvider;

  /**
   * Shared across all four inject methods; for example, injecting a ReporterHomeActivity and then
   * an AskMeFragment from one component gives both the same AskPresenter.
   */
  private Provider<AskPresenter> reporterPresenterProvider;

  /**
   * Private; construction goes through ReporterComponentBuilder.build, so both arguments are
   * already non-null.
   */
  private ReporterComponentImpl(PresenterModule reporterModuleParam,
      AppComponent sdkComponentParam) {

    initialize(reporterModuleParam, sdkComponentParam);
  }

  public static ReporterComponentBuilder builder() {
    return new ReporterComponentBuilder();
  }

  /**
   * Only IntegrationManager feeds the model here, with no Gson or Application involved. Order
   * matters because each factory captures the provider fields as they are at that moment.
   */
  private void initialize(final PresenterModule reporterModuleParam,
      final AppComponent sdkComponentParam) {
    this.sdkIntegrationProvider = new SdkIntegrationProvider(sdkComponentParam);

    // Built from the integration provider alone.
    this.modelImplProvider = ReporterModelFactory.create(sdkIntegrationProvider);

    // Needs modelImplProvider from the line above and the module instance.
    this.modelProvider = dagger.internal.DoubleCheck.provider(PresenterBindingFactory.create(
        reporterModuleParam, this.modelImplProvider));

    // Built from the module instance only and cached per component.
    this.viewProvider = dagger.internal.DoubleCheck.provider(PresenterInstanceFactory.create(reporterModuleParam));

    // These three forward to AppComponent on each call and cache nothing.
    this.errorHandlerProvider = new ErrorHandlerProvider(sdkComponentParam);

    this.applicationProvider = new ApplicationProvider(sdkComponentParam);

    this.sdkConfigProvider = new SdkConfigProvider(sdkComponentParam);

    // Consumes the five providers above; it must stay last in initialize.
    this.reporterPresenterProvider = dagger.internal.DoubleCheck.provider(ExplorePresenterFactory.create(
        modelProvider, viewProvider, errorHandlerProvider, applicationProvider,
        sdkConfigProvider));
  }

  /**
   * Activities go through HBaseActivityMembersInjector, while the fragment helpers below use
   * PresenterInjector; every helper reads the same memoized provider.
   */
  private AskUsReporterListActivity injectAskUsActivity(AskUsReporterListActivity instance) {
    HBaseActivityMembersInjector.injectPresenter(instance, reporterPresenterProvider.get());

    return instance;
  }

  /**
   * First use of reporterPresenterProvider from any helper constructs the presenter; later helpers
   * reuse it.
   */
  private AskMeFragment injectFragment(AskMeFragment instance) {
    PresenterInjector.injectPresenter(instance, reporterPresenterProvider.get());

    return instance;
  }

  private ReporterAskFragment injectReporterFragment(ReporterAskFragment instance) {
    PresenterInjector.injectPresenter(instance, reporterPresenterProvider.get());

    return instance;
  }

  private ReporterHomeActivity injectReporterHomeActivity(ReporterHomeActivity instance) {
    HBaseActivityMembersInjector.injectPresenter(instance, reporterPresenterProvider.get());

    return instance;
  }

  /**
   * The four public overloads are chosen at compile time by argument type, each delegating to its
   * matching helper and ignoring the returned instance.
   */
  @Override
  public void inject(ReporterHomeActivity reporterHomeActivity) {
    injectReporterHomeActivity(reporterHomeActivity);
  }

  @Override
  public void inject(ReporterAskFragment fragment) {
    injectReporterFragment(fragment);
  }

  @Override
  public void inject(AskUsReporterListActivity activity) {
    injectAskUsActivity(activity);
  }

  @Override
  public void inject(AskMeFragment fragment) {
    injectFragment(fragment);
  }

  public static final class ReporterComponentBuilder {
    private PresenterModule reporterModule;

    private AppComponent sdkComponent;

    private ReporterComponentBuilder() {}

    public ReporterComponentBuilder sdkComponent(AppComponent sdkComponent) {
      this.sdkComponent = Preconditions.checkNotNull(sdkComponent);
      return this;
    }

    public ReporterComponentBuilder reporterModule(PresenterModule reporterModule) {
      this.reporterModule = Preconditions.checkNotNull(reporterModule);
      return this;
    }

    /**
     * Throws IllegalStateException naming PresenterModule first if it is missing, even though the
     * setters can be called in either order.
     */
    public ReporterComponent build() {
      Preconditions.checkBuilderRequirement(reporterModule, PresenterModule.class);
      Preconditions.checkBuilderRequirement(sdkComponent, AppComponent.class);
      return new ReporterComponentImpl(reporterModule, sdkComponent);
    }
  }

  private static class SdkIntegrationProvider implements Provider<IntegrationManager> {
    private final AppComponent sdkComponent;

    SdkIntegrationProvider(AppComponent sdkComponent) {
      this.sdkComponent = sdkComponent;
    }

    /**
     * Calls AppComponent each time; a null result raises NullPointerException from
     * checkNotNullFromComponent. The three other nested providers follow the same pattern.
     */
    @Override
    public IntegrationManager get() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.integrationManager());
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
}
