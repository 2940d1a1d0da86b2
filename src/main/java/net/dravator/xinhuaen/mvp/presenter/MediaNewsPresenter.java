/*
 * Presenter for media screens. It loads the detail of one media item, a page of the media list, or
 * a page of news for one media id, each through the injected model. Every request runs on the IO
 * scheduler with delayed retries. Each shows the view's loading indicator on the main thread at
 * subscription and hides it after termination. On a response each method calls its view method
 * with the data or with null; after an error it reports to RxErrorHandler and then calls the same
 * view method with null.
 */
package net.dravator.xinhuaen.mvp.presenter;

import app.di.FragmentScope;

import android.app.Application;

import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.mvp.BasePresenter;

import app.contract.MediaContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import net.dravator.core.utils.LifecycleUtils;
import net.dravator.dao.model.entity.params.BasePageParam;
import net.dravator.dao.model.entity.params.IdParam;
import net.dravator.dao.model.entity.params.MediaNewsParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.MediaData;
import net.dravator.dao.model.entity.response.MediaListResponse;
import net.dravator.dao.model.entity.response.NormalListData;

@FragmentScope
public class MediaNewsPresenter extends BasePresenter<MediaContract.MediaModel, MediaContract.MediaView> {

    /**
     * Passed to each ErrorHandleSubscriber, which receives errors once the retries are spent; set
     * to null in onDestroy.
     */
    private RxErrorHandler rxErrorHandler;
    private Application application;
    private ConfigModule appConfig;

    /**
     * Called through MediaNewsPresenterFactory.newInstance. The model and view go to
     * BasePresenter, while the handler, Application and config are kept here.
     */
    @Inject
    public MediaNewsPresenter(MediaContract.MediaModel model, MediaContract.MediaView rootView,
                               RxErrorHandler handler, Application application, ConfigModule appConfig) {
        super(model, rootView);
        this.rxErrorHandler = handler;
        this.application = application;
        this.appConfig = appConfig;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs BasePresenter's cleanup before dropping the three references this class holds
        // itself.
        this.rxErrorHandler = null;
        this.appConfig = null;
        this.application = null;
    }

    /**
     * 加载媒体详情
     *
     * @param id 媒体id
     */
    public void loadMediaDetail(String id) {
        // IdParam is filled through its setter; the id string is stored as given, without any
        // check.
        IdParam param = new IdParam();
        param.setId(id);

        // retryWhen is above doOnSubscribe, so each retry (up to three, three seconds apart)
        // resubscribes only the model's request and the loading indicator is shown once per call.
        mModel.fetchMediaDetail(param)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
                .doOnSubscribe(disposable -> {
                    // The subscribeOn(mainThread) after this step makes it run on the main thread,
                    // while the request itself stays on the IO scheduler.
                    showLoadingForDetail(disposable);
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> {
                    hideLoadingForDetail();
                })
                .compose(LifecycleUtils.bindLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResult<MediaData>>(rxErrorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<MediaData> entity) {
                        // A null entity, an unsuccessful result and a missing payload all fall
                        // through to showMediaDetail(null), so the view has a single empty case to
                        // handle.
                        if (entity != null && entity.isSuccess() && entity.getData() != null) {
                            mRootView.showMediaDetail(entity.getData());
                        } else {
                            mRootView.showMediaDetail(null);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The error is reported to RxErrorHandler first, and only then is the view
                        // told there is no detail.
                        super.onError(e);
                        mRootView.showMediaDetail(null);
                    }
                });
    }

    /**
     * 加载媒体列表
     *
     * @param pageNo  页码
     */
    public void loadMediaList(int pageNo) {
        // Declared as BasePageParam but built as MediaNewsParam, with only the page fields set.
        // The page size is 10 here, against 20 in loadMediaListByMedia, and no media id is set.
        BasePageParam param = new MediaNewsParam();
        param.setCurrentPage(pageNo);
        param.setPageCount(10);

        mModel.fetchMediaList(param)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
                .doOnSubscribe(disposable -> {
                    showLoadingForList(disposable);
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> {
                    hideLoadingForList();
                })
                .compose(LifecycleUtils.bindLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResult<MediaListResponse>>(rxErrorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<MediaListResponse> entity) {
                        if (entity != null && entity.isSuccess() && entity.getData() != null) {
                            // Unwraps twice: BaseResult.getData gives the MediaListResponse, and
                            // its own getData gives the list for the view. If that inner value is
                            // null, null is passed on as is.
                            mRootView.showMediaList(entity.getData().getData());
                        } else {
                            mRootView.showMediaList(null);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        // Matches the detail case: RxErrorHandler sees the error before the view
                        // gets null.
                        mRootView.showMediaList(null);
                    }
                });
    }

    /**
     * 加载某个媒体的新闻列表
     * @param pageNo 当前页码
     * @param id 媒体id
     */
    public void loadMediaListByMedia(int pageNo, String id) {
        // The page size of 20 and the media id limit the news to one media item; pageNo is sent
        // unchanged.
        MediaNewsParam param = new MediaNewsParam();
        param.setCurrentPage(pageNo);
        param.setPageCount(20);
        param.setMediaId(id);

        mModel.fetchMediaNews(param)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
                .doOnSubscribe(disposable -> {
                    showLoadingForMedia(disposable);
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> {
                    hideLoadingForMedia();
                })
                .compose(LifecycleUtils.bindLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResult<NormalListData>>(rxErrorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<NormalListData> entity) {
                        if (entity != null && entity.isSuccess() && entity.getData() != null) {
                            // Reads the public data field of NormalListData directly; if that
                            // field is null, showMediaNews still receives null.
                            mRootView.showMediaNews(entity.getData().data);
                        } else {
                            mRootView.showMediaNews(null);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        // Reached only after retries are exhausted; the view's empty path handles
                        // network errors the same way as empty responses.
                        mRootView.showMediaNews(null);
                    }
                });
    }

    /**
     * 请求媒体列表开始时调用，显示网络请求加载框
     */
    private void showLoadingForList(Disposable disposable) throws Exception {
        // All six loading helpers in this class call the same showLoading or hideLoading, so the
        // three requests share one indicator.
        mRootView.showLoading();
    }

    /**
     * 隐藏网络请求加载进度框
     */
    private void hideLoadingForList() throws Exception {
        // Called from doAfterTerminate of loadMediaList, after the list or the error has been
        // delivered.
        mRootView.hideLoading();
    }

    /**
     * 请求媒体详情开始时调用，显示网络请求加载框
     */
    private void showLoadingForDetail(Disposable disposable) throws Exception {
        // Started from loadMediaDetail's doOnSubscribe on the main thread.
        mRootView.showLoading();
    }

    /**
     * 隐藏网络请求加载进度框
     */
    private void hideLoadingForDetail() throws Exception {
        // Hides the indicator after loadMediaDetail's result or error has reached the view.
        mRootView.hideLoading();
    }

    /**
     * 请求某个媒体的新闻列表开始时调用，显示网络请求加载框
     */
    private void showLoadingForMedia(Disposable disposable) throws Exception {
        // Started from loadMediaListByMedia's doOnSubscribe; the Disposable parameter only fits
        // the consumer signature.
        mRootView.showLoading();
    }

    /**
     * 隐藏网络请求加载进度框
     */
    private void hideLoadingForMedia() throws Exception {
        // Called after loadMediaListByMedia terminates, on success or error alike.
        mRootView.hideLoading();
    }
}
