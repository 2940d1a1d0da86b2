/*
 * Builds an InterestPresenter eagerly and injects it into InterestActivity. build() checks that
 * the module and AppComponent were both set. The constructor then makes the model from
 * AppComponent's integration manager. It builds the presenter from that model, the module's view,
 * the error handler and the application, in that order. Each AppComponent result is null-checked,
 * so a null there throws NullPointerException during build() rather than later.
 */
package net.dravator.xinhuaen.di.component;

import app.presenter.InterestModel;

import com.dravator.xinhuasdk.base.activity.HBaseActivityMembersInjector;
import com.dravator.xinhuasdk.di.component.AppComponent;

import dagger.internal.Preconditions;

import net.dravator.xinhuaen.di.module.InterestModule;
import net.dravator.xinhuaen.mvp.presenter.InterestPresenter;
import net.dravator.xinhuaen.mvp.ui.activity.InterestActivity;

/**
 * Supplies an InterestPresenter to InterestActivity from an InterestModule and objects from an
 * AppComponent. Instances come only from builder().
 */
public final class DaggerInterestComponent {
  /**
   * Created once per component, so every activity passed to inject() gets this same instance.
   */
  private final InterestPresenter presenter;

  private DaggerInterestComponent(Builder builder) {
    AppComponent component = builder.appComponent;
    InterestModel model = new InterestModel(Preconditions.checkNotNullFromComponent(component.integrationManager()));
    this.presenter = new InterestPresenter(model, builder.interestModule.provideView(),
        Preconditions.checkNotNullFromComponent(component.rxErrorHandler()),
        Preconditions.checkNotNullFromComponent(component.application()));
  }

  public static Builder builder() {
    return new Builder();
  }

  public void inject(InterestActivity activity) {
    HBaseActivityMembersInjector.injectPresenter(activity, presenter);
  }

  public static final class Builder {
    private InterestModule interestModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * A null argument throws NullPointerException here rather than at build().
     */
    public Builder interestModule(InterestModule interestModule) {
      this.interestModule = Preconditions.checkNotNull(interestModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Throws IllegalStateException naming whichever required object was not set.
     */
    public DaggerInterestComponent build() {
      Preconditions.checkBuilderRequirement(interestModule, InterestModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerInterestComponent(this);
    }
  }
}
