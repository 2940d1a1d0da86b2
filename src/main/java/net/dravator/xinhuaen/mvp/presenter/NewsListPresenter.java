/*
 * Presenter over the offline-news model. It clears cached news, saves a single news item and loads
 * pages of offline news for a topic, reporting each result to the view. Every request calls the
 * model on the io scheduler, delivers on the main thread and is bound to the view lifecycle. Each
 * returned Disposable is added to one CompositeDisposable that onDestroy clears. Clear and save
 * failures go to the RxErrorHandler, while a failed page load reaches the view only as a null
 * list.
 */
package net.dravator.xinhuaen.mvp.presenter;

import app.di.FragmentScope;

import android.app.Application;

import app.contract.OfflineNewsContract;

import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.mvp.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import net.dravator.core.utils.LifecycleUtils;
import net.dravator.dao.model.entity.news.NewsData;

/**
 * Description : 新闻列表获取数据加载等
 */

@FragmentScope
public class NewsListPresenter extends BasePresenter<OfflineNewsContract.OfflineNewsModel, OfflineNewsContract.OfflineNewsView> {

    private RxErrorHandler errorHandler;
    private Application application;
    private ConfigModule appManager;
    /**
     * Tracks every subscription made by this presenter, so onDestroy can dispose all of those
     * still running in one call.
     */
    private CompositeDisposable compositeDisposable;

    @Inject
    public NewsListPresenter(OfflineNewsContract.OfflineNewsModel model, OfflineNewsContract.OfflineNewsView view,
                             RxErrorHandler errorHandler, Application application, ConfigModule appManager) {
        super(model, view);
        this.errorHandler = errorHandler;
        this.application = application;
        this.appManager = appManager;
        this.compositeDisposable = new CompositeDisposable();

    }

    private void showTopicLoading(Disposable disposable) throws Exception {
        view.showLoading();
    }

    private static void hideTopicLoading() throws Exception {
    }

    /**
     * Runs model.clearNews(). Its success callback takes no value, so only completion is
     * signalled, and the view is then told through onCacheCleared. Loading is shown on subscribe,
     * on the main thread because of the second subscribeOn.
     */
    public void loadTopics() {
        compositeDisposable.add(model.clearNews()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showTopicLoading(disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> hideTopicLoading())
                .compose(LifecycleUtils.bindLifecycle(view))
                .subscribe(() -> onTopicsLoaded(), throwable -> onActionError(throwable)));
    }

    private void onTopicsLoaded() throws Exception {
        view.onCacheCleared();
    }

    /**
     * Tolerates the handler having been nulled by onDestroy; in that case the error is dropped
     * without any report.
     */
    private void onActionError(Throwable throwable) {
        if (errorHandler != null) {
            errorHandler.handleError(throwable);
        }
    }

    private void showNewsLoading(Disposable disposable) throws Exception {
        view.showLoading();
    }

    private static void hideNewsLoading() throws Exception {
    }

    /**
     * Saves newsItem through model.saveNews and, on completion, asks the view to remove the row at
     * position. position is never sent to the model; it only travels to the success callback.
     */
    public void collectNews(NewsData newsItem, int position) {
        compositeDisposable.add(model.saveNews(newsItem)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showNewsLoading(disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> hideNewsLoading())
                .compose(LifecycleUtils.bindLifecycle(view))
                .subscribe(() -> onCollectSuccess(position), throwable -> onActionError(throwable)));
    }

    private void onCollectSuccess(int position) throws Exception {
        view.onNewsRemoved(position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.errorHandler = null;
        this.appManager = null;
        this.application = null;
        // clear() disposes every tracked subscription but leaves the container usable, so load
        // calls made later still add to it and keep running.
        compositeDisposable.clear();
    }

    private void showLoadingState(Disposable disposable) throws Exception {
        view.showLoading();
    }

    private void hideLoadingState() throws Exception {
        view.hideLoading();
    }

    /**
     * Fetches one page of offline news for topicId. showLoading runs on subscribe, and doFinally
     * calls hideLoading after success, error or disposal alike.
     */
    public void loadNewsPage(int page, long topicId) {
        compositeDisposable.add(model.getOfflineNews(page, topicId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showLoadingState(disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> hideLoadingState())
                .compose(LifecycleUtils.bindLifecycle(view))
                .subscribe(data -> showTopics(data), throwable -> showTopicsError(throwable)));
    }

    private void showTopics(List<NewsData> data) throws Exception {
        view.onNewsLoaded(data);
    }

    /**
     * The throwable goes nowhere: the RxErrorHandler is not called, and the view is handed null
     * instead of a list.
     */
    private void showTopicsError(Throwable throwable) throws Exception {
        view.onNewsLoaded(null);
    }

}
