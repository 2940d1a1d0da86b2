/*
 * Loads two paged lists for a fragment-scoped view. loadPage asks for a normal list with five
 * items per page and reports only successes to onListLoaded. loadSpecialTheme asks for themes of
 * type Explore with eight items per page and reports every outcome to onMoreLoaded, passing null
 * on failure. Both show the view's loading state when subscribed, hide it when the stream
 * terminates, and retry up to three times, three seconds apart. The loading helpers call the view
 * without a null check.
 */
package net.dravator.xinhuaen.mvp.presenter;

import app.contract.SpecialThemeContract;
import app.di.FragmentScope;

import android.app.Application;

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
import net.dravator.dao.model.entity.params.BasePageParam;
import net.dravator.dao.model.entity.params.SpecialThemeParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.NormalListData;

@FragmentScope
public class SpecialThemePresenter extends BasePresenter<SpecialThemeContract.SpecialThemeModel, SpecialThemeContract.SpecialThemeView> {

    private RxErrorHandler errorHandler;
    private Application application;
    private ConfigModule appManager;

    @Inject
    public SpecialThemePresenter(SpecialThemeContract.SpecialThemeModel model, SpecialThemeContract.SpecialThemeView rootView
            ,RxErrorHandler handler, Application application, ConfigModule appManager ) {
        super(model, rootView);
        this.errorHandler = handler;
        this.application = application;
        this.appManager = appManager;
    }

    /**
     * The signature fits doOnSubscribe's consumer, and the disposable is ignored. The theme
     * helpers below make the same view calls.
     */
    private void showLoading(Disposable disposable) throws Exception {
        mRootView.showLoading();
    }

    private void hideLoading() throws Exception {
        mRootView.hideLoading();
    }


    private void showThemeLoading(Disposable disposable) throws Exception {
        mRootView.showLoading();
    }

    private void hideThemeLoading() throws Exception {
        mRootView.hideLoading();

    }


    /**
     * page is sent as the current page with a fixed page size of 5; for example, loadPage(2) asks
     * for the second page of five. A failed result or an error gives the view no list callback and
     * reaches only the handler.
     */
    public void loadPage( int page){



        BasePageParam pageParam = new BasePageParam();
        pageParam.setCurrentPage(page);
        pageParam.setPageCount(5);

        mModel.getNormalList(pageParam)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
               .doOnSubscribe(disposable -> showLoading(disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
               .doAfterTerminate(() -> hideLoading())//隐藏对话框
        .compose(LifecycleUtils.bindLifecycle(mRootView))
        .subscribe(new ErrorHandleSubscriber<BaseResult<NormalListData>>(errorHandler) {
            @Override
            public void onNext(@NonNull BaseResult<NormalListData> baseResult) {

                // Both the null check and isSuccess must pass before onListLoaded is called;
                // otherwise nothing is sent to the view.
                if (baseResult != null && baseResult.isSuccess()) {

                    mRootView.onListLoaded(baseResult.getData());
                }
            }

            @Override
            public void onError(@NonNull Throwable t) {
                super.onError(t);
            }
        });  }


    /**
     * Uses a SpecialThemeParam of type "Explore" with eight items per page. For example,
     * loadSpecialTheme(1) asks for the first eight.
     */
    public void loadSpecialTheme(int page){



        SpecialThemeParam pageParam = new SpecialThemeParam();
        pageParam.setType("Explore");
        pageParam.setPageCount(8);
        pageParam.setCurrentPage(page);

        mModel.getSpecialTheme(pageParam)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
               .doOnSubscribe(disposable -> showThemeLoading(disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
               .doAfterTerminate(() -> hideThemeLoading())//隐藏对话框
        .compose(LifecycleUtils.bindLifecycle(mRootView))
        .subscribe(new ErrorHandleSubscriber<BaseResult<NormalListData>>(errorHandler) {
            @Override
            public void onNext(@NonNull BaseResult<NormalListData> baseResult) {

                // Success is judged by the message text. Any result whose message is not exactly
                // "failed" counts, whatever isSuccess would say, and its data, possibly null, is
                // passed on.
                if (baseResult != null && !"failed".equals(baseResult.getMessage())) {

                    mRootView.onMoreLoaded(baseResult.getData());
                } else {
                    mRootView.onMoreLoaded(null);
                }
            }

            @Override
            public void onError(@NonNull Throwable t) {
                super.onError(t);
                // Runs after super reports to the handler; the view then gets null, the same as
                // for a "failed" message.
                mRootView.onMoreLoaded(null);
            }
        });
    }

    /**
     * BasePresenter tears down first, then the injected handler, config module and application
     * references are dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.errorHandler = null;
        this.appManager = null;
        this.application = null;
    }
}
