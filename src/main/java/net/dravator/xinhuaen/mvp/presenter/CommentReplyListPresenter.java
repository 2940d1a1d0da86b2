/*
 * Loads a page of comment replies and a news detail for the same view. Both calls run on the io
 * scheduler, retry on failure, deliver on the main thread and are bound to the view's lifecycle.
 * The reply list shows the loading indicator around the request and maps success, missing data and
 * failure to three view states. The news detail puts no-op hooks in the same places, so no
 * indicator appears, and it reports failures as error text.
 */
package net.dravator.xinhuaen.mvp.presenter;

import app.di.FragmentScope;

import android.app.Application;

import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.mvp.BasePresenter;

import app.contract.CommentReplyListContract;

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
import net.dravator.dao.model.entity.response.CommentReplyListData;

/**
 * 新闻评论列表Presenter
 */
@FragmentScope
public class CommentReplyListPresenter extends BasePresenter<CommentReplyListContract.CommentReplyListModel, CommentReplyListContract.CommentReplyListView> {

    private RxErrorHandler         errorHandler;
    private Application            application;
    private ConfigModule appManager;

    @Inject
    public CommentReplyListPresenter(CommentReplyListContract.CommentReplyListModel model, CommentReplyListContract.CommentReplyListView rootView,
                                     RxErrorHandler errorHandler, Application application, ConfigModule appManager) {
        super(model, rootView);
        this.errorHandler = errorHandler;
        this.application = application;
        this.appManager = appManager;
    }

    /**
     * @Title: loadCommentReplyList
     * @Description: 加载评论列表
     * @param currentPage 当前页码
     */
    public void loadCommentReplyList(final int currentPage) {
        // The page number goes to the model unchanged. hideLoading in doAfterTerminate runs after
        // completion or error, but not when the lifecycle binding disposes the stream.
        model.fetchCommentReplies(currentPage).subscribeOn(Schedulers.io()).retryWhen(new RetryWithDelay(3, 3)) // 遇到错误时重试,第一个参数为重试几次,第二个参数为重试的间隔
                .doOnSubscribe(disposable -> { // 订阅时显示加载,位于MAIN_THREAD
                    showLoading(disposable);
                }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).doAfterTerminate(() -> { // 在Rx的subscribe执行完毕后执行
                    hideLoading();
                }).compose(LifecycleUtils.bindLifecycle(rootView)) // 绑定View的生命周期
                .subscribe(new ErrorHandleSubscriber<BaseResult<CommentReplyListData>>(errorHandler) {

                    @Override
                    public void onNext(@NonNull BaseResult<CommentReplyListData> result) {
                        // isSuccess is checked first; a successful response without data shows the
                        // no-data state rather than the failure state.
                        if (result.isSuccess()) {
                            CommentReplyListData data = result.getData();
                            if (data != null) {
                                rootView.showCommentReplies(data);
                            } else {
                                rootView.showNoData();
                            }
                        } else {
                            rootView.showLoadFailed();
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable t) {
                        // super.onError is not called, so the error handler does not see this
                        // error.
                        rootView.showLoadFailed();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        errorHandler = null;
        appManager = null;
        application = null;
    }



    /**
     * @param newsId 新闻ID
     * @Title: loadNewsDetail
     * @Description: 获取新闻详情
     */
    public void loadNewsDetail(final long newsId) {
        // Retries up to twice rather than three times, still with a 3 second delay.
        model.fetchNewsDetail(newsId).subscribeOn(Schedulers.io()).retryWhen(new RetryWithDelay(2, 3)) // 遇到错误时重试,第一个参数为重试几次,第二个参数为重试的间隔
                .doOnSubscribe(disposable -> {
                    // The no-op hooks keep the same chain shape as the list load while leaving the
                    // loading indicator untouched.
                    ignoreSubscribe(disposable);
                }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).doAfterTerminate(() -> { // 在Rx的subscribe执行完毕后执行
                    ignoreTerminate();
                }).compose(LifecycleUtils.bindLifecycle(rootView)) // 绑定View的生命周期
                .subscribe(new ErrorHandleSubscriber<BaseResult<NewDetailData>>(errorHandler) {

                    @Override
                    public void onNext(@NonNull BaseResult<NewDetailData> result) {
                        if (result.isSuccess()) {
                            NewDetailData data = result.getData();

                            // The data is passed on even when null; only isSuccess is checked.
                            rootView.showNewsDetail(data);
                        } else {
                            // The server's tips text is what the view shows as the error.
                            rootView.showError(result.tips);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Unlike the list load, the error handler is told first, and then the
                        // throwable's message goes to the view.
                        super.onError(t);
                        rootView.showError(t.getMessage());
                    }
                });
    }



    /**
     * Static no-ops declared with throws Exception so they fit the Consumer and Action lambdas
     * above.
     */
    private static void ignoreSubscribe(Disposable disposable) throws Exception {
    }

    private static void ignoreTerminate() throws Exception {
    }

    private void hideLoading() throws Exception {
        rootView.hideLoading();//隐藏加载条
    }

    /**
     * The disposable is ignored; the parameter only matches what doOnSubscribe passes in.
     */
    private void showLoading(Disposable disposable) throws Exception {
        rootView.showLoading();
    }


}
