/*
 * Wires a single ColumnNewsPresenter and injects it into ColumnNewsFragment, ColumnNewsFragment2
 * and ColumnNewsFragment3, exposed as FragmentInjectorComponent. The private constructor runs
 * initialize once to build a chain. Adapters over the AppComponent feed a memoized
 * VideoColumnPresenter, which VideoBindFactory binds as the HomeModel. ContextInstanceFactory
 * supplies the HomeView from the VideoModule, and DiscoverPresenterFactory combines model, view
 * and three app-level providers into the presenter. All three inject overloads read that one
 * memoized provider, so every fragment injected through one component instance shares a presenter.
 */
package net.dravator.xinhuaen.di.component;

import android.app.Application;

import com.google.gson.Gson;

import javax.inject.Provider;

import app.contract.HomeContract;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import app.presenter.VideoColumnPresenter;
import app.presenter.VideoColumnPresenterFactory;

import net.dravator.xinhuaen.di.module.ContextInstanceFactory;
import net.dravator.xinhuaen.di.module.VideoBindFactory;
import net.dravator.xinhuaen.di.module.VideoModule;
import net.dravator.xinhuaen.mvp.presenter.ColumnNewsPresenter;
import net.dravator.xinhuaen.mvp.presenter.DiscoverPresenterFactory;
import net.dravator.xinhuaen.mvp.ui.fragment.ColumnNewsFragment;
import net.dravator.xinhuaen.mvp.ui.fragment.ColumnNewsFragment2;
import net.dravator.xinhuaen.mvp.ui.fragment.ColumnNewsFragment3;

import com.dravator.xinhuasdk.base.fragment.PresenterInjector;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.integration.IntegrationManager;

public final class FragmentsComponent4 implements FragmentInjectorComponent {

    /**
     * Adapter fields like this one and the next two keep no value; each get asks the AppComponent
     * again.
     */
    private Provider<IntegrationManager> integrationProvider;

    private Provider<Gson> gsonProvider;

    private Provider<Application> applicationProvider;

    /**
     * VideoColumnPresenter memoized by DoubleCheck; the first successful get is kept and returned
     * afterwards.
     */
    private Provider<VideoColumnPresenter> modelImplProvider;

    /**
     * HomeModel obtained through VideoBindFactory from videoModule and modelImplProvider.
     */
    private Provider<HomeContract.HomeModel> modelProvider;

    /**
     * HomeView from ContextInstanceFactory, reading only the VideoModule.
     */
    private Provider<HomeContract.HomeView> viewProvider;

    private Provider<RxErrorHandler> errorHandlerProvider;

    private Provider<ConfigModule> clientConfigProvider;

    /**
     * Shared presenter for all three fragment types and the only provider the inject methods use.
     */
    private Provider<ColumnNewsPresenter> presenterProvider;

    /**
     * Called only by Builder.build, so both arguments have passed their null checks.
     */
    private FragmentsComponent4(VideoModule videoModule, AppComponent appComponent) {
        initialize(videoModule, appComponent);
    }

    public static Builder builder() {
        return new Builder();
    }


    /**
     * Assignment order is required. Each create call captures the provider fields' current values,
     * so moving a line above the fields it reads would hand the factory null. The model binding takes
     * modelImplProvider. The final presenter needs the model, the view, the error handler, the application
     * and the config provider, so it must stay last.
     */
    private void initialize(VideoModule videoModule, AppComponent appComponent) {
        this.integrationProvider = new IntegrationProvider(appComponent);
        this.gsonProvider = new GsonProvider(appComponent);
        this.applicationProvider = new ApplicationProvider(appComponent);
        // The DoubleCheck wrapper calls the factory's get only on its own first get, not here.
        this.modelImplProvider = DoubleCheck.provider(VideoColumnPresenterFactory.create(integrationProvider, gsonProvider, applicationProvider));
        this.modelProvider = DoubleCheck.provider(VideoBindFactory.create(videoModule, modelImplProvider));
        // Reads no provider field, so its position only has to come before the presenter
        // assignment.
        this.viewProvider = DoubleCheck.provider(ContextInstanceFactory.create(videoModule));
        // Both adapters feed only DiscoverPresenterFactory, which is why they can follow the model
        // and view.
        this.errorHandlerProvider = new ErrorHandlerProvider(appComponent);
        this.clientConfigProvider = new ClientConfigProvider(appComponent);
        this.presenterProvider = DoubleCheck.provider(DiscoverPresenterFactory.create(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, clientConfigProvider));

    }

    /**
     * The overloads differ only in fragment type; each delegates to a helper that reads the same
     * memoized provider.
     */
    @Override
    public void inject(ColumnNewsFragment3 fragment) {
        injectColumnNewsFragment3(fragment);
    }

    @Override
    public void inject(ColumnNewsFragment fragment) {
        injectColumnNewsFragment(fragment);
    }

    @Override
    public void inject(ColumnNewsFragment2 fragment) {
        injectColumnNewsFragment2(fragment);
    }


    private ColumnNewsFragment3 injectColumnNewsFragment3(ColumnNewsFragment3 fragment) {
        // Example: if ColumnNewsFragment3, ColumnNewsFragment and ColumnNewsFragment2 are injected
        // in that order from one component, the first call triggers the delegate's get and the
        // next two receive that cached ColumnNewsPresenter.
        PresenterInjector.injectPresenter(fragment,presenterProvider.get());
        return fragment;
    }

    private ColumnNewsFragment injectColumnNewsFragment(ColumnNewsFragment fragment) {
        PresenterInjector.injectPresenter(fragment,presenterProvider.get());
        return fragment;
    }

    private ColumnNewsFragment2 injectColumnNewsFragment2(ColumnNewsFragment2 fragment) {
        PresenterInjector.injectPresenter(fragment,presenterProvider.get());
        return fragment;
    }

    /**
     * Setters fail fast on null; omissions are reported only when build runs.
     */
    public static final class Builder {
        private VideoModule videoModule;
        private AppComponent appComponent;

        private Builder() {
        }

        public FragmentInjectorComponent build() {
            // Throws IllegalStateException naming VideoModule if module was never called, checked
            // before AppComponent.
            Preconditions.checkBuilderRequirement(videoModule, VideoModule.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new FragmentsComponent4(videoModule, appComponent);
        }

        /**
         * Replaces any earlier value; the last call before build wins.
         */
        public Builder module(VideoModule videoModule) {
            this.videoModule = Preconditions.checkNotNull(videoModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    /**
     * Reads integrationManager from the AppComponent on every call; a null return becomes a
     * NullPointerException here.
     */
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
     * Same shape as the other adapters: nothing cached, and a null from configModule is rejected.
     */
    private static class ClientConfigProvider implements Provider<ConfigModule> {

        private final AppComponent appComponent;

        ClientConfigProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ConfigModule get() {
            return Preconditions.checkNotNullFromComponent(appComponent.configModule());
        }
    }
}
