/*
 * Supplies one ColumnNewsPresenter to HotColumnFragment and NewsListFragment. build() requires a
 * VideoModule and an AppComponent and hands them to the private constructor, whose initialize call
 * wires the providers once: pass-through wrappers over AppComponent getters, then the model
 * implementation, model, view and presenter, each memoized by DoubleCheck. Because presenter is
 * memoized per component, every fragment of either type injected through the same instance
 * receives the same presenter object. Nothing is constructed until the first inject call triggers
 * presenter.get().
 */
package net.dravator.xinhuaen.di.component;

import android.app.Application;

import com.google.gson.Gson;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import app.contract.HomeContract;
import app.presenter.VideoColumnPresenter;
import app.presenter.VideoColumnPresenterFactory;

import com.dravator.xinhuasdk.base.fragment.PresenterInjector;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.integration.IntegrationManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import net.dravator.xinhuaen.di.module.ContextInstanceFactory;
import net.dravator.xinhuaen.di.module.VideoBindFactory;
import net.dravator.xinhuaen.di.module.VideoModule;
import net.dravator.xinhuaen.mvp.presenter.ColumnNewsPresenter;
import net.dravator.xinhuaen.mvp.presenter.DiscoverPresenterFactory;
import net.dravator.xinhuaen.mvp.ui.fragment.HotColumnFragment;
import net.dravator.xinhuaen.mvp.ui.fragment.NewsListFragment;

public final class DaggerListFragmentComponent2 implements FragmentsComponent3 {
  private Provider<IntegrationManager> integrationManager;

  private Provider<Gson> gson;

  private Provider<Application> application;

  /**
   * Memoized model implementation. The model binding receives this provider, so the implementation
   * is created at most once per component.
   */
  private Provider<VideoColumnPresenter> modelImpl;

  private Provider<HomeContract.HomeModel> model;

  private Provider<HomeContract.HomeView> view;

  private Provider<RxErrorHandler> errorHandler;

  private Provider<ConfigModule> appConfig;

  private Provider<ColumnNewsPresenter> presenter;

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The presenter is assigned last because DiscoverPresenterFactory receives model, view,
   * errorHandler, application and appConfig as they stand at that moment. Any of them still null
   * would fail only at get().
   */
  private void initialize(final VideoModule module, final AppComponent appComponent) {
    this.integrationManager = new IntegrationManagerProvider(appComponent);
    this.gson = new GsonProvider(appComponent);
    this.application = new ApplicationProvider(appComponent);
    this.modelImpl =
        DoubleCheck.provider(
            VideoColumnPresenterFactory.create(integrationManager, gson, application));
    // This reads this.modelImpl, so it must stay below the assignment at 59. If moved above, the
    // factory would be handed null.
    this.model =
        DoubleCheck.provider(VideoBindFactory.create(module, this.modelImpl));
    // Depends only on the module, so it could sit anywhere before presenter.
    this.view =
        DoubleCheck.provider(ContextInstanceFactory.create(module));
    this.errorHandler = new ErrorHandlerProvider(appComponent);
    this.appConfig = new AppConfigProvider(appComponent);
    // This DoubleCheck is what makes both fragment types share one presenter. Without it each
    // get() would build a new presenter, while model and view stayed shared.
    this.presenter =
        DoubleCheck.provider(
            DiscoverPresenterFactory.create(
                model, view, errorHandler, application, appConfig));
  }

  /**
   * Sets only the presenter field handled by PresenterInjector. The fragment gets no other members
   * from this component.
   */
  private HotColumnFragment injectHotColumnFragment(HotColumnFragment instance) {
    PresenterInjector.injectPresenter(instance, presenter.get());
    return instance;
  }

  /**
   * Same as the HotColumnFragment helper. The two differ only in the static type they accept.
   */
  private NewsListFragment injectNewsListFragment(NewsListFragment instance) {
    PresenterInjector.injectPresenter(instance, presenter.get());
    return instance;
  }

  /**
   * The helper's return value is ignored, because the fragment is modified in place.
   */
  @Override
  public void inject(NewsListFragment newsListFragment) {
    injectNewsListFragment(newsListFragment);
  }

  @Override
  public void inject(HotColumnFragment hotColumnFragment) {
    injectHotColumnFragment(hotColumnFragment);
  }

  private DaggerListFragmentComponent2(VideoModule module, AppComponent appComponent) {

    initialize(module, appComponent);
  }

  /**
   * Both setters throw NullPointerException on null and return this for chaining. build() throws
   * IllegalStateException if either setter was skipped.
   */
  public static final class Builder {
    private VideoModule module;

    private AppComponent appComponent;

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public FragmentsComponent3 build() {
      Preconditions.checkBuilderRequirement(module, VideoModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      // Each build() makes an independent graph with its own presenter.
      return new DaggerListFragmentComponent2(module, appComponent);
    }

    public Builder setModule(VideoModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    private Builder() {}
  }

  /**
   * Resolves on each get() by calling appComponent. A null result throws NullPointerException
   * there, through checkNotNullFromComponent.
   */
  private static class IntegrationManagerProvider implements Provider<IntegrationManager> {
    private final AppComponent appComponent;

    IntegrationManagerProvider(AppComponent appComponent) {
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

  /**
   * Like the other wrappers, it caches nothing: each get() calls appComponent.rxErrorHandler()
   * again.
   */
  private static class ErrorHandlerProvider implements Provider<RxErrorHandler> {
    private final AppComponent appComponent;

    ErrorHandlerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxErrorHandler get() {
      return Preconditions.checkNotNullFromComponent(appComponent.rxErrorHandler());
    }
  }

  private static class AppConfigProvider implements Provider<ConfigModule> {
    private final AppComponent appComponent;

    AppConfigProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ConfigModule get() {
      return Preconditions.checkNotNullFromComponent(appComponent.configModule());
    }
  }
}
