/*
 * Presenter that deletes a notification message through the Notify model and updates the view. The
 * delete runs on io and is resubscribed on error through RxErrorHandler's RetryWithDelay(3, 3).
 * Results are delivered on the main thread within the view lifecycle, and hideLoading follows
 * termination. On a delivered result, the view removes the row after a success and shows the
 * server message in either case; errors go to the RxErrorHandler and are also printed.
 */
package net.dravator.xinhuaen.mvp.presenter;

import app.di.FragmentScope;

import android.app.Application;

import app.contract.NotifyContract;

import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.mvp.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import net.dravator.core.utils.LifecycleUtils;
import net.dravator.dao.model.entity.response.BaseResult;

/**
 *
 * 消息网络操作类
 *
 */
@FragmentScope
public class OperationPresenter extends BasePresenter<NotifyContract.NotifyModel, NotifyContract.NotifyView> {

    private RxErrorHandler errorHandler;
    private Application application;
    private ConfigModule appManager;

    @Inject
    public OperationPresenter(NotifyContract.NotifyModel model, NotifyContract.NotifyView view, RxErrorHandler errorHandler, Application application, ConfigModule appManager) {
        super(model, view);
        this.errorHandler = errorHandler;
        this.application = application;
        this.appManager = appManager;
    }

    private static void showLoading(Disposable disposable) throws Exception {
    }

    private void hideLoading() throws Exception {
        view.hideLoading();
    }

    /**
     * id selects the message to delete. position is never sent to the model and only tells the
     * view which row to drop.
     */
    public void performAction(long id, int position) {

        // retryWhen sits below subscribeOn(io), so each retry resubscribes to deleteMessage on the
        // io scheduler. Only errors that outlast the retries reach onError.
        model.deleteMessage(id)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
                .doOnSubscribe(disposable -> showLoading(disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> hideLoading())
                .compose(LifecycleUtils.bindLifecycle(view))
                .subscribe(new ErrorHandleSubscriber<BaseResult>(errorHandler) {
                    @Override
                    public void onNext(BaseResult result) {

                        // On success the row at position is removed. The server message is shown
                        // whether or not the delete succeeded, so a failed delete still shows its
                        // reason.
                        if (result != null) {
                            if (result.isSuccess()) {
                                view.onMessageDeleted(position);
                            }
                            view.showMessage(result.message);

                        }
                    }

                    // After the handler has processed the error, the stack trace is printed. No
                    // view callback follows, so after a failed delete the view gets only
                    // hideLoading.
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        t.printStackTrace();
                    }
                });


    }

    /**
     * Runs the base teardown, then clears the handler, config module and application references.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.errorHandler = null;
        this.appManager = null;
        this.application = null;
    }
}
