/*
 * Builds the object graph that supplies a SpecialPresenter to both SpecialDetailActivity and
 * ReporterSpecialFragment. SpecialDetailComponentBuilder collects a required UserModule and
 * AppComponent, and the constructor only wires providers. Either inject method pulls the presenter
 * from SettingsPresenterFactory. That presenter draws on the SpecialDetail model that UserModule
 * binds over a cached SpecialModel, the view UserModule provides, and application objects
 * forwarded from AppComponent. Because the presenter provider is cached, an activity and a
 * fragment injected through the same component instance receive the same SpecialPresenter.
 */
package net.dravator.xinhuaen.di.component;

import android.app.Application;

import com.google.gson.Gson;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import app.contract.SpecialDetailContract;
import app.presenter.SpecialModel;
import app.presenter.SpecialModelFactory;
import com.dravator.xinhuasdk.base.activity.HBaseActivityMembersInjector;
import com.dravator.xinhuasdk.base.fragment.PresenterInjector;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.integration.IntegrationManager;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import net.dravator.xinhuaen.di.module.UserBindFactory;
import net.dravator.xinhuaen.di.module.UserModule;
import net.dravator.xinhuaen.di.module.UserProvideFactory;
import net.dravator.xinhuaen.mvp.presenter.SettingsPresenterFactory;
import net.dravator.xinhuaen.mvp.presenter.SpecialPresenter;
import net.dravator.xinhuaen.mvp.ui.activity.SpecialDetailActivity;
import net.dravator.xinhuaen.mvp.ui.fragment.ReporterSpecialFragment;

public final class SpecialDetailComponent implements SpecialDetailComponent2 {
  /**
   * The fields are assigned once in initialize. The DoubleCheck ones cache their first result,
   * while the nested adapters query AppComponent on each get().
   */
  private Provider<IntegrationManager> integrationProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  private Provider<SpecialModel> specialModelProvider;

  private Provider<SpecialDetailContract.SpecialDetailModel> modelProvider;

  private Provider<SpecialDetailContract.SpecialDetailView> viewProvider;

  private Provider<RxErrorHandler> errorHandlerProvider;

  private Provider<ConfigModule> sdkConfigProvider;

  private Provider<SpecialPresenter> presenterProvider;

  /**
   * Only SpecialDetailComponentBuilder.build calls this, after verifying both inputs are set.
   */
  private SpecialDetailComponent(UserModule userModuleParam, AppComponent sdkComponentParam) {
    initialize(userModuleParam, sdkComponentParam);
  }

  public static SpecialDetailComponentBuilder builder() {
    return new SpecialDetailComponentBuilder();
  }

  /**
   * Each provider must be assigned before a later factory receives it, because factories keep the
   * provider objects themselves. Reordering these lines would hand a factory null.
   */
  private void initialize(final UserModule userModuleParam, final AppComponent sdkComponentParam) {
    this.integrationProvider = new IntegrationProvider(sdkComponentParam);
    this.gsonProvider = new GsonProvider(sdkComponentParam);
    this.applicationProvider = new ApplicationProvider(sdkComponentParam);
    // Cached, so the model bound from it on the next line wraps a single SpecialModel per
    // component.
    this.specialModelProvider = DoubleCheck.provider(SpecialModelFactory.create(integrationProvider, gsonProvider, applicationProvider));
    this.modelProvider = DoubleCheck.provider(UserBindFactory.create(userModuleParam, specialModelProvider));
    this.viewProvider = DoubleCheck.provider(UserProvideFactory.create(userModuleParam));
    // Uncached, so each get() reaches AppComponent again.
    this.errorHandlerProvider = new ErrorHandlerProvider(sdkComponentParam);
    this.sdkConfigProvider = new SdkConfigProvider(sdkComponentParam);
    // This cached provider feeds both inject paths below, which is what makes the fragment and the
    // activity share one presenter.
    this.presenterProvider = DoubleCheck.provider(SettingsPresenterFactory.create(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, sdkConfigProvider));
  }

  @Override
  public void injectFragment(ReporterSpecialFragment fragment) {
    // Delegates and discards the returned instance.
    injectReporterSpecialFragment(fragment);
  }

  @Override
  public void injectSpecialDetailActivity(SpecialDetailActivity activity) {
    injectSpecialDetailActivity2(activity);
  }

  private ReporterSpecialFragment injectReporterSpecialFragment(ReporterSpecialFragment instance) {
    // Fragments go through PresenterInjector while the activity uses HBaseActivityMembersInjector.
    // Both read the same cached presenterProvider, and the first of them to run builds the whole
    // chain.
    PresenterInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  private SpecialDetailActivity injectSpecialDetailActivity2(SpecialDetailActivity instance) {
    // A null from any AppComponent accessor surfaces here as a NullPointerException on the first
    // get().
    HBaseActivityMembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  /**
   * Forwards to AppComponent on each get() without caching and throws on a null result. The four
   * adapters below repeat this.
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
   * Both setters must run before build, in either order. A repeated call overwrites the earlier
   * value.
   */
  public static final class SpecialDetailComponentBuilder {
    private UserModule userModule;

    private AppComponent sdkComponent;

    private SpecialDetailComponentBuilder() {
    }

    public SpecialDetailComponent2 build() {
      // Throws IllegalStateException naming the class whose setter was never called.
      Preconditions.checkBuilderRequirement(userModule, UserModule.class);
      Preconditions.checkBuilderRequirement(sdkComponent, AppComponent.class);
      return new net.dravator.xinhuaen.di.component.SpecialDetailComponent(userModule, sdkComponent);
    }

    public SpecialDetailComponentBuilder userModule(UserModule userModule) {
      // Null is rejected here with a NullPointerException, not deferred to build.
      this.userModule = Preconditions.checkNotNull(userModule);
      return this;
    }

    /**
     * sets the dependent component
     */
    public SpecialDetailComponentBuilder sdkComponent(AppComponent sdkComponent) {
      this.sdkComponent = Preconditions.checkNotNull(sdkComponent);
      return this;
    }
  }
}
