/*
 * Drives a news comment thread. submitComment posts a comment or reply and reports the outcome
 * together with the text that was sent. loadCommentReplies fetches one page of replies and routes
 * it to the header, list, end-of-list or failure states of the view. Both streams run the request
 * on the io scheduler, deliver on the main thread and are bound to the view's lifecycle. The reply
 * load also retries and shows a loading indicator around the request.
 */
package net.dravator.xinhuaen.mvp.presenter;

import app.di.FragmentScope;

import android.app.Application;

import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.mvp.BasePresenter;

import app.contract.CommentReplyContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import net.dravator.core.utils.LifecycleUtils;
import net.dravator.dao.model.entity.params.CommentParam;
import net.dravator.dao.model.entity.params.CommentReplyParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.CommentReplysResult;

/**
 * 新闻评论Presenter
 */
@FragmentScope
public class CommentPresenter extends BasePresenter<CommentReplyContract.CommentReplyModel, CommentReplyContract.CommentReplyView> {
    private RxErrorHandler errorHandler;
    private Application application;
    private ConfigModule appManager;

    @Inject
    public CommentPresenter(CommentReplyContract.CommentReplyModel model, CommentReplyContract.CommentReplyView rootView, RxErrorHandler errorHandler, Application application, ConfigModule appManager) {
        super(model, rootView);
        this.errorHandler = errorHandler;
        this.application = application;
        this.appManager = appManager;
    }

    /**
     * @Title: submitComment
     * @Description: 发布评论
     * @param newsId 新闻ID
     * @param commentId 评论ID
     * @param commentContent 评论内容
     * @param source  评论来源
     */
    public void submitComment(final long newsId, final long commentId, final String commentContent, final int source) {

        CommentParam commentParam = new CommentParam().newsId(newsId).pcomId(commentId).content(commentContent).source(source);

        // There is no retry here, unlike the reply load. onError is not overridden, so a failed
        // post goes only to the error handler and the view gets no callback.
        model.postComment(commentParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(LifecycleUtils.bindLifecycle(rootView))
                .subscribe(new ErrorHandleSubscriber<BaseResult<Boolean>>(errorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<Boolean> value) {
                        if (value != null) {
                            // The original commentContent is handed back with the success flag and
                            // tips, so the view receives the text it sent.
                            rootView.onCommentPosted(value.isSuccess(), value.tips, commentContent);
                        }
                    }
                });
    }

    /**
     * The Disposable is ignored; it is taken, like the throws clause, only to fit the Consumer
     * used by doOnSubscribe.
     */
    private void showLoading(Disposable disposable) throws Exception {
        rootView.showLoading();
    }

    private void hideLoading() throws Exception {
        rootView.hideLoading();//隐藏加载条
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        errorHandler = null;
        appManager = null;
        application = null;
    }


    /**
     * @Title: loadCommentReplies
     * @Description: 加载评论列表
     * @param commentId 评论ID
     * @param currentPage 加载页码
     * @param pageCount 每页条数
     */
    public void loadCommentReplies(final long commentId, final int currentPage, final int pageCount) {
        // hideLoading sits in doAfterTerminate, which fires after completion or error but not when
        // the lifecycle binding disposes the stream.
        model.getReplies(new CommentReplyParam().commentId(commentId).currentPage(currentPage).pageCount(pageCount))
                .subscribeOn(Schedulers.io()).retryWhen(new RetryWithDelay(3, 3)) // 遇到错误时重试,第一个参数为重试几次,第二个参数为重试的间隔
                .doOnSubscribe(disposable -> { // 订阅时显示加载,位于MAIN_THREAD
                    showLoading(disposable);
                }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).doAfterTerminate(() -> { // 在Rx的subscribe执行完毕后执行
                    hideLoading();
                }).compose(LifecycleUtils.bindLifecycle(rootView)) // 绑定View的生命周期
                .subscribe(new ErrorHandleSubscriber<BaseResult<CommentReplysResult>>(errorHandler) {

                    @Override
                    public void onNext(BaseResult<CommentReplysResult> result) {
                        CommentReplysResult data = result.getData();
                        // A "failed" message shows the failure state whatever data came with it.
                        if (result.getMessage().equals("failed")) {
                            rootView.showLoadFailed();
                        } else {
                            if (data != null) {
                                // Page 1 fills the header with the news and root comment and
                                // passes false with the replies; every later page passes true.
                                if(currentPage == 1){
                                    rootView.onNewsLoaded(data.news);
                                    rootView.onCommentLoaded(data.rootComment);
                                    rootView.showHeader();
                                    rootView.onRepliesLoaded(false, data.replayCommentList);
                                }else{
                                    rootView.onRepliesLoaded(true, data.replayCommentList);
                                }
                                // Reaching the last page tells the view no more replies exist.
                                // Example: with totalPage 3, loading page 3 adds that page and
                                // then calls onRepliesEmpty; with totalPage 1, the first page does
                                // both the header work and the end signal.
                                if(currentPage ==data.replayCommentList.totalPage){
                                    rootView.onRepliesEmpty();
                                }
                            } else {
                                // A response that is not "failed" but carries no data shows the
                                // no-data state.
                                rootView.showNoData();
                            }
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable t) {
                        // super.onError is not called, so the error handler is skipped and only
                        // the view's failure state is shown.
                        rootView.showLoadFailed();
                    }
                });
    }
}
