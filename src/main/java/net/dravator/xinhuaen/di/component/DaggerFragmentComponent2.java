/*
 * Wires and caches the objects a CommentReplyFragment needs and gives the fragment a
 * NewsCommentPresenter. builder() requires an ApiModule2 and an AppComponent; initialize then
 * links providers but creates nothing. The first inject triggers the chain: a CommentNewsPresenter
 * built from the IntegrationManager, Gson and Application feeds the module's model binding, the
 * module also supplies the view, and the presenter gets those together with the error handler,
 * Application and ConfigModule. Fragments injected through one component instance all receive the
 * same presenter.
 */
package net.dravator.xinhuaen.di.component;

import android.app.Application;

import com.google.gson.Gson;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import com.dravator.xinhuasdk.base.fragment.PresenterInjector;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.integration.IntegrationManager;

import app.contract.NewsDetailContract;
import app.presenter.CommentNewsPresenter;
import app.presenter.CommentNewsPresenterFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import net.dravator.xinhuaen.di.module.ApiAProvidesFactory;
import net.dravator.xinhuaen.di.module.ApiBProvidesFactory;
import net.dravator.xinhuaen.di.module.ApiModule2;
import net.dravator.xinhuaen.mvp.presenter.NewsCommentPresenter;
import net.dravator.xinhuaen.mvp.presenter.NewsCommentPresenterFactory2;
import net.dravator.xinhuaen.mvp.ui.fragment.CommentReplyFragment;

public final class DaggerFragmentComponent2 implements FragmentComponent {
  private Provider<IntegrationManager> integrationProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  private Provider<CommentNewsPresenter> modelImplProvider;

  private Provider<NewsDetailContract.NewsDetailModel> modelProvider;

  private Provider<NewsDetailContract.NewsDetailView> viewProvider;

  private Provider<RxErrorHandler> errorHandlerProvider;

  private Provider<ConfigModule> configProvider;

  private Provider<NewsCommentPresenter> presenterProvider;

  /**
   * Reached only from Builder.build, after both builder requirements have been checked.
   */
  private DaggerFragmentComponent2(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Each provider must be assigned before it is passed to a later factory, because the factories
    // keep the field value they are given; reordering would pass them null.
    this.integrationProvider = new IntegrationProvider(builder.component);
    this.gsonProvider = new GsonProvider(builder.component);
    this.applicationProvider = new ApplicationProvider(builder.component);
    // DoubleCheck keeps the first value get() returns. The model implementation, model, view and
    // presenter are each made at most once per component instance, not once per inject call.
    this.modelImplProvider =
        DoubleCheck.provider(CommentNewsPresenterFactory.create(integrationProvider, gsonProvider, applicationProvider));
    // The model binding receives the cached implementation provider, so it always sees this
    // component's one CommentNewsPresenter.
    this.modelProvider =
        DoubleCheck.provider(ApiAProvidesFactory.create(builder.apiModule2, modelImplProvider));
    // The view binding needs only the module, nothing from the AppComponent.
    this.viewProvider =
        DoubleCheck.provider(ApiBProvidesFactory.create(builder.apiModule2));
    // Not wrapped in DoubleCheck: each get() delegates to the AppComponent again.
    this.errorHandlerProvider = new ErrorHandlerProvider(builder.component);
    this.configProvider = new ConfigProvider(builder.component);
    // The factory gets providers, not values, so nothing upstream is built until the presenter
    // itself is first requested.
    this.presenterProvider =
        DoubleCheck.provider(
            NewsCommentPresenterFactory2.newInstance(
                modelProvider,
                viewProvider,
                errorHandlerProvider,
                applicationProvider,
                configProvider));
  }

  private CommentReplyFragment injectFragment(CommentReplyFragment instance) {
    // The first get() creates the presenter and everything it depends on; every later fragment
    // injected through this component gets that same instance.
    PresenterInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  @Override
  public void inject(CommentReplyFragment fragment) {
    injectFragment(fragment);
  }

  public static final class Builder {
    private ApiModule2 apiModule2;

    private AppComponent component;

    private Builder() {}

    /**
     * The parameter is stored as apiModule2; a null throws a NullPointerException immediately, and
     * a second call overwrites the first module.
     */
    public Builder fragmentModule(ApiModule2 fragmentModule) {
      this.apiModule2 = Preconditions.checkNotNull(fragmentModule);
      return this;
    }

    public Builder dependency(AppComponent component) {
      this.component = Preconditions.checkNotNull(component);
      return this;
    }

    /**
     * Throws an IllegalStateException if either fragmentModule or dependency was skipped, before
     * any provider exists.
     */
    public FragmentComponent build() {
      Preconditions.checkBuilderRequirement(apiModule2, ApiModule2.class);
      Preconditions.checkBuilderRequirement(component, AppComponent.class);
      return new DaggerFragmentComponent2(this);
    }
  }

  /**
   * Delegates to the AppComponent on each call; checkNotNullFromComponent throws a
   * NullPointerException when integrationManager() returns null.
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
   * Like the other adapters, it caches nothing and rejects a null from rxErrorHandler().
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
