/*
 * Fetches one page of a column's news and reports the outcome to ColumnView. The six arguments are
 * packed into a ColumnNewsParam, and the request runs on the io scheduler. Results are delivered
 * on the main thread, and the subscription is tied to the view's lifecycle. Each response leads to
 * an error, no-more-data or loaded callback. onLoadFinished is called after the stream terminates,
 * whether it succeeded or failed.
 */
package net.dravator.xinhuaen.mvp.presenter;

import app.contract.ColumnNewsContract;

import com.dravator.xinhuasdk.mvp.BasePresenter;

import contract.ColumnContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import net.dravator.core.utils.LifecycleUtils;
import net.dravator.dao.model.entity.params.ColumnNewsParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.ColumnNewsResult;

/**
 * Pages of one column (news/queryColumnNews) for the vertical-video column page.
 */
public class ColumnVideoPresenter extends BasePresenter<ColumnNewsContract.ColumnNewsModel, ColumnContract.ColumnView> {
    private final RxErrorHandler rxErrorHandler;

    @Inject
    public ColumnVideoPresenter(ColumnNewsContract.ColumnNewsModel model, ColumnContract.ColumnView view,
                                RxErrorHandler rxErrorHandler) {
        super(model, view);
        this.rxErrorHandler = rxErrorHandler;
    }

    public void getColumnNews(long columnId, int columnType, int currentPage, int refreshType, int showType, int pageCount) {
        // The subscriber and the onLoadFinished reference use this local copy rather than reading
        // the field again.
        ColumnContract.ColumnView view = mView;
        mModel.getColumnNews(new ColumnNewsParam().columnId(columnId).columnType(columnType).currentPage(currentPage)
                        .refreshType(refreshType).showType(showType).pageCount(pageCount))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(view::onLoadFinished)
                .compose(LifecycleUtils.bindLifecycle(view))
                .subscribe(new ErrorHandleSubscriber<BaseResult<ColumnNewsResult>>(rxErrorHandler) {
                    @Override
                    public void onNext(BaseResult<ColumnNewsResult> result) {
                        // A failed response shows its message and marks loading complete. A
                        // successful response with null data means there is nothing more to show.
                        // Otherwise the flag passed to onColumnNewsLoaded is currentPage > 1, so
                        // page 1 gives false and page 2 gives true.
                        if (!result.isSuccess()) {
                            view.onError(result.getMessage());
                            view.onLoadComplete(true);
                        } else if (result.getData() == null) {
                            view.onNoMoreData();
                        } else {
                            // pinned items come with the first page only
                            view.onColumnNewsLoaded(currentPage > 1, result.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // super.onError is not called, so this throwable does not reach the
                        // RxErrorHandler. Instead the view shows the message and is told loading
                        // is complete, the same as for a failed response.
                        view.onError(t.getMessage());
                        view.onLoadComplete(true);
                    }
                });
    }
}
