/*
 * Handles the user-center screen: loading the profile, checking for new comment replies,
 * third-party login, update checks and account deletion, each by one model call. Every chain
 * requests on the io scheduler, retries up to three times with a delay, shows the view's loading
 * indicator once on subscribe and hides it after termination, is bound to the view lifecycle, and
 * sends errors through an ErrorHandleSubscriber built from the injected RxErrorHandler. The start
 * and complete helpers come in pairs, one pair per request, and call the view without a null
 * check.
 */
package net.dravator.xinhuaen.mvp.presenter;

import app.di.FragmentScope;

import android.app.Application;
import android.text.TextUtils;

import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.mvp.BasePresenter;

import app.contract.UserContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import net.dravator.core.utils.LifecycleUtils;
import net.dravator.core.utils.ToastHelper;
import net.dravator.dao.model.entity.params.CheckUpdateParam;
import net.dravator.dao.model.entity.params.DeleteAccountParam;
import net.dravator.dao.model.entity.params.ThirdLoginParam;
import net.dravator.dao.model.entity.params.UserInfoParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.CheckUpdateResult;
import net.dravator.dao.model.entity.response.ReplyNewsResult;
import net.dravator.dao.model.entity.response.ThirdLoginResult;
import net.dravator.dao.model.entity.user.UserInfoResult;
import net.dravator.dao.utils.AppPrefs;
import net.dravator.xinhuaen.app.EnApp;

/**
 * Description 个人用户信息管理类
 */
@FragmentScope
public class UserPresenter extends BasePresenter<UserContract.UserModel, UserContract.UserView> {
    private RxErrorHandler errorHandler;
    private Application application;
    private ConfigModule appComponent;
    /**
     * Created in the constructor and cleared in onDestroy; no request chain here adds to it.
     */
    private CompositeDisposable disposables;

    @Inject
    public UserPresenter(UserContract.UserModel userModel, UserContract.UserView rootView, RxErrorHandler errorHandler, Application application, ConfigModule appComponent) {
        super(userModel, rootView);
        this.errorHandler = errorHandler;
        this.application = application;
        this.appComponent = appComponent;
        disposables = new CompositeDisposable();
    }

    /**
     * After the base teardown, drops the injected handler, config and Application, then clears the
     * composite disposable.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.errorHandler = null;
        this.appComponent = null;
        this.application = null;
        disposables.clear();
    }

    /**
     * 加载用户信息
     *
     * @param userId    用户Id
     * @param loginType 登录方式
     */
    public void loadUserInfo(long userId, final int loginType) {
        // Unlike the news presenter's version, the login type is written onto the result object
        // itself before it reaches the view.
        model.fetchUserInfo(new UserInfoParam(userId))
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
                .doOnSubscribe(disposable -> onUserInfoStart(disposable))//显示进度条
                .subscribeOn(AndroidSchedulers.mainThread())//指定的当调用 subscribe()时执行 doOnSubscribe() 的线程
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> onUserInfoComplete())
                .compose(LifecycleUtils.<BaseResult<UserInfoResult>>bindLifecycle(view))
                .subscribe(new ErrorHandleSubscriber<BaseResult<UserInfoResult>>(errorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<UserInfoResult> userInfoResultBaseResult) {
                        // A failed response or missing data ends without a view call; the loading
                        // indicator is still hidden by doAfterTerminate.
                        UserInfoResult userInfoResult = userInfoResultBaseResult.getData();
                        if (!userInfoResultBaseResult.isSuccess() || userInfoResult == null) {
                            return;
                        }
                        userInfoResult.loginType = loginType;
                        view.showUserInfo(userInfoResult);
                    }
                });
    }

    /**
     * 请求是否有新评论
     */
    public void loadReplyNews() {
        // Asks the server whether there are new replies; only a successful response with data
        // reaches the view as a has-news flag plus a count.
        model.fetchReplyNews()
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
                .doOnSubscribe(disposable -> onReplyStart(disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> onReplyComplete())
                .compose(LifecycleUtils.<BaseResult<ReplyNewsResult>>bindLifecycle(view))
                .subscribe(new ErrorHandleSubscriber<BaseResult<ReplyNewsResult>>(errorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<ReplyNewsResult> replyNewsResultBaseResult) {
                        if (replyNewsResultBaseResult.isSuccess()) {
                            ReplyNewsResult result = replyNewsResultBaseResult.getData();
                            if (result == null) {
                                return;
                            }
                            view.showLoginState(result.isHasNews(), result.getCount());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                });
    }


    /**
     * Hides loading after the user info chain has terminated, after the subscriber has already
     * received the result or error.
     */
    private void onUserInfoComplete() throws Exception {
        view.hideLoading();
    }

    private void onUserInfoStart(Disposable disposable) throws Exception {
        view.showLoading();
    }

    private void onReplyComplete() throws Exception {
        view.hideLoading();
    }

    private void onReplyStart(Disposable disposable) throws Exception {
        view.showLoading();
    }

    /**
     * 三方登录校验
     * 加载三方登录
     */
    public void thirdLogin(String openId, String avatar, String nick, final int loginType) {
        // The open id is sent as the public key, the avatar as user head and the nickname as user
        // nick.
        model.thirdLogin(new ThirdLoginParam().publicKey(openId).userHead(avatar).userNick(nick))
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
                .doOnSubscribe(disposable -> onLoginStart(disposable))//显示进度条
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> onLoginComplete())
                .compose(LifecycleUtils.<BaseResult<ThirdLoginResult>>bindLifecycle(view))
                .subscribe(new ErrorHandleSubscriber<BaseResult<ThirdLoginResult>>(errorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<ThirdLoginResult> tncResultBaseResult) {
                        ThirdLoginResult thirdReg = tncResultBaseResult.getData();
                        // Any response carrying data is treated as a login result, whatever its
                        // success flag; without data the server tips are shown as a toast instead.
                        if (thirdReg != null) {
                            view.onThirdLoginResult(thirdReg, loginType);
                        } else {
                            ToastHelper.showToast(tncResultBaseResult.tips);
                        }
                    }
                });
    }

    private void onLoginComplete() throws Exception {
        view.hideLoading();
    }

    private void onLoginStart(Disposable disposable) throws Exception {
        view.showLoading();
    }

    /**
     * 检测版本更新
     */
    public void checkUpdate() {
        // The parameter's own clientWidth and clientHeight fields form the resolution string, so a
        // 1080 by 1920 screen is sent as "1080*1920".
        CheckUpdateParam param = new CheckUpdateParam();
        // The add time is the current epoch milliseconds converted to a string, and the device
        // number is always sent empty.
        model.checkUpdate(param.addTime(System.currentTimeMillis() + "").deviceNumber("").deviceResolution(param.clientWidth + "*" + param.clientHeight))
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
                .doOnSubscribe(disposable -> onCheckUpdateStart(disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> onCheckUpdateComplete())
                .compose(LifecycleUtils.<BaseResult<CheckUpdateResult>>bindLifecycle(view))
                .subscribe(new ErrorHandleSubscriber<BaseResult<CheckUpdateResult>>(errorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<CheckUpdateResult> checkUpdateResultBaseResult) {
                        CheckUpdateResult result = checkUpdateResultBaseResult.getData();
                        // Any non-null result is passed to the view, which decides whether an
                        // update applies; the success flag is not checked here.
                        if (result != null) {
                            view.showUpdateInfo(result);
                        }
                    }
                });
    }

    private void onCheckUpdateComplete() throws Exception {
        view.hideLoading();
    }

    private void onCheckUpdateStart(Disposable disposable) throws Exception {
        view.showLoading();
    }

    /**
     * 注销账号
     */
    public void deleteAccount() {
        // The account to delete is the user id stored in app preferences, read through the
        // application instance rather than passed in by the caller.
        DeleteAccountParam param = new DeleteAccountParam();
        param.setId(AppPrefs.getUserId(EnApp.getInstance()));
        model.deleteAccount(param)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
                .doOnSubscribe(disposable -> onDeleteAccountStart(disposable))
                .subscribeOn(AndroidSchedulers.mainThread())//指定的当调用 subscribe()时执行 doOnSubscribe() 的线程
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> onDeleteAccountComplete())
                .compose(LifecycleUtils.<BaseResult>bindLifecycle(view))
                .subscribe(new ErrorHandleSubscriber<BaseResult>(errorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult baseResult) {
                        // On success the view is told first, then any non-empty tips are shown, so
                        // tips appear after a success as well as after a failure.
                        if (baseResult.isSuccess()) {
                            view.onAccountDeleted();
                        }
                        if (!TextUtils.isEmpty(baseResult.tips)) {
                            view.showError(baseResult.tips);
                        }
                    }

                });
    }

    private void onDeleteAccountComplete() throws Exception {
        view.hideLoading();
    }

    private void onDeleteAccountStart(Disposable disposable) throws Exception {
        view.showLoading();
    }
}
