/*
 * Loads a ranking list by type and shows it. loadRanking always asks for the first page, runs the
 * request on the io scheduler, delivers on the main thread and binds it to the view's lifecycle.
 * Only a non-null successful result reaches the view; failures go to the error handler and the
 * log, and the view is left unchanged. onDestroy drops the injected references.
 */
package net.dravator.xinhuaen.mvp.presenter;

import app.di.FragmentScope;

import android.app.Application;

import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.mvp.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import app.contract.RankingContract;

import net.dravator.core.utils.LifecycleUtils;
import net.dravator.dao.model.entity.params.GetRankingParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.RankResult;

/**
 * 排行榜Presenter
 */
@FragmentScope
public class RankingPresenter  extends BasePresenter<RankingContract.RankingModel, RankingContract.RankingView> {
    private RxErrorHandler errorHandler;
    private Application application;
    private ConfigModule appManager;

    @Inject
    public RankingPresenter(RankingContract.RankingModel model, RankingContract.RankingView rootView, RxErrorHandler errorHandler, Application application, ConfigModule
            appManager) {
        super(model, rootView);
        this.errorHandler = errorHandler;
        this.application = application;
        this.appManager = appManager;
    }

    /**
     * @param type 排行类型
     * @Title: loadRanking
     * @Description: 加载排行榜
     */
    public void loadRanking(String type) {
        GetRankingParam param = new GetRankingParam();
        param.setType(type);
        // Only page 1 is ever requested; there is no paging here.
        param.setCurrentPage(1);
        // There is no retry and no loading indicator, unlike the comment loads.
        model.fetchRanking(param).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(LifecycleUtils.bindLifecycle(rootView)) // 绑定View的生命周期
                .subscribe(new ErrorHandleSubscriber<BaseResult<RankResult>>(errorHandler) {

                    @Override
                    public void onNext(BaseResult<RankResult> result) {
                        // A null or unsuccessful result is dropped without telling the view.
                        if (result != null && result.isSuccess()) {
                            rootView.showRanking(result.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The error handler is told first, and then the stack trace is printed.
                        super.onError(t);
                        t.printStackTrace();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        errorHandler = null;
        appManager = null;
        application = null;
    }
}
