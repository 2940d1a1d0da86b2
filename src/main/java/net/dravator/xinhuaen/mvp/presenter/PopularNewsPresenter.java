/*
 * Loads the popular-news list through the PopularNewsModel and shows it on the PopularNewsView.
 * The request runs on io with retries and shows a loading indicator from subscription until it
 * terminates, on the main thread. It is passed through LifecycleUtils.bindLifecycle with the view.
 * Every outcome ends in showPopularNews: the data on success, or null after a failed result or an
 * error.
 */
package net.dravator.xinhuaen.mvp.presenter;

import app.di.FragmentScope;

import android.app.Application;

import app.contract.PopularNewsContract;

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
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.PopularNewsResult;

@FragmentScope
public class PopularNewsPresenter extends BasePresenter<PopularNewsContract.PopularNewsModel, PopularNewsContract.PopularNewsView> {
    private RxErrorHandler rxErrorHandler;
    private ConfigModule appManager;
    private Application application;


    @Inject
    public PopularNewsPresenter(PopularNewsContract.PopularNewsModel model, PopularNewsContract.PopularNewsView rootView,
                                RxErrorHandler handler, Application application, ConfigModule appManager) {
        super(model, rootView);
        this.rxErrorHandler = handler;
        this.application = application;
        this.appManager = appManager;
    }

    public void loadPopularNews(){
        mModel.fetchPopularNews().subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
                .doOnSubscribe(disposable -> showLoading(disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(()->hideLoading())
                .compose(LifecycleUtils.bindLifecycle(mView))
                .subscribe(new ErrorHandleSubscriber<BaseResult<PopularNewsResult>>(rxErrorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<PopularNewsResult> result) {
                        // The view gets null both for a failed result here and after an error, so
                        // it has to treat null as the no-data case.
                        if (result.isSuccess()) {
                            mView.showPopularNews(result.getData());
                        }else{
                            mView.showPopularNews(null);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable t) {
                        // The error goes to the RxErrorHandler first, and then the view still
                        // receives null.
                        super.onError(t);
                        mView.showPopularNews(null);
                    }
                });
    }

    private void showLoading(Disposable disposable) throws Exception {
        mView.showLoading();
    }

    private void hideLoading() throws Exception {
        mView.hideLoading();
    }

    /**
     * Drops the injected references after BasePresenter's cleanup; a later loadPopularNews would
     * build its subscriber around a null handler.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.rxErrorHandler = null;
        this.appManager = null;
        this.application = null;
    }
}
