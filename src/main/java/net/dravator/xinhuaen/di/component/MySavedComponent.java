/*
 * Supplies MySavedActivity and BookmarkFragment with one shared BookmarkPresenter. The builder
 * takes a CacheModule and an AppComponent; initialize links AppComponent-backed providers into a
 * cached BookmarkModel, CacheModule adapts it into the contract model and supplies the cached
 * view, and those join error handler, application and config to form the cached presenter. Both
 * inject methods fetch that presenter, so the first injection creates it and the second reuses it,
 * provided both go through the same component instance.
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

import app.contract.BookmarkContract;
import app.presenter.BookmarkModel;
import app.presenter.BookmarkModelFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import net.dravator.xinhuaen.di.module.CacheAProvidesFactory;
import net.dravator.xinhuaen.di.module.CacheBProvidesFactory;
import net.dravator.xinhuaen.di.module.CacheModule;
import net.dravator.xinhuaen.mvp.presenter.BookmarkPresenter;
import net.dravator.xinhuaen.mvp.presenter.BookmarkPresenterFactory;
import net.dravator.xinhuaen.mvp.ui.activity.MySavedActivity;
import net.dravator.xinhuaen.mvp.ui.fragment.BookmarkFragment;

/**
 * Component that shares one scoped {@link BookmarkPresenter} between {@link MySavedActivity} and {@link BookmarkFragment}.
 */
public final class MySavedComponent implements MySavedComponent2 {
    /**
     * Forwarding provider: each get() asks AppComponent again and stores nothing.
     */
    private Provider<IntegrationManager> integrationManager;

    private Provider<Gson> gson;

    private Provider<Application> application;

    /**
     * Cached BookmarkModel, created lazily and consumed only by the CacheModule model binding.
     */
    private Provider<BookmarkModel> modelImpl;

    private Provider<BookmarkContract.BookmarkModel> model;

    /**
     * Cached view from CacheModule; the shared presenter is built against this one view.
     */
    private Provider<BookmarkContract.BookmarkView> view;

    private Provider<RxErrorHandler> rxErrorHandler;

    private Provider<ConfigModule> integrationConfig;

    /**
     * Scoped presenter handed to both the activity and the fragment.
     */
    private Provider<BookmarkPresenter> presenter;

    /**
     * Reachable only through Builder.build, which has verified both arguments.
     */
    private MySavedComponent(CacheModule cacheModuleParam, AppComponent appComponentParam) {
        initialize(cacheModuleParam, appComponentParam);

    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Fields are set in dependency order; passing a field to a factory before assigning it would
     * give that factory null. Nothing beyond provider objects is created here.
     */
    private void initialize(final CacheModule cacheModuleParam, final AppComponent appComponentParam) {
        this.integrationManager = new IntegrationManagerProvider(appComponentParam);

        this.gson = new GsonProvider(appComponentParam);

        this.application = new ApplicationProvider(appComponentParam);

        this
                .modelImpl =
                DoubleCheck
                        .provider(
                                BookmarkModelFactory.create(
                                        integrationManager, gson, application
                                )
                        );

        // The contract model must follow modelImpl because its factory captures the modelImpl
        // provider.
        this
                .model =
                DoubleCheck.provider(
                        CacheAProvidesFactory
                                .create(
                                        cacheModuleParam, modelImpl
                                )
                );

        this
                .view =
                DoubleCheck.provider(
                        CacheBProvidesFactory.create(cacheModuleParam)
                );

        this.rxErrorHandler = new RxErrorHandlerProvider(appComponentParam);

        this.integrationConfig = new IntegrationConfigProvider(appComponentParam);

        // Its inputs remain providers, so the whole chain resolves on the first presenter.get()
        // call.
        this
                .presenter =
                DoubleCheck
                        .provider(
                                BookmarkPresenterFactory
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
     * Fragment path uses PresenterInjector, while the activity uses HBaseActivityMembersInjector;
     * the presenter object is the same.
     */
    private BookmarkFragment injectFragment(BookmarkFragment instance) {
        PresenterInjector.injectPresenter(instance, presenter.get());
        return instance;
    }

    /**
     * Whether the activity or the fragment is injected first, that call creates the presenter and
     * the other receives it.
     */
    private MySavedActivity injectActivity(MySavedActivity instance) {
        HBaseActivityMembersInjector.injectPresenter(instance, presenter.get());
        return instance;
    }

    /**
     * The public overloads implement MySavedComponent2 and are chosen by the argument's static
     * type.
     */
    @Override
    public void inject(BookmarkFragment fragment) {
        injectFragment(fragment);
    }

    @Override
    public void inject(MySavedActivity activity) {
        injectActivity(activity);
    }

    /**
     * Needs a CacheModule and an AppComponent before build(); setters work in any order and
     * repeated calls keep the last value.
     */
    public static final class Builder {
        private CacheModule module;

        private AppComponent appComponent;

        private Builder() {
        }

        public Builder appComponent(AppComponent appComponent) {
            // Null is rejected here with NullPointerException instead of at build time.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        /**
         * Throws IllegalStateException naming the missing type; every build() yields a fresh
         * component and therefore a fresh presenter cache.
         */
        public MySavedComponent2 build() {
            Preconditions.checkBuilderRequirement(module, CacheModule.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new MySavedComponent(module, appComponent);
        }

        public Builder module(CacheModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }
    }

    /**
     * Turns AppComponent.integrationManager() into a Provider; the remaining nested providers
     * apply the same pattern to Gson, Application, RxErrorHandler and ConfigModule.
     */
    private static class IntegrationManagerProvider implements Provider<IntegrationManager> {
        private final AppComponent appComponent;

        IntegrationManagerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public IntegrationManager get() {
            // A null from AppComponent fails here with NullPointerException, at the moment
            // BookmarkModel is first built.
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
