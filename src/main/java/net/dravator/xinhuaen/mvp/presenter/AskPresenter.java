/*
 * Runs the network calls of a reporter question-and-answer screen through the model and reports
 * results to the view: submitting a question, posting a reply, liking, loading a paged list of
 * exchanges, and loading reporter details. Every request has the same Rx shape. The model call
 * runs on the io scheduler, failures are retried, and a hook fires on the main thread at
 * subscription. Results are observed on the main thread, and an ErrorHandleSubscriber forwards
 * thrown errors to the injected RxErrorHandler. Most methods pass only successful BaseResult
 * values to the view, and the list load also hides loading on failure. onDestroy drops the
 * injected references, so a subscriber created after it would be given a null error handler.
 */
package net.dravator.xinhuaen.mvp.presenter;

import app.di.FragmentScope;

import android.app.Application;

import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.mvp.BasePresenter;

import app.contract.ReporterContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import net.dravator.core.utils.LifecycleUtils;
import net.dravator.dao.model.entity.params.AnswerParam;
import net.dravator.dao.model.entity.params.AskParam;
import net.dravator.dao.model.entity.params.ReporterCenterListParam;
import net.dravator.dao.model.entity.params.ReporterLikeParam;
import net.dravator.dao.model.entity.params.UserInfoParam;
import net.dravator.dao.model.entity.reporter.ReporterInfo;
import net.dravator.dao.model.entity.response.AskReportResult;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.LikeActionData;

@FragmentScope
public class AskPresenter extends BasePresenter<ReporterContract.ReporterModel, ReporterContract.ReporterView> {

    /**
     * Error handler given to every ErrorHandleSubscriber this presenter creates; it is null after
     * onDestroy.
     */
    private RxErrorHandler errorHandler;
    private Application application;
    private ConfigModule appManager;

    /**
     * Injection entry point; the model and view go to BasePresenter, and the methods below use
     * them as mModel and mRootView.
     */
    @Inject
    public AskPresenter(ReporterContract.ReporterModel model, ReporterContract.ReporterView view
            , RxErrorHandler handler, Application application, ConfigModule appManager) {
        super(model, view);
        this.errorHandler = handler;
        this.application = application;
        this.appManager = appManager;
    }

    /**
     * Sends the question and, on a successful result, hands position and index back to the view
     * along with the result so the caller can locate the item that was asked about; a non-success
     * result is dropped without any view call, and thrown errors go only to the error handler.
     */
    public void submitAsk(final int position, final int index, AskParam param) {
        mModel.askQuestion(param)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
                .doOnSubscribe(this::showAskLoading)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(AskPresenter::onAskFinished)
                .compose(LifecycleUtils.bindLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResult<AskReportResult.DataBean>>(errorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<AskReportResult.DataBean> result) {
                        if (result.isSuccess()) {
                            mRootView.onAnswerResult(position, index, result);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Calling super keeps the error routed to the RxErrorHandler; overriding
                        // without it would swallow the error.
                        super.onError(error);
                    }
                });
    }

    /**
     * The Disposable parameter is there only to fit the doOnSubscribe consumer signature.
     */
    private void showLikeLoading(Disposable disposable) throws Exception {
        mRootView.showProgress();
    }

    private static void onLikeFinished() throws Exception {
    }

    /**
     * 提交问题回复
     */
    public void submitAnswer(final int position, String content, long answerId) {
        // Builds the answer payload from content and answerId; only a successful result reaches
        // the view, with position identifying the row.
        mModel.answerQuestion(new AnswerParam().setContent(content).setAnswerId(answerId))
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
                .doOnSubscribe(this::showAnswerLoading)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(AskPresenter::onAnswerFinished)
                .compose(LifecycleUtils.bindLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResult<AskReportResult.DataBean>>(errorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<AskReportResult.DataBean> result) {
                        if (result.isSuccess()) {
                            mRootView.onAskSubmitted(position, result);
                        }
                    }
                });
    }

    /**
     * 记者点赞
     */
    public void likeAnswer(final int position, long answerId, final String type) {
        // The request carries answerId as its ask id and the given type, and the same type string
        // is passed back to onLikeResult so the view knows which action completed.
        mModel.likeReporter(new ReporterLikeParam().askId(answerId).type(type))
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
                .doOnSubscribe(this::showLikeLoading)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(AskPresenter::onLikeFinished)
                .compose(LifecycleUtils.bindLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResult<LikeActionData>>(errorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<LikeActionData> result) {
                        if (result.isSuccess()) {
                            mRootView.onLikeResult(position, result, type);
                        }
                    }
                });
    }

    /**
     * Clears the injected references after the base cleanup has run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.errorHandler = null;
        this.appManager = null;
        this.application = null;
    }

    private void showListLoading(Disposable disposable) throws Exception {
        mRootView.showProgress();
    }

    /**
     * Bound with doAfterTerminate in loadReporterAnswers, so progress is hidden after success or
     * error but not after early disposal.
     */
    private void hideListLoading() throws Exception {
        mRootView.hideProgress();
    }

    private void showAskLoading(Disposable disposable) throws Exception {
        mRootView.showProgress();
    }

    private static void onAskFinished() throws Exception {
    }

    private void showAnswerLoading(Disposable disposable) throws Exception {
        mRootView.showProgress();
    }

    private static void onAnswerFinished() throws Exception {
    }


    /**
     * 加载记者交流
     */
    public void loadReporterAnswers(long newsId, long reporterId, int focused, final int currentPage) {
        // Requests one page of 20 entries for this news item and reporter, sending focused as the
        // answer flag.
        mModel.getReporterCenterList(new ReporterCenterListParam().setNewsId(newsId).setReporterId(reporterId).setAnswerFlag(focused).setCurrentPage(currentPage).setPageCount(20))
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
                .doOnSubscribe(this::showListLoading)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(this::hideListLoading)
                .compose(LifecycleUtils.bindLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResult<AskReportResult>>(errorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<AskReportResult> result) {
                        if (result.isSuccess()) {
                            // The first argument marks a follow-on page: currentPage 1 passes
                            // false, and 2 or any higher page passes true.
                            mRootView.showAskList(currentPage > 1, result.getData());
                        } else {
                            // A non-success result hides loading so the view does not stay in its
                            // loading state.
                            mRootView.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        // Loading is hidden here as well as on a non-success result, so both
                        // failure paths end the same way.
                        mRootView.hideLoading();
                    }
                });
    }

    /**
     * 获取 记者信息
     */
    public void loadReporterInfo(long authorId) {
        // No progress hooks are attached, so this load shows no indicator; errors are both
        // reported to the handler and printed.
        final UserInfoParam param = new UserInfoParam(authorId);
        mModel.getReporterInfo(param)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(LifecycleUtils.bindLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResult<ReporterInfo>>(errorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<ReporterInfo> result) {
                        if (result.isSuccess()) {
                            mRootView.showReporterInfo(result.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        error.printStackTrace();
                    }
                });
    }

}
