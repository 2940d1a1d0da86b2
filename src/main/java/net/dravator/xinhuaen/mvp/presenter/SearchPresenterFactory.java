/*
 * Builds NewsDetailPresenter2 instances from five Providers: a CommentReplyContract2 model and
 * view, an RxErrorHandler, the Application and a ConfigModule. get resolves all five providers on
 * every call and hands the values to newInstance in constructor order, so each call yields a
 * separate presenter and nothing is cached. create only wraps the providers. newInstance
 * constructs the presenter directly from values the caller has already resolved.
 */
package net.dravator.xinhuaen.mvp.presenter;

import android.app.Application;

import app.contract.CommentReplyContract2;

import com.dravator.xinhuasdk.integration.ConfigModule;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Typed as a Factory of NewsDetailPresenter2, so get supplies that presenter type to the injector.
 */
public final class SearchPresenterFactory implements Factory<NewsDetailPresenter2> {
  private final Provider<CommentReplyContract2.CommentReplyModel> modelProvider;

  private final Provider<CommentReplyContract2.CommentReplyView> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ConfigModule> appManagerProvider;

  public SearchPresenterFactory(Provider<CommentReplyContract2.CommentReplyModel> modelProvider,
                                Provider<CommentReplyContract2.CommentReplyView> viewProvider,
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
  public NewsDetailPresenter2 get() {
    // The arguments follow the NewsDetailPresenter2 constructor order: model, view, handler,
    // application, config module.
    return newInstance(modelProvider.get(), viewProvider.get(), errorHandlerProvider.get(), applicationProvider.get(), appManagerProvider.get());
  }

  public static SearchPresenterFactory create(Provider<CommentReplyContract2.CommentReplyModel> modelProvider,
                                              Provider<CommentReplyContract2.CommentReplyView> viewProvider,
                                              Provider<RxErrorHandler> errorHandlerProvider,
                                              Provider<Application> applicationProvider,
                                              Provider<ConfigModule> appManagerProvider) {
    return new SearchPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, appManagerProvider);
  }

  /**
   * Construction path that skips the providers; the caller passes each dependency directly.
   */
  public static NewsDetailPresenter2 newInstance(
          CommentReplyContract2.CommentReplyModel model,
          CommentReplyContract2.CommentReplyView view,
          RxErrorHandler errorHandler, Application application, ConfigModule appManager) {
    return new NewsDetailPresenter2(model, view, errorHandler, application, appManager);
  }
}
