/*
 * Presenter that submits comments and loads a news item's details through the NewsDetail model,
 * then reports each outcome to the view. Every request makes its model call on the io scheduler,
 * delivers on the Android main thread and is bound to the view's lifecycle through
 * LifecycleUtils.bindLifecycle. Errors reach the injected RxErrorHandler through
 * ErrorHandleSubscriber. The detail load also notifies the view with a null item, so the view gets
 * a callback on success, server failure and error alike.
 */
package net.dravator.xinhuaen.mvp.presenter;

import app.di.FragmentScope;

import android.app.Application;

import app.contract.NewsDetailContract;

import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.mvp.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import net.dravator.core.utils.LifecycleUtils;
import net.dravator.dao.model.entity.news.NewDetailData;
import net.dravator.dao.model.entity.params.CommentParam;
import net.dravator.dao.model.entity.response.BaseResult;

/**
 * Description : 评论提交、新闻详情加载
 */

@FragmentScope
public class NewsCommentPresenter extends BasePresenter<NewsDetailContract.NewsDetailModel, NewsDetailContract.NewsDetailView> {

    private RxErrorHandler errorHandler;
    private Application application;
    private ConfigModule appManager;

    @Inject
    public NewsCommentPresenter(NewsDetailContract.NewsDetailModel model, NewsDetailContract.NewsDetailView view,
                                RxErrorHandler errorHandler, Application application, ConfigModule appManager) {
        super(model, view);
        this.errorHandler = errorHandler;
        this.application = application;
        this.appManager = appManager;
    }

    private static void showLoading(Disposable disposable) throws Exception {
    }

    private static void hideLoading() throws Exception {
    }

    /**
     * Builds a CommentParam with chained setters from the news id, the parent comment id, the
     * content and the source. It then hands the server's success flag and tips text to
     * view.onFavoriteChanged.
     */
    public void submitComment(long nid, long pid, String content, int source) {
        CommentParam param = new CommentParam().newsId(nid).pcomId(pid).content(content).source(source);
        model.submitComment(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(LifecycleUtils.bindLifecycle(view))
                .subscribe(new ErrorHandleSubscriber<BaseResult<Boolean>>(errorHandler) {

                    @Override
                    public void onNext(@NonNull BaseResult<Boolean> result) {
                        // Skips the callback when either the result or the view reference is null.
                        if (result != null && view != null) {
                            view.onFavoriteChanged(result.isSuccess(),result.tips);
                        }
                    }
                });
    }

    /**
     * refresh is not part of the request; it is handed back unchanged in every onNewsDetailLoaded
     * call.
     */
    public void loadNewsDetail(long nid, boolean refresh) {
        // The subscribeOn(io) nearest the source decides where getNewsDetail runs. The later
        // subscribeOn(mainThread) only moves the doOnSubscribe hook onto the main thread, so both
        // are needed in this order.
        model.getNewsDetail(nid)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showLoading(disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> hideLoading())
                .compose(LifecycleUtils.bindLifecycle(view))
                .subscribe(new ErrorHandleSubscriber<BaseResult<NewDetailData>>(errorHandler) {

                    @Override
                    public void onNext(@NonNull BaseResult<NewDetailData> result) {
                        // A response that reports failure produces a null item rather than an
                        // error, so the view treats it the same way as the onError path.
                        if (result.isSuccess()) {
                            NewDetailData newsItem = result.getData();
                            view.onNewsDetailLoaded(newsItem, refresh);
                        } else {
                            view.onNewsDetailLoaded(null, refresh);
                        }
                    }

                    // The error handler sees the throwable first, and the view is still told that
                    // no item arrived.
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.onNewsDetailLoaded(null, refresh);
                    }
                });
    }

    /**
     * Runs the base teardown, then drops this presenter's references to the handler, the config
     * module and the application.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.errorHandler = null;
        this.appManager = null;
        this.application = null;
    }
}
