/*
 * Wires a presenter object graph for NewsDetailActivity and AudioActivity from an ArticleModule
 * and an AppComponent, exposed as NewsDetailComponent. Builder.build checks both inputs and calls
 * the private constructor, which runs initialize once to chain the providers. Five adapters read
 * app-level objects from the AppComponent. DoubleCheck-wrapped factory providers stack a
 * ContentPresenter, the ReadContract model and view, and a NewsPresenter on top of them. Each
 * inject method reads presenterProvider and passes the result to HBaseActivityMembersInjector, so
 * every activity injected through one component instance receives the same NewsPresenter.
 */
package net.dravator.xinhuaen.di.component;

import android.app.Application;

import com.google.gson.Gson;

import javax.inject.Provider;

import app.contract.ReadContract;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import app.presenter.ContentPresenter;
import app.presenter.ContentPresenterFactory;

import net.dravator.xinhuaen.di.module.ArticleBindFactory;
import net.dravator.xinhuaen.di.module.ArticleModule;
import net.dravator.xinhuaen.di.module.ArticleProvideFactory;
import net.dravator.xinhuaen.mvp.presenter.ArticlePresenterFactory;
import net.dravator.xinhuaen.mvp.presenter.NewsPresenter;
import net.dravator.xinhuaen.mvp.ui.activity.AudioActivity;
import net.dravator.xinhuaen.mvp.ui.activity.NewsDetailActivity;

import com.dravator.xinhuasdk.base.activity.HBaseActivityMembersInjector;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.integration.IntegrationManager;

public final class AudioNewsDetailComponent implements NewsDetailComponent {

    /**
     * This adapter and the next two hold no value of their own: each get goes back to the
     * AppComponent, unlike the DoubleCheck-wrapped fields further down.
     */
    private Provider<IntegrationManager> integrationProvider;

    private Provider<Gson> gsonProvider;

    private Provider<Application> applicationProvider;

    /**
     * Memoized: DoubleCheck runs the ContentPresenterFactory delegate on the first successful get
     * and returns that object on every later get.
     */
    private Provider<ContentPresenter> modelImplProvider;

    /**
     * The ReadModel binding that ArticleBindFactory builds from the ArticleModule and
     * modelImplProvider, memoized the same way.
     */
    private Provider<ReadContract.ReadModel> modelProvider;

    /**
     * Comes from the ArticleModule alone, so it needs no other field to exist first.
     */
    private Provider<ReadContract.ReadView> viewProvider;

    private Provider<RxErrorHandler> errorHandlerProvider;

    private Provider<ConfigModule> clientConfigProvider;

    /**
     * The only provider the inject methods read; because it is memoized, all activities this
     * component injects share one NewsPresenter.
     */
    private Provider<NewsPresenter> presenterProvider;

    /**
     * Private so that Builder.build, after its checks, is the only way to create a component.
     */
    private AudioNewsDetailComponent(ArticleModule articleModule, AppComponent appComponent) {
        initialize(articleModule, appComponent);
    }

    public static Builder builder() {
        return new Builder();
    }


    /**
     * Fields must be assigned in this order because each factory call takes the provider values as
     * they are at that moment. ArticleBindFactory takes modelImplProvider.
     * ArticlePresenterFactory.newInstance needs the model, the view and the three app-level providers, so it
     * comes last.
     */
    private void initialize(ArticleModule articleModule, AppComponent appComponent) {
        this.integrationProvider = new IntegrationProvider(appComponent);
        this.gsonProvider = new GsonProvider(appComponent);
        this.applicationProvider = new ApplicationProvider(appComponent);
        // DoubleCheck.provider only wraps the factory; the delegate's get is deferred until
        // someone calls get on the wrapper.
        this.modelImplProvider = DoubleCheck.provider(ContentPresenterFactory.create(integrationProvider, gsonProvider, applicationProvider));
        this.modelProvider = DoubleCheck.provider(ArticleBindFactory.create(articleModule, modelImplProvider));
        // Needs only the module, so it can sit anywhere as long as it comes before the presenter
        // provider.
        this.viewProvider = DoubleCheck.provider(ArticleProvideFactory.create(articleModule));
        // These two adapters are read only by the presenter factory, which is why they can be
        // created after the model and view.
        this.errorHandlerProvider = new ErrorHandlerProvider(appComponent);
        this.clientConfigProvider = new ClientConfigProvider(appComponent);
        this.presenterProvider = DoubleCheck.provider(ArticlePresenterFactory.create(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, clientConfigProvider));

    }


    @Override
    public void inject(NewsDetailActivity activity) {
        injectNewsDetail(activity);
    }

    @Override
    public void inject(AudioActivity activity) {
        injectAudio(activity);
    }


    private NewsDetailActivity injectNewsDetail(NewsDetailActivity activity) {
        // Example: inject(NewsDetailActivity) followed by inject(AudioActivity) on one component
        // runs the presenter delegate's get once, and the second call receives the cached
        // NewsPresenter.
        HBaseActivityMembersInjector.injectPresenter(activity,presenterProvider.get());
        return activity;
    }

    private AudioActivity injectAudio(AudioActivity activity) {
        HBaseActivityMembersInjector.injectPresenter(activity,presenterProvider.get());
        return activity;
    }


    /**
     * A missing input is caught only when build runs, while a null passed to a setter fails at
     * once with a NullPointerException.
     */
    public static final class Builder {
        private ArticleModule articleModule;
        private AppComponent appComponent;

        private Builder() {
        }

        public NewsDetailComponent build() {
            // Throws IllegalStateException naming ArticleModule if module was never called;
            // calling a setter twice keeps the last value.
            Preconditions.checkBuilderRequirement(articleModule, ArticleModule.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new AudioNewsDetailComponent(articleModule, appComponent);
        }

        public Builder module(ArticleModule articleModule) {
            this.articleModule = Preconditions.checkNotNull(articleModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    /**
     * checkNotNullFromComponent turns a null returned by the AppComponent into a
     * NullPointerException here, so it never reaches the factories.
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
     * Same pattern as the other adapters: nothing is cached, and the AppComponent is called again
     * on each get.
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
