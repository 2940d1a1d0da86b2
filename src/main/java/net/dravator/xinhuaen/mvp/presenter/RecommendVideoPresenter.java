/*
 * Loads pages of recommended short videos under a parent id and drives the view's loading and
 * result states. loadRecommendVideos builds a fixed-size page request and runs it on the IO
 * scheduler with one retry. It shows and hides the loading indicator on the main thread and tells
 * the view whether the page is the first or a later one. On failure it sets a loading state that
 * depends on the page and then passes the error to the injected RxErrorHandler. onDestroy drops
 * the held references.
 */
package net.dravator.xinhuaen.mvp.presenter;

import app.di.FragmentScope;

import android.app.Application;

import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.mvp.BasePresenter;

import app.contract.ColumnNewsContract2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import net.dravator.core.utils.LifecycleUtils;
import net.dravator.dao.model.entity.params.RecommendVideoListParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.ColumnNewsResult;

@FragmentScope
public class RecommendVideoPresenter extends BasePresenter<ColumnNewsContract2.ColumnNewsModel, ColumnNewsContract2.ColumnNewsView> {

    private RxErrorHandler errorHandler;
    private Application application;
    private ConfigModule appManager;

    @Inject
    public RecommendVideoPresenter(ColumnNewsContract2.ColumnNewsModel model, ColumnNewsContract2.ColumnNewsView view, RxErrorHandler handler, Application application, ConfigModule appManager) {
        super(model, view);
        this.errorHandler = handler;
        this.application = application;
        this.appManager = appManager;
    }

    private void showLoading(Disposable disposable) throws Exception {
        mRootView.showLoading();
    }

    private void hideLoading() throws Exception {
        mRootView.hideLoading();
    }

    public void loadRecommendVideos(long parentId, final int page) {
        // Asks for 20 items per page with the fixed column type and the short-video flag.
        // RetryWithDelay(1, 3) retries once after three seconds, so the onError below fires only
        // after that retry also fails. The later subscribeOn(mainThread) makes showLoading run on
        // the main thread.
        mModel.fetchRecommendVideos(new RecommendVideoListParam()
                .newId(parentId)
                .columnType(4017)
                .pageCount(20)
                .currentPage(page)
                .shortVideo(true))
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(1, 3))
                .doOnSubscribe(disposable -> showLoading(disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> hideLoading())
                .compose(LifecycleUtils.bindLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResult<ColumnNewsResult>>(errorHandler) {

                    @Override
                    public void onNext(@NonNull BaseResult<ColumnNewsResult> resultBaseResult) {
                        if (resultBaseResult.isSuccess()) {
                            // The flag is page > 1: page 1 gives false, and page 2 or any later
                            // page gives true.
                            mRootView.showRecommendVideos(page > 1, resultBaseResult);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable t) {
                        // Only a page of exactly 1 sets false. Page 0 or a negative page takes the
                        // else branch and sets true, even though onNext would report such a page
                        // as false.
                        if (page == 1) {
                            mRootView.setLoadingState(false);
                        } else {
                            mRootView.setLoadingState(true);
                        }
                        // This runs after the view update so the RxErrorHandler still receives the
                        // error. Without it the failure would not be reported.
                        super.onError(t);
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        this.errorHandler = null;
        this.appManager = null;
        this.application = null;
    }


}
