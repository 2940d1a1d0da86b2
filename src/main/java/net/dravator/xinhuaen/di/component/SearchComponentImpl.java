/*
 * Provides the hint presenter for a SearchActivity from a StoreModule2 and an AppComponent.
 * SearchComponentBuilder validates the inputs, and initialize connects SDK-backed providers to a
 * SearchHintPresenter model, a module-supplied view and ProfilePresenterFactory. The model, view
 * and presenter providers are memoized with DoubleCheck. inject passes the single cached presenter
 * to HBaseActivityMembersInjector.
 */
package net.dravator.xinhuaen.di.component;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import app.contract.SearchHintContract;
import app.presenter.SearchHintPresenterFactory;
import app.presenter.SearchHintPresenter;

import com.dravator.xinhuasdk.base.activity.HBaseActivityMembersInjector;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.integration.IntegrationManager;

import net.dravator.xinhuaen.di.module.StoreAProvidesFactory;
import net.dravator.xinhuaen.di.module.StoreBProvidesFactory;
import net.dravator.xinhuaen.di.module.StoreModule2;
import net.dravator.xinhuaen.mvp.presenter.ProfilePresenterFactory;
import net.dravator.xinhuaen.mvp.ui.activity.SearchActivity;

public final class SearchComponentImpl implements SearchComponent {
  private Provider<IntegrationManager> sdkIntegrationProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  /**
   * Memoized app.presenter.SearchHintPresenter built from integration manager, Gson and
   * application; it is consumed only by modelProvider.
   */
  private Provider<SearchHintPresenter> modelImplProvider;

  private Provider<SearchHintContract.SearchHintModel> modelProvider;

  private Provider<SearchHintContract.SearchHintView> viewProvider;

  private Provider<RxErrorHandler> errorHandlerProvider;

  private Provider<ConfigModule> sdkConfigProvider;

  /**
   * Written fully qualified because the imported app.presenter.SearchHintPresenter already
   * occupies the simple name; the two types differ.
   */
  private Provider<net.dravator.xinhuaen.mvp.presenter.SearchHintPresenter> searchPresenterProvider;

  /**
   * Private; only SearchComponentBuilder.build calls it, after both inputs pass their checks.
   */
  private SearchComponentImpl(StoreModule2 searchModuleParam, AppComponent sdkComponentParam) {

    initialize(searchModuleParam, sdkComponentParam);
  }

  public static SearchComponentBuilder builder() {
    return new SearchComponentBuilder();
  }

  /**
   * Order follows the dependency chain, because each factory stores the provider fields present at
   * creation time and a field read before its assignment is still null.
   */
  private void initialize(final StoreModule2 searchModuleParam, final AppComponent sdkComponentParam)
      {
    this.sdkIntegrationProvider = new SdkIntegrationProvider(sdkComponentParam);

    this.gsonProvider = new GsonProvider(sdkComponentParam);

    this.applicationProvider = new ApplicationProvider(sdkComponentParam);

    // Memoized, so even though two consumers hold this provider chain, the hint model
    // implementation is created once per component.
    this.modelImplProvider = dagger.internal.DoubleCheck.provider(SearchHintPresenterFactory.create(
        sdkIntegrationProvider, gsonProvider, applicationProvider));

    // Takes the model implementation provider from the previous step plus the module instance.
    this.modelProvider = dagger.internal.DoubleCheck.provider(StoreAProvidesFactory.create(searchModuleParam,
        this.modelImplProvider));

    // Depends only on the module instance.
    this.viewProvider = dagger.internal.DoubleCheck.provider(StoreBProvidesFactory.create(searchModuleParam));

    // Plain forwarders to AppComponent, queried on each get.
    this.errorHandlerProvider = new ErrorHandlerProvider(sdkComponentParam);

    this.sdkConfigProvider = new SdkConfigProvider(sdkComponentParam);

    // Last, since it consumes five providers set above; applicationProvider is shared with the
    // model implementation step.
    this.searchPresenterProvider = dagger.internal.DoubleCheck.provider(ProfilePresenterFactory.create(
        modelProvider, viewProvider, errorHandlerProvider, applicationProvider,
        sdkConfigProvider));
  }

  /**
   * The first get builds the presenter; any further SearchActivity injected by this component
   * receives the same object.
   */
  private SearchActivity injectSearchActivity(SearchActivity instance) {
    HBaseActivityMembersInjector.injectPresenter(instance, searchPresenterProvider.get());

    return instance;
  }

  /**
   * Declared by SearchComponent; the activity is modified in place.
   */
  @Override
  public void inject(SearchActivity searchActivity) {
    injectSearchActivity(searchActivity);
  }

  public static final class SearchComponentBuilder {
    private StoreModule2 searchModule;

    private AppComponent sdkComponent;

    private SearchComponentBuilder() {}

    /**
     * Declared before the setters, which has no effect on use. StoreModule2 is checked first, so
     * with nothing set the IllegalStateException names StoreModule2.
     */
    public SearchComponent build() {
      Preconditions.checkBuilderRequirement(searchModule, StoreModule2.class);
      Preconditions.checkBuilderRequirement(sdkComponent, AppComponent.class);
      return new SearchComponentImpl(searchModule, sdkComponent);
    }

    public SearchComponentBuilder searchModule(StoreModule2 searchModule) {
      this.searchModule = Preconditions.checkNotNull(searchModule);
      return this;
    }

    public SearchComponentBuilder sdkComponent(AppComponent sdkComponent) {
      this.sdkComponent = Preconditions.checkNotNull(sdkComponent);
      return this;
    }
  }

  private static class SdkIntegrationProvider implements Provider<IntegrationManager> {
    private final AppComponent sdkComponent;

    SdkIntegrationProvider(AppComponent sdkComponent) {
      this.sdkComponent = sdkComponent;
    }

    /**
     * Asks AppComponent on every call and throws NullPointerException through
     * checkNotNullFromComponent on a null result. The other nested providers work the same way.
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
