/*
 * Presenter for a special-topic detail screen that loads a reporter news page and a paged special
 * detail through the SpecialDetail model. Both requests run on io with RetryWithDelay, deliver on
 * the main thread bound to the view lifecycle, and show loading on subscribe and hide it after
 * termination. Reporter news reaches the view as the whole BaseResult or null. The detail is
 * passed with a flag marking pages after the first. The two requests report errors differently:
 * the reporter path informs the RxErrorHandler, while the detail path informs only the view.
 */
package net.dravator.xinhuaen.mvp.presenter;

import app.di.ActivityScope;

import android.app.Application;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.mvp.BasePresenter;

import app.contract.SpecialDetailContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import net.dravator.core.utils.LifecycleUtils;
import net.dravator.dao.model.entity.params.SpecialDetailParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.ReporterNewsResult;
import net.dravator.dao.model.entity.response.SpecialDetailResult;

@ActivityScope
public class SpecialPresenter extends BasePresenter<SpecialDetailContract.SpecialDetailModel, SpecialDetailContract.SpecialDetailView> {
    private RxErrorHandler errorHandler;
    private Application application;
    private ConfigModule appManager;
    private boolean firstLoad = true;
    private BaseQuickAdapter adapter;

    @Inject
    public SpecialPresenter(SpecialDetailContract.SpecialDetailModel model, SpecialDetailContract.SpecialDetailView view, RxErrorHandler errorHandler, Application application, ConfigModule appManager) {
        super(model, view);
        this.errorHandler = errorHandler;
        this.application = application;
        this.appManager = appManager;
    }

    private void showReporterLoading(Disposable disposable) throws Exception {
        view.showLoading();
    }

    private void hideReporterLoading() throws Exception {
        view.hideLoading();
    }

    private void showSpecialLoading(Disposable disposable) throws Exception {
        view.showLoading();
    }

    private void hideSpecialLoading() throws Exception {
        view.hideLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.errorHandler = null;
        this.appManager = null;
        this.application = null;
    }

    /**
     * Loads one page of reporter news, with RetryWithDelay(2, 3) rather than the (3, 3) used for
     * the detail.
     */
    public void loadReporterNews(int pageNo) {
        model.fetchSpecialReporterNews(pageNo)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(2, 3))
                .doOnSubscribe(disposable -> showReporterLoading(disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> hideReporterLoading())
                .compose(LifecycleUtils.bindLifecycle(view))
                .subscribe(new ErrorHandleSubscriber<BaseResult<ReporterNewsResult>>(errorHandler) {

                    @Override
                    public void onNext(BaseResult<ReporterNewsResult> data) {
                        // The whole BaseResult is forwarded on success. A null or unsuccessful
                        // response becomes null, the same value the onError path sends.
                        if (data != null && data.isSuccess()) {
                            view.onSpecialNewsLoaded(data);
                        } else {
                            view.onSpecialNewsLoaded(null);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.onSpecialNewsLoaded(null);
                    }
                });
    }

    /**
     * id becomes the column id, pageNo the current page and pageSize the page count of the
     * SpecialDetailParam.
     */
    public void loadSpecialDetail(long id, int pageNo, int pageSize) {
        SpecialDetailParam param = new SpecialDetailParam();
        param.columnId(id).currentPage(pageNo).pageCount(pageSize);
        model.fetchSpecialDetail(param)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
                .doOnSubscribe(disposable -> showSpecialLoading(disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> hideSpecialLoading())
                .compose(LifecycleUtils.bindLifecycle(view))
                .subscribe(new ErrorHandleSubscriber<BaseResult<SpecialDetailResult>>(errorHandler) {
                    // result.getData() is forwarded without checking isSuccess. pageNo > 1 is the
                    // append flag, so page 1 passes false and page 2 passes true.
                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull BaseResult<SpecialDetailResult> result) {
                        SpecialDetailResult data = result.getData();
                        view.showSpecialDetail(pageNo > 1, data);
                    }

                    // super.onError is not called, so this failure never reaches the
                    // RxErrorHandler. The view gets onLoadError first, then a null detail with the
                    // same page flag as a success would carry.
                    @Override
                    public void onError(Throwable t) {
                        view.onLoadError();
                        view.showSpecialDetail(pageNo > 1, null);
                    }
                });

    }

}
