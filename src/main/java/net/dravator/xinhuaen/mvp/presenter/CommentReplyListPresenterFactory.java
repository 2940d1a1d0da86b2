/*
 * Dagger factory that builds a new CommentReplyListPresenter from five providers: model, view,
 * error handler, Application and ConfigModule, passed in the constructor's order. create builds
 * the factory for the component's graph. newInstance constructs a presenter from values already in
 * hand, and get resolves every provider before delegating to newInstance.
 */
package net.dravator.xinhuaen.mvp.presenter;

import android.app.Application;

import com.dravator.xinhuasdk.integration.ConfigModule;

import dagger.internal.Factory;

import app.contract.CommentReplyListContract;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class CommentReplyListPresenterFactory implements Factory<CommentReplyListPresenter> {
  /**
   * One provider per constructor parameter, resolved only when get runs.
   */
  private final Provider<CommentReplyListContract.CommentReplyListModel> modelProvider;
  private final Provider<CommentReplyListContract.CommentReplyListView> viewProvider;
  private final Provider<RxErrorHandler> errorHandlerProvider;
  private final Provider<Application> applicationProvider;
  private final Provider<ConfigModule> appManagerProvider;
  public CommentReplyListPresenterFactory(Provider<CommentReplyListContract.CommentReplyListModel> modelProvider, 
      Provider<CommentReplyListContract.CommentReplyListView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<ConfigModule> appManagerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.appManagerProvider = appManagerProvider;
  }

  public static CommentReplyListPresenterFactory create(
      Provider<CommentReplyListContract.CommentReplyListModel> modelProvider, 
      Provider<CommentReplyListContract.CommentReplyListView> viewProvider, 
      Provider<RxErrorHandler> errorHandlerProvider, 
      Provider<Application> applicationProvider, 
      Provider<ConfigModule> appManagerProvider) {
    // Only stores the providers; no dependency is resolved here.
    return new CommentReplyListPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, appManagerProvider);
  }

  public static CommentReplyListPresenter newInstance(CommentReplyListContract.CommentReplyListModel model, CommentReplyListContract.CommentReplyListView rootView, RxErrorHandler errorHandler, Application application, ConfigModule appManager) {
    // The arguments must stay in the presenter constructor's order: model, view, error handler,
    // Application, ConfigModule.
    return new CommentReplyListPresenter(model, rootView, errorHandler, application, appManager);
  }

  @Override
  public CommentReplyListPresenter get() {
    // Each call asks every provider again and returns a new presenter; reuse depends on the
    // component's scoping.
    return newInstance(modelProvider.get(), viewProvider.get(), errorHandlerProvider.get(), applicationProvider.get(), appManagerProvider.get());
  }
}
