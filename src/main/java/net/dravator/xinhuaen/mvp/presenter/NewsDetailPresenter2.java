/*
 * Fetches one news item's detail and posts a comment reply through the CommentReplyModel, showing
 * the results on the CommentReplyView. Both requests run the model call on io, deliver to the view
 * on the main thread, pass through LifecycleUtils.bindLifecycle with the view and end in an
 * ErrorHandleSubscriber. Only the reply retries on failure and shows a loading indicator. A
 * successful reply also records the reply time in AppPrefs, using the injected Application.
 */
package net.dravator.xinhuaen.mvp.presenter;

import app.di.FragmentScope;

import android.app.Application;

import app.contract.CommentReplyContract2;

import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.mvp.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import net.dravator.core.utils.LifecycleUtils;
import net.dravator.dao.model.entity.news.NewDetailData;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.CommentReplyResult;
import net.dravator.dao.utils.AppPrefs;

@FragmentScope
public class NewsDetailPresenter2 extends BasePresenter<CommentReplyContract2.CommentReplyModel, CommentReplyContract2.CommentReplyView> {
    private RxErrorHandler rxErrorHandler;
    private ConfigModule appManager;
    /**
     * Used as the context for AppPrefs.saveReplyLastTime after a successful reply.
     */
    private Application application;


    @Inject
    public NewsDetailPresenter2(CommentReplyContract2.CommentReplyModel model, CommentReplyContract2.CommentReplyView rootView,
                                RxErrorHandler rxErrorHandler, Application application, ConfigModule appManager) {
        super(model, rootView);
        this.rxErrorHandler = rxErrorHandler;
        this.application = application;
        this.appManager = appManager;
    }

    /**
     * Fetches the detail once, with no retries and no loading indicator, since both hooks are
     * empty. A null or unsuccessful result produces no view call at all.
     */
    public void loadNewsDetail(long newsId) {
        mModel.fetchNewsDetail(newsId).subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> ignoreDetailSubscribe(disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> ignoreDetailTerminate())
                .compose(LifecycleUtils.bindLifecycle(mView))
                .subscribe(new ErrorHandleSubscriber<BaseResult<NewDetailData>>(rxErrorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<NewDetailData> BaseResult) {
                        if (BaseResult != null && BaseResult.isSuccess()) {
                            NewDetailData data = BaseResult.getData();
                            mView.showNewsDetail(data);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // super.onError passes the error to the RxErrorHandler before the stack
                        // trace is printed.
                        super.onError(t);
                        t.printStackTrace();
                    }
                });
    }

    private static void ignoreDetailTerminate() throws Exception {

    }

    private static void ignoreDetailSubscribe(Disposable disposable) throws Exception {

    }

    /**
     * Submits the reply text for the given comment id. Because of RetryWithDelay(3, 3), a failed
     * submission is resubscribed up to three more times before onError runs.
     */
    public void postComment(int commentId, String content) {
        mModel.submitReply(commentId, content)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
                .doOnSubscribe(disposable -> showCommentLoading(disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(this::hideCommentLoading)
                .compose(LifecycleUtils.bindLifecycle(mView))
                .subscribe(new ErrorHandleSubscriber<BaseResult<CommentReplyResult>>(rxErrorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<CommentReplyResult> baseResult) {
                        if (!baseResult.isSuccess()) {
                            mView.showReplyFailed();
                        } else {
                            // The reply time is saved before the data is checked, so a success
                            // with no data still records it and then shows the empty state.
                            AppPrefs.saveReplyLastTime(application);
                            CommentReplyResult result = baseResult.getData();
                            if (result != null) {
                                mView.showReplyResult(result);
                            } else {
                                mView.showEmpty();
                            }
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // Any error, including one left after the retries, shows the reply
                        // failure; super.onError is skipped, so the RxErrorHandler is not called.
                        mView.showReplyFailed();
                    }
                });
    }

    private void showCommentLoading(Disposable disposable) throws Exception {
        mView.showLoading();
    }

    private void hideCommentLoading() throws Exception {
        mView.hideLoading();
    }

    /**
     * Releases the injected references after BasePresenter's own cleanup; a reply posted after
     * this would pass a null Application to AppPrefs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.rxErrorHandler = null;
        this.appManager = null;
        this.application = null;
    }
}
