/*
 * Builds one PushListPresenter and supplies it to NotificationFragment. initialize, called once
 * from the private constructor, starts with adapters over the AppComponent and a memoized
 * PushPresenter built from them. CommentBindFactory binds a PushListModel from that PushPresenter,
 * CommentProvideFactory supplies a PushListView, and NewsCommentPresenterFactory produces the
 * presenter last. Builder.build needs both the CommentModule and the AppComponent set before it
 * constructs the component, and inject reads the finished presenter provider.
 */
package net.dravator.xinhuaen.di.component;

import android.app.Application;

import com.google.gson.Gson;

import javax.inject.Provider;

import app.contract.PushListContract;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import app.presenter.PushPresenter;
import app.presenter.PushPresenterFactory;

import net.dravator.xinhuaen.di.module.CommentBindFactory;
import net.dravator.xinhuaen.di.module.CommentModule;
import net.dravator.xinhuaen.di.module.CommentProvideFactory;
import net.dravator.xinhuaen.mvp.presenter.NewsCommentPresenterFactory;
import net.dravator.xinhuaen.mvp.presenter.PushListPresenter;
import net.dravator.xinhuaen.mvp.ui.fragment.NotificationFragment;

import com.dravator.xinhuasdk.base.fragment.PresenterInjector;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.integration.IntegrationManager;

/**
 * Builds the presenter graph for NotificationFragment from a CommentModule and an AppComponent,
 * exposed as NotificationFragmentComponent.
 */
public final class FragmentComponent4  implements NotificationFragmentComponent {

    /**
     * The integration, Gson and application fields are plain adapters; every get goes back to the
     * AppComponent.
     */
    private Provider<IntegrationManager> integrationProvider;

    private Provider<Gson> gsonProvider;

    private Provider<Application> applicationProvider;

    /**
     * The PushPresenter built from those three adapters; DoubleCheck returns the first instance on
     * every later get.
     */
    private Provider<PushPresenter> modelImplProvider;

    /**
     * The model that CommentBindFactory derives from commentModule and modelImplProvider,
     * memoized.
     */
    private Provider<PushListContract.PushListModel> modelProvider;

    /**
     * Built from the CommentModule alone.
     */
    private Provider<PushListContract.PushListView> viewProvider;

    private Provider<RxErrorHandler> errorHandlerProvider;

    private Provider<ConfigModule> clientConfigProvider;

    /**
     * Final memoized provider and the only field inject reads, so all NotificationFragments
     * injected through one component get one PushListPresenter.
     */
    private Provider<PushListPresenter> presenterProvider;


    /**
     * Only Builder.build calls this, after both inputs have passed their null checks.
     */
    private FragmentComponent4(CommentModule commentModule, AppComponent appComponent) {
        initialize(commentModule, appComponent);
    }

    public static Builder builder() {
        return new Builder();
    }


    /**
     * Keep this order. Each factory is handed the provider fields' current values, and a field
     * assigned after its user would be passed as null. The model binding depends on
     * modelImplProvider. The PushListPresenter provider uses the model, the view and the error,
     * application and config providers, so it is assigned last.
     */
    private void initialize(CommentModule commentModule, AppComponent appComponent) {
        this.integrationProvider = new IntegrationProvider(appComponent);
        this.gsonProvider = new GsonProvider(appComponent);
        this.applicationProvider = new ApplicationProvider(appComponent);
        // DoubleCheck.provider defers the wrapped factory's get until its own first get.
        this.modelImplProvider = DoubleCheck.provider(PushPresenterFactory.create(integrationProvider, gsonProvider, applicationProvider));
        this.modelProvider = DoubleCheck.provider(CommentBindFactory.create(commentModule, modelImplProvider));
        // Reads no provider field, so it could move anywhere before the presenter assignment.
        this.viewProvider = DoubleCheck.provider(CommentProvideFactory.create(commentModule));
        this.errorHandlerProvider = new ErrorHandlerProvider(appComponent);
        this.clientConfigProvider = new ClientConfigProvider(appComponent);
        this.presenterProvider = DoubleCheck.provider(NewsCommentPresenterFactory.newInstance(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, clientConfigProvider));

    }

    @Override
    public void inject(NotificationFragment fragment) {
        injectFragment(fragment);
    }

    private NotificationFragment injectFragment(NotificationFragment fragment) {
        // Example: injecting one NotificationFragment and then a second on the same component runs
        // the presenter delegate's get once and hands the same PushListPresenter to both.
        PresenterInjector.injectPresenter(fragment,presenterProvider.get());
        return fragment;
    }

    /**
     * Null setter arguments fail at once with NullPointerException; a setter that was never called
     * is reported by build.
     */
    public static final class Builder {
        private CommentModule commentModule;
        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * Throws IllegalStateException naming CommentModule or AppComponent when the matching
         * setter was skipped.
         */
        public NotificationFragmentComponent build() {
            Preconditions.checkBuilderRequirement(commentModule, CommentModule.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new FragmentComponent4(commentModule, appComponent);
        }

        /**
         * Named commentModule here, where the other builders in this package call this setter
         * module.
         */
        public Builder commentModule(CommentModule commentModule) {
            this.commentModule = Preconditions.checkNotNull(commentModule);
            return this;
        }

        /**
         * Rejects null at once; build uses the last value set.
         */
        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    /**
     * Fetches integrationManager from the AppComponent on each get and converts a null result into
     * a NullPointerException.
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
     * Same adapter pattern as the four above: no cache, and a null is rejected.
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
