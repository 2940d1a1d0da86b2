/*
 * Loads one page of a column's news list, or of the "Series" special-theme list, and reports it to
 * the column view. Both load methods follow the same path: build a request with 20 items per page,
 * run the model call on the IO scheduler with retries, show the view's loading state on subscribe
 * and hide it when the stream ends, then hand the page to the view on the main thread. The page
 * number comes from the caller and is only used here to tell page 1 from later pages. onDestroy
 * drops the injected helpers, so loads belong before it.
 */
package net.dravator.xinhuaen.mvp.presenter;

import app.di.FragmentScope;

import android.app.Application;

import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.mvp.BasePresenter;

import app.contract.ColumnNewsContract.ColumnNewsModel;
import app.contract.ColumnNewsContract.ColumnNewsView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import net.dravator.core.utils.LifecycleUtils;
import net.dravator.dao.model.entity.params.ColumnNewsParam;
import net.dravator.dao.model.entity.params.SpecialThemeParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.ColumnNewsResult;
import net.dravator.dao.model.entity.response.NormalListData;

@FragmentScope
public class ColumnNewsPresenter2 extends BasePresenter<ColumnNewsModel, ColumnNewsView> {


    /**
     * Passed to every ErrorHandleSubscriber so that stream errors reach the shared handler; set to
     * null in onDestroy.
     */
    private RxErrorHandler errorHandler;
    private Application application;
    private ConfigModule sdkConfig;

    @Inject
    public ColumnNewsPresenter2(ColumnNewsModel model, ColumnNewsView rootView, RxErrorHandler handler, Application application, ConfigModule sdkConfig) {
        super(model, rootView);
        this.errorHandler = handler;
        this.application = application;
        this.sdkConfig = sdkConfig;
    }


    /**
     * Requests page currentPage of the column, sending columnStyle as the column type. The view
     * gets an append flag of currentPage != 1, so page 1 gives false and page 2 gives true.
     */
    public void loadColumnNews(int columnId, int columnStyle, final int currentPage) {
        model.getColumnNews(new ColumnNewsParam().
                columnId(columnId).
                columnType(columnStyle).
                currentPage(currentPage).
                pageCount(20))
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))  //遇到错误时重试,第一个参数为重试几次,第二个参数为重试的间隔
                .doOnSubscribe(disposable -> {
                    // retryWhen sits upstream of this hook, so a retry resubscribes only to the
                    // model call and the loading view is shown once per load, not once per
                    // attempt. The subscribeOn(mainThread) that follows runs this hook on the main
                    // thread, while the model call keeps the IO scheduler set first.
                    showColumnLoading(disposable);
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> {
                    // Runs on the main thread after onError or onComplete has been delivered, so
                    // the loading view is hidden on both success and failure.
                    hideColumnLoading();
                })
                .compose(LifecycleUtils.bindLifecycle(rootView))
                .subscribe(new ErrorHandleSubscriber<BaseResult<ColumnNewsResult>>(errorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<ColumnNewsResult> columnNewsResultBaseResult) {
                        ColumnNewsResult data = columnNewsResultBaseResult.getData();
                        // A "failed" message counts as a failure even though the stream emitted
                        // normally, and the view only resets its refreshing state: currentPage 1
                        // gives false, currentPage 3 gives true.
                        if ("failed".equals(columnNewsResultBaseResult.getMessage())) {
                            rootView.setRefreshing(currentPage != 1);
                        } else if (data != null) {
                            rootView.onColumnNewsLoaded(currentPage != 1, data);
                        } else {
                            // A response whose message is not "failed" but carries no data counts
                            // as an empty column.
                            rootView.showEmpty();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // super hands the error to the RxErrorHandler first; the view is then
                        // reset the same way as for a "failed" message.
                        super.onError(e);
                        rootView.setRefreshing(currentPage != 1);
                    }
                });

    }


    private void showColumnLoading(Disposable disposable) throws Exception {
        rootView.showLoading();
    }

    private void hideColumnLoading() throws Exception {
        rootView.hideLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base cleanup. Both load methods pass errorHandler to their subscriber, so
        // they belong before this call.
        this.errorHandler = null;
        this.sdkConfig = null;
        this.application = null;
    }

    /**
     * Loads page currentPage of the special themes of type "Series" and shows them through the
     * same view callbacks as a column.
     */
    public void loadSpecialTheme(final int currentPage) {

        SpecialThemeParam specialThemeParam = new SpecialThemeParam();
        specialThemeParam.setType("Series");
        int pageCount = 20;
        specialThemeParam.setPageCount(pageCount);
        specialThemeParam.setCurrentPage(currentPage);
        model.getSpecialTheme(specialThemeParam)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))  //遇到错误时重试,第一个参数为重试几次,第二个参数为重试的间隔
                .doOnSubscribe(disposable -> {
                    // Same ordering as in loadColumnNews: the loading view is shown once per load,
                    // on the main thread.
                    showSeriesLoading(disposable);
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> {
                    hideSeriesLoading();
                })
                .compose(LifecycleUtils.bindLifecycle(rootView))
                .subscribe(new ErrorHandleSubscriber<BaseResult<NormalListData>>(errorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<NormalListData> NormalListData) {
                        // Only the "failed" message is checked here; any other response, even one
                        // with null data, is wrapped and passed on.
                        if ("failed".equals(NormalListData.getMessage())) {
                            rootView.setRefreshing(currentPage != 1);
                        } else {
                            // The list becomes the normalList of a new ColumnNewsResult, so the
                            // view can use onColumnNewsLoaded for both kinds of list.
                            ColumnNewsResult columnNewsResult = new ColumnNewsResult();
                            columnNewsResult.normalList = NormalListData.getData();
                            rootView.onColumnNewsLoaded(currentPage != 1, columnNewsResult);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        rootView.setRefreshing(currentPage != 1);
                    }
                });
    }

    /**
     * Kept apart from showColumnLoading, though both only call showLoading; the Disposable
     * argument is not used.
     */
    private void showSeriesLoading(Disposable disposable) throws Exception {
        rootView.showLoading();
    }

    private void hideSeriesLoading() throws Exception {
        rootView.hideLoading();
    }

}
