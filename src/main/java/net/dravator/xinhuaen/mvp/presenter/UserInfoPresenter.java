/*
 * Runs the account screen's requests: loading the profile, logging out, and changing the head
 * frame, reporter details, email, general info and avatar. Each request method asks the model for
 * an observable, usually with a param built from its arguments or from the stored user id. It
 * retries up to three times with a three-second pause, and posts results to mRootView on the main
 * thread while bound to the view's lifecycle. Four chains show and hide the view's loading state;
 * updateHeadFrame has no hooks, and the reporter and email hooks are empty.
 */
package net.dravator.xinhuaen.mvp.presenter;

import app.di.FragmentScope;

import android.app.Application;
import android.text.TextUtils;

import app.contract.UserInfoContract;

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
import net.dravator.dao.model.entity.params.ReporterInfoParam;
import net.dravator.dao.model.entity.params.UpdateFrameParam;
import net.dravator.dao.model.entity.params.UpdateHeadParam;
import net.dravator.dao.model.entity.params.UpdateUserEmailParam;
import net.dravator.dao.model.entity.params.UpdateUserInfoParam;
import net.dravator.dao.model.entity.params.UserInfoParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.user.ReporterResult;
import net.dravator.dao.model.entity.user.UserInfoResult;
import net.dravator.dao.utils.AppPrefs;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.EnApp;

@FragmentScope
public class UserInfoPresenter extends BasePresenter<UserInfoContract.UserInfoModel, UserInfoContract.UserInfoView> {
    private Application application;
    private RxErrorHandler errorHandler;
    private ConfigModule sdkConfig;

    @Inject
    public UserInfoPresenter(UserInfoContract.UserInfoModel model, UserInfoContract.UserInfoView rootView, RxErrorHandler handler, Application application, ConfigModule sdkConfig) {
        // model and view go to BasePresenter as mModel and mRootView; the other three are kept
        // here and nulled in onDestroy.
        super(model, rootView);
        this.errorHandler = handler;
        this.application = application;
        this.sdkConfig = sdkConfig;
    }

    /**
     * Each show/hide pair belongs to one request. The show hook runs on the main thread when the
     * chain is subscribed, and the hide hook runs after success or final error.
     */
    private void showUserInfoLoading(Disposable disposable) throws Exception {
        this.mRootView.showLoading();
    }

    private void hideUserInfoLoading() throws Exception {
        this.mRootView.hideLoading();
    }

    /**
     * This pair brackets the logout request.
     */
    private void showBindLoading(Disposable disposable) throws Exception {
        this.mRootView.showLoading();
    }

    private void hideBindLoading() throws Exception {
        this.mRootView.hideLoading();
    }

    /**
     * The reporter and email requests subscribe these static no-op hooks, so those requests change
     * no loading state.
     */
    private static void showReporterLoading(Disposable disposable) throws Exception {
    }

    private static void hideReporterLoading() throws Exception {
    }

    private static void showEmailLoading(Disposable disposable) throws Exception {
    }

    private static void hideEmailLoading() throws Exception {
    }

    private void showInfoLoading(Disposable disposable) throws Exception {
        this.mRootView.showLoading();
    }

    private void hideInfoLoading() throws Exception {
        this.mRootView.hideLoading();
    }

    private void showAvatarLoading(Disposable disposable) throws Exception {
        this.mRootView.showLoading();
    }

    private void hideAvatarLoading() throws Exception {
        this.mRootView.hideLoading();
    }

    /**
     * The user id is read from AppPrefs through EnApp.getInstance(), not from the injected
     * application field.
     */
    public void loadUserInfo() {
        this.mModel.getUserInfo(new UserInfoParam(AppPrefs.getUserId(EnApp.getInstance()))).subscribeOn(Schedulers.io()).retryWhen(new RetryWithDelay(3, 3)).doOnSubscribe(disposable -> showUserInfoLoading(disposable)).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).doAfterTerminate(() -> hideUserInfoLoading()).compose(LifecycleUtils.bindLifecycle(this.mRootView)).subscribe(new ErrorHandleSubscriber<BaseResult<UserInfoResult>>(this.errorHandler) {
            @Override
            public void onNext(@NonNull BaseResult<UserInfoResult> baseResult) {
                UserInfoResult result = baseResult.getData();
                // Failed results, and successful ones with null data, are ignored; errors left
                // after the retries go to the RxErrorHandler.
                if (baseResult.isSuccess() && result != null) {
                    UserInfoPresenter.this.mRootView.onUserInfoLoaded(result);
                }
            }
        });
    }

    public void logout() {
        // logout sends no param. Only a successful result is forwarded, whole, to onLoggedOut.
        this.mModel.logout().subscribeOn(Schedulers.io()).retryWhen(new RetryWithDelay(3, 3)).doOnSubscribe(disposable -> showBindLoading(disposable)).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).doAfterTerminate(() -> hideBindLoading()).compose(LifecycleUtils.bindLifecycle(this.mRootView)).subscribe(new ErrorHandleSubscriber<BaseResult<String>>(this.errorHandler) {
            @Override
            public void onNext(@NonNull BaseResult<String> data) {
                if (data.isSuccess()) {
                    UserInfoPresenter.this.mRootView.onLoggedOut(data);
                }
            }
        });
    }

    public void updateHeadFrame(String headFrame) {
        UpdateFrameParam param = new UpdateFrameParam();
        param.setHeadFrame(headFrame);
        // Runs without loading hooks. The raw BaseResult type means only its success flag and tips
        // are read.
        this.mModel.updateFrame(param).subscribeOn(Schedulers.io()).retryWhen(new RetryWithDelay(3, 3)).observeOn(AndroidSchedulers.mainThread()).compose(LifecycleUtils.bindLifecycle(this.mRootView)).subscribe(new ErrorHandleSubscriber<BaseResult>(this.errorHandler) {
            @Override
            public void onNext(@NonNull BaseResult result) {
                if (result.isSuccess()) {
                    UserInfoPresenter.this.mRootView.showMessage(result.tips);
                    // After a successful change, the profile is fetched again, and that second
                    // request shows and hides its own loading state.
                    UserInfoPresenter.this.loadUserInfo();
                }
            }
        });
    }

    public void updateReporterInfo(long reporterId, String reporterHead, String introduce, boolean isThankSelect) {
        // Each ReporterInfoParam setter returns the param, so the three values are chained into
        // one argument.
        this.mModel.getReporterResult(new ReporterInfoParam().setReporterId(reporterId).setReporterHead(reporterHead).setIntroduce(introduce)).subscribeOn(Schedulers.io()).retryWhen(new RetryWithDelay(3, 3)).doOnSubscribe(disposable -> showReporterLoading(disposable)).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).doAfterTerminate(() -> hideReporterLoading()).compose(LifecycleUtils.bindLifecycle(this.mRootView)).subscribe(new ErrorHandleSubscriber<BaseResult<ReporterResult>>(this.errorHandler) {
            @Override
            public void onNext(@NonNull BaseResult<ReporterResult> result) {
                if (result.isSuccess()) {
                    UserInfoPresenter.this.mRootView.showMessage(result.tips);
                    // isThankSelect is not sent to the server; it is passed back to the view
                    // alongside the result.
                    UserInfoPresenter.this.mRootView.onReporterInfoLoaded(result, isThankSelect);
                }
            }
        });
    }

    public void updateEmail(String email, String encodedPwd) {
        // email and encodedPwd are placed in the param exactly as given; this method applies no
        // encoding.
        this.mModel.updateUserEmail(new UpdateUserEmailParam().setEmail(email).setEncodedPwd(encodedPwd)).subscribeOn(Schedulers.io()).retryWhen(new RetryWithDelay(3, 3)).doOnSubscribe(disposable -> showEmailLoading(disposable)).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).doAfterTerminate(() -> hideEmailLoading()).compose(LifecycleUtils.bindLifecycle(this.mRootView)).subscribe(new ErrorHandleSubscriber<BaseResult<UserInfoResult>>(this.errorHandler) {
            @Override
            public void onNext(@NonNull BaseResult<UserInfoResult> data) {
                // The result code picks one branch. 2001 shows the email_error string, 6007
                // reports the new email to onEmailUpdated, and 6002 calls onCodeSent and then
                // shows pwd_error. Any other code falls through to the generic handling below.
                int result = data.code;
                if (result == 2001) {
                    UserInfoPresenter.this.mRootView.showMessage(EnApp.getInstance().getResources().getString(R.string.email_error));
                } else if (result == 6007) {
                    UserInfoPresenter.this.mRootView.onEmailUpdated(email);
                } else if (result == 6002) {
                    UserInfoPresenter.this.mRootView.onCodeSent();
                    UserInfoPresenter.this.mRootView.showMessage(EnApp.getInstance().getResources().getString(R.string.pwd_error));
                } else {
                    // For other codes, success with data refreshes the profile view, and non-empty
                    // tips are shown whether or not the call succeeded.
                    UserInfoResult userInfo = data.getData();
                    if (data.isSuccess() && userInfo != null) {
                        UserInfoPresenter.this.mRootView.onUserInfoLoaded(userInfo);
                    }
                    if (!TextUtils.isEmpty(data.tips)) {
                        UserInfoPresenter.this.mRootView.showMessage(data.tips);
                    }
                }
            }
        });
    }

    public void updateUserInfo(UpdateUserInfoParam param) {
        // The caller builds the UpdateUserInfoParam, and it goes to the model as passed.
        this.mModel.updateUserInfo(param).subscribeOn(Schedulers.io()).retryWhen(new RetryWithDelay(3, 3)).doOnSubscribe(disposable -> showInfoLoading(disposable)).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).doAfterTerminate(() -> hideInfoLoading()).compose(LifecycleUtils.bindLifecycle(this.mRootView)).subscribe(new ErrorHandleSubscriber<BaseResult<String>>(this.errorHandler) {
            @Override
            public void onNext(@NonNull BaseResult<String> data) {
                if (data.isSuccess()) {
                    UserInfoPresenter.this.mRootView.showMessage(data.tips);
                    // tips are shown before onUserInfoUpdated receives the full result.
                    UserInfoPresenter.this.mRootView.onUserInfoUpdated(data);
                }
            }
        });
    }

    public void updateAvatar(String imgPath) {
        // Pairs the stored user id with imgPath, which is sent as the given string.
        this.mModel.updateHeadImage(new UpdateHeadParam().id(AppPrefs.getUserId(EnApp.getInstance())).userHead(imgPath)).subscribeOn(Schedulers.io()).retryWhen(new RetryWithDelay(3, 3)).doOnSubscribe(disposable -> showAvatarLoading(disposable)).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).doAfterTerminate(() -> hideAvatarLoading()).compose(LifecycleUtils.bindLifecycle(this.mRootView)).subscribe(new ErrorHandleSubscriber<BaseResult<String>>(this.errorHandler) {
            @Override
            public void onNext(@NonNull BaseResult<String> data) {
                if (data.isSuccess()) {
                    UserInfoPresenter.this.mRootView.showMessage(data.tips);
                    UserInfoPresenter.this.mRootView.onAvatarUpdated(data);
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Base cleanup runs first, then the injected references are dropped.
        super.onDestroy();
        this.errorHandler = null;
        this.sdkConfig = null;
        this.application = null;
    }
}
