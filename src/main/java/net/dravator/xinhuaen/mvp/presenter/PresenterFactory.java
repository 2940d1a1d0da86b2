/*
 * Dagger Factory that builds TopicDetailPresenter instances from five providers. get() reads each
 * provider at call time and passes the values, in constructor order, to newInstance, so each call
 * yields a new presenter. create() and newInstance() offer the same construction as static calls.
 */
package net.dravator.xinhuaen.mvp.presenter;

import android.app.Application;

import app.contract.TopicContract;

import com.dravator.xinhuasdk.integration.ConfigModule;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class PresenterFactory implements Factory<TopicDetailPresenter> {
  private final Provider<TopicContract.TopicModel> modelProvider;

  private final Provider<TopicContract.TopicView> viewProvider;

  private final Provider<RxErrorHandler> rxErrorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ConfigModule> appManagerProvider;

  public PresenterFactory(
      Provider<TopicContract.TopicModel> modelProvider,
      Provider<TopicContract.TopicView> viewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<ConfigModule> appManagerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.rxErrorHandlerProvider = rxErrorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.appManagerProvider = appManagerProvider;
  }

  /**
   * Each call pulls fresh values from the providers and constructs a new presenter; nothing is
   * cached here.
   */
  @Override
  public TopicDetailPresenter get() {
    return newInstance(modelProvider.get(), viewProvider.get(), rxErrorHandlerProvider.get(), applicationProvider.get(), appManagerProvider.get());
  }

  public static PresenterFactory create(
      Provider<TopicContract.TopicModel> modelProvider,
      Provider<TopicContract.TopicView> viewProvider,
      Provider<RxErrorHandler> rxErrorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<ConfigModule> appManagerProvider) {
    return new PresenterFactory(modelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, appManagerProvider);
  }

  /**
   * The argument order must match the TopicDetailPresenter constructor: model, view, error
   * handler, application, config module.
   */
  public static TopicDetailPresenter newInstance(TopicContract.TopicModel model,
      TopicContract.TopicView view, RxErrorHandler rxErrorHandler, Application application,
      ConfigModule appManager) {
    return new TopicDetailPresenter(model, view, rxErrorHandler, application, appManager);
  }
}
