/*
 * Loads one page of a reporter's news, 20 items per page, and reports it to the reporter news
 * view. The model call runs on the IO scheduler with retries, the loading view is shown on
 * subscribe and hidden when the stream ends, and results arrive on the main thread. An empty page
 * and a failed one go to different view callbacks. onDestroy drops the injected helpers.
 */
package net.dravator.xinhuaen.mvp.presenter;

import app.di.FragmentScope;

import android.app.Application;

import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.mvp.BasePresenter;

import app.contract.ReporterNewsContract.ReporterNewsModel;
import app.contract.ReporterNewsContract.ReporterNewsView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import net.dravator.core.utils.LifecycleUtils;
import net.dravator.dao.model.entity.params.ReporterNewsParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.ReporterNewsResult;

@FragmentScope
public class ReporterNewsPresenter extends BasePresenter<ReporterNewsModel, ReporterNewsView> {


    private RxErrorHandler errorHandler;
    private Application application;
    private ConfigModule sdkConfig;

    @Inject
    public ReporterNewsPresenter(ReporterNewsModel model, ReporterNewsView rootView, RxErrorHandler handler, Application application, ConfigModule sdkConfig) {
        super(model, rootView);
        this.errorHandler = handler;
        this.application = application;
        this.sdkConfig = sdkConfig;
    }


    /**
     * currentPage sets the flag given to setLoadingState as currentPage > 1, so page 1 gives false
     * and page 2 gives true. Page 0 also gives false here, where the column presenter's != 1 test
     * would give true.
     */
    public void loadReporterNews(long reporterId, final int currentPage) {
        ReporterNewsParam param = new ReporterNewsParam();
        int pageCount = 20;
        param.setPageCount(pageCount);
        param.setReporterId(reporterId);
        param.setCurrentPage(currentPage);
        model.fetchReporterNews(param)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))  //遇到错误时重试,第一个参数为重试几次,第二个参数为重试的间隔
                .doOnSubscribe(disposable -> {
                    // This hook is downstream of retryWhen, so the loading view is shown once per
                    // load; the later subscribeOn(mainThread) runs it on the main thread.
                    rootView.showLoading();
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> {
                    rootView.hideLoading();
                })
                .compose(LifecycleUtils.bindLifecycle(rootView))
                .subscribe(new ErrorHandleSubscriber<BaseResult<ReporterNewsResult>>(errorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<ReporterNewsResult> reporterNewsResult) {
                        if (reporterNewsResult.isSuccess()) {
                            ReporterNewsResult data = reporterNewsResult.getData();
                            // A successful response counts as empty when the result, its inner
                            // list, or the items in that list are missing; for example, a result
                            // holding a list of zero items shows the empty view.
                            if (data == null || data.getData() == null || data.getData().isEmpty()) {
                                rootView.showEmpty();
                            } else {
                                // The whole ReporterNewsResult is passed to the view, not just its
                                // inner list.
                                rootView.showReporterNews(reporterNewsResult.getData());
                            }
                        } else {
                            // An isSuccess of false is handled the same way as a stream error.
                            rootView.setLoadingState(currentPage > 1);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // super.onError is not called, so the RxErrorHandler does not see this
                        // error.
                        rootView.setLoadingState(currentPage > 1);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The load method passes errorHandler to its subscriber, so loads belong before this call.
        this.errorHandler = null;
        this.sdkConfig = null;
        this.application = null;
    }
}
