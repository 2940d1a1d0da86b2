/*
 * Builds one object graph whose single ColumnNewsPresenter is injected into three activities and
 * one fragment. AppComponent values reach the graph through small providers that delegate on each
 * get(). The integration manager, Gson and application feed VideoColumnPresenterFactory to make
 * the model implementation. The VideoModule turns that implementation into the model and supplies
 * the view. DiscoverPresenterFactory then builds the presenter from model, view, error handler,
 * application and config module. Because the presenter provider is memoized, every target injected
 * through one component shares the same presenter, so one component per screen keeps presenters
 * apart.
 */
package net.dravator.xinhuaen.di.component;

import android.app.Application;

import app.contract.HomeContract;
import app.presenter.VideoColumnPresenter;
import app.presenter.VideoColumnPresenterFactory;

import com.google.gson.Gson;

import com.dravator.xinhuasdk.base.activity.HBaseActivityMembersInjector;
import com.dravator.xinhuasdk.base.fragment.PresenterInjector;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.integration.IntegrationManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import net.dravator.xinhuaen.di.module.ContextInstanceFactory;
import net.dravator.xinhuaen.di.module.VideoBindFactory;
import net.dravator.xinhuaen.di.module.VideoModule;
import net.dravator.xinhuaen.mvp.presenter.ColumnNewsPresenter;
import net.dravator.xinhuaen.mvp.presenter.DiscoverPresenterFactory;
import net.dravator.xinhuaen.mvp.ui.activity.VerticalVideoActivity;
import net.dravator.xinhuaen.mvp.ui.activity.VerticalVideoSpecialActivity;
import net.dravator.xinhuaen.mvp.ui.activity.XiTimeActivity;
import net.dravator.xinhuaen.mvp.ui.fragment.SubNewsFragment;
import net.dravator.xinhuaen.mvp.ui.fragment.SubNewsFragment_MembersInjector;

/**
 * Obtain one through builder().videoModule(...).appComponent(...).build(); build() refuses to run
 * until both are set.
 */
public final class DaggerVideoComponent implements VideoComponent {
    /**
     * Model made by VideoBindFactory from the VideoModule and the memoized model implementation.
     */
    private Provider<HomeContract.HomeModel> modelProvider;

    /**
     * View supplied by ContextInstanceFactory from the VideoModule alone.
     */
    private Provider<HomeContract.HomeView> viewProvider;

    private Provider<IntegrationManager> integrationProvider;

    private Provider<Gson> gsonProvider;

    private Provider<Application> applicationProvider;

    /**
     * Holds the model implementation, whose type is app.presenter.VideoColumnPresenter, separate
     * from the ColumnNewsPresenter handed to targets.
     */
    private Provider<VideoColumnPresenter> modelImplProvider;

    /**
     * Neither this nor the config module provider is memoized, so each get() calls AppComponent
     * afresh.
     */
    private Provider<RxErrorHandler> errorHandlerProvider;

    private Provider<ConfigModule> configModuleProvider;

    /**
     * Memoized presenter shared by all four inject methods.
     */
    private Provider<ColumnNewsPresenter> presenterProvider;

    /**
     * Builder fields are read only here; updating the Builder afterwards does not change this
     * component.
     */
    private DaggerVideoComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Providers are assigned in dependency order. Moving a line above the provider it passes would
     * hand null to the factory. The model implementation needs the three AppComponent wrappers, the model
     * needs the model implementation, and the presenter needs everything else.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        this.integrationProvider =
                new IntegrationManagerProvider(builder.appComponent);
        this.gsonProvider = new GsonProvider(builder.appComponent);
        this.applicationProvider = new ApplicationProvider(builder.appComponent);
        // DoubleCheck runs the factory once per component, so the model is always built around a
        // single shared model implementation.
        this.modelImplProvider =
                DoubleCheck.provider(
                        VideoColumnPresenterFactory.create(
                                integrationProvider, gsonProvider, applicationProvider));
        this.modelProvider =
                DoubleCheck.provider(VideoBindFactory.create(builder.video, modelImplProvider));
        this.viewProvider =
                DoubleCheck.provider(ContextInstanceFactory.create(builder.video));
        this.errorHandlerProvider = new ErrorHandlerProvider(builder.appComponent);
        this.configModuleProvider = new ConfigModuleProvider(builder.appComponent);
        // No presenter exists yet after this assignment; DoubleCheck calls
        // DiscoverPresenterFactory on the first get().
        this.presenterProvider =
                DoubleCheck.provider(
                        DiscoverPresenterFactory.create(
                                modelProvider,
                                viewProvider,
                                errorHandlerProvider,
                                applicationProvider,
                                configModuleProvider));
    }

    private SubNewsFragment injectFragment(SubNewsFragment fragment) {
        // The presenter goes to the base fragment and to the fragment's own field.
        PresenterInjector.injectPresenter(fragment, presenterProvider.get());
        // The second get() does not build again. DoubleCheck returns the instance created by the
        // call just before, so both fields hold one presenter.
        SubNewsFragment_MembersInjector.injectPresenter(fragment, presenterProvider.get());
        return fragment;
    }

    /**
     * Each activity injector sets the presenter only through the HBaseActivity base injector.
     */
    private VerticalVideoActivity injectVerticalVideoActivity(VerticalVideoActivity instance) {
        HBaseActivityMembersInjector.injectPresenter(instance, presenterProvider.get());
        return instance;
    }

    /**
     * If an XiTimeActivity and a VerticalVideoActivity are injected by the same component, both
     * receive the same presenter P.
     */
    private XiTimeActivity injectXiTimeActivity(XiTimeActivity instance) {
        HBaseActivityMembersInjector.injectPresenter(instance, presenterProvider.get());
        return instance;
    }

    /**
     * Same single base-class injection as the other two activities.
     */
    private VerticalVideoSpecialActivity injectVerticalVideoSpecialActivity(
            VerticalVideoSpecialActivity instance) {
        HBaseActivityMembersInjector.injectPresenter(instance, presenterProvider.get());
        return instance;
    }

    /**
     * The three activity overloads and the fragment overload each forward to their private
     * injector.
     */
    @Override
    public void inject(VerticalVideoActivity activity) {
        injectVerticalVideoActivity(activity);
    }

    @Override
    public void inject(XiTimeActivity activity) {
        injectXiTimeActivity(activity);
    }

    @Override
    public void inject(VerticalVideoSpecialActivity activity) {
        injectVerticalVideoSpecialActivity(activity);
    }

    /**
     * Unlike the activities, the fragment has its presenter set in two places by injectFragment.
     */
    @Override
    public void inject(SubNewsFragment fragment) {
        injectFragment(fragment);
    }

    /**
     * Each setter throws NullPointerException on null and returns the builder for chaining.
     */
    public static final class Builder {
        private VideoModule video;

        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * The VideoModule is checked first, so when both inputs are missing the message names
         * VideoModule. An unset input is reported here, not as a null inside initialize.
         */
        public VideoComponent build() {
            if (video == null) {
                throw new IllegalStateException(VideoModule.class.getCanonicalName()
                        + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName()
                        + " must be set");
            }
            return new DaggerVideoComponent(this);
        }

        /**
         * The method is named videoModule, unlike the module(...) setters of the other builders.
         */
        public Builder videoModule(VideoModule video) {
            this.video = Preconditions.checkNotNull(video);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    /**
     * checkNotNullFromComponent throws NullPointerException if AppComponent.integrationManager()
     * returns null, so a missing value fails at get(), not at build().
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

    /**
     * Same delegation as IntegrationManagerProvider, for AppComponent.gson().
     */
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
     * Same delegation, for AppComponent.application(); the model implementation and the presenter
     * both use it.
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

    /**
     * Same delegation, for AppComponent.rxErrorHandler().
     */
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

    /**
     * Same delegation, for AppComponent.configModule().
     */
    private static class ConfigModuleProvider implements Provider<ConfigModule> {
        private final AppComponent appComponent;

        ConfigModuleProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ConfigModule get() {
            return Preconditions.checkNotNullFromComponent(appComponent.configModule());
        }
    }
}
