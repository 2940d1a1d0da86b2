/*
 * Fetches the integral task list with an empty BaseCommParam, retrying on error, and passes it to
 * the task view on the main thread. Unlike the news presenters it shows no loading state. The view
 * instead learns through onTaskLoadFinished when no list is coming. onDestroy drops the injected
 * references.
 */
package net.dravator.xinhuaen.mvp.presenter;

import android.app.Application;

import app.contract.IntegralTaskContract.IntegralTaskModel;
import app.contract.IntegralTaskContract.IntegralTaskView;

import com.dravator.xinhuasdk.mvp.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import net.dravator.core.utils.LifecycleUtils;
import net.dravator.dao.model.entity.params.BaseCommParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.IntegralTaskResult;

public class IntegralTaskPresenter extends BasePresenter<IntegralTaskModel, IntegralTaskView> {

    private RxErrorHandler errorHandler;
    private Application application;

    @Inject
    public IntegralTaskPresenter(IntegralTaskModel model, IntegralTaskView rootView, RxErrorHandler handler, Application application) {
        super(model, rootView);
        this.errorHandler = handler;
        this.application = application;
    }


    /**
     * Results and errors arrive on the main thread, and the fetch is retried by RetryWithDelay
     * before any error reaches onError.
     */
    public void loadIntegralTask() {
        model.fetchIntegralTasks(new BaseCommParam())
                .retryWhen(new RetryWithDelay(3, 3))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(LifecycleUtils.bindLifecycle(rootView))
                .subscribe(new ErrorHandleSubscriber<BaseResult<IntegralTaskResult>>(errorHandler) {

                    @Override
                    public void onNext(@NonNull BaseResult<IntegralTaskResult> result) {
                        // An unsuccessful result gets no view callback at all.
                        if (result.isSuccess()) {
                            if (rootView == null || result.getData() == null) {
                                // With no task data, the view is only told that loading has
                                // finished.
                                rootView.onTaskLoadFinished();
                            } else {
                                rootView.showIntegralTasks(result.getData());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // super.onError is not called, so the RxErrorHandler does not see this
                        // error; the view only learns that loading ended.
                        rootView.onTaskLoadFinished();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the handler and the Application reference after the base cleanup.
        this.errorHandler = null;
        this.application = null;
    }
}
