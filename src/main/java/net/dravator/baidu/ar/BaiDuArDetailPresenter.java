/*
 * Loads one news detail through the injected data interface and hands it to the view.
 * loadNewsDetail builds a NewsDetailParam from the id, runs the request off the main thread with
 * retries, then delivers the detail on the main thread, or null on failure. Errors also reach the
 * injected RxErrorHandler. onDestroy clears the handler and other held references, so loads belong
 * before it.
 */
package net.dravator.baidu.ar;

import android.app.Application;

import app.di.FragmentScope;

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
import net.dravator.dao.model.entity.params.NewsDetailParam;
import net.dravator.dao.model.entity.response.BaseResult;

@FragmentScope
public class BaiDuArDetailPresenter extends BasePresenter<BaiDuArContract.Presenter, BaiDuArContract.View2> {

    private RxErrorHandler rxErrorHandler;
    private Application application;
    private ConfigModule appManager;

    @Inject
    public BaiDuArDetailPresenter(BaiDuArContract.Presenter model, BaiDuArContract.View2 iView, RxErrorHandler rxErrorHandler, Application application,
                                  ConfigModule appManager) {
        super(model, iView);
        this.rxErrorHandler = rxErrorHandler;
        this.application = application;
        this.appManager = appManager;
    }

    // No loading indicator is shown.
    private static void showLoading(Disposable disposable) throws Exception {
    }

    /**
     * Like showLoading, this is empty; doAfterTerminate calls it after success or failure.
     */
    private static void hideLoading() throws Exception {
    }

    public void loadNewsDetail(final long id) {

        // subscribeOn(io) is nearest the source, so the request runs on an IO thread. The later
        // subscribeOn(main) only moves doOnSubscribe onto the main thread. RetryWithDelay(2, 3)
        // resubscribes up to two times, three seconds apart, before the error passes on.
        model.getNewsDetail(new NewsDetailParam().id(id))
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(2, 3))
                .doOnSubscribe(disposable -> showLoading(disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> hideLoading())
                .compose(LifecycleUtils.bindLifecycle(view))
                .subscribe(new ErrorHandleSubscriber<BaseResult<NewDetailData>>(rxErrorHandler) {

                    @Override
                    public void onNext(@NonNull BaseResult<NewDetailData> result) {
                        NewDetailData data = result.getData();
                        view.showNewsDetail(data);
                    }


                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.showNewsDetail(null);
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        this.rxErrorHandler = null;
        this.appManager = null;
        this.application = null;
    }


}
