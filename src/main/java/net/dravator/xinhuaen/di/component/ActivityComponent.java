/*
 * Builds the presenter for the vertical video column screen lazily and hands it over on inject().
 * builder() collects the ActivityModule and AppComponent, and build() checks that both were set.
 * The constructor then wires two cached providers: one for the special-column model and one for
 * the presenter. The presenter combines that model, the module's view and AppComponent's error
 * handler. Nothing is created until the first inject() call.
 */
package net.dravator.xinhuaen.di.component;

import com.dravator.xinhuasdk.base.activity.HBaseActivityMembersInjector;
import com.dravator.xinhuasdk.di.component.AppComponent;

import app.presenter.SpecialColumnPresenterFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.dravator.xinhuaen.di.module.ActivityModule;
import net.dravator.xinhuaen.mvp.presenter.ColumnVideoPresenter;
import net.dravator.xinhuaen.mvp.ui.activity.VerticalVideoColumnActivity;

/**
 * Supplies a ColumnVideoPresenter to VerticalVideoColumnActivity, built from an ActivityModule and
 * an AppComponent. Instances come only from builder().
 */
public final class ActivityComponent {
  private final Provider<ColumnVideoPresenter> presenterProvider;

  private ActivityComponent(ActivityModule module, AppComponent appComponent) {
    // DoubleCheck keeps the first SpecialColumnPresenter built, so the AppComponent method
    // references are only used while building that one model.
    Provider<app.presenter.SpecialColumnPresenter> modelImplProvider = DoubleCheck.provider(
        SpecialColumnPresenterFactory.create(appComponent::integrationManager, appComponent::gson,
            appComponent::application));
    // Also cached, so every activity injected through one component receives the same presenter
    // and the same view from the module.
    this.presenterProvider = DoubleCheck.provider(() -> new ColumnVideoPresenter(
        module.bindColumn(modelImplProvider.get()), module.provideColumn(), appComponent.rxErrorHandler()));
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The first call builds the model and then the presenter; later calls reuse both.
   */
  public void inject(VerticalVideoColumnActivity activity) {
    HBaseActivityMembersInjector.injectPresenter(activity, presenterProvider.get());
  }

  public static final class Builder {
    private ActivityModule activityModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * A skipped setter throws IllegalStateException naming the missing type, so the constructor
     * never receives a null.
     */
    public ActivityComponent build() {
      Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new ActivityComponent(activityModule, appComponent);
    }
  }
}
