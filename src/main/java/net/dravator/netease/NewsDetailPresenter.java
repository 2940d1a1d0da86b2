/*
 * Fetches one news item by id on an I/O thread and delivers it to the view on the main thread.
 * Each subscription is added to a CompositeDisposable so that onDestroy can cancel pending loads
 * before dropping the view and the error handler. The base class gets the model but no MvpView;
 * results go only to the separate View2 field.
 */
package net.dravator.netease;

import com.dravator.xinhuasdk.mvp.BasePresenter;
import com.dravator.xinhuasdk.mvp.MvpView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import net.dravator.baidu.ar.BaiDuArContract;
import net.dravator.dao.model.entity.news.NewDetailData;
import net.dravator.dao.model.entity.params.NewsDetailParam;
import net.dravator.dao.model.entity.response.BaseResult;

/**
 * Loads the news item behind an AR card for the InsightAR screen (its arId picks the AR event),
 * through the AR news-detail model; the view gets null when the load fails.
 */
public class NewsDetailPresenter extends BasePresenter<BaiDuArContract.Presenter, MvpView> {

    private final CompositeDisposable disposables = new CompositeDisposable();
    private NewsDetailContract.View2 detailView;
    private RxErrorHandler rxErrorHandler;

    public NewsDetailPresenter(BaiDuArContract.Presenter model, NewsDetailContract.View2 view, RxErrorHandler rxErrorHandler) {
        super(model, null);
        this.detailView = view;
        this.rxErrorHandler = rxErrorHandler;
    }

    public void loadNewsDetail(long id) {
        ErrorHandleSubscriber<BaseResult<NewDetailData>> subscriber = new ErrorHandleSubscriber<BaseResult<NewDetailData>>(rxErrorHandler) {
            @Override
            public void onNext(@NonNull BaseResult<NewDetailData> result) {
                // Checked because a load may finish after onDestroy has cleared the view; a null
                // data in a successful reply is passed on unchanged.
                if (detailView != null) {
                    detailView.showNewsDetail(result.getData());
                }
            }

            @Override
            public void onError(Throwable t) {
                // super.onError first lets the RxErrorHandler report the error; the view then gets
                // null as the signal of a failed load.
                super.onError(t);
                if (detailView != null) {
                    detailView.showNewsDetail(null);
                }
            }
        };
        model.getNewsDetail(new NewsDetailParam().id(id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposables::add)
                .subscribe(subscriber);
    }

    @Override
    public void onDestroy() {
        // Clearing first cancels in-flight loads, so no callback arrives after the fields below
        // are set to null.
        disposables.clear();
        super.onDestroy();
        detailView = null;
        rxErrorHandler = null;
    }
}
