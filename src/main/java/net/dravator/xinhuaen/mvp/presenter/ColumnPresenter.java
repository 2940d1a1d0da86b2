/*
 * Loads navigation columns and saves the column arrangement for a fragment-scoped view.
 * loadNavColumns sends a first-launch flag as 1 or 0, shows the view's loading state when the
 * request is subscribed and hides it when the stream terminates. It then hands the result to the
 * view and records in shared preferences that the first launch is over. saveColumnManager posts a
 * ColumnManagerParam and notifies the view only on success. Both requests retry up to three times,
 * three seconds apart. The view is null-checked in loadNavColumns but not in saveColumnManager.
 */
package net.dravator.xinhuaen.mvp.presenter;

import app.contract.NavColumnContract;
import app.di.FragmentScope;
import app.route.PreferenceKeys;

import android.app.Application;

import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.mvp.BasePresenter;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;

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
import net.dravator.dao.model.entity.column.ColumnData;
import net.dravator.dao.model.entity.params.ColumnManagerParam;
import net.dravator.dao.model.entity.params.ColumnParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.NavColumnResult;

import timber.log.Timber;

@FragmentScope
public class ColumnPresenter extends BasePresenter<NavColumnContract.NavColumnModel, NavColumnContract.NavColumnView> {

    private RxErrorHandler errorHandler;
    private Application application;
    private ConfigModule appManager;

    @Inject
    public ColumnPresenter(NavColumnContract.NavColumnModel model, NavColumnContract.NavColumnView rootView
            ,RxErrorHandler handler, Application application, ConfigModule appManager ) {
        super(model, rootView);
        this.errorHandler = handler;
        this.application = application;
        this.appManager = appManager;
    }

    /**
     * Integer form of the first-launch Boolean sent in ColumnParam.firstLaunch: true becomes 1 and
     * false becomes 0.
     */
    public static final int FIRST_LAUNCH_FLAG = 1;
    public static final int NOT_FIRST_LAUNCH_FLAG = 0;

    /**
     * The disposable parameter exists only so the method fits the doOnSubscribe consumer. The null
     * check keeps the call from failing when no view is attached.
     */
    private void showLoading(Disposable disposable) throws Exception {
        if (mRootView != null) {

            mRootView.showLoading();
        }
    }

    private void hideLoading() throws Exception {
        if (mRootView != null) {

            mRootView.hideLoading();
        }
    }

    /**
     * firstLaunchFlag is unboxed by the ternary, so a null Boolean throws NullPointerException
     * before any request is built. For example, true gives param.firstLaunch = 1.
     */
    public void loadNavColumns(Boolean firstLaunchFlag) {

        ColumnParam param = new ColumnParam();
        param.firstLaunch = firstLaunchFlag ? FIRST_LAUNCH_FLAG:NOT_FIRST_LAUNCH_FLAG;
        mModel.fetchNavColumns(param)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
               .doOnSubscribe(disposable -> showLoading(disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
               .doAfterTerminate(() -> hideLoading())//隐藏对话框
                .subscribe(new ErrorHandleSubscriber<BaseResult<NavColumnResult>>(errorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<NavColumnResult> baseResult) {

                        NavColumnResult data = baseResult.getData();


                        // A null data payload is handled like a failure and routed to
                        // onColumnsError. isSuccess is not checked here; only the presence of data
                        // matters.
                        if (mRootView != null && data != null) {

                            mRootView.showNavColumns(data);

                            // Written only after the columns have been shown, so a failed request
                            // leaves the stored FIRST_LAUNCH_KEY value unchanged.
                            SharedPrefUtils.put(application,PreferenceKeys.FIRST_LAUNCH_KEY,false);

                            List<ColumnData> defaultColumns = data.defaultColumns;
                            if (defaultColumns != null && !defaultColumns.isEmpty()) {

                                // Debug log of the first default column's title; the emptiness
                                // check above protects the get(0) call.
                                Timber.tag("test getNavColumn").d(data.defaultColumns.get(0).title);

                            }

                        } else  if (mRootView != null){
                            mRootView.onColumnsError();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (mRootView != null) {
                            mRootView.onColumnsError();
                        }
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

    /**
     * Checks the public success field rather than isSuccess. An unsuccessful result, or an error
     * (which goes only to ErrorHandleSubscriber's handler), produces no view callback.
     */
    public void saveColumnManager(ColumnManagerParam param) {
        mModel.saveColumnManager(param)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(LifecycleUtils.bindLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResult<NavColumnResult>>(errorHandler) {
                    @Override
                    public void onNext(@androidx.annotation.NonNull BaseResult<NavColumnResult> baseResult) {
                        if (baseResult.success) {
                            mRootView.onColumnManagerSaved();
                        }
                    }
                });
    }
}
