/*
 * Runs the app's start-up sequence. loadInitData fetches the init configuration, decodes it with
 * the request's sign, caches it and hands it to applyInitResult, which stores it and sets up OSS,
 * skins and points. When the request fails or cannot be decoded, the result saved by
 * SdkInitManager is applied instead. Whatever the outcome, the init stream's doFinally then calls
 * loadAdvert, which fetches the advert and saves it, or null on failure, to AppPrefs. onDestroy
 * nulls the injected fields, and loadAdvert checks for that because it can fire after the
 * presenter is destroyed.
 */
package net.dravator.xinhuaen.mvp.presenter;

import app.di.FragmentScope;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.mvp.BasePresenter;

import app.contract.AdvertContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import net.dravator.common.service.OssService;
import net.dravator.core.utils.IntegralHelper;
import net.dravator.dao.model.entity.params.AdvertParam;
import net.dravator.dao.model.entity.params.BaseCommParam;
import net.dravator.dao.model.entity.params.InitParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.InitResult;
import net.dravator.dao.model.entity.response.LoadAdvertResult;
import net.dravator.dao.utils.AppConstants;
import net.dravator.dao.utils.AppPrefs;
import net.dravator.dao.utils.SdkInitManager;
import net.dravator.xinhuaen.app.utils.SkinManager;

/**
 * APP 初始化获取广告和其他配置信息
 */
@FragmentScope
public class AppInitPresenter extends BasePresenter<AdvertContract.AdvertModel, AdvertContract.AdvertView> {

    /**
     * Passed to every ErrorHandleSubscriber created here; it is null after onDestroy.
     */
    private RxErrorHandler errorHandler;
    private Application    application;
    private ConfigModule appManager;

    @Inject
    public AppInitPresenter(AdvertContract.AdvertModel model, AdvertContract.AdvertView rootView, RxErrorHandler errorHandler, Application application, ConfigModule appManager) {
        super(model, rootView);
        this.errorHandler = errorHandler;
        this.application = application;
        this.appManager = appManager;
    }

    /**
     * 初始化App
     */
    public void loadInitData() {

        // Kept in a final local because its sign is read again in onNext to decode the response
        // payload.
        final InitParam param = new InitParam();
        // The request runs on the io scheduler and retries up to 3 times with a 3 second delay. It
        // is not bound to the view lifecycle, so doFinally runs loadAdvert after success, after
        // error or on disposal.
        model.initApp(param).subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::loadAdvert)
                .subscribe(new ErrorHandleSubscriber<BaseResult<String>>(errorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<String> result) {
                        // Code 6008 clears the stored user info and dismisses the advert, but
                        // decoding still goes on below, so the configuration is applied either
                        // way.
                        if (result.code==6008) {
                            AppPrefs.clearUserInfo(application);
                            rootView.dismissAdvert();
                        }
                        // A null from decode means the payload gave no InitResult; that case falls
                        // back to the last saved result.
                        InitResult initResult = InitResult.decode(param.sign, result.getData());
                        if (initResult != null) {
                            // Only a freshly decoded result sets the common token and replaces the
                            // saved copy; the fallback branch leaves both as they are.
                            BaseCommParam.setToken(initResult.token);
                            SdkInitManager.INSTANCE.saveInitResult(initResult);
                            applyInitResult(initResult);
                        } else {
                            applyInitResult(SdkInitManager.INSTANCE.loadInitResult());
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable t) {
                        super.onError(t);
                        // After the error handler has seen the error, the saved result is applied;
                        // it can be null, and applyInitResult accepts null.
                        applyInitResult(SdkInitManager.INSTANCE.loadInitResult());
                    }
                });
    }

    /*应用初始化配置*/
    public void applyInitResult(InitResult result) {
        // Called before any null check, so a null result is stored as well.
        AppConstants.setInitResult(result);

        if (result != null) {
            // initOss
            OssService service = ARouter.getInstance().navigation(OssService.class);
             // The OSS service is looked up through ARouter and may be absent; OSS is set up only
             // for a non-null result.
             if (service != null){
                 service.initOss();
             }
        }

        // The custom skin is on only when the flag equals 1, and the resource becomes "" when
        // missing. Example: a null result gives switchSkin(false, ""); a flag of 1 with an empty
        // resource gives switchSkin(true, "").
        SkinManager.switchSkin(result != null && result.custom_skin_switch == 1,
                result == null || TextUtils.isEmpty(result.custom_skin_resource)
                        ? ""
                        : result.custom_skin_resource);
        // A second SkinManager from another package, written out in full because the imported name
        // is already taken; it receives "" when there is no resource.
        net.dravator.xinhuaen.app.SkinManager.downloadSkin(result == null || TextUtils.isEmpty(result.xis_time_skin_resource)
                ? ""
                : result.xis_time_skin_resource);
        if(result != null) {
            // Points and grade stay unchanged when no result is available.
            IntegralHelper.INSTANCE.updateIntegralAndGrade(result.integralScore, result.userGrade);
        }
    }

    /**
     * @Title: loadAdvert
     * @Description: 加载广告
     */
    public void loadAdvert() {
        // Guards the doFinally call, which can arrive after onDestroy has nulled these fields.
        if (application == null || model == null) {
            return;
        }
        // The answer is saved with the application the request went out with: it may come after onDestroy.
        final Application app = application;
        AdvertParam param = new AdvertParam();
        param.setType(1);
        model.loadAdvert(param).subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<BaseResult<LoadAdvertResult>>(errorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<LoadAdvertResult> result) {
                        LoadAdvertResult data = result.getData();
                        // The data may be null and is saved as it comes.
                        AppPrefs.saveAdvertResult(app, data);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A failure stores null over any earlier advert; super.onError is not
                        // called, so the error handler never sees this error.
                        AppPrefs.saveAdvertResult(app, null);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling these makes loadAdvert's guard return early for late callbacks.
        this.errorHandler = null;
        this.appManager = null;
        this.application = null;
    }

}
