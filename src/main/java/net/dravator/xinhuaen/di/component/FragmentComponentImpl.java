/*
 * Builds the object graph behind a RankListFragment. The builder collects a WriterModule and an
 * AppComponent, and the private constructor wires every provider once in initialize. The nested
 * SDK providers read IntegrationManager, Gson, Application, RxErrorHandler and ConfigModule from
 * AppComponent on each call. The model, view and presenter providers are wrapped in DoubleCheck,
 * so each builds its object at most once per component instance. Because of that, repeated inject
 * calls on one component hand PresenterInjector the same RankingPresenter.
 */
package net.dravator.xinhuaen.di.component;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import app.presenter.RankPresenter;
import app.presenter.RankPresenterFactory;
import app.contract.RankingContract;

import com.dravator.xinhuasdk.base.fragment.PresenterInjector;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.integration.IntegrationManager;

import net.dravator.xinhuaen.di.module.WriterAProvidesFactory;
import net.dravator.xinhuaen.di.module.WriterBProvidesFactory;
import net.dravator.xinhuaen.di.module.WriterModule;
import net.dravator.xinhuaen.mvp.presenter.RankingPresenter;
import net.dravator.xinhuaen.mvp.presenter.RankingPresenterFactory;
import net.dravator.xinhuaen.mvp.ui.fragment.RankListFragment;

public final class FragmentComponentImpl implements ColumnFragmentComponent {
  private Provider<IntegrationManager> sdkIntegrationProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  /**
   * Memoized RankPresenter built from the integration manager, Gson and application providers; it
   * only feeds modelProvider and is never injected directly.
   */
  private Provider<RankPresenter> modelImplProvider;

  private Provider<RankingContract.RankingModel> modelProvider;

  private Provider<RankingContract.RankingView> viewProvider;

  private Provider<RxErrorHandler> errorHandlerProvider;

  private Provider<ConfigModule> sdkConfigProvider;

  /**
   * Only provider read outside initialize; every other field exists to feed it.
   */
  private Provider<RankingPresenter> fragmentPresenterProvider;

  /**
   * Private, so instances come only from FragmentComponentBuilder.build, which has already
   * rejected a missing module or AppComponent.
   */
  private FragmentComponentImpl(WriterModule fragmentModuleParam,
      AppComponent sdkComponentParam) {

    initialize(fragmentModuleParam, sdkComponentParam);
  }

  public static FragmentComponentBuilder builder() {
    return new FragmentComponentBuilder();
  }

  /**
   * Assignment order follows dependency order: each factory captures whatever provider objects
   * exist when it is created, so moving a line above the field it reads would hand that factory a
   * still-null field. Nothing is constructed here; DoubleCheck defers construction to the first
   * get.
   */
  private void initialize(final WriterModule fragmentModuleParam,
      final AppComponent sdkComponentParam) {
    this.sdkIntegrationProvider = new SdkIntegrationProvider(sdkComponentParam);

    this.gsonProvider = new GsonProvider(sdkComponentParam);

    this.applicationProvider = new ApplicationProvider(sdkComponentParam);

    // The same applicationProvider object is passed again to the presenter factory below.
    this.modelImplProvider = dagger.internal.DoubleCheck.provider(RankPresenterFactory.create(
        sdkIntegrationProvider, gsonProvider, applicationProvider));

    // Chained on modelImplProvider; it must stay below that assignment.
    this.modelProvider = dagger.internal.DoubleCheck.provider(WriterAProvidesFactory.create(
        fragmentModuleParam, this.modelImplProvider));

    // The view depends only on the module instance and is built once per component.
    this.viewProvider = dagger.internal.DoubleCheck.provider(WriterBProvidesFactory.create(fragmentModuleParam));

    // Plain delegating providers without memoization; each get asks AppComponent again.
    this.errorHandlerProvider = new ErrorHandlerProvider(sdkComponentParam);

    this.sdkConfigProvider = new SdkConfigProvider(sdkComponentParam);

    // Final step: it consumes the model, view, error handler, application and config providers,
    // all assigned earlier.
    this.fragmentPresenterProvider = dagger.internal.DoubleCheck.provider(RankingPresenterFactory.create(
        modelProvider, viewProvider, errorHandlerProvider, applicationProvider,
        sdkConfigProvider));
  }

  /**
   * The first get builds the presenter through RankingPresenterFactory; later calls return that
   * cached instance.
   */
  private RankListFragment injectFragment(RankListFragment instance) {
    PresenterInjector.injectPresenter(instance, fragmentPresenterProvider.get());

    return instance;
  }

  /**
   * Declared by ColumnFragmentComponent; the fragment is modified in place, so the instance
   * returned by injectFragment is dropped.
   */
  @Override
  public void inject(RankListFragment fragment) {
    injectFragment(fragment);
  }

  public static final class FragmentComponentBuilder {
    private WriterModule fragmentModule;

    private AppComponent sdkComponent;

    private FragmentComponentBuilder() {}

    public FragmentComponentBuilder fragmentModule(WriterModule fragmentModule) {
      this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
      return this;
    }

    public FragmentComponentBuilder sdkComponent(AppComponent sdkComponent) {
      this.sdkComponent = Preconditions.checkNotNull(sdkComponent);
      return this;
    }

    /**
     * Throws IllegalStateException if a setter was skipped. The module is checked first, so with
     * neither value set the error names WriterModule.
     */
    public ColumnFragmentComponent build() {
      Preconditions.checkBuilderRequirement(fragmentModule, WriterModule.class);
      Preconditions.checkBuilderRequirement(sdkComponent, AppComponent.class);
      return new FragmentComponentImpl(fragmentModule, sdkComponent);
    }
  }

  private static class SdkIntegrationProvider implements Provider<IntegrationManager> {
    private final AppComponent sdkComponent;

    SdkIntegrationProvider(AppComponent sdkComponent) {
      this.sdkComponent = sdkComponent;
    }

    /**
     * Queries AppComponent on every call. checkNotNullFromComponent throws NullPointerException if
     * the component returns null, so null never reaches a factory. The other nested providers
     * follow the same pattern for their own AppComponent method.
     */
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
}
