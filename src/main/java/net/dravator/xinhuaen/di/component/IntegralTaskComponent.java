/*
 * Wires IntegralTaskActivity to a freshly built IntegralTaskPresenter. The builder supplies a
 * StoreModule and an AppComponent; initialize chains AppComponent-backed providers into a cached
 * IntegralPresenter, which StoreModule maps to the cached contract model, and StoreModule also
 * yields the cached view. At injection, createPresenter combines that model and view with an error
 * handler and application fetched straight from the stored AppComponent, and
 * HBaseActivityMembersInjector sets the result on the activity.
 */
package net.dravator.xinhuaen.di.component;

import android.app.Application;

import com.google.gson.Gson;

import com.dravator.xinhuasdk.base.activity.HBaseActivityMembersInjector;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.integration.IntegrationManager;

import javax.inject.Provider;

import app.contract.IntegralTaskContract;
import app.presenter.IntegralPresenter;
import app.presenter.IntegralPresenterFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import net.dravator.xinhuaen.di.module.StoreBindingFactory;
import net.dravator.xinhuaen.di.module.StoreInstanceFactory;
import net.dravator.xinhuaen.di.module.StoreModule;
import net.dravator.xinhuaen.mvp.presenter.IntegralTaskPresenter;
import net.dravator.xinhuaen.mvp.ui.activity.IntegralTaskActivity;

/**
 * Component that builds the integral task presenter and injects it into {@link IntegralTaskActivity}.
 */
public final class IntegralTaskComponent implements IntegralTaskComponent2 {
    /**
     * Kept because createPresenter reads rxErrorHandler and application directly from it on each
     * call instead of through provider fields.
     */
    private final AppComponent appComponent;

    private Provider<IntegrationManager> integrationManager;

    private Provider<Gson> gson;

    private Provider<Application> application;

    /**
     * Lazily created, cached IntegralPresenter; it is reachable only through the model binding.
     */
    private Provider<IntegralPresenter> modelImpl;

    private Provider<IntegralTaskContract.IntegralTaskModel> model;

    /**
     * Cached view from StoreModule; every presenter built by this component receives this same
     * view object.
     */
    private Provider<IntegralTaskContract.IntegralTaskView> view;

    /**
     * Private, so instances come only from Builder.build after both arguments were checked.
     */
    private IntegralTaskComponent(StoreModule storeModuleParam, AppComponent appComponentParam) {
        this.appComponent = appComponentParam;

        initialize(storeModuleParam, appComponentParam);

    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters: modelImpl needs the three AppComponent providers assigned first, and the
     * model binding needs modelImpl.
     */
    private void initialize(final StoreModule storeModuleParam, final AppComponent appComponentParam) {
        this.integrationManager = new IntegrationManagerProvider(appComponentParam);

        this.gson = new GsonProvider(appComponentParam);

        this.application = new ApplicationProvider(appComponentParam);

        this
                .modelImpl =
                DoubleCheck
                        .provider(
                                IntegralPresenterFactory
                                        .create(integrationManager, gson, application)
                        );

        // The contract model is bound through the store module from the single cached
        // modelImpl instance.
        this
                .model =
                DoubleCheck.provider(
                        StoreBindingFactory
                                .create(
                                        storeModuleParam, modelImpl
                                )
                );

        // The view depends only on the module, so it could be built before or after the model
        // chain.
        this
                .view =
                DoubleCheck.provider(
                        StoreInstanceFactory.create(storeModuleParam)
                );
    }

    /**
     * Each call builds a new presenter, but model and view come from cached providers, so two
     * injections through one component share them.
     */
    private IntegralTaskActivity injectActivity(IntegralTaskActivity instance) {
        HBaseActivityMembersInjector
                .injectPresenter(
                        instance, createPresenter()
                );
        return instance;
    }

    // Unscoped: a new presenter is created for every injection.
    private IntegralTaskPresenter createPresenter() {
        // Arguments resolve left to right, so the model chain and view are created on the first
        // call; a null from AppComponent throws NullPointerException before the presenter is
        // constructed.
        return
                new IntegralTaskPresenter(
                        model.get(),
                        view.get(),
                        Preconditions.checkNotNullFromComponent(appComponent.rxErrorHandler()),
                        Preconditions.checkNotNullFromComponent(appComponent.application())
                );
    }

    @Override
    public void inject(IntegralTaskActivity activity) {
        injectActivity(activity);
    }

    /**
     * Holds the two inputs until build(); repeated setter calls overwrite the previous value.
     */
    public static final class Builder {
        private StoreModule module;

        private AppComponent appComponent;

        private Builder() {
        }

        public Builder appComponent(AppComponent appComponent) {
            // Null is rejected here with NullPointerException rather than surfacing as a
            // missing-requirement error in build().
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        /**
         * Throws IllegalStateException naming the missing type if storeModule(...) or appComponent(...)
         * was never called. The two setters can be called in either order.
         */
        public IntegralTaskComponent2 build() {
            Preconditions.checkBuilderRequirement(module, StoreModule.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new IntegralTaskComponent(module, appComponent);
        }

        public Builder storeModule(StoreModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }
    }

    /**
     * Forwards to AppComponent on each get(); in this component it is consumed only by the
     * IntegralPresenter factory.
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

    /**
     * Feeds only the IntegralPresenter factory; the presenter calls appComponent.application()
     * itself, with the same null check.
     */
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
}
