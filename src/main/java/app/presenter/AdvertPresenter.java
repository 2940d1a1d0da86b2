/*
 * Acts as the advert contract's model by forwarding app-init and advert-load requests to
 * AppConfigService, which it obtains from the integrationManager that BasePresenter holds. Each
 * method returns the service's Observable as is, and nothing here subscribes to it, so threading
 * and error handling are left to the caller. Gson and Application arrive through the injected
 * constructor and are dropped in onDestroy.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;
import com.dravator.xinhuasdk.integration.IntegrationManager;
import com.dravator.xinhuasdk.mvp.BasePresenter;

import api2.AppConfigService;

import app.contract.AdvertContract;
import app.di.FragmentScope;

import io.reactivex.Observable;

import javax.inject.Inject;

import net.dravator.dao.model.entity.params.AdvertParam;
import net.dravator.dao.model.entity.params.InitParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.LoadAdvertResult;

@FragmentScope
public class AdvertPresenter extends BasePresenter implements AdvertContract
		.AdvertModel {

	private Gson gson;
	private Application application;

	@Inject
	public AdvertPresenter(IntegrationManager integrationManager, Gson gson, Application application) {
		super(integrationManager);
		this.gson = gson;
		this.application = application;
	}

	@Override
	public Observable<BaseResult<String>> initApp(InitParam params) {
		// The service is looked up again on every call rather than being cached in a field.
		return integrationManager.getService(AppConfigService.class).initApp(params);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.gson = null;
		this.application = null;
	}

	@Override
	public Observable<BaseResult<LoadAdvertResult>> loadAdvert(AdvertParam params) {
		return integrationManager.getService(AppConfigService.class).loadAdvert(params);
	}
}
