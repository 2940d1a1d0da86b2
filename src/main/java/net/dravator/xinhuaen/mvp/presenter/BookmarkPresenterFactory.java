/*
 * Builds BookmarkPresenter instances from five Providers, one for each constructor argument, in
 * the order model, view, error handler, application, config module. get resolves every provider on
 * each call, so each call returns a new presenter and the factory caches nothing. create only
 * wraps the providers. newInstance takes values that are already resolved, for callers that
 * construct the presenter without providers.
 */
package net.dravator.xinhuaen.mvp.presenter;

import android.app.Application;

import app.contract.BookmarkContract;

import com.dravator.xinhuasdk.integration.ConfigModule;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Implements dagger's Factory, whose get method is where the injector asks for a presenter.
 */
public final class BookmarkPresenterFactory implements Factory<BookmarkPresenter> {
  private final Provider<BookmarkContract.BookmarkModel> modelProvider;

  private final Provider<BookmarkContract.BookmarkView> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ConfigModule> appManagerProvider;

  public BookmarkPresenterFactory(Provider<BookmarkContract.BookmarkModel> modelProvider,
                                  Provider<BookmarkContract.BookmarkView> viewProvider,
                                  Provider<RxErrorHandler> errorHandlerProvider,
                                  Provider<Application> applicationProvider,
                                  Provider<ConfigModule> appManagerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.appManagerProvider = appManagerProvider;
  }

  @Override
  public BookmarkPresenter get() {
    // The five provider values are passed in the same order as the parameters of newInstance and
    // the BookmarkPresenter constructor.
    return newInstance(modelProvider.get(), viewProvider.get(), errorHandlerProvider.get(), applicationProvider.get(), appManagerProvider.get());
  }

  public static BookmarkPresenterFactory create(Provider<BookmarkContract.BookmarkModel> modelProvider,
                                                Provider<BookmarkContract.BookmarkView> viewProvider,
                                                Provider<RxErrorHandler> errorHandlerProvider,
                                                Provider<Application> applicationProvider,
                                                Provider<ConfigModule> appManagerProvider) {
    return new BookmarkPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, appManagerProvider);
  }

  /**
   * Direct construction path with no provider lookups; get also delegates here.
   */
  public static BookmarkPresenter newInstance(
          BookmarkContract.BookmarkModel model, BookmarkContract.BookmarkView view, RxErrorHandler errorHandler,
          Application application, ConfigModule appManager) {
    return new BookmarkPresenter(model, view, errorHandler, application, appManager);
  }
}
