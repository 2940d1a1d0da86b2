/*
 * Builds one presenter graph from a ParserModule2 and an AppComponent and injects it into two
 * fragment types, NewsListFragment2 and ColumnNewsFragment4. SpecialColumnPresenterFactory makes
 * the model implementation from app-level services. The module's factories bind it as the
 * column-news model and supply the view. ChannelPresenterFactory2 then combines model, view, error
 * handler, application and config into a ColumnNewsPresenter2. Both inject overloads read the same
 * cached presenter provider, so they share its result.
 */
package net.dravator.xinhuaen.di.component;

import android.app.Application;

import com.google.gson.Gson;
import com.dravator.xinhuasdk.base.fragment.PresenterInjector;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.integration.IntegrationManager;

import app.contract.ColumnNewsContract;
import app.presenter.SpecialColumnPresenter;
import app.presenter.SpecialColumnPresenterFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import net.dravator.xinhuaen.di.module.ParserModule2;
import net.dravator.xinhuaen.di.module.ParserModuleModelFactory;
import net.dravator.xinhuaen.di.module.ParserModuleViewFactory;
import net.dravator.xinhuaen.mvp.presenter.ChannelPresenterFactory2;
import net.dravator.xinhuaen.mvp.presenter.ColumnNewsPresenter2;
import net.dravator.xinhuaen.mvp.ui.fragment.ColumnNewsFragment4;
import net.dravator.xinhuaen.mvp.ui.fragment.NewsListFragment2;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerFragmentComponent3 implements FragmentsComponent2 {
  // This field and the other plain providers delegate to the AppComponent on every get() without
  // caching; only the DoubleCheck-wrapped fields hold one instance.
  private Provider<IntegrationManager> integrationProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  private Provider<SpecialColumnPresenter> modelImplProvider;

  private Provider<ColumnNewsContract.ColumnNewsModel> modelProvider;

  private Provider<ColumnNewsContract.ColumnNewsView> viewProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<ConfigModule> configProvider;

  private Provider<ColumnNewsPresenter2> presenterProvider;

  private DaggerFragmentComponent3(ParserModule2 parserModuleParam,
      AppComponent appComponentParam) {
    initialize(parserModuleParam, appComponentParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  // Fields are assigned in dependency order because each factory captures the provider values it
  // is given. Passing a field before its own line runs would hand that factory null.
  private void initialize(final ParserModule2 parserModuleParam,
      final AppComponent appComponentParam) {
    this.integrationProvider = new IntegrationProvider(appComponentParam);
    this.gsonProvider = new GsonProvider(appComponentParam);
    this.applicationProvider = new ApplicationProvider(appComponentParam);
    // DoubleCheck caches after the first call, giving one model implementation, one model, one view and one
    // presenter per component instance.
    this.modelImplProvider = DoubleCheck.provider(SpecialColumnPresenterFactory.create(integrationProvider, gsonProvider, applicationProvider));
    this.modelProvider = DoubleCheck.provider(ParserModuleModelFactory.create(parserModuleParam, modelImplProvider));
    // The view comes only from the module, not from the fragment being injected. Whatever the
    // module holds becomes the presenter's view for every fragment this component injects.
    this.viewProvider = DoubleCheck.provider(ParserModuleViewFactory.create(parserModuleParam));
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(appComponentParam);
    this.configProvider = new ConfigProvider(appComponentParam);
    // The presenter is created lazily, on the first get() from either inject path, and cached from
    // then on.
    this.presenterProvider = DoubleCheck.provider(ChannelPresenterFactory2.create(modelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, configProvider));
  }

  @Override
  public void inject(NewsListFragment2 newsListFragment2) {
    injectNewsListFragment2(newsListFragment2);
  }

  @Override
  public void inject(ColumnNewsFragment4 columnNewsFragment4) {
    injectColumnNewsFragment4(columnNewsFragment4);
  }

  // Because presenterProvider is cached, a NewsListFragment2 and a ColumnNewsFragment4 injected by
  // one component instance share a single ColumnNewsPresenter2. Separate presenters need separate
  // component instances.
  private NewsListFragment2 injectNewsListFragment2(NewsListFragment2 instance) {
    PresenterInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  // Follows the same path as the NewsListFragment2 overload; Java overload resolution on the
  // argument's type chooses which inject runs.
  private ColumnNewsFragment4 injectColumnNewsFragment4(ColumnNewsFragment4 instance) {
    PresenterInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private ParserModule2 parserModule2;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder parserModule2(ParserModule2 parserModule2) {
      // checkNotNull rejects null immediately, before build() is reached.
      this.parserModule2 = Preconditions.checkNotNull(parserModule2);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public FragmentsComponent2 build() {
      // build() throws if parserModule2 or appComponent was never set; both are mandatory.
      Preconditions.checkBuilderRequirement(parserModule2, ParserModule2.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerFragmentComponent3(parserModule2, appComponent);
    }
  }

  // Each get() calls the AppComponent again. checkNotNullFromComponent throws if that call returns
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
