/*
 * Dagger factory that produces a SearchHintPresenter from a SearchHintContract model and view,
 * plus the error handler, Application and ConfigModule. create builds the factory for the
 * component's graph. newInstance calls the five-argument constructor directly, and get resolves
 * every provider before delegating to it.
 */
package net.dravator.xinhuaen.mvp.presenter;

import android.app.Application;

import com.dravator.xinhuasdk.integration.ConfigModule;

import dagger.internal.Factory;

import app.contract.SearchHintContract;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class ProfilePresenterFactory implements Factory<SearchHintPresenter> {
  /**
   * One provider per constructor argument, resolved only when get runs.
   */
  private final Provider<SearchHintContract.SearchHintModel> modelProvider;
  private final Provider<SearchHintContract.SearchHintView> viewProvider;
  private final Provider<RxErrorHandler> errorHandlerProvider;
  private final Provider<Application> applicationProvider;
  private final Provider<ConfigModule> appManagerProvider;
  public ProfilePresenterFactory(Provider<SearchHintContract.SearchHintModel> modelProvider, 
      Provider<SearchHintContract.SearchHintView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<ConfigModule> appManagerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.appManagerProvider = appManagerProvider;
  }

  public static ProfilePresenterFactory create(
      Provider<SearchHintContract.SearchHintModel> modelProvider, 
      Provider<SearchHintContract.SearchHintView> viewProvider, 
      Provider<RxErrorHandler> errorHandlerProvider, 
      Provider<Application> applicationProvider, 
      Provider<ConfigModule> appManagerProvider) {
    // Only stores the providers; nothing is resolved here.
    return new ProfilePresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, appManagerProvider);
  }

  public static SearchHintPresenter newInstance(SearchHintContract.SearchHintModel model, SearchHintContract.SearchHintView rootView, RxErrorHandler errorHandler, Application application, ConfigModule appManager) {
    // The arguments go to the SearchHintPresenter constructor in this order: model, view, error
    // handler, Application, ConfigModule.
    return new SearchHintPresenter(model, rootView, errorHandler, application, appManager);
  }

  @Override
  public SearchHintPresenter get() {
    // Each call resolves every provider again and returns a new presenter.
    return newInstance(modelProvider.get(), viewProvider.get(), errorHandlerProvider.get(), applicationProvider.get(), appManagerProvider.get());
  }
}
