/*
 * Gives the push list contract's model a single request method. It forwards the caller's
 * PushListParam to UserService, obtained from the inherited integrationManager, and returns the
 * Observable without subscribing. Gson and Application are injected and then released in onDestroy
 * after the base teardown.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;
import com.dravator.xinhuasdk.integration.IntegrationManager;
import com.dravator.xinhuasdk.mvp.BasePresenter;

import api2.UserService;

import app.contract.PushListContract;
import app.di.FragmentScope;

import io.reactivex.Observable;

import javax.inject.Inject;

import net.dravator.dao.model.entity.params.PushListParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.PushListResult;

@FragmentScope
public class PushPresenter extends BasePresenter implements PushListContract.PushListModel {

	private Gson gson;
	private Application application;

	@Inject
	public PushPresenter(IntegrationManager integrationManager, Gson gson, Application application) {
		super(integrationManager);
		this.gson = gson;
		this.application = application;
	}

	@Override
	public Observable<BaseResult<PushListResult>> fetchPushList(PushListParam param) {
		// Any paging or filter values must already be on the param, because none are added here.
		return integrationManager.getService(UserService.class).getPushList(param);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.gson = null;
		this.application = null;
	}
}
