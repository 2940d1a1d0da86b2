/*
 * Assembles the presenter for CommentReplyListFragment from a SessionModule and an AppComponent,
 * behind the SectionFragmentComponent interface. The builder passes both inputs to the private
 * constructor, whose single initialize call links the pieces. App-level adapters feed a memoized
 * NewsDetailReplyPresenter, the SessionModule supplies the CommentReplyContract2 model and view,
 * and SearchPresenterFactory builds a NewsDetailPresenter2 from them. Injection reads only that
 * final provider and passes its value to PresenterInjector, the only way the graph is used from
 * outside.
 */
package net.dravator.xinhuaen.di.component;

import android.app.Application;

import com.google.gson.Gson;

import javax.inject.Provider;

import app.contract.CommentReplyContract2;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import app.presenter.NewsDetailReplyPresenter;
import app.presenter.NewsDetailReplyPresenterFactory;

import net.dravator.xinhuaen.di.module.SessionAProvidesFactory;
import net.dravator.xinhuaen.di.module.SessionBProvidesFactory;
import net.dravator.xinhuaen.di.module.SessionModule;
import net.dravator.xinhuaen.mvp.presenter.NewsDetailPresenter2;
import net.dravator.xinhuaen.mvp.presenter.SearchPresenterFactory;
import net.dravator.xinhuaen.mvp.ui.fragment.CommentReplyListFragment;

import com.dravator.xinhuasdk.base.fragment.PresenterInjector;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.integration.IntegrationManager;

public final class BaseFragmentComponent implements SectionFragmentComponent {

    /**
     * The first three provider fields are stateless adapters over the AppComponent; each get calls
     * it again.
     */
    private Provider<IntegrationManager> integrationProvider;

    private Provider<Gson> gsonProvider;

    private Provider<Application> applicationProvider;

    /**
     * Holds the reply presenter that SessionAProvidesFactory turns into the CommentReplyModel;
     * DoubleCheck keeps the first instance it builds.
     */
    private Provider<NewsDetailReplyPresenter> modelImplProvider;

    private Provider<CommentReplyContract2.CommentReplyModel> modelProvider;

    /**
     * Produced from the SessionModule without reading any other provider.
     */
    private Provider<CommentReplyContract2.CommentReplyView> viewProvider;

    private Provider<RxErrorHandler> errorHandlerProvider;

    private Provider<ConfigModule> clientConfigProvider;

    /**
     * Memoized presenter handed to every fragment this component injects; DoubleCheck runs the
     * delegate's get once and then returns the cached instance.
     */
    private Provider<NewsDetailPresenter2> presenterProvider;

    /**
     * Reachable only from Builder.build, so sessionModule and appComponent are never null here.
     */
    private BaseFragmentComponent(SessionModule sessionModule, AppComponent appComponent) {
        initialize(sessionModule, appComponent);
    }

    public static Builder builder() {
        return new Builder();
    }


    /**
     * Order matters here. Each factory receives the provider fields as they stand at the call, so
     * a field used before it is assigned would be passed as null. The app-level providers come
     * first. The reply presenter follows, then the model binding, which takes it. The fragment
     * presenter comes last, built from the model, the view and three app-level providers.
     */
    private void initialize(SessionModule sessionModule, AppComponent appComponent) {
        this.integrationProvider = new IntegrationProvider(appComponent);
        this.gsonProvider = new GsonProvider(appComponent);
        this.applicationProvider = new ApplicationProvider(appComponent);
        // DoubleCheck does not call the factory's get until the wrapper's own first get.
        this.modelImplProvider = DoubleCheck.provider(NewsDetailReplyPresenterFactory.create(integrationProvider, gsonProvider, applicationProvider));
        this.modelProvider = DoubleCheck.provider(SessionAProvidesFactory.create(sessionModule, modelImplProvider));
        // Independent of the providers above it; only the presenter line needs it to be assigned
        // first.
        this.viewProvider = DoubleCheck.provider(SessionBProvidesFactory.create(sessionModule));
        // Used only by SearchPresenterFactory below, so these adapters may come this late.
        this.errorHandlerProvider = new ErrorHandlerProvider(appComponent);
        this.clientConfigProvider = new ClientConfigProvider(appComponent);
        this.presenterProvider = DoubleCheck.provider(SearchPresenterFactory.create(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, clientConfigProvider));

    }


    @Override
    public void inject(CommentReplyListFragment fragment) {
        injectFragment(fragment);
    }

    private CommentReplyListFragment injectFragment(CommentReplyListFragment fragment) {
        // Example: if inject is called twice on one component, say for two instances of the
        // fragment, both get the same NewsDetailPresenter2, since presenterProvider returns its
        // cached value on the second get.
        PresenterInjector.injectPresenter(fragment,presenterProvider.get());
        return fragment;
    }

    /**
     * Each setter rejects null immediately; build then checks that neither was skipped.
     */
    public static final class Builder {
        private SessionModule sessionModule;
        private AppComponent appComponent;

        private Builder() {
        }

        public SectionFragmentComponent build() {
            // A skipped setter makes build throw IllegalStateException for that class, and no
            // component is constructed.
            Preconditions.checkBuilderRequirement(sessionModule, SessionModule.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new BaseFragmentComponent(sessionModule, appComponent);
        }

        public Builder module(SessionModule sessionModule) {
            this.sessionModule = Preconditions.checkNotNull(sessionModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    /**
     * Each get re-reads integrationManager from the AppComponent and fails with a
     * NullPointerException if it returned null.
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
     * Like the other adapters: no cached value, and the AppComponent is asked on each get.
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
