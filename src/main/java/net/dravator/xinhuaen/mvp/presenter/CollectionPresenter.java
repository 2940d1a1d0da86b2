/*
 * Presenter for the user's collection list. It asks the injected model for one page of
 * collections, or to delete a set of collection ids, and reports the outcome to the view on the
 * Android main thread. Each request runs on the IO scheduler with delayed retries. It shows the
 * view's loading indicator when subscribed and hides it after the stream terminates. Errors go
 * through ErrorHandleSubscriber to the injected RxErrorHandler. Because onDestroy nulls that
 * handler, a request started after onDestroy would pass null to ErrorHandleSubscriber.
 */
package net.dravator.xinhuaen.mvp.presenter;

import app.di.FragmentScope;

import android.app.Application;

import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.mvp.BasePresenter;

import app.contract.UserCollectionContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import net.dravator.core.utils.LifecycleUtils;
import net.dravator.dao.model.entity.params.DeleteCollectionParam;
import net.dravator.dao.model.entity.params.UserCollectionParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.UserCollectionResult;

@FragmentScope
public class CollectionPresenter extends BasePresenter<UserCollectionContract.UserCollectionModel, UserCollectionContract.UserCollectionView> {
    /**
     * Handler given to every ErrorHandleSubscriber built in this class; set in the constructor and
     * cleared in onDestroy.
     */
    private RxErrorHandler rxErrorHandler;
    private Application application;
    private ConfigModule appConfig;

    /**
     * CollectionPresenterFactory.newInstance calls this constructor. The model and view go to
     * BasePresenter, and the other three arguments are kept in this class's fields.
     */
    @Inject
    public CollectionPresenter(UserCollectionContract.UserCollectionModel model, UserCollectionContract.UserCollectionView view,
                               RxErrorHandler handler, Application application, ConfigModule appConfig) {
        super(model, view);
        this.rxErrorHandler = handler;
        this.application = application;
        this.appConfig = appConfig;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // BasePresenter's cleanup runs first; only then are the three fields dropped, so the
        // presenter no longer holds the handler, Application or config.
        this.rxErrorHandler = null;
        this.appConfig = null;
        this.application = null;
    }

    /**
     * 删除收藏
     */
    public void deleteCollections(List<Long> value) {
        // The whole id list is wrapped by DeleteCollectionParam.initIds and sent as one request.
        // retryWhen sits above doOnSubscribe, so RetryWithDelay's retries (up to three, three
        // seconds apart) resubscribe only the request and do not show the loading indicator again.
        mModel.deleteCollections(new DeleteCollectionParam().initIds(value))
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
                .doOnSubscribe(disposable -> {
                    // Runs on the main thread because of the second subscribeOn below it; the
                    // first subscribeOn still decides that the model's request runs on the IO
                    // scheduler.
                    showLoadingForDelete(disposable);
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> {
                    // Runs after onNext or onError has been delivered, so the indicator is hidden
                    // on success and on failure alike; RxJava does not call it if the stream is
                    // disposed before it terminates.
                    hideLoadingForDelete();
                })
                .compose(LifecycleUtils.bindLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResult<String>>(rxErrorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<String> result) {
                        // Only a successful result reaches the view. A result whose isSuccess is
                        // false gets no view callback, though doAfterTerminate still hides the
                        // loading indicator.
                        if (result.isSuccess()){
                            mRootView.onDeleteCollectionResult(result);
                        }
                    }
                });
    }

    /**
     * 加载收藏列表
     *
     * @param pageNo 页码
     * @param searchKey 书签id
     */
    public void loadCollections(int pageNo, String searchKey) {
        // Page size is fixed at 20, pageNo goes into currentPage and searchKey into bookmarkId.
        // Threading, retry and loading handling follow the same chain as deleteCollections.
        mModel.fetchUserCollections(new UserCollectionParam().currentPage(pageNo).pageCount(20).bookmarkId(searchKey))
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
                .doOnSubscribe(disposable -> {
                    showLoadingForCollections(disposable);
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> {
                    hideLoadingForCollections();
                })
                .compose(LifecycleUtils.bindLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResult<UserCollectionResult>>(rxErrorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<UserCollectionResult> result) {
                        UserCollectionResult data = result.getData();
                        // The message is checked before the data, so a message equal to "failed"
                        // takes this branch even when data is present. Page 1 passes false and
                        // every other page passes true; e.g. a failed load of page 3 calls
                        // setLoadingState(true).
                        if (result.getMessage().equals("failed")) {
                            if (pageNo == 1) {
                                mRootView.setLoadingState(false);
                            } else {
                                mRootView.setLoadingState(true);
                            }
                        } else if (data != null) {
                            // The flag is false only when pageNo is exactly 1. Any other value,
                            // including 0 or a negative number, passes true.
                            if (pageNo == 1) {
                                mRootView.showUserCollections(false, data);
                            } else {
                                mRootView.showUserCollections(true, data);
                            }
                        } else {
                            // Reached when the message is not "failed" and the data is null, for
                            // any page number.
                            mRootView.showEmptyCollections();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Mirrors the "failed" branch of onNext, then super.onError hands the
                        // error to RxErrorHandler. This runs only once RetryWithDelay stops
                        // retrying.
                        if (pageNo == 1) {
                            mRootView.setLoadingState(false);
                        } else {
                            mRootView.setLoadingState(true);
                        }
                        super.onError(e);
                    }
                });
    }

    /**
     * 请求收藏列表开始时调用，显示网络请求加载框
     */
    private void showLoadingForCollections(Disposable disposable) throws Exception {
        // The collection and delete helpers call the same showLoading, so both requests drive one
        // shared indicator on the view.
        mRootView.showLoading();
    }

    /**
     * 隐藏网络请求加载进度框
     */
    private void hideLoadingForCollections() throws Exception {
        // Hides the same indicator that showLoadingForDelete shows, since both pairs of helpers
        // call the same view methods.
        mRootView.hideLoading();
    }

    /**
     * 删除收藏开始时调用，显示网络请求加载框
     */
    private void showLoadingForDelete(Disposable disposable) throws Exception {
        // Same view call as showLoadingForCollections; the Disposable parameter only matches the
        // doOnSubscribe consumer.
        mRootView.showLoading();
    }

    /**
     * 隐藏网络请求加载进度框
     */
    private void hideLoadingForDelete() throws Exception {
        // Called from doAfterTerminate of deleteCollections, after the delete result or error has
        // been delivered.
        mRootView.hideLoading();
    }
}
