/*
 * Builds one NewsDetailPresenter per component and hands it to ArInSightActivity. builder()
 * collects a module and an AppComponent, and build() checks that both were given. The constructor
 * then creates the model from the AppComponent's integration manager, Gson and application, and
 * wraps it with the module's view and the error handler. Because the presenter is made once, every
 * inject call on the same component sets the same presenter.
 */
package net.dravator.netease;

import com.dravator.xinhuasdk.base.activity.HBaseActivityMembersInjector;
import com.dravator.xinhuasdk.di.component.AppComponent;

import dagger.internal.Preconditions;

import net.dravator.baidu.ar.BaiDuArPresenter;

/**
 * Supplies a NewsDetailPresenter to ArInSightActivity from a NewsDetailModule and objects from an
 * AppComponent. Instances come only from builder().
 */
public final class DaggerArInSightComponent {
  private final NewsDetailPresenter presenter;

  private DaggerArInSightComponent(Builder builder) {
    AppComponent component = builder.appComponent;
    // Each AppComponent accessor result is null-checked, so an accessor returning null fails here
    // with an exception instead of passing null into the model.
    BaiDuArPresenter model = new BaiDuArPresenter(
        Preconditions.checkNotNullFromComponent(component.integrationManager()),
        Preconditions.checkNotNullFromComponent(component.gson()),
        Preconditions.checkNotNullFromComponent(component.application()));
    this.presenter = new NewsDetailPresenter(model, builder.newsDetailModule.provideView(),
        Preconditions.checkNotNullFromComponent(component.rxErrorHandler()));
  }

  public static Builder builder() {
    return new Builder();
  }

  public void inject(ArInSightActivity activity) {
    HBaseActivityMembersInjector.injectPresenter(activity, presenter);
  }

  public static final class Builder {
    private NewsDetailModule newsDetailModule;

    private AppComponent appComponent;

    private Builder() {}

    public Builder newsDetailModule(NewsDetailModule newsDetailModule) {
      this.newsDetailModule = Preconditions.checkNotNull(newsDetailModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public DaggerArInSightComponent build() {
      // Both setters already reject null, so these checks only catch a setter that was never
      // called.
      Preconditions.checkBuilderRequirement(newsDetailModule, NewsDetailModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerArInSightComponent(this);
    }
  }
}
