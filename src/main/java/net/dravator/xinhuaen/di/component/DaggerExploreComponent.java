/*
 * Wires and caches the objects an ExploreActivity needs, then hands the activity a
 * SpecialThemePresenter. A caller goes through builder(), which insists on a ClientModule2 and an
 * AppComponent, and initialize only links providers together without creating anything. On the
 * first inject, the presenter provider pulls a model built on a ColumnListPresenter, a view from
 * the module, and the error handler, Application and ConfigModule from the AppComponent. Model,
 * view and presenter are cached per component instance, so every activity injected through one
 * instance shares one presenter.
 */
package net.dravator.xinhuaen.di.component;

import android.app.Application;

import com.google.gson.Gson;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import com.dravator.xinhuasdk.base.activity.HBaseActivityMembersInjector;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.integration.IntegrationManager;

import app.contract.SpecialThemeContract;
import app.presenter.ColumnListPresenter;
import app.presenter.ColumnListPresenterFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import net.dravator.xinhuaen.di.module.ClientAProvidesFactory;
import net.dravator.xinhuaen.di.module.ClientBProvidesFactory;
import net.dravator.xinhuaen.di.module.ClientModule2;
import net.dravator.xinhuaen.mvp.presenter.SpecialThemePresenter;
import net.dravator.xinhuaen.mvp.presenter.SpecialThemePresenterFactory;
import net.dravator.xinhuaen.mvp.ui.activity.ExploreActivity;

public final class DaggerExploreComponent implements ExploreComponent {
  private Provider<IntegrationManager> integrationProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  private Provider<ColumnListPresenter> modelImplProvider;

  private Provider<SpecialThemeContract.SpecialThemeModel> modelProvider;

  private Provider<SpecialThemeContract.SpecialThemeView> viewProvider;

  private Provider<RxErrorHandler> errorHandlerProvider;

  private Provider<ConfigModule> configProvider;

  private Provider<SpecialThemePresenter> presenterProvider;

  /**
   * Only Builder.build reaches this constructor, and only after both requirements pass, so
   * initialize never reads a null module or AppComponent.
   */
  private DaggerExploreComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // The order of these assignments matters: each factory captures the provider fields as they
    // stand when it is created, so a line moved below its first user would hand that factory null.
    this.integrationProvider = new IntegrationProvider(builder.component);
    this.gsonProvider = new GsonProvider(builder.component);
    this.applicationProvider = new ApplicationProvider(builder.component);
    // DoubleCheck makes this a single ColumnListPresenter per component, shared by the model binding
    // built from it below.
    this.modelImplProvider =
        DoubleCheck.provider(ColumnListPresenterFactory.create(integrationProvider, gsonProvider, applicationProvider));
    // Takes the cached implementation provider, so whatever model the module builds from it sees
    // the single ColumnListPresenter of this component.
    this.modelProvider =
        DoubleCheck.provider(ClientAProvidesFactory.create(builder.clientModule, modelImplProvider));
    // The view comes from the module alone, with nothing from the AppComponent; caching it means
    // each get() returns the same view.
    this.viewProvider =
        DoubleCheck.provider(ClientBProvidesFactory.create(builder.clientModule));
    // These two stay unwrapped, so each get() asks the AppComponent afresh instead of keeping a
    // copy here.
    this.errorHandlerProvider = new ErrorHandlerProvider(builder.component);
    this.configProvider = new ConfigProvider(builder.component);
    this.presenterProvider =
        DoubleCheck.provider(
            SpecialThemePresenterFactory
                .create(
                    modelProvider,
                    viewProvider,
                    errorHandlerProvider,
                    applicationProvider,
                    configProvider));
  }

  private ExploreActivity injectExploreActivity(ExploreActivity instance) {
    // The first get() here builds the whole chain (implementation, model, view, presenter); later
    // calls return the cached presenter, so a second ExploreActivity injected through this
    // component receives the same instance.
    HBaseActivityMembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  @Override
  public void inject(ExploreActivity activity) {
    injectExploreActivity(activity);
  }

  public static final class Builder {
    private ClientModule2 clientModule;

    private AppComponent component;

    private Builder() {}

    /**
     * A null argument throws a NullPointerException at once; calling the method again replaces the
     * earlier module.
     */
    public Builder exploreModule(ClientModule2 clientModule) {
      this.clientModule = Preconditions.checkNotNull(clientModule);
      return this;
    }

    public Builder dependency(AppComponent component) {
      this.component = Preconditions.checkNotNull(component);
      return this;
    }

    /**
     * Throws an IllegalStateException naming the missing type if exploreModule or dependency was
     * never called.
     */
    public ExploreComponent build() {
      Preconditions.checkBuilderRequirement(clientModule, ClientModule2.class);
      Preconditions.checkBuilderRequirement(component, AppComponent.class);
      return new DaggerExploreComponent(this);
    }
  }

  /**
   * Delegates on every get(); checkNotNullFromComponent throws a NullPointerException if
   * integrationManager() returns null, so a null never flows into the factories.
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

  /**
   * Same pattern as the other adapters: no caching, and a null from configModule() throws.
   */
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
