/*
 * Sends the account and settings requests: deletion, user detail, the reply check and third-party
 * login go to UserService, and the update check goes to AppConfigService. Each method fetches its
 * service from the integration manager at call time and returns its Observable as is. Only
 * fetchReplyNews builds its own request, reading a stored time through the Application kept since
 * injection, so it belongs before onDestroy clears that field.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;

import io.reactivex.Observable;

import javax.inject.Inject;

import api2.AppConfigService;
import api2.UserService;
import net.dravator.dao.model.entity.params.CheckUpdateParam;
import net.dravator.dao.model.entity.params.DeleteAccountParam;
import net.dravator.dao.model.entity.params.NewReplyParam;
import net.dravator.dao.model.entity.params.ThirdLoginParam;
import net.dravator.dao.model.entity.params.UserInfoParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.CheckUpdateResult;
import net.dravator.dao.model.entity.response.ReplyNewsResult;
import net.dravator.dao.model.entity.response.ThirdLoginResult;
import net.dravator.dao.model.entity.user.UserInfoResult;
import net.dravator.dao.utils.AppPrefs;
import app.contract.UserContract;
import app.di.FragmentScope;
import com.dravator.xinhuasdk.integration.IntegrationManager;

/**
 * Model for the settings and account screens: user detail, third-party login, new replies, update check and account deletion.
 */
@FragmentScope
public class UserModel extends com.dravator.xinhuasdk.mvp.BaseModel implements UserContract.UserModel {

    private Gson gson;
    private Application application;

    @Inject
    public UserModel(IntegrationManager integrationManager, Gson gson, Application application) {
        super(integrationManager);
        this.gson = gson;
        this.application = application;
    }

    @Override
    public Observable<BaseResult> deleteAccount(DeleteAccountParam param) {
        // The reply is an untyped BaseResult; only its base fields carry meaning.
        return integrationManager.obtainService(UserService.class).deleteAccount(param);
    }

    @Override
    public Observable<BaseResult<UserInfoResult>> fetchUserInfo(UserInfoParam userParam) {
        return integrationManager.obtainService(UserService.class).getUserDetail(userParam);
    }

    @Override
    public Observable<BaseResult<CheckUpdateResult>> checkUpdate(CheckUpdateParam appUpdate) {
        // The only call here that goes to AppConfigService.
        return integrationManager.obtainService(AppConfigService.class).checkUpdate(appUpdate);
    }

    /**
     * Asks whether replies came in since the time saved when the replies were last seen.
     */
    @Override
    public Observable<BaseResult<ReplyNewsResult>> fetchReplyNews() {
        // Built fresh on each call, so the stored time is read again every time rather than held.
        NewReplyParam param = new NewReplyParam();
        // This model only reads that time and never writes it, so repeated calls send the same
        // value until something else updates it.
        param.setLastRefreshTime(AppPrefs.getReplyLastTime(application));
        return integrationManager.obtainService(UserService.class).hasReplyNews(param);
    }

    @Override
    public Observable<BaseResult<ThirdLoginResult>> thirdLogin(ThirdLoginParam thirdParam) {
        // The ThirdLoginResult from the registration call comes back unchanged.
        return integrationManager.obtainService(UserService.class).registerThirdLogin(thirdParam);
    }

    /**
     * Nulls the Gson and Application references after the base teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.gson = null;
        // After this, application is null, and fetchReplyNews would hand null to AppPrefs.
        this.application = null;
    }
}
