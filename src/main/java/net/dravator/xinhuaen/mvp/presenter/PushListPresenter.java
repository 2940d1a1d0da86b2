/*
 * Presenter for the push message list. loadPushList asks the model for one page of 20 messages on
 * the IO scheduler with delayed retries, then shows the result on the main thread. It shows the
 * view's loading indicator at subscription and hides it after termination. Page 1 is handled apart
 * from later pages: an empty first page shows the empty state, while an empty later page passes
 * null to the list call. Errors go only to the view, never to the RxErrorHandler.
 */
package net.dravator.xinhuaen.mvp.presenter;

import app.di.FragmentScope;

import android.app.Application;

import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.mvp.BasePresenter;

import app.contract.PushListContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import net.dravator.core.utils.LifecycleUtils;
import net.dravator.dao.model.entity.params.PushListParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.PushListResult;

@FragmentScope
public class PushListPresenter extends BasePresenter<PushListContract.PushListModel, PushListContract.PushListView> {

    /**
     * Given to ErrorHandleSubscriber at subscription and cleared in onDestroy; this subscriber's
     * onError does not hand errors on to it.
     */
    private RxErrorHandler rxErrorHandler;
    private Application application;
    private ConfigModule appConfig;

    /**
     * Built through Dagger; the model and view go to BasePresenter.
     */
    @Inject
    public PushListPresenter(PushListContract.PushListModel model, PushListContract.PushListView rootView,
                              RxErrorHandler handler, Application application, ConfigModule appConfig) {
        super(model, rootView);
        this.rxErrorHandler = handler;
        this.application = application;
        this.appConfig = appConfig;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // BasePresenter's cleanup runs first, then this class's own references are dropped.
        this.rxErrorHandler = null;
        this.appConfig = null;
        this.application = null;
    }

    /**
     * 加载推送消息列表
     *
     * @param pageNo 页码
     */
    public void loadPushList(int pageNo) {
        // Page size is fixed at 20 and only currentPage varies with the argument.
        mModel.fetchPushList(new PushListParam().currentPage(pageNo).pageCount(20))
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
                .doOnSubscribe(disposable -> {
                    // Runs on the main thread because of the subscribeOn that follows; retries
                    // above it resubscribe without showing the indicator again.
                    showLoadingForPush(disposable);
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> {
                    // Hides the indicator after onNext or onError, but not if the stream is
                    // disposed first.
                    hideLoadingForPush();
                })
                .compose(LifecycleUtils.bindLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResult<PushListResult>>(rxErrorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<PushListResult> result) {
                        PushListResult data = result.getData();
                        // Success needs both isSuccess and non-null data. The flag is false only
                        // for page 1, so page 0 or 2 passes true.
                        if (result.isSuccess() && data != null) {
                            if (pageNo == 1) {
                                mRootView.showPushList(false, data);
                            } else {
                                mRootView.showPushList(true, data);
                            }
                        } else {
                            // On page 1, failure or missing data shows the empty state. On any
                            // other page the view instead gets showPushList(true, null); e.g. page
                            // 4 returning no data reaches the list call with null.
                            if (pageNo == 1) {
                                mRootView.showEmptyPushList();
                            } else {
                                mRootView.showPushList(true, null);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // super.onError is not called, so the error is not passed to
                        // RxErrorHandler. The view gets showPushListError for every page number.
                        mRootView.showPushListError();
                    }
                });
    }

    /**
     * 请求推送列表开始时调用，显示网络请求加载框
     */
    private void showLoadingForPush(Disposable disposable) throws Exception {
        // The Disposable is required by the doOnSubscribe consumer; only the view's showLoading is
        // called.
        mRootView.showLoading();
    }

    /**
     * 隐藏网络请求加载进度框
     */
    private void hideLoadingForPush() throws Exception {
        // Pairs with showLoadingForPush through doAfterTerminate.
        mRootView.hideLoading();
    }
}
