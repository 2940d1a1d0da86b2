/*
 * Builds, through a Builder, the object graph that gives CommentReplyActivity its
 * CommentPresenter. Five AppComponent values reach the graph through small providers that delegate
 * on each get(). Three of them feed the model implementation factory, and the CommentReplyModule
 * turns that implementation into the model and also supplies the view. The presenter factory then
 * combines the model, the view, the error handler, the application and the config module. Callers
 * must set the module and the AppComponent before build(), then call inject for each activity.
 */
package net.dravator.xinhuaen.di.component;

import android.app.Application;

import app.contract.CommentReplyContract;
import app.presenter.CommentReplyPresenter;
import app.presenter.CommentReplyPresenterFactory;

import com.google.gson.Gson;

import com.dravator.xinhuasdk.base.activity.HBaseActivityMembersInjector;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.integration.IntegrationManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import net.dravator.xinhuaen.di.module.CommentReplyModule;
import net.dravator.xinhuaen.di.module.ConfigAProvidesFactory;
import net.dravator.xinhuaen.di.module.ConfigBProvidesFactory;
import net.dravator.xinhuaen.mvp.presenter.CommentPresenter;
import net.dravator.xinhuaen.mvp.presenter.CommentPresenterFactory;
import net.dravator.xinhuaen.mvp.ui.activity.CommentReplyActivity;

/**
 * Wires CommentReplyActivity from a CommentReplyModule and an AppComponent. The model implementation,
 * model, view and presenter are each created at most once per instance of this class.
 */
public final class DaggerCommentReplyComponent implements CommentReplyComponent {
    /**
     * Model made by ConfigAProvidesFactory from the module and the shared model implementation,
     * then memoized by DoubleCheck.
     */
    private Provider<CommentReplyContract.CommentReplyModel> modelProvider;

    private Provider<CommentReplyContract.CommentReplyView> viewProvider;

    private Provider<IntegrationManager> integrationProvider;

    private Provider<Gson> gsonProvider;

    private Provider<Application> applicationProvider;

    private Provider<CommentReplyPresenter> modelImplProvider;

    /**
     * This provider and the config module provider are not wrapped in DoubleCheck, so every get()
     * goes back to AppComponent.
     */
    private Provider<RxErrorHandler> errorHandlerProvider;

    private Provider<ConfigModule> configModuleProvider;

    private Provider<CommentPresenter> presenterProvider;

    /**
     * The builder is read only here, so changing a Builder after build() does not affect a
     * component it already built.
     */
    private DaggerCommentReplyComponent(Builder builder) {
        initialize(builder);
    }

    /**
     * The returned Builder needs module(...) and appComponent(...) before build() succeeds.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each field is assigned before any factory that receives it, because a factory handed a field
     * that is not yet set would capture null. DoubleCheck only wraps a factory, and nothing is
     * created until the first get().
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        this.integrationProvider =
                new IntegrationManagerProvider(builder.appComponent);
        this.gsonProvider = new GsonProvider(builder.appComponent);
        this.applicationProvider = new ApplicationProvider(builder.appComponent);
        // DoubleCheck ensures the factory runs once, so the model built next always wraps the same
        // model implementation.
        this.modelImplProvider =
                DoubleCheck.provider(
                        CommentReplyPresenterFactory.create(
                                integrationProvider, gsonProvider, applicationProvider));
        this.modelProvider =
                DoubleCheck.provider(
                        ConfigAProvidesFactory.create(builder.commentReplyModule, modelImplProvider));
        this.viewProvider =
                DoubleCheck.provider(ConfigBProvidesFactory.create(builder.commentReplyModule));
        // Only the presenter needs these two, so assigning them just before the presenter keeps
        // the order valid.
        this.errorHandlerProvider = new ErrorHandlerProvider(builder.appComponent);
        this.configModuleProvider = new ConfigModuleProvider(builder.appComponent);
        this.presenterProvider =
                DoubleCheck.provider(
                        CommentPresenterFactory.create(
                                modelProvider,
                                viewProvider,
                                errorHandlerProvider,
                                applicationProvider,
                                configModuleProvider));
    }

    /**
     * The first presenterProvider.get() asks CommentPresenterFactory for the presenter and caches
     * it. Later calls return that same instance, so two activities injected by this component
     * share one presenter.
     */
    private CommentReplyActivity injectCommentReplyActivity(CommentReplyActivity instance) {
        HBaseActivityMembersInjector.injectPresenter(instance, presenterProvider.get());
        return instance;
    }

    @Override
    public void inject(CommentReplyActivity activity) {
        injectCommentReplyActivity(activity);
    }

    /**
     * Each setter rejects null at once with a NullPointerException from Preconditions.checkNotNull
     * and returns the builder for chaining.
     */
    public static final class Builder {
        private CommentReplyModule commentReplyModule;

        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * The module is checked first, so when both inputs are missing the message names
         * CommentReplyModule. An unset input fails here with IllegalStateException instead of
         * reaching initialize as null.
         */
        public CommentReplyComponent build() {
            if (commentReplyModule == null) {
                throw new IllegalStateException(CommentReplyModule.class.getCanonicalName()
                        + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName()
                        + " must be set");
            }
            return new DaggerCommentReplyComponent(this);
        }

        public Builder module(CommentReplyModule commentReplyModule) {
            this.commentReplyModule = Preconditions.checkNotNull(commentReplyModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    /**
     * checkNotNullFromComponent throws NullPointerException if AppComponent returns null, so a
     * missing value shows up when get() is called, not at build().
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
     * Same delegation as IntegrationManagerProvider, here for AppComponent.gson().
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
     * Same delegation, for AppComponent.application(); both the model implementation and the
     * presenter factories receive this provider.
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
