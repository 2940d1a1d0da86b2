/*
 * Serves the news detail contract's model by sending comment submissions and detail lookups to
 * NewsService, which it looks up from the inherited integrationManager on each call. Both methods
 * return the service Observable without subscribing to it. Gson and Application come from the
 * injected constructor and are cleared in onDestroy.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;
import com.dravator.xinhuasdk.integration.IntegrationManager;
import com.dravator.xinhuasdk.mvp.BasePresenter;

import api2.NewsService;

import app.contract.NewsDetailContract;
import app.di.FragmentScope;

import io.reactivex.Observable;

import javax.inject.Inject;

import net.dravator.dao.model.entity.news.NewDetailData;
import net.dravator.dao.model.entity.params.CommentParam;
import net.dravator.dao.model.entity.params.NewsDetailParam;
import net.dravator.dao.model.entity.response.BaseResult;

@FragmentScope
public class CommentNewsPresenter extends BasePresenter implements NewsDetailContract.NewsDetailModel {

	private Gson gson;
	private Application application;

	@Inject
	public CommentNewsPresenter(IntegrationManager integrationManager, Gson gson, Application application) {
		super(integrationManager);
		this.gson = gson;
		this.application = application;
	}

	@Override
	public Observable<BaseResult<Boolean>> submitComment(CommentParam params) {
		return integrationManager.getService(NewsService.class).addComment(params);
	}

	@Override
	public Observable<BaseResult<NewDetailData>> getNewsDetail(long id) {
		// Wraps the bare id in a NewsDetailParam so callers pass only the number; for example, id
		// 42 becomes a param whose id is 42, and nothing else is set here.
		final NewsDetailParam param = new NewsDetailParam().id(id);
		return integrationManager.getService(NewsService.class).getNewsDetail(param);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.gson = null;
		this.application = null;
	}
}
