/*
 * Builds the object graph that hands CommentFragment its CommentPresenter2. AppComponent values
 * reach the graph through small providers that delegate on each get(). Three of them feed the
 * model implementation factory. The ClientModule turns that implementation into the model and also
 * supplies the view. The presenter factory then takes the model, the view, the error handler, the
 * application and the config module. A component comes from
 * builder().client(...).appComponent(...).build(), and inject(fragment) sets the presenter through
 * PresenterInjector.
 */
package net.dravator.xinhuaen.di.component;

import android.app.Application;

import app.contract.CommentContract;
import app.presenter.CommentPresenter;
import app.presenter.CommentPresenterFactory;

import com.google.gson.Gson;

import com.dravator.xinhuasdk.base.fragment.PresenterInjector;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.integration.IntegrationManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import net.dravator.xinhuaen.di.module.ClientBindingFactory;
import net.dravator.xinhuaen.di.module.ClientInstanceFactory;
import net.dravator.xinhuaen.di.module.ClientModule;
import net.dravator.xinhuaen.mvp.presenter.CommentPresenter2;
import net.dravator.xinhuaen.mvp.presenter.CommentPresenter2Factory;
import net.dravator.xinhuaen.mvp.ui.fragment.CommentFragment;

/**
 * Wires CommentFragment from a ClientModule and an AppComponent. Each instance of this class holds
 * its own memoized model implementation, model, view and presenter.
 */
public final class DaggerFragmentComponent implements ChannelFragmentComponent {
    /**
     * Model produced by ClientBindingFactory from the ClientModule and the model implementation.
     */
    private Provider<CommentContract.CommentModel> modelProvider;

    private Provider<CommentContract.CommentView> viewProvider;

    private Provider<IntegrationManager> integrationProvider;

    private Provider<Gson> gsonProvider;

    private Provider<Application> applicationProvider;

    /**
     * Holds the model implementation, whose type is app.presenter.CommentPresenter. It is a
     * different type from the presenter field's CommentPresenter2.
     */
    private Provider<CommentPresenter> modelImplProvider;

    /**
     * Neither this nor the config module provider is memoized, so each get() calls AppComponent
     * again.
     */
    private Provider<RxErrorHandler> errorHandlerProvider;

    private Provider<ConfigModule> configModuleProvider;

    private Provider<CommentPresenter2> presenterProvider;

    /**
     * Builder fields are read only during initialize. Setting them again after build() leaves this
     * component unchanged.
     */
    private DaggerFragmentComponent(Builder builder) {
        initialize(builder);
    }

    /**
     * Both client(...) and appComponent(...) must be called before build().
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Assignment order matters. Each provider must be set before it is handed to a factory, or
     * that factory captures null. So the AppComponent wrappers come first, then the model implementation,
     * model, view and finally the presenter.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        this.integrationProvider =
                new IntegrationManagerProvider(builder.appComponent);
        this.gsonProvider = new GsonProvider(builder.appComponent);
        this.applicationProvider = new ApplicationProvider(builder.appComponent);
        // DoubleCheck makes the factory run at most once per component, so the model below always
        // receives the same model implementation.
        this.modelImplProvider =
                DoubleCheck.provider(
                        CommentPresenterFactory.create(
                                integrationProvider, gsonProvider, applicationProvider));
        this.modelProvider =
                DoubleCheck.provider(
                        ClientBindingFactory.create(builder.client, modelImplProvider));
        // The view comes from the ClientModule alone and does not depend on any AppComponent
        // value.
        this.viewProvider =
                DoubleCheck.provider(ClientInstanceFactory.create(builder.client));
        this.errorHandlerProvider = new ErrorHandlerProvider(builder.appComponent);
        this.configModuleProvider = new ConfigModuleProvider(builder.appComponent);
        this.presenterProvider =
                DoubleCheck.provider(
                        CommentPresenter2Factory.create(
                                modelProvider,
                                viewProvider,
                                errorHandlerProvider,
                                applicationProvider,
                                configModuleProvider));
    }

    /**
     * The first get() runs CommentPresenter2Factory and caches the result. If fragments A and B
     * are injected by the same component, both receive the same presenter P.
     */
    private CommentFragment injectFragment(CommentFragment fragment) {
        PresenterInjector.injectPresenter(fragment, presenterProvider.get());
        return fragment;
    }

    /**
     * Public entry declared by ChannelFragmentComponent; the work happens in injectFragment.
     */
    @Override
    public void inject(CommentFragment fragment) {
        injectFragment(fragment);
    }

    /**
     * Gathers the ClientModule and the AppComponent; both are required.
     */
    public static final class Builder {
        private ClientModule client;

        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * The client is checked first, so when nothing is set the message names ClientModule. A
         * missing input fails here with IllegalStateException instead of becoming a null captured
         * by the providers.
         */
        public ChannelFragmentComponent build() {
            if (client == null) {
                throw new IllegalStateException(ClientModule.class.getCanonicalName()
                        + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName()
                        + " must be set");
            }
            return new DaggerFragmentComponent(this);
        }

        /**
         * The module passed here supplies both the model and the view bindings. A null argument
         * throws NullPointerException at once.
         */
        public Builder client(ClientModule client) {
            this.client = Preconditions.checkNotNull(client);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    /**
     * checkNotNullFromComponent throws NullPointerException when AppComponent.integrationManager()
     * returns null, so the failure happens at get(), not at build().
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
