/*
 * Builds the object graph that gives both PhotoDetailActivity and PosterDetailActivity a
 * NewsDetailPresenter. The Builder requires a SettingsModule and an AppComponent before build()
 * will create the component. initialize chains providers: AppComponent objects are looked up on
 * every get(), while the ImagePresenter-based model implementation, model, view and presenter are
 * memoized per component instance. Each inject overload hands the memoized presenter to
 * HBaseActivityMembersInjector, so one component instance gives any activity it injects, of either
 * type, the same presenter.
 */
package net.dravator.xinhuaen.di.component;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import app.contract.NewsDetailContract2;
import app.presenter.ImagePresenter;
import app.presenter.ImagePresenterFactory;
import com.dravator.xinhuasdk.base.activity.HBaseActivityMembersInjector;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.integration.IntegrationManager;
import net.dravator.xinhuaen.di.module.SettingsBindFactory;
import net.dravator.xinhuaen.di.module.SettingsModule;
import net.dravator.xinhuaen.di.module.SettingsProvideFactory;
import net.dravator.xinhuaen.mvp.presenter.NewsDetailPresenter;
import net.dravator.xinhuaen.mvp.presenter.NewsDetailPresenterFactory;
import net.dravator.xinhuaen.mvp.ui.activity.PhotoDetailActivity;
import net.dravator.xinhuaen.mvp.ui.activity.PosterDetailActivity;

public final class PhotoDetailComponentImpl implements PhotoPosterComponent {
  private Provider<IntegrationManager> integrationProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  private Provider<ImagePresenter> modelImplProvider;

  private Provider<NewsDetailContract2.NewsDetailModel> modelProvider;

  private Provider<NewsDetailContract2.NewsDetailView> viewProvider;

  private Provider<RxErrorHandler> errorHandlerProvider;

  private Provider<ConfigModule> configProvider;

  private Provider<NewsDetailPresenter> presenterProvider;

  private PhotoDetailComponentImpl(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Factories capture the provider fields at the moment create is called, so the AppComponent
   * providers are assigned first, then the implementation, then the module bindings, with the
   * presenter last.
   */
  private void initialize(final Builder builder) {
    this.integrationProvider = new IntegrationProvider(builder.appComponent);
    this.gsonProvider = new GsonProvider(builder.appComponent);
    this.applicationProvider = new ApplicationProvider(builder.appComponent);
    this.modelImplProvider = DoubleCheck.provider(ImagePresenterFactory.create(integrationProvider, gsonProvider, applicationProvider));
    // SettingsBindFactory maps the memoized ImagePresenter to the contract's model type;
    // SettingsProvideFactory supplies the view from the module alone.
    this.modelProvider = DoubleCheck.provider(SettingsBindFactory.create(builder.module, modelImplProvider));
    this.viewProvider = DoubleCheck.provider(SettingsProvideFactory.create(builder.module));
    // Left unwrapped, so each get() queries the AppComponent again.
    this.errorHandlerProvider = new ErrorHandlerProvider(builder.appComponent);
    this.configProvider = new ConfigProvider(builder.appComponent);
    // A presenter is created only on the first get(), and that instance is returned for every
    // later injection through this component.
    this.presenterProvider = DoubleCheck.provider(NewsDetailPresenterFactory.create(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, configProvider));
  }

  /**
   * Injection pulls from presenterProvider, so the first injection of either activity type
   * triggers creation of the whole cached chain.
   */
  private PhotoDetailActivity injectPhotoDetail(PhotoDetailActivity instance) {
    HBaseActivityMembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  /**
   * Uses the same presenterProvider as injectPhotoDetail; if one component instance injects a
   * photo and a poster activity, they share one presenter.
   */
  private PosterDetailActivity injectPosterDetail(PosterDetailActivity instance) {
    HBaseActivityMembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  /**
   * Java overloading picks the overload from the argument's static type, and both overloads
   * delegate to a private helper that returns the instance.
   */
  @Override
  public void inject(PhotoDetailActivity photoDetail) {
    injectPhotoDetail(photoDetail);
  }

  @Override
  public void inject(PosterDetailActivity posterDetail) {
    injectPosterDetail(posterDetail);
  }

  public static final class Builder {
    private SettingsModule module;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Null throws NullPointerException immediately instead of failing later in build().
     */
    public Builder setModule(SettingsModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * IllegalStateException if either the module or the AppComponent was not set.
     */
    public PhotoPosterComponent build() {
      Preconditions.checkBuilderRequirement(module, SettingsModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new PhotoDetailComponentImpl(this);
    }
  }

  /**
   * Each nested provider keeps the AppComponent and asks it anew on every get();
   * checkNotNullFromComponent throws NullPointerException on a null result.
   */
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
