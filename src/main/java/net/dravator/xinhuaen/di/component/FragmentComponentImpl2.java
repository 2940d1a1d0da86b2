/*
 * Wires the dependencies of a SearchResultFragment from a MapperModule2 and an AppComponent.
 * FragmentComponentBuilder2 validates both inputs and calls the private constructor, which runs
 * initialize once. The nested providers forward to AppComponent on each get. The search model,
 * view and SearchPresenter are DoubleCheck-wrapped, so one component yields one of each.
 * injectFragment passes that single SearchPresenter to PresenterInjector.
 */
package net.dravator.xinhuaen.di.component;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import app.contract.SearchContract;
import app.presenter.SearchNewsPresenter;
import app.presenter.SearchNewsPresenterFactory;

import com.dravator.xinhuasdk.base.fragment.PresenterInjector;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.integration.IntegrationManager;

import net.dravator.xinhuaen.di.module.MapperAProvidesFactory;
import net.dravator.xinhuaen.di.module.MapperModule2;
import net.dravator.xinhuaen.di.module.ProfileProvideFactory;
import net.dravator.xinhuaen.mvp.presenter.ReviewPresenterFactory;
import net.dravator.xinhuaen.mvp.presenter.SearchPresenter;
import net.dravator.xinhuaen.mvp.ui.fragment.SearchResultFragment;

public final class FragmentComponentImpl2 implements ContentFragmentComponent {
  private Provider<IntegrationManager> sdkIntegrationProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  /**
   * Memoized SearchNewsPresenter assembled from integration manager, Gson and application; it is
   * read only by modelProvider.
   */
  private Provider<SearchNewsPresenter> modelImplProvider;

  private Provider<SearchContract.SearchModel> modelProvider;

  private Provider<SearchContract.SearchView> viewProvider;

  private Provider<RxErrorHandler> errorHandlerProvider;

  private Provider<ConfigModule> sdkConfigProvider;

  /**
   * Memoized SearchPresenter; the one object every injectFragment call on this component receives.
   */
  private Provider<SearchPresenter> fragmentPresenterProvider;

  /**
   * Reachable only through FragmentComponentBuilder2.build, which guarantees both arguments are
   * non-null.
   */
  private FragmentComponentImpl2(MapperModule2 fragmentModuleParam,
      AppComponent sdkComponentParam) {

    initialize(fragmentModuleParam, sdkComponentParam);
  }

  public static FragmentComponentBuilder2 builder() {
    return new FragmentComponentBuilder2();
  }

  /**
   * Each DoubleCheck-wrapped factory receives provider objects, not values, so the lines must keep
   * dependencies ahead of their consumers. Nothing is instantiated until
   * fragmentPresenterProvider.get runs.
   */
  private void initialize(final MapperModule2 fragmentModuleParam,
      final AppComponent sdkComponentParam) {
    this.sdkIntegrationProvider = new SdkIntegrationProvider(sdkComponentParam);

    this.gsonProvider = new GsonProvider(sdkComponentParam);

    this.applicationProvider = new ApplicationProvider(sdkComponentParam);

    this.modelImplProvider = dagger.internal.DoubleCheck.provider(SearchNewsPresenterFactory.create(
        sdkIntegrationProvider, gsonProvider, applicationProvider));

    // Consumes modelImplProvider; keep it after that assignment.
    this.modelProvider = dagger.internal.DoubleCheck.provider(MapperAProvidesFactory.create(
        fragmentModuleParam, this.modelImplProvider));

    // The view binding needs only the module, not any SDK object.
    this.viewProvider = dagger.internal.DoubleCheck.provider(ProfileProvideFactory.create(fragmentModuleParam));

    // Not memoized: every get repeats the AppComponent call.
    this.errorHandlerProvider = new ErrorHandlerProvider(sdkComponentParam);

    this.sdkConfigProvider = new SdkConfigProvider(sdkComponentParam);

    // Assembled last because it reads five providers set above; applicationProvider is the same
    // object given to SearchNewsPresenterFactory.
    this.fragmentPresenterProvider = dagger.internal.DoubleCheck.provider(ReviewPresenterFactory.create(
        modelProvider, viewProvider, errorHandlerProvider, applicationProvider,
        sdkConfigProvider));
  }

  /**
   * The first call triggers construction of the presenter; subsequent calls reuse it.
   */
  private SearchResultFragment injectSearchResultFragment(SearchResultFragment instance) {
    PresenterInjector.injectPresenter(instance, fragmentPresenterProvider.get());

    return instance;
  }

  /**
   * Overrides the ContentFragmentComponent method, whose name differs from the private helper it
   * delegates to.
   */
  @Override
  public void injectFragment(SearchResultFragment fragment) {
    injectSearchResultFragment(fragment);
  }

  /**
   * Setters reject null right away with NullPointerException; build rejects values that were never
   * set.
   */
  public static final class FragmentComponentBuilder2 {
    private MapperModule2 fragmentModule;

    private AppComponent sdkComponent;

    private FragmentComponentBuilder2() {}

    public FragmentComponentBuilder2 fragmentModule(MapperModule2 fragmentModule) {
      this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
      return this;
    }

    public FragmentComponentBuilder2 sdkComponent(AppComponent sdkComponent) {
      this.sdkComponent = Preconditions.checkNotNull(sdkComponent);
      return this;
    }

    /**
     * MapperModule2 is checked before AppComponent, so if both are missing the
     * IllegalStateException names MapperModule2.
     */
    public ContentFragmentComponent build() {
      Preconditions.checkBuilderRequirement(fragmentModule, MapperModule2.class);
      Preconditions.checkBuilderRequirement(sdkComponent, AppComponent.class);
      return new FragmentComponentImpl2(fragmentModule, sdkComponent);
    }
  }

  private static class SdkIntegrationProvider implements Provider<IntegrationManager> {
    private final AppComponent sdkComponent;

    SdkIntegrationProvider(AppComponent sdkComponent) {
      this.sdkComponent = sdkComponent;
    }

    /**
     * Each nested provider here calls AppComponent afresh and throws NullPointerException if it
     * returns null.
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
