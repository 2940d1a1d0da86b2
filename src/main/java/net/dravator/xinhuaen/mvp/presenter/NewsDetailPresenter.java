/*
 * Drives a news detail screen. It records a news view and reports a collect flag, posts comments
 * with an optional attached resource, and loads image details and the news detail with its collect
 * state. Each method sends one model request on the io scheduler, observes on the main thread and
 * routes thrown errors to the injected RxErrorHandler through ErrorHandleSubscriber.
 * loadImageDetail and loadNewsDetail also retry, and only loadImageDetail shows and hides
 * progress. onDestroy clears the injected references.
 */
package net.dravator.xinhuaen.mvp.presenter;

import app.di.FragmentScope;

import android.app.Application;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.mvp.BasePresenter;

import app.contract.NewsDetailContract2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import net.dravator.core.utils.LifecycleUtils;
import net.dravator.dao.model.entity.news.NewDetailData;
import net.dravator.dao.model.entity.params.CommentParam;
import net.dravator.dao.model.entity.params.GetImageDetailParam;
import net.dravator.dao.model.entity.params.NewsDetailParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.GetImageDetailResult;

@FragmentScope
public class NewsDetailPresenter extends BasePresenter<NewsDetailContract2.NewsDetailModel, NewsDetailContract2.NewsDetailView> {

    private boolean firstLoad = true;
    private int currentPage = 0;
    private RxErrorHandler errorHandler;
    private Application application;
    private ConfigModule appManager;
    private BaseQuickAdapter adapter;

    /**
     * The model and view go to BasePresenter and are used below as mModel and mRootView.
     */
    @Inject
    public NewsDetailPresenter(NewsDetailContract2.NewsDetailModel model, NewsDetailContract2.NewsDetailView rootView
            , RxErrorHandler handler, Application application, ConfigModule appManager) {
        super(model, rootView);
        this.errorHandler = handler;
        this.application = application;
        this.appManager = appManager;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.errorHandler = null;
        this.appManager = null;
        this.application = null;
    }

    /**
     * 查询是否收藏
     */
    public void loadCollectStatus(final long newsId,final boolean collect) {
        // Returns without sending anything when no model is set.
        if (null == mModel) return;
        NewsDetailParam param = new NewsDetailParam().id(newsId);
        // The request carries only the news id; on success the view receives the caller's collect
        // argument unchanged, not a value read from the response.
        mModel.recordNewsView(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(LifecycleUtils.bindLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResult>(errorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult result) {
                        if (result.isSuccess()){
                            mRootView.onCollectStateChanged(collect);
                        }
                    }


                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                    }
                });
    }

    /**
     * pcomId, content and source are sent exactly as given.
     */
    public void postComment(long newsId, long pcomId, String content, int source, long resourceId) {
        CommentParam param = new CommentParam().newsId(newsId).pcomId(pcomId).content(content).source(source);
        // Only a positive resourceId is attached, as a one-element list; 0 or a negative id sends
        // the comment with no resources.
        if (resourceId > 0) {
            param.resourceIds(Collections.singletonList(resourceId));
        }
        mModel.submitComment(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(LifecycleUtils.bindLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResult<Boolean>>(errorHandler) {

                    @Override
                    public void onNext(@NonNull BaseResult<Boolean> result) {
                        // A null result or a missing view ends handling; otherwise the view is
                        // told of success or failure alike, together with the result's tips.
                        if (result == null || mRootView == null) {
                            return;
                        }
                        mRootView.onCommentFinished(result.isSuccess(), result.tips);
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        error.printStackTrace();
                    }
                });
    }

    /**
     * Wrapped with showLoading and hideLoading; hideLoading runs after success or error but not on
     * early disposal.
     */
    public void loadImageDetail(long newsId) {
        mModel.fetchImageDetail(new GetImageDetailParam(newsId))
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
                .doOnSubscribe(this::showLoading)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(this::hideLoading)
                .compose(LifecycleUtils.bindLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResult<GetImageDetailResult>>(errorHandler) {

                    @Override
                    public void onNext(@NonNull BaseResult<GetImageDetailResult> result) {
                        // isSuccess is not checked here; the view is called whenever the payload
                        // is non-null, and a null payload leaves the view unchanged.
                        GetImageDetailResult data = result.getData();
                        if (data != null)
                            mRootView.showImageDetail(data);
                    }
                });
    }

    public void loadNewsDetail(long newsId) {
        mModel.fetchNewsDetailWithCollect(new NewsDetailParam().id(newsId))
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(2, 3))
                .doOnSubscribe(NewsDetailPresenter::onLoadStart)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(NewsDetailPresenter::onLoadEnd)
                .compose(LifecycleUtils.bindLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResult<NewDetailData>>(errorHandler) {

                    @Override
                    public void onNext(@NonNull BaseResult<NewDetailData> result) {
                        // Outcome cases: a null result or a thrown error shows an empty message,
                        // and a non-success result shows its tips. A success passes isCollect to
                        // onCommentSent when data is present, then calls showNewsDetail.
                        if (result != null) {
                            if (result.isSuccess()) {
                                if (mRootView != null) {
                                    NewDetailData data = result.getData();
                                    if (data != null) {
                                        if (data.isCollect) {
                                            mRootView.onCommentSent(Boolean.TRUE);
                                        } else {
                                            mRootView.onCommentSent(Boolean.FALSE);
                                        }
                                    }
                                    // Called even when data is null, so the view receives a null
                                    // detail in that case.
                                    mRootView.showNewsDetail(data);
                                }
                            } else {
                                if (mRootView != null) {
                                    mRootView.showMessage(result.tips);
                                }
                            }
                        } else {
                            if (mRootView != null) {
                                mRootView.showMessage("");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        if (mRootView != null) {
                            mRootView.showMessage("");
                        }
                    }
                });
    }


    /**
     * Empty hooks that match the doOnSubscribe and doAfterTerminate signatures.
     */
    private static void onLoadStart(Disposable disposable) throws Exception {
    }

    private static void onLoadEnd() throws Exception {
    }
    /**
     * Runs on the main thread because the mainThread subscribeOn comes after doOnSubscribe.
     */
    private void showLoading(Disposable disposable) throws Exception {
        mRootView.showProgress();
    }
    private void hideLoading() throws Exception {
        mRootView.hideProgress();
    }
}
