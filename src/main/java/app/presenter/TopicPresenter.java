/*
 * Implements the topic contract's model by forwarding topic detail and topic news requests to
 * NewsService, which is looked up through the inherited integrationManager each time. The service
 * Observables are returned without a subscription, and the caller's param objects pass through
 * unchanged. Gson and Application come from the injected constructor and are cleared by onDestroy.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;
import com.dravator.xinhuasdk.integration.IntegrationManager;
import com.dravator.xinhuasdk.mvp.BasePresenter;

import api2.NewsService;

import app.contract.TopicContract;
import app.di.FragmentScope;

import io.reactivex.Observable;

import javax.inject.Inject;

import net.dravator.dao.model.entity.params.TopicDetailParam;
import net.dravator.dao.model.entity.params.TopicNewsParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.ReporterNewsResult;
import net.dravator.dao.model.entity.response.TopicDetailBean;

@FragmentScope
public class TopicPresenter extends BasePresenter implements TopicContract.TopicModel {
	private Gson gson;
	private Application application;

	@Inject
	public TopicPresenter(IntegrationManager integrationManager, Gson gson, Application application) {
		super(integrationManager);
		this.gson = gson;
		this.application = application;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.gson = null;
		this.application = null;
	}

	@Override
	public Observable<BaseResult<TopicDetailBean>> getTopicDetail(TopicDetailParam param) {
		return integrationManager.getService(NewsService.class).getTopicDetail(param);
	}

	@Override
	public Observable<BaseResult<ReporterNewsResult>> getTopicNews(TopicNewsParam param) {
		// The news list for a topic comes back typed as ReporterNewsResult, and the caller's
		// TopicNewsParam carries any paging.
		return integrationManager.getService(NewsService.class).getTopicNews(param);
	}
}
