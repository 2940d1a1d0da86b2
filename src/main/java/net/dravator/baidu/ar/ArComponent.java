/*
 * A Dagger component: initialize wires provider lambdas over the AppComponent and factory
 * providers into one presenter provider, and inject hands that presenter to the AR activity.
 * DoubleCheck.provider memoises, so each wrapped provider creates its object once per component,
 * and every inject call gets the same BaiDuArDetailPresenter. The builder needs both the module
 * and the AppComponent before build.
 */
package net.dravator.baidu.ar;

import android.app.Application;

import com.dravator.xinhuasdk.base.activity.HBaseActivityMembersInjector;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.integration.IntegrationManager;
import com.google.gson.Gson;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import net.dravator.baidu.ar.ui.BaiDuArBaseActivity;

/**
 * The built BaiDuArComponent: supplies a BaiDuArDetailPresenter to the AR screen from a
 * BaiDuArModule and objects from an AppComponent. Instances come only from builder().
 */
public final class ArComponent implements BaiDuArComponent {
  private Provider<BaiDuArDetailPresenter> presenterProvider;

  private ArComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    final AppComponent component = builder.appComponent;
    // These lambdas ask the AppComponent again on every get, and checkNotNullFromComponent throws
    // if it returns null instead of letting null reach the presenter.
    Provider<IntegrationManager> integrationProvider =
        () -> Preconditions.checkNotNullFromComponent(component.integrationManager());
    Provider<Gson> gsonProvider = () -> Preconditions.checkNotNullFromComponent(component.gson());
    Provider<Application> applicationProvider =
        () -> Preconditions.checkNotNullFromComponent(component.application());
    Provider<RxErrorHandler> errorHandlerProvider =
        () -> Preconditions.checkNotNullFromComponent(component.rxErrorHandler());
    Provider<ConfigModule> configProvider =
        () -> Preconditions.checkNotNullFromComponent(component.configModule());
    // Built in dependency order: first the BaiDuArPresenter, then the contract presenter that
    // takes it, then the view, then the detail presenter over all of them.
    Provider<BaiDuArPresenter> modelProvider = DoubleCheck.provider(
        BaiDuArPresenter_Factory.create(integrationProvider, gsonProvider, applicationProvider));
    Provider<BaiDuArContract.Presenter> contractProvider = DoubleCheck.provider(
        BaiDuArModule_ProvidePresenterFactory.create(builder.baiDuArModule, modelProvider));
    Provider<BaiDuArContract.View2> viewProvider =
        DoubleCheck.provider(BaiDuArModule_ProvideViewFactory.create(builder.baiDuArModule));
    this.presenterProvider = DoubleCheck.provider(BaiDuArDetailPresenter_Factory.create(
        contractProvider, viewProvider, errorHandlerProvider, applicationProvider, configProvider));
  }

  @Override
  public void inject(BaiDuArBaseActivity activity) {
    // presenterProvider is memoised, so injecting several activities hands each of them one shared
    // presenter instance.
    HBaseActivityMembersInjector.injectPresenter(activity, presenterProvider.get());
  }

  public static final class Builder {
    private BaiDuArModule baiDuArModule;

    private AppComponent appComponent;

    private Builder() {}

    public Builder baiDuArModule(BaiDuArModule baiDuArModule) {
      // checkNotNull rejects a null argument at the call, so the build check below only catches a
      // setter that was never called.
      this.baiDuArModule = Preconditions.checkNotNull(baiDuArModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public BaiDuArComponent build() {
      // checkBuilderRequirement throws an IllegalStateException naming the class when that setter
      // was skipped.
      Preconditions.checkBuilderRequirement(baiDuArModule, BaiDuArModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new ArComponent(this);
    }
  }
}
