/*
 * Acts as the user info contract's model. Logout, user detail lookup and the email, frame, profile
 * and avatar updates each map to one UserService call, with the service fetched from the inherited
 * integrationManager at call time. Every method passes the caller's param object straight through
 * and returns the service Observable without subscribing, so scheduling and error handling are
 * left to the caller. Gson and Application come in through the injected constructor and are
 * cleared in onDestroy.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;
import com.dravator.xinhuasdk.integration.IntegrationManager;
import com.dravator.xinhuasdk.mvp.BasePresenter;

import api2.UserService;

import app.contract.UserInfoContract;
import app.di.FragmentScope;

import io.reactivex.Observable;

import javax.inject.Inject;

import net.dravator.dao.model.entity.params.ReporterInfoParam;
import net.dravator.dao.model.entity.params.UpdateFrameParam;
import net.dravator.dao.model.entity.params.UpdateHeadParam;
import net.dravator.dao.model.entity.params.UpdateUserEmailParam;
import net.dravator.dao.model.entity.params.UpdateUserInfoParam;
import net.dravator.dao.model.entity.params.UserInfoParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.user.ReporterResult;
import net.dravator.dao.model.entity.user.UserInfoResult;

@FragmentScope
public class UserInfoPresenter extends BasePresenter implements UserInfoContract
		.UserInfoModel {

	private Gson gson;
	private Application application;

	@Inject
	public UserInfoPresenter(IntegrationManager integrationManager, Gson gson, Application application) {
		super(integrationManager);
		this.gson = gson;
		this.application = application;
	}

	@Override
	public Observable<BaseResult<String>> logout() {
		// Calls the service with no arguments, so nothing about the current user is passed from
		// here.
		return integrationManager.getService(UserService.class).logout();
	}

	@Override
	public Observable<BaseResult<ReporterResult>> getReporterResult(ReporterInfoParam reporterInfoParam) {//记者信息
		return integrationManager.getService(UserService.class).updateReporterInfo(reporterInfoParam);
	}

	@Override
	public Observable<BaseResult<UserInfoResult>> updateUserEmail(UpdateUserEmailParam updateUserEmailParam) {
		// An email change answers with a full UserInfoResult, unlike the profile update, which
		// returns only a String.
		return integrationManager.getService(UserService.class).updateUserEmail(updateUserEmailParam);
	}

	@Override
	public Observable<BaseResult> updateFrame(UpdateFrameParam updateFrameParam) {
		// Returns an untyped BaseResult, so no payload is exposed to the caller.
		return integrationManager.getService(UserService.class).updateFrame(updateFrameParam);
	}

	@Override
	public Observable<BaseResult<String>> updateUserInfo(UpdateUserInfoParam updateUserInfoParam) {
		return integrationManager.getService(UserService.class).updateUserInfo(updateUserInfoParam);
	}

	@Override
	public Observable<BaseResult<UserInfoResult>> getUserInfo(UserInfoParam userInfoParam) {
		return integrationManager.getService(UserService.class).getUserDetail(userInfoParam);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.gson = null;
		this.application = null;
	}

	@Override
	public Observable<BaseResult<String>> updateHeadImage(UpdateHeadParam updateHeadParam) {
		// The new head image goes through the service's updateAvatar endpoint, and the result
		// carries a String.
		return integrationManager.getService(UserService.class).updateAvatar(updateHeadParam);
	}
}
