/*
 * Sends user feedback through the model and reports a successful reply to the view. submitFeedback
 * builds the request, runs the model call on the IO scheduler with retries, shows the view's
 * loading state when the stream starts and hides it when it ends, and passes only successful
 * results to the view. Stream errors go to the injected RxErrorHandler, and onDestroy clears the
 * presenter's own references after the base teardown.
 */
package net.dravator.xinhuaen.mvp.presenter;

import app.di.FragmentScope;

import android.app.Application;

import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.mvp.BasePresenter;

import app.contract.FeedbackContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import net.dravator.core.utils.LifecycleUtils;
import net.dravator.dao.model.entity.params.AddFeedbackParam;
import net.dravator.dao.model.entity.response.BaseResult;

@FragmentScope
public class FeedbackPresenter extends BasePresenter<FeedbackContract.FeedbackModel, FeedbackContract.FeedbackView> {

    private RxErrorHandler errorHandler;
    private Application application;
    private ConfigModule appManager;

    @Inject
    public FeedbackPresenter(FeedbackContract.FeedbackModel model, FeedbackContract.FeedbackView view, RxErrorHandler handler, Application application, ConfigModule appManager) {
        super(model, view);
        this.errorHandler = handler;
        this.application = application;
        this.appManager = appManager;
    }

    /**
     * The Disposable argument is ignored; it is there so the method fits doOnSubscribe, and the
     * throws clause matches the lambda types in the chain.
     */
    private void showLoading(Disposable disposable) throws Exception {
        mRootView.showLoading();
    }

    private void hideLoading() throws Exception {
        mRootView.hideLoading();
    }

    public void submitFeedback(String phoneNum, String contents) {
        // phoneNum is sent in the request's clientIp field. RetryWithDelay(3, 3) resubscribes up
        // to three times, three seconds apart, before onError runs. The later
        // subscribeOn(mainThread) makes showLoading run on the main thread, while the earlier
        // subscribeOn keeps the model call on IO. doAfterTerminate hides loading after completion
        // or error, but not after a dispose caused by the lifecycle binding.
        mModel.submitFeedback(new AddFeedbackParam().clientIp(phoneNum).content(contents).imgUrl(""))
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
                .doOnSubscribe(disposable -> showLoading(disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> hideLoading())
                .compose(LifecycleUtils.bindLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResult<String>>(errorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<String> stringBaseResult) {
                        // A result that is not successful is dropped with no view call, and only
                        // stream errors reach the handler.
                        if (stringBaseResult.isSuccess()) {
                            mRootView.onFeedbackSubmitted(stringBaseResult);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These references are dropped only after super.onDestroy has run.
        this.errorHandler = null;
        this.appManager = null;
        this.application = null;
    }
}
