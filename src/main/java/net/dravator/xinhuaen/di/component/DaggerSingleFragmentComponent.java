/*
 * Builds and injects the presenter for HistoryFragment from a SearchModule and an AppComponent.
 * initialize links providers in dependency order. NewsCachePresenterFactory makes the model
 * implementation from the integration manager, Gson and application. SearchBindFactory exposes it
 * as the offline-news model and SearchProvideFactory supplies the view.
 * NewsListPresenterFactory.newInstance joins these with the error handler and config into a
 * NewsListPresenter, which inject passes to PresenterInjector.
 */
package net.dravator.xinhuaen.di.component;

import android.app.Application;

import com.google.gson.Gson;
import com.dravator.xinhuasdk.base.fragment.PresenterInjector;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.integration.IntegrationManager;

import app.contract.OfflineNewsContract;
import app.presenter.NewsCachePresenter;
import app.presenter.NewsCachePresenterFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import net.dravator.xinhuaen.di.module.SearchBindFactory;
import net.dravator.xinhuaen.di.module.SearchModule;
import net.dravator.xinhuaen.di.module.SearchProvideFactory;
import net.dravator.xinhuaen.mvp.presenter.NewsListPresenter;
import net.dravator.xinhuaen.mvp.presenter.NewsListPresenterFactory;
import net.dravator.xinhuaen.mvp.ui.fragment.HistoryFragment;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerSingleFragmentComponent implements FragmentComponent2 {
  // Plain provider fields such as this one re-query the AppComponent on each get(); only the
  // DoubleCheck-wrapped fields cache.
  private Provider<IntegrationManager> integrationProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  private Provider<NewsCachePresenter> modelImplProvider;

  private Provider<OfflineNewsContract.OfflineNewsModel> modelProvider;

  private Provider<OfflineNewsContract.OfflineNewsView> viewProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<ConfigModule> configProvider;

  private Provider<NewsListPresenter> presenterProvider;

  private DaggerSingleFragmentComponent(SearchModule searchModuleParam,
      AppComponent appComponentParam) {
    initialize(searchModuleParam, appComponentParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  // Each line receives the fields assigned above it. Reordering would pass a still-null provider
  // into a factory, for example a null modelImplProvider into SearchBindFactory.
  private void initialize(final SearchModule searchModuleParam,
      final AppComponent appComponentParam) {
    this.integrationProvider = new IntegrationProvider(appComponentParam);
    this.gsonProvider = new GsonProvider(appComponentParam);
    this.applicationProvider = new ApplicationProvider(appComponentParam);
    // DoubleCheck builds its object on the first get() and returns that same object afterwards.
    // One component instance therefore yields one model implementation, model, view and presenter.
    this.modelImplProvider = DoubleCheck.provider(NewsCachePresenterFactory.create(integrationProvider, gsonProvider, applicationProvider));
    this.modelProvider = DoubleCheck.provider(SearchBindFactory.create(searchModuleParam, modelImplProvider));
    // The view is produced from the module alone, independent of the fragment later passed to
    // inject.
    this.viewProvider = DoubleCheck.provider(SearchProvideFactory.create(searchModuleParam));
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(appComponentParam);
    this.configProvider = new ConfigProvider(appComponentParam);
    this.presenterProvider = DoubleCheck.provider(NewsListPresenterFactory.newInstance(modelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, configProvider));
  }

  @Override
  public void inject(HistoryFragment fragment) {
    injectFragment(fragment);
  }

  // The first call creates the presenter and later calls reuse it. Two HistoryFragments injected
  // by one component share a presenter, and the return value is ignored by inject.
  private HistoryFragment injectFragment(HistoryFragment instance) {
    PresenterInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private SearchModule searchModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder searchModule(SearchModule searchModule) {
      // A null argument throws here straight away.
      this.searchModule = Preconditions.checkNotNull(searchModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public FragmentComponent2 build() {
      // build() throws unless both searchModule and appComponent were set.
      Preconditions.checkBuilderRequirement(searchModule, SearchModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerSingleFragmentComponent(searchModule, appComponent);
    }
  }

  // Every get() delegates to the AppComponent; checkNotNullFromComponent throws if it returns
  // null.
  private static class IntegrationProvider implements Provider<IntegrationManager> {
    private final AppComponent appComponent;

    IntegrationProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IntegrationManager get() {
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
      return Preconditions.checkNotNullFromComponent(appComponent.application());
    }
  }

  private static class RxErrorHandlerProvider implements Provider<RxErrorHandler> {
    private final AppComponent appComponent;

    RxErrorHandlerProvider(AppComponent appComponent) {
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
