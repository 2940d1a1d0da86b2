/*
 * Runs two startup requests through the model and reacts on the main thread. loadCommentConfig
 * stores a successful comment configuration on the EnApp singleton. initApp sends an InitParam and
 * checks the response against that param's sign; on code 6008 it clears the user info and opens
 * SettingActivity. Both requests run on the io scheduler, retry through RetryWithDelay and report
 * errors through the injected RxErrorHandler. The injected references are kept until onDestroy
 * clears them.
 */
package net.dravator.xinhuaen.mvp.presenter;

import app.di.FragmentScope;

import android.app.Application;
import android.content.Intent;

import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.mvp.BasePresenter;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import app.contract.CommentConfigContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import net.dravator.core.utils.LifecycleUtils;
import net.dravator.dao.model.entity.params.InitParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.CommentConfigResult;
import net.dravator.dao.model.entity.response.InitResult;
import net.dravator.dao.utils.AppPrefs;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.mvp.ui.activity.SettingActivity;

import timber.log.Timber;

@FragmentScope
public class AppInitPresenter2 extends BasePresenter<CommentConfigContract.CommentConfigModel, CommentConfigContract.CommentConfigView> {

    /**
     * Handed to each ErrorHandleSubscriber, so request failures go to the shared error handler
     * rather than to onError overrides here.
     */
    private RxErrorHandler rxErrorHandler;
    /**
     * Context for the preference lookup and for starting SettingActivity in initApp.
     */
    private Application application;
    private ConfigModule sdkConfig;

    @Inject
    public AppInitPresenter2(CommentConfigContract.CommentConfigModel model, CommentConfigContract.CommentConfigView rootView,
                               RxErrorHandler handler, Application context, ConfigModule sdkConfig) {
        super(model, rootView);
        this.rxErrorHandler = handler;
        this.application = context;
        this.sdkConfig = sdkConfig;
    }

    /**
     * Only data from a successful result replaces the stored config; a result with isSuccess false
     * leaves it as it was.
     */
    public void loadCommentConfig() {
        // The subscribeOn(io) nearest the source decides where the request runs. RetryWithDelay(3,
        // 3) resubscribes up to three more times, three seconds apart, before the error reaches
        // rxErrorHandler.
        mModel.getCommentConfig()
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(LifecycleUtils.bindLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResult<CommentConfigResult>>(rxErrorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<CommentConfigResult> t) {
                        if (t.isSuccess()) {
                            EnApp.getInstance().setCommentConfig(t.getData());
                        }
                    }
                });
    }

    private static void onInitSubscribe(Disposable disposable) throws Exception {

    }

    public void initApp() {
        // The same param instance is sent and then read again in onNext, so its sign is what
        // decode checks the response data against.
        InitParam param = new InitParam();
        mModel
                .initComment(param)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
                .doOnSubscribe(AppInitPresenter2::onInitSubscribe)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(AppInitPresenter2::onInitTerminate)
                .compose(LifecycleUtils.bindLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResult<String>>(rxErrorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<String> t) {
                        // A non-null decode result only triggers logging of the stored client id;
                        // the 6008 check below runs whatever decode returns.
                        if (InitResult.decode(param.sign, t.getData()) != null) {
                            Timber.tag("upload cid").d(SharedPrefUtils.getString(application, "gettui_client_id"));
                        }
                        // 6008: the stored login is no longer valid
                        if (t.code == 6008) {
                            AppPrefs.clearUserInfo(application);
                            Intent intent = new Intent(application, SettingActivity.class);
                            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started
                            // from the Application context rather than from an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            application.startActivity(intent);
                        }
                    }
                });
    }

    private static void onInitTerminate() throws Exception {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping these after super.onDestroy means the presenter no longer holds the Application
        // and handler it was injected with.
        this.rxErrorHandler = null;
        this.sdkConfig = null;
        this.application = null;
    }

}
