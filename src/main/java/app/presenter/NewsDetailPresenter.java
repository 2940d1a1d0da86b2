/*
 * Provides the notify contract's model with one request method. That method wraps an id in a
 * NewsDetailParam, forwards it to NewsService obtained from the inherited integrationManager, and
 * returns the Observable without subscribing. Gson and Application come from the injected
 * constructor and are cleared once onDestroy has run the base teardown.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;
import com.dravator.xinhuasdk.integration.IntegrationManager;
import com.dravator.xinhuasdk.mvp.BasePresenter;

import api2.NewsService;

import app.contract.NotifyContract;
import app.di.FragmentScope;

import io.reactivex.Observable;

import javax.inject.Inject;

import net.dravator.dao.model.entity.params.NewsDetailParam;
import net.dravator.dao.model.entity.response.BaseResult;

@FragmentScope
public class NewsDetailPresenter extends BasePresenter implements NotifyContract.NotifyModel {

	private Gson gson;
	private Application application;

	@Inject
	public NewsDetailPresenter(IntegrationManager integrationManager, Gson gson, Application application) {
		super(integrationManager);
		this.gson = gson;
		this.application = application;
	}

	@Override
	public Observable<BaseResult> deleteMessage(long id) {
		return integrationManager.getService(NewsService.class).likeNews(new NewsDetailParam().id(id));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.gson = null;
		this.application = null;
	}
}
