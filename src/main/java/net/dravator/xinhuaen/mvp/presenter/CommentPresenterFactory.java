/*
 * Dagger factory that builds a new CommentPresenter from five providers, passing model, view,
 * error handler, Application and ConfigModule in the constructor's order. create builds the
 * factory for the component's graph. newInstance constructs a presenter from values already in
 * hand, and get resolves every provider and then delegates to newInstance.
 */
package net.dravator.xinhuaen.mvp.presenter;

import android.app.Application;

import com.dravator.xinhuasdk.integration.ConfigModule;

import dagger.internal.Factory;

import app.contract.CommentReplyContract;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class CommentPresenterFactory implements Factory<CommentPresenter> {
  /**
   * One provider per constructor parameter, so each value is resolved when get runs rather than
   * when the factory is built.
   */
  private final Provider<CommentReplyContract.CommentReplyModel> modelProvider;
  private final Provider<CommentReplyContract.CommentReplyView> viewProvider;
  private final Provider<RxErrorHandler> errorHandlerProvider;
  private final Provider<Application> applicationProvider;
  private final Provider<ConfigModule> appManagerProvider;
  public CommentPresenterFactory(Provider<CommentReplyContract.CommentReplyModel> modelProvider, 
      Provider<CommentReplyContract.CommentReplyView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<ConfigModule> appManagerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.appManagerProvider = appManagerProvider;
  }

  public static CommentPresenterFactory create(
      Provider<CommentReplyContract.CommentReplyModel> modelProvider, 
      Provider<CommentReplyContract.CommentReplyView> viewProvider, 
      Provider<RxErrorHandler> errorHandlerProvider, 
      Provider<Application> applicationProvider, 
      Provider<ConfigModule> appManagerProvider) {
    // Only stores the providers; nothing is resolved until get.
    return new CommentPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, appManagerProvider);
  }

  public static CommentPresenter newInstance(CommentReplyContract.CommentReplyModel model, CommentReplyContract.CommentReplyView rootView, RxErrorHandler errorHandler, Application application, ConfigModule appManager) {
    return new CommentPresenter(model, rootView, errorHandler, application, appManager);
  }

  @Override
  public CommentPresenter get() {
    // Each call asks every provider again and returns a new presenter; any reuse has to come from
    // the component's scoping.
    return newInstance(modelProvider.get(), viewProvider.get(), errorHandlerProvider.get(), applicationProvider.get(), appManagerProvider.get());
  }
}
