/*
 * Loads a news column's content, a vertical-video feed, a plain news list and an advert through
 * the HomeModel and hands the results to the HomeView. Most requests follow the same RxJava shape:
 * the model call runs on the io scheduler and is retried on failure. Results then switch to the
 * main thread and pass through LifecycleUtils.bindLifecycle with the view before an
 * ErrorHandleSubscriber consumes them. The column handlers choose between stopping the refresh,
 * showing the empty state and delivering data, using currentPage > 1 to tell a next-page load from
 * a first-page load. The private hooks called from doOnSubscribe and doAfterTerminate show and
 * hide the loading indicator, and onDestroy releases the held references.
 */
package net.dravator.xinhuaen.mvp.presenter;

import app.di.FragmentScope;

import android.app.Application;

import app.contract.HomeContract;

import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.mvp.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import net.dravator.core.utils.LifecycleUtils;
import net.dravator.dao.model.entity.params.AdvertParam;
import net.dravator.dao.model.entity.params.BasePageParam;
import net.dravator.dao.model.entity.params.ColumnNewsParam;
import net.dravator.dao.model.entity.params.VerticalVideoParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.ColumnNewsResult;
import net.dravator.dao.model.entity.response.LoadAdvertResult;
import net.dravator.dao.model.entity.response.NormalListData;

@FragmentScope
public class ColumnNewsPresenter extends BasePresenter<HomeContract.HomeModel, HomeContract.HomeView> {
    /**
     * Handed to every ErrorHandleSubscriber built here; onDestroy sets it to null, so a request
     * started after that builds its subscriber around a null handler.
     */
    private RxErrorHandler rxErrorHandler;
    private ConfigModule appManager;
    private Application application;


    /**
     * The model and view are passed to BasePresenter, and the request methods reach them as mModel
     * and mView.
     */
    @Inject
    public ColumnNewsPresenter(HomeContract.HomeModel model, HomeContract.HomeView view,
                               RxErrorHandler rxErrorHandler, Application application, ConfigModule appManager) {
        super(model, view);
        this.rxErrorHandler = rxErrorHandler;
        this.application = application;
        this.appManager = appManager;

    }

    /**
     * Default entry point: it uses showType 0 and, through loadColumnNewsPage, a page size of 20.
     */
    public void loadColumnNews(long columnId, int columnType, int currentPage, int refreshType) {
        loadColumnNewsPage(columnId, columnType,currentPage, refreshType, 0);
    }

    /**
     * Fixes the page size at 20 items before delegating; a caller that needs another size must
     * call requestColumnNews directly.
     */
    public void loadColumnNewsPage(long columnId, int columnType, int currentPage, int refreshType, int showType) {
        int pageCount = 20;
        requestColumnNews(columnId, columnType, currentPage, refreshType, showType, pageCount);
    }

    /**
     * Builds a ColumnNewsParam from all six arguments and runs the column request with a visible
     * loading indicator. currentPage > 1 is the next-page flag given to the view: page 1 or 0
     * gives false, and page 2 gives true.
     */
    public void requestColumnNews(final long columnId, int columnType, final int currentPage, final int refreshType, int showType, int pageCount) {
        ColumnNewsParam param = new ColumnNewsParam().columnId(columnId).refreshType(refreshType).showType(showType)
                .columnType(columnType).currentPage(currentPage).pageCount(pageCount);
        Observable<BaseResult<ColumnNewsResult>> newsObservable = mModel.getColumnNews(param);
        // RetryWithDelay(3, 3) resubscribes to the model call after a failure, up to three
        // retries, so onError below only runs once those are spent. The first subscribeOn puts the
        // network call on io, and the later subscribeOn(mainThread) decides where doOnSubscribe
        // runs, so showLoading touches the view on the main thread.
        newsObservable.subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
                .doOnSubscribe(disposable -> {
                    showLoading(disposable);
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(()-> {
                    hideLoading();
                })
                .compose(LifecycleUtils.bindLifecycle(mView))
                .subscribe(new ErrorHandleSubscriber<BaseResult<ColumnNewsResult>>(rxErrorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<ColumnNewsResult> newsBaseResult) {
                        ColumnNewsResult data = newsBaseResult.getData();
                        // A failed result without data only stops the refresh; a failed result
                        // that still carries data falls through and is handled like a success.
                        if (!newsBaseResult.isSuccess() && data == null) {
                            mView.setRefreshing(currentPage > 1);
                            return;
                        }
                        // A result with no data at all shows the empty state, whatever the page.
                        if (data == null) {
                            mView.showEmpty();
                            return;
                        }
                        // first page with nothing to show
                        if (currentPage <= 1
                                && (data.recommendList == null || data.recommendList.data == null || data.recommendList.data.isEmpty())
                                && (data.scorllList == null || data.scorllList.isEmpty())
                                && (data.topNewsList == null || data.topNewsList.isEmpty())
                                && (data.normalList == null || data.normalList.data == null || data.normalList.data.isEmpty())
                                && (data.fixedNewsList == null || data.fixedNewsList.isEmpty())
                                && (data.subColumns == null || data.subColumns.isEmpty())) {
                            // All six sections must be null or empty to reach this point; one
                            // non-empty section sends the whole result to the view.
                            mView.showEmpty();
                            return;
                        }
                        // Later pages skip the empty check, so an all-empty page 2 still arrives
                        // here with the flag true.
                        mView.onColumnNewsLoaded(currentPage > 1, data);
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // Errors, including those left after the retries, only stop the refresh;
                        // super.onError is not called, so the RxErrorHandler never receives them.
                        mView.setRefreshing(currentPage > 1);
                    }
                });
    }

    /**
     * Requests ten vertical videos per page; detail selects getVerticalVideoDetail instead of
     * getVerticalVideos with the same VerticalVideoParam. No indicator is shown at the start
     * because ignoreVideoSubscribe does nothing, but hideVideoLoading still hides one at the end.
     */
    public void loadVerticalVideos(int currentPage, String compareTime, String slidingType, boolean detail, Long newsId){
        Observable<BaseResult<NormalListData>> newsObservable;
        VerticalVideoParam param = new VerticalVideoParam();
        param.setPageCount(10);
        param.setCurrentPage(currentPage);
        param.setCompareTime(compareTime);
        param.setSlidingType(slidingType);
        param.setNewsId(newsId);
        if(detail) {
            newsObservable = mModel.getVerticalVideoDetail(param);
        }else{
            newsObservable = mModel.getVerticalVideos(param);
        }

        newsObservable.subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
                .doOnSubscribe((disposable)->{
                    ignoreVideoSubscribe(disposable);
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(()->{
                    hideVideoLoading();
                })
                .compose(LifecycleUtils.bindLifecycle(mView))
                .subscribe(new ErrorHandleSubscriber<BaseResult<NormalListData>>(rxErrorHandler) {
                    @Override
                    public void onNext(BaseResult<NormalListData> BaseResult) {
                        if (BaseResult != null) {
                            if (BaseResult.isSuccess()) {
                                // The first argument is true only when slidingType is exactly
                                // "up"; the comparison is null-safe, so a null slidingType gives
                                // false.
                                mView.onVideoLoaded("up".equals(slidingType),BaseResult.getData());
                            }
                            // The server message is shown for both successful and failed results,
                            // as long as the result object is not null.
                            mView.showMessage(BaseResult.message);
                        }
                    }
                    @Override
                    public void onError(Throwable t) {
                        // super.onError passes the error to the RxErrorHandler; the stack trace is
                        // printed as well.
                        super.onError(t);
                        t.printStackTrace();
                    }
                });
    }

    /**
     * Does nothing, so the video request shows no loading indicator when it starts.
     */
    private static void ignoreVideoSubscribe(Disposable disposable) throws Exception {

    }

    private void hideVideoLoading() throws Exception {
        mView.hideLoading();
    }

    /**
     * Loads a 20-item page of the plain news list and wraps it so the view can reuse
     * onColumnNewsLoaded.
     */
    public void loadNewsList(int currentPage) {
        BasePageParam param = new BasePageParam();
        param.setPageCount(20);
        param.setCurrentPage(currentPage);
        mModel.getNormalList(param).subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
                .doOnSubscribe((disposable)->{
                    ignoreListSubscribe(disposable);
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(()->{
                    hideListLoading();
                })
                .compose(LifecycleUtils.bindLifecycle(mView))
                .subscribe(new ErrorHandleSubscriber<BaseResult<NormalListData>>(rxErrorHandler) {
                    @Override
                    public void onNext(BaseResult<NormalListData> BaseResult) {
                        if (BaseResult != null && BaseResult.isSuccess()) {
                            // Only normalList is filled in on this new ColumnNewsResult. Unlike
                            // the column requests, there is no empty check here, so an empty first
                            // page still reaches onColumnNewsLoaded.
                            ColumnNewsResult columnNewsResult = new ColumnNewsResult();
                            columnNewsResult.normalList = BaseResult.getData();
                            mView.onColumnNewsLoaded(currentPage > 1, columnNewsResult);
                        } else {
                            // A null or unsuccessful result just stops the refresh, using the same
                            // next-page flag.
                            mView.setRefreshing(currentPage > 1);
                        }

                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        t.printStackTrace();
                    }
                });
    }

    private static void ignoreListSubscribe(Disposable disposable) throws Exception {

    }

    private void hideListLoading() throws Exception {
        mView.hideLoading();
    }

    /**
     * Requests adverts of type 2 with no loading indicator and without the lifecycle binding that
     * the other requests use.
     */
    public void loadAdvert() {
        AdvertParam param = new AdvertParam();
        param.setType(2);
        mModel.loadAdvert(param).subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<BaseResult<LoadAdvertResult>>(rxErrorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<LoadAdvertResult> loadAdvertResultBaseResult) {
                        // Only this handler checks mView for null; a failed result is dropped
                        // without any view call.
                        if (mView != null && loadAdvertResultBaseResult.isSuccess()) {
                            mView.onAdvertLoaded(loadAdvertResultBaseResult.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Errors are only printed; super.onError is skipped, so the RxErrorHandler
                        // never sees them.
                        t.printStackTrace();
                    }
                });
    }

    /**
     * Runs the same request and result handling as requestColumnNews but has no doOnSubscribe
     * hook, so no indicator appears at the start; hideRecommendLoading still calls hideLoading
     * when the stream terminates.
     */
    public void loadColumnNewsQuietly(final long columnId, int columnType, final int currentPage, final int refreshType, int showType, int pageCount) {
        ColumnNewsParam param = new ColumnNewsParam().columnId(columnId).refreshType(refreshType).showType(showType)
                .columnType(columnType).currentPage(currentPage).pageCount(pageCount);
        Observable<BaseResult<ColumnNewsResult>> newsObservable = mModel.getColumnNews(param);
        newsObservable.subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(()-> {
                    hideRecommendLoading();
                })
                .compose(LifecycleUtils.bindLifecycle(mView))
                .subscribe(new ErrorHandleSubscriber<BaseResult<ColumnNewsResult>>(rxErrorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<ColumnNewsResult> newsBaseResult) {
                        ColumnNewsResult data = newsBaseResult.getData();
                        if (!newsBaseResult.isSuccess() && data == null) {
                            mView.setRefreshing(currentPage > 1);
                            return;
                        }
                        if (data == null) {
                            mView.showEmpty();
                            return;
                        }
                        // first page with nothing to show
                        if (currentPage <= 1
                                && (data.recommendList == null || data.recommendList.data == null || data.recommendList.data.isEmpty())
                                && (data.scorllList == null || data.scorllList.isEmpty())
                                && (data.topNewsList == null || data.topNewsList.isEmpty())
                                && (data.normalList == null || data.normalList.data == null || data.normalList.data.isEmpty())
                                && (data.fixedNewsList == null || data.fixedNewsList.isEmpty())
                                && (data.subColumns == null || data.subColumns.isEmpty())) {
                            mView.showEmpty();
                            return;
                        }
                        mView.onColumnNewsLoaded(currentPage > 1, data);
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        mView.setRefreshing(currentPage > 1);
                    }
                });
    }

    private void hideRecommendLoading() throws Exception {
        mView.hideLoading();
    }

    private void showLoading(Disposable disposable) throws Exception {
        mView.showLoading();
    }

    private void hideLoading() throws Exception {
        mView.hideLoading();
    }

    /**
     * super.onDestroy runs first, then the injected references are released; any request started
     * afterwards builds its subscriber around a null RxErrorHandler.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.rxErrorHandler = null;
        this.appManager = null;
        this.application = null;
    }
}
