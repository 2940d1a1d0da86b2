/*
 * Builds the object graph that gives MyCommentFragment its presenter. The builder collects a
 * ReaderModule and an AppComponent, then initialize wires providers in dependency order:
 * AppComponent-backed providers feed a cached NewsDetailCommentPresenter, the ReaderModule adapts
 * it into the contract model and supplies the view, and these plus error handler, application and
 * config feed one cached CommentReplyListPresenter. inject pulls that presenter and hands it to
 * PresenterInjector, so repeated injections through the same component instance reuse one
 * presenter.
 */
package net.dravator.xinhuaen.di.component;

import android.app.Application;

import com.google.gson.Gson;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import com.dravator.xinhuasdk.base.fragment.PresenterInjector;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.integration.IntegrationManager;

import app.contract.CommentReplyListContract;
import app.presenter.NewsDetailCommentPresenter;
import app.presenter.NewsDetailCommentPresenterFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import net.dravator.xinhuaen.di.module.ReaderAProvidesFactory;
import net.dravator.xinhuaen.di.module.ReaderBProvidesFactory;
import net.dravator.xinhuaen.di.module.ReaderModule;
import net.dravator.xinhuaen.mvp.presenter.CommentReplyListPresenter;
import net.dravator.xinhuaen.mvp.presenter.CommentReplyListPresenterFactory;
import net.dravator.xinhuaen.mvp.ui.fragment.MyCommentFragment;

/**
 * Component that injects a scoped {@link CommentReplyListPresenter} into {@link MyCommentFragment}.
 */
public final class FragmentComponent22 implements TabFragmentComponent {
    /**
     * Delegates to AppComponent on every get() and caches nothing, unlike the DoubleCheck-wrapped
     * fields below.
     */
    private Provider<IntegrationManager> integrationManager;

    private Provider<Gson> gson;

    private Provider<Application> application;

    /**
     * Cached NewsDetailCommentPresenter that ReaderModule adapts into the contract model; it is
     * created on first use, not during initialize.
     */
    private Provider<NewsDetailCommentPresenter> modelImpl;

    private Provider<CommentReplyListContract.CommentReplyListModel> model;

    private Provider<CommentReplyListContract.CommentReplyListView> view;

    private Provider<RxErrorHandler> rxErrorHandler;

    private Provider<ConfigModule> integrationConfig;

    /**
     * Scoped presenter: the first get() builds it and every later get() on this component returns
     * that same object.
     */
    private Provider<CommentReplyListPresenter> presenter;

    /**
     * Private, so instances come only from Builder.build, which has already checked that both
     * arguments were supplied.
     */
    private FragmentComponent22(ReaderModule readerModuleParam, AppComponent appComponentParam) {
        this.initialize(readerModuleParam, appComponentParam);

    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each provider field is assigned before it is passed to a later factory; moving a line below
     * its consumer would hand that factory a still-null field. No model, view or presenter is
     * created here, only provider chains that wait for the first get().
     */
    private void initialize(final ReaderModule readerModuleParam, final AppComponent appComponentParam) {
        this.integrationManager = new IntegrationManagerProvider(appComponentParam);

        this.gson = new GsonProvider(appComponentParam);

        this.application = new ApplicationProvider(appComponentParam);

        this
                .modelImpl =
                DoubleCheck
                        .provider(
                                NewsDetailCommentPresenterFactory
                                        .create(
                                                integrationManager, gson, application
                                        )
                        );

        // The contract model depends on both the module and the cached modelImpl, so it must
        // follow the modelImpl assignment.
        this
                .model =
                DoubleCheck.provider(
                        ReaderAProvidesFactory
                                .create(
                                        readerModuleParam, modelImpl
                                )
                );

        // The view binding needs only the module, so it does not depend on the model chain.
        this
                .view =
                DoubleCheck.provider(
                        ReaderBProvidesFactory.create(readerModuleParam)
                );

        this.rxErrorHandler = new RxErrorHandlerProvider(appComponentParam);

        this.integrationConfig = new IntegrationConfigProvider(appComponentParam);

        // All five inputs are passed as providers, so none is resolved until the presenter itself
        // is first requested.
        this
                .presenter =
                DoubleCheck
                        .provider(
                                CommentReplyListPresenterFactory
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
     * presenter.get() here is what triggers the whole chain on the first injection; later
     * injections only read the cached presenter.
     */
    private MyCommentFragment injectFragmentView(MyCommentFragment instance) {
        PresenterInjector.injectPresenter(
                instance, presenter.get()
        );
        return instance;
    }

    @Override
    public void inject(MyCommentFragment fragment) {
        this.injectFragmentView(fragment);
    }

    /**
     * Holds the two required inputs until build(); setters may be called in any order and a
     * repeated call keeps the last value.
     */
    public static final class Builder {
        private ReaderModule module;

        private AppComponent appComponent;

        private Builder() {
        }

        public Builder appComponent(AppComponent appComponent) {
            // Rejects null immediately with a NullPointerException instead of deferring the
            // failure to build().
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        /**
         * Throws IllegalStateException naming the missing type if module(...) or appComponent(...)
         * was never called; each call returns a new component with its own presenter cache.
         */
        public TabFragmentComponent build() {
            Preconditions.checkBuilderRequirement(this.module, ReaderModule.class);
            Preconditions.checkBuilderRequirement(this.appComponent, AppComponent.class);
            return new FragmentComponent22(this.module, this.appComponent);
        }

        public Builder module(ReaderModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }
    }

    /**
     * Adapter that turns one AppComponent provision method into a Provider; the four nested
     * classes below follow the same pattern for Gson, Application, RxErrorHandler and
     * ConfigModule.
     */
    private static class IntegrationManagerProvider implements Provider<IntegrationManager> {
        private final AppComponent appComponent;

        IntegrationManagerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public IntegrationManager get() {
            // checkNotNullFromComponent throws NullPointerException if AppComponent returns null,
            // so a missing app-level binding fails at first use rather than later inside a
            // presenter.
            return Preconditions.checkNotNullFromComponent(this.appComponent.integrationManager());
        }
    }

    private static class GsonProvider implements Provider<Gson> {
        private final AppComponent appComponent;

        GsonProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Gson get() {
            return Preconditions.checkNotNullFromComponent(this.appComponent.gson());
        }
    }

    private static class ApplicationProvider implements Provider<Application> {
        private final AppComponent appComponent;

        ApplicationProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Application get() {
            return Preconditions.checkNotNullFromComponent(this.appComponent.application());
        }
    }

    private static class RxErrorHandlerProvider implements Provider<RxErrorHandler> {
        private final AppComponent appComponent;

        RxErrorHandlerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public RxErrorHandler get() {
            return Preconditions.checkNotNullFromComponent(this.appComponent.rxErrorHandler());
        }
    }

    private static class IntegrationConfigProvider implements Provider<ConfigModule> {
        private final AppComponent appComponent;

        IntegrationConfigProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ConfigModule get() {
            return Preconditions.checkNotNullFromComponent(this.appComponent.configModule());
        }
    }
}
