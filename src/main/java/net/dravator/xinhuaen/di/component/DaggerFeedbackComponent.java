/*
 * Builds the presenter for FeedbackActivity from a ChannelModule and an AppComponent. The Builder
 * collects both inputs and the constructor passes them to initialize, which chains providers in
 * three steps. First, app-level services feed the model implementation. Next, the module binds
 * that implementation to the feedback model interface and supplies the view. Last,
 * PresenterFactory2 combines the model, view, error handler, application and config into a
 * FeedbackPresenter. inject then hands the cached presenter to the activity through
 * HBaseActivityMembersInjector.
 */
package net.dravator.xinhuaen.di.component;

import android.app.Application;

import com.google.gson.Gson;
import com.dravator.xinhuasdk.base.activity.HBaseActivityMembersInjector;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.integration.IntegrationManager;

import app.contract.FeedbackContract;
import app.presenter.FeedbackPresenterFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import net.dravator.xinhuaen.di.module.ChannelBindFactory;
import net.dravator.xinhuaen.di.module.ChannelModule;
import net.dravator.xinhuaen.di.module.ChannelProvideFactory;
import net.dravator.xinhuaen.mvp.presenter.FeedbackPresenter;
import net.dravator.xinhuaen.mvp.presenter.PresenterFactory2;
import net.dravator.xinhuaen.mvp.ui.activity.FeedbackActivity;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerFeedbackComponent implements FeedbackComponent {
  // Each plain provider here, this one included, asks the AppComponent again on every get() and
  // caches nothing; only the DoubleCheck-wrapped fields keep an instance.
  private Provider<IntegrationManager> integrationProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  private Provider<app.presenter.FeedbackPresenter> modelImplProvider;

  private Provider<FeedbackContract.FeedbackModel> modelProvider;

  private Provider<FeedbackContract.FeedbackView> viewProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<ConfigModule> configProvider;

  private Provider<FeedbackPresenter> presenterProvider;

  private DaggerFeedbackComponent(ChannelModule channelModuleParam, AppComponent appComponentParam) {
    initialize(channelModuleParam, appComponentParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  // Order matters because each factory receives the provider fields' current values. A field must
  // be assigned before any line that passes it: moving the presenter line above the model line
  // would hand PresenterFactory2 a null modelProvider.
  private void initialize(final ChannelModule channelModuleParam,
      final AppComponent appComponentParam) {
    this.integrationProvider = new IntegrationProvider(appComponentParam);
    this.gsonProvider = new GsonProvider(appComponentParam);
    this.applicationProvider = new ApplicationProvider(appComponentParam);
    // DoubleCheck keeps the first result, so this component hands out one model implementation, one model,
    // one view and one presenter for its whole lifetime.
    this.modelImplProvider = DoubleCheck.provider(FeedbackPresenterFactory.create(integrationProvider, gsonProvider, applicationProvider));
    this.modelProvider = DoubleCheck.provider(ChannelBindFactory.create(channelModuleParam, modelImplProvider));
    this.viewProvider = DoubleCheck.provider(ChannelProvideFactory.create(channelModuleParam));
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(appComponentParam);
    this.configProvider = new ConfigProvider(appComponentParam);
    // Nothing is constructed here. The presenter is first built when inject calls get(), and any
    // later injection through this component instance receives that same presenter.
    this.presenterProvider = DoubleCheck.provider(PresenterFactory2.create(modelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, configProvider));
  }

  @Override
  public void inject(FeedbackActivity activity) {
    injectFeedbackActivity(activity);
  }

  // The return value is not used by inject. A second activity injected through the same component
  // gets the same presenter, and therefore the same model and view.
  private FeedbackActivity injectFeedbackActivity(FeedbackActivity instance) {
    HBaseActivityMembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private ChannelModule channelModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder channelModule(ChannelModule channelModule) {
      // checkNotNull throws at once, so passing null fails here rather than later in build().
      this.channelModule = Preconditions.checkNotNull(channelModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public FeedbackComponent build() {
      // Both setters are required. build() throws if either was never called, so no component can
      // exist with a null module or AppComponent.
      Preconditions.checkBuilderRequirement(channelModule, ChannelModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerFeedbackComponent(channelModule, appComponent);
    }
  }

  // checkNotNullFromComponent throws when the AppComponent returns null. The failure surfaces when
  // get() is called, instead of letting null reach the factories.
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
