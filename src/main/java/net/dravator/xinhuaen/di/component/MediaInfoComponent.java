/*
 * Builds one graph that serves MediaInfoActivity and the three media list fragments with a single
 * cached MediaNewsPresenter. initialize chains AppComponent-backed providers into a cached
 * MediaModel, ControllerModule maps it to the contract model and supplies the cached view, and
 * those plus error handler, application and config produce the presenter. Each inject overload
 * calls presenter.get() and passes the result to the activity or fragment injector, so whichever
 * target is injected first triggers creation and the others receive that same object. Separate
 * component instances hold separate presenters.
 */
package net.dravator.xinhuaen.di.component;

import android.app.Application;

import com.google.gson.Gson;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import com.dravator.xinhuasdk.base.activity.HBaseActivityMembersInjector;
import com.dravator.xinhuasdk.base.fragment.PresenterInjector;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.integration.IntegrationManager;

import app.contract.MediaContract;
import app.presenter.MediaModel;
import app.presenter.MediaModelFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import net.dravator.xinhuaen.di.module.ControllerBindingFactory;
import net.dravator.xinhuaen.di.module.ControllerInstanceFactory;
import net.dravator.xinhuaen.di.module.ControllerModule;
import net.dravator.xinhuaen.mvp.presenter.MediaNewsPresenter;
import net.dravator.xinhuaen.mvp.presenter.MediaNewsPresenterFactory;
import net.dravator.xinhuaen.mvp.ui.activity.MediaInfoActivity;
import net.dravator.xinhuaen.mvp.ui.fragment.MediaListFragment;
import net.dravator.xinhuaen.mvp.ui.fragment.MediaListFragment2;
import net.dravator.xinhuaen.mvp.ui.fragment.MediaListFragment3;

/**
 * Component that shares one scoped {@link MediaNewsPresenter} between the media info activity and its list fragments.
 */
public final class MediaInfoComponent implements MediaInfoComponent2 {
    /**
     * Calls AppComponent each time get() runs; this component does not cache it.
     */
    private Provider<IntegrationManager> integrationManager;

    private Provider<Gson> gson;

    private Provider<Application> application;

    /**
     * Cached MediaModel, built on first demand and used only as input to the ControllerModule
     * model binding.
     */
    private Provider<MediaModel> modelImpl;

    private Provider<MediaContract.MediaModel> model;

    /**
     * Single cached view from ControllerModule, so the shared presenter has one view however many
     * targets are injected.
     */
    private Provider<MediaContract.MediaView> view;

    private Provider<RxErrorHandler> rxErrorHandler;

    private Provider<ConfigModule> integrationConfig;

    /**
     * Scoped presenter shared by all four inject targets of this component instance.
     */
    private Provider<MediaNewsPresenter> presenter;

    /**
     * Only Builder.build calls this, after both arguments have been checked.
     */
    private MediaInfoComponent(ControllerModule controllerModuleParam, AppComponent appComponentParam) {
        initialize(controllerModuleParam, appComponentParam);

    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Assignment order follows dependencies; a provider passed to a factory before its field is
     * set would be null.
     */
    private void initialize(final ControllerModule controllerModuleParam, final AppComponent appComponentParam) {
        this.integrationManager = new IntegrationManagerProvider(appComponentParam);

        this.gson = new GsonProvider(appComponentParam);

        this.application = new ApplicationProvider(appComponentParam);

        this
                .modelImpl =
                DoubleCheck
                        .provider(
                                MediaModelFactory.create(
                                        integrationManager, gson, application
                                )
                        );

        this
                .model =
                DoubleCheck.provider(
                        ControllerBindingFactory
                                .create(
                                        controllerModuleParam, modelImpl
                                )
                );

        this
                .view =
                DoubleCheck.provider(
                        ControllerInstanceFactory.create(controllerModuleParam)
                );

        // These two are plain forwarding providers, so the value comes from AppComponent whenever
        // the presenter factory asks.
        this.rxErrorHandler = new RxErrorHandlerProvider(appComponentParam);

        this.integrationConfig = new IntegrationConfigProvider(appComponentParam);

        // All five inputs stay as providers; nothing resolves until the first presenter.get().
        this
                .presenter =
                DoubleCheck
                        .provider(
                                MediaNewsPresenterFactory
                                        .create(
                                                model,
                                                view,
                                                rxErrorHandler,
                                                application,
                                                integrationConfig
                                        )
                        );
    }

    /**
     * Fragments receive the presenter through PresenterInjector, while the activity uses
     * HBaseActivityMembersInjector; both get the same cached instance.
     */
    private MediaListFragment injectFragment(MediaListFragment instance) {
        PresenterInjector.injectPresenter(instance, presenter.get());
        return instance;
    }

    /**
     * If the activity is injected first, this call creates the presenter; fragments injected later
     * get the same one.
     */
    private MediaInfoActivity injectActivity(MediaInfoActivity instance) {
        HBaseActivityMembersInjector.injectPresenter(instance, presenter.get());
        return instance;
    }

    private MediaListFragment2 injectMediaListFragment2(MediaListFragment2 instance) {
        PresenterInjector.injectPresenter(instance, presenter.get());
        return instance;
    }

    private MediaListFragment3 injectMediaListFragment3(MediaListFragment3 instance) {
        PresenterInjector.injectPresenter(instance, presenter.get());
        return instance;
    }

    /**
     * The four public overloads implement MediaInfoComponent2 and differ only in which helper they
     * call; Java picks the overload from the argument's static type.
     */
    @Override
    public void inject(MediaListFragment fragment) {
        injectFragment(fragment);
    }

    @Override
    public void inject(MediaInfoActivity activity) {
        injectActivity(activity);
    }

    @Override
    public void inject(MediaListFragment2 fragment) {
        injectMediaListFragment2(fragment);
    }

    @Override
    public void inject(MediaListFragment3 fragment) {
        injectMediaListFragment3(fragment);
    }

    /**
     * Requires both a ControllerModule and an AppComponent; setters can run in any order and later
     * calls replace earlier values.
     */
    public static final class Builder {
        private ControllerModule module;

        private AppComponent appComponent;

        private Builder() {
        }

        public Builder appComponent(AppComponent appComponent) {
            // Null fails here at once with NullPointerException.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        /**
         * Throws IllegalStateException naming the missing type; each build() returns a new
         * component with its own presenter cache.
         */
        public MediaInfoComponent2 build() {
            Preconditions.checkBuilderRequirement(module, ControllerModule.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new MediaInfoComponent(module, appComponent);
        }

        public Builder module(ControllerModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }
    }

    /**
     * Bridges AppComponent.integrationManager() to a Provider; the other four nested providers
     * repeat this pattern for their own AppComponent method.
     */
    private static class IntegrationManagerProvider implements Provider<IntegrationManager> {
        private final AppComponent appComponent;

        IntegrationManagerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public IntegrationManager get() {
            // A null from AppComponent becomes a NullPointerException at this point, before it can
            // reach MediaModel.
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

    private static class IntegrationConfigProvider implements Provider<ConfigModule> {
        private final AppComponent appComponent;

        IntegrationConfigProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ConfigModule get() {
            return Preconditions.checkNotNullFromComponent(appComponent.configModule());
        }
    }
}
