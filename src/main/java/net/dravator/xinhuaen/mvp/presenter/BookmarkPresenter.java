/*
 * Presenter for a bookmark screen. Each public method either builds a SaveBookmarkParam or calls
 * the model's fetch, runs the model's observable on the io scheduler and delivers the result on
 * the Android main thread, then reports to the view. Errors first reach the shared RxErrorHandler
 * through ErrorHandleSubscriber, and loadBookmarks also passes null to the view. The handler,
 * application and config fields are set once by the injected constructor and cleared in onDestroy,
 * so a request started after onDestroy would hand a null handler to ErrorHandleSubscriber. Only
 * loadBookmarks retries on failure.
 */
package net.dravator.xinhuaen.mvp.presenter;

import app.contract.BookmarkContract;
import app.di.FragmentScope;

import android.app.Application;
import android.text.TextUtils;

import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.mvp.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import net.dravator.core.utils.LifecycleUtils;
import net.dravator.dao.model.entity.params.SaveBookmarkParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.BookmarkBean;
import net.dravator.dao.utils.BookmarkHelper;

/**
 * Extends BasePresenter, which supplies the mModel and mRootView fields that every request below
 * reads.
 */
@FragmentScope
public class BookmarkPresenter extends BasePresenter<BookmarkContract.BookmarkModel, BookmarkContract.BookmarkView> {

    /**
     * Handed to each ErrorHandleSubscriber created below. It is nulled in onDestroy.
     */
    private RxErrorHandler errorHandler;
    private Application application;
    private ConfigModule appManager;

    /**
     * Called through BookmarkPresenterFactory.newInstance. Model and view go to BasePresenter; the
     * other three arguments are kept in fields.
     */
    @Inject
    public BookmarkPresenter(BookmarkContract.BookmarkModel model, BookmarkContract.BookmarkView rootView
            , RxErrorHandler handler, Application application, ConfigModule appManager) {
        super(model, rootView);
        this.errorHandler = handler;
        this.application = application;
        this.appManager = appManager;
    }

    /**
     * Sends a delete request that carries only the id. The subscriber captures param, so the same
     * id can be handed back to the view when the server reports success. A result whose isSuccess
     * is false produces no view call at all.
     */
    public void deleteBookmark(String id) {
        SaveBookmarkParam param = new SaveBookmarkParam().id(id);
        mModel.deleteBookmark(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(LifecycleUtils.bindLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResult>(errorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult result) {
                        if (result.isSuccess()) {
                            mRootView.onBookmarkError(param.id);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A failed delete reaches only the shared error handler; the view gets no
                        // callback.
                        super.onError(t);
                    }
                });
    }


    /**
     * Fetches the whole bookmark list. RetryWithDelay(3, 3) resubscribes up to three times with a
     * three second pause before an error reaches onError. The view gets showBookmarks with the
     * data on success, and with null after a failed result or an error, so it must accept a null
     * list.
     */
    public void loadBookmarks() {
        mModel.fetchBookmarks()
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(LifecycleUtils.bindLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResult<List<BookmarkBean>>>(errorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<List<BookmarkBean>> baseResult) {
                        if (baseResult.isSuccess()) {
                            mRootView.showBookmarks(baseResult.getData());
                        } else {
                            mRootView.showBookmarks(null);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Runs after super, so the handler reports the error first; then the view
                        // is given null, the same as for a failed result.
                        mRootView.showBookmarks(null);
                    }
                });
    }

    /**
     * Adds a bookmark called name. The id is copied into the param only when it is non-empty, so a
     * null or empty id leaves param.id at the SaveBookmarkParam default. For example,
     * saveBookmark("Tech", "") sends only the name.
     */
    public void saveBookmark(String name, String id) {
        SaveBookmarkParam param = new SaveBookmarkParam();
        param.name = name;
        if (!TextUtils.isEmpty(id))
            param.id = id;
        mModel.addBookmark(param)
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(LifecycleUtils.bindLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResult>(errorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult result) {
                        if (result.isSuccess()) {
                            // On success the view gets the caller's original name and id (the id
                            // may be empty), a pending flag is stored through BookmarkHelper, and
                            // then the server's message is shown. On failure result.tips is shown
                            // instead.
                            mRootView.showBookmarkMessage(name, id);
                            BookmarkHelper.INSTANCE.savePendingBookmarkFlag();

                            mRootView.showMessage(result.message);

                        } else {
                            mRootView.showMessage(result.tips);

                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                });
    }

    /**
     * Sends the caller's param to the model's checkBookmark. Only a successful result triggers
     * onBookmarkDone, and the list that comes back is never read.
     */
    public void updateBookmark(SaveBookmarkParam param) {
        mModel.checkBookmark(param)
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(LifecycleUtils.bindLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResult<List<BookmarkBean>>>(errorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<List<BookmarkBean>> baseResult) {
                        if (baseResult.isSuccess()) {
                            mRootView.onBookmarkDone();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                });
    }


    /**
     * BasePresenter tears down first, then the three injected references are dropped so the
     * presenter no longer holds the Application.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.errorHandler = null;
        this.appManager = null;
        this.application = null;
    }
}
