/*
 * Builds the object graph that gives TopicNewsFragment its TopicDetailPresenter and declares it as
 * a VideoListComponent. AppComponent values are reached through small providers that delegate on
 * each get(). The integration manager, Gson and application feed TopicPresenterFactory to make the
 * model implementation. The RepositoryModule turns that implementation into the model and supplies
 * the view. PresenterFactory combines those with the error handler, application and config module.
 * Model implementation, model, view and presenter are wrapped in DoubleCheck, so each is created
 * at most once per component.
 */
package net.dravator.xinhuaen.di.component;

import android.app.Application;

import app.contract.TopicContract;
import app.presenter.TopicPresenter;
import app.presenter.TopicPresenterFactory;

import com.google.gson.Gson;

import com.dravator.xinhuasdk.base.fragment.PresenterInjector;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.integration.IntegrationManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import net.dravator.xinhuaen.di.module.RepositoryBindingFactory;
import net.dravator.xinhuaen.di.module.RepositoryInstanceFactory;
import net.dravator.xinhuaen.di.module.RepositoryModule;
import net.dravator.xinhuaen.mvp.presenter.PresenterFactory;
import net.dravator.xinhuaen.mvp.presenter.TopicDetailPresenter;
import net.dravator.xinhuaen.mvp.ui.fragment.TopicNewsFragment;

/**
 * Create one with builder().module(...).appComponent(...).build(), then call inject for each
 * TopicNewsFragment.
 */
public final class DaggerListFragmentComponent implements VideoListComponent {
    /**
     * Model made by RepositoryBindingFactory from the RepositoryModule and the model
     * implementation.
     */
    private Provider<TopicContract.TopicModel> modelProvider;

    private Provider<TopicContract.TopicView> viewProvider;

    private Provider<IntegrationManager> integrationProvider;

    private Provider<Gson> gsonProvider;

    private Provider<Application> applicationProvider;

    /**
     * Holds the model implementation, whose type is app.presenter.TopicPresenter, not the
     * presenter the fragment receives.
     */
    private Provider<TopicPresenter> modelImplProvider;

    /**
     * Not memoized; each get() asks AppComponent again. The same holds for the config module
     * provider.
     */
    private Provider<RxErrorHandler> errorHandlerProvider;

    private Provider<ConfigModule> configModuleProvider;

    private Provider<TopicDetailPresenter> presenterProvider;

    /**
     * The builder is read once, during initialize; later changes to that Builder do not reach this
     * component.
     */
    private DaggerListFragmentComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Fields are assigned in dependency order. Each provider must be set before a factory receives
     * it, or that factory captures null. No objects are created here, because DoubleCheck defers
     * creation to the first get().
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        this.integrationProvider =
                new IntegrationManagerProvider(builder.appComponent);
        this.gsonProvider = new GsonProvider(builder.appComponent);
        this.applicationProvider = new ApplicationProvider(builder.appComponent);
        // DoubleCheck runs the factory at most once per component, so the model always sees the
        // same model implementation.
        this.modelImplProvider =
                DoubleCheck.provider(
                        TopicPresenterFactory.create(
                                integrationProvider, gsonProvider, applicationProvider));
        this.modelProvider =
                DoubleCheck.provider(
                        RepositoryBindingFactory.create(
                                builder.repositoryModule, modelImplProvider));
        // The view needs only the RepositoryModule, so it could sit anywhere before the presenter.
        this.viewProvider =
                DoubleCheck.provider(
                        RepositoryInstanceFactory.create(builder.repositoryModule));
        this.errorHandlerProvider = new ErrorHandlerProvider(builder.appComponent);
        this.configModuleProvider = new ConfigModuleProvider(builder.appComponent);
        // The presenter comes last because it needs all five of the providers above.
        this.presenterProvider =
                DoubleCheck.provider(
                        PresenterFactory.create(
                                modelProvider,
                                viewProvider,
                                errorHandlerProvider,
                                applicationProvider,
                                configModuleProvider));
    }

    /**
     * The first presenterProvider.get() creates and caches the presenter. A second
     * TopicNewsFragment injected by the same component gets that same instance.
     */
    private TopicNewsFragment injectFragment(TopicNewsFragment fragment) {
        PresenterInjector.injectPresenter(fragment, presenterProvider.get());
        return fragment;
    }

    @Override
    public void inject(TopicNewsFragment fragment) {
        injectFragment(fragment);
    }

    /**
     * Each setter throws NullPointerException on null. build() throws IllegalStateException for
     * any input that was never set.
     */
    public static final class Builder {
        private RepositoryModule repositoryModule;

        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * The RepositoryModule is checked before the AppComponent, so with both missing the
         * message names RepositoryModule.
         */
        public VideoListComponent build() {
            if (repositoryModule == null) {
                throw new IllegalStateException(RepositoryModule.class.getCanonicalName()
                        + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName()
                        + " must be set");
            }
            return new DaggerListFragmentComponent(this);
        }

        public Builder module(RepositoryModule repositoryModule) {
            this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    /**
     * checkNotNullFromComponent throws NullPointerException if AppComponent.integrationManager()
     * returns null, so the error appears at get() time.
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
     * both receive it.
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
