/*
 * Implements the second news detail contract's model for image pages. Fetching image details,
 * submitting comments and loading news details each forward the caller's param to one NewsService
 * method, obtained from the inherited integrationManager. Results come back as the service's
 * Observables, unsubscribed, so scheduling and error handling sit with the caller. Gson and
 * Application are injected and later dropped in onDestroy.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;
import com.dravator.xinhuasdk.integration.IntegrationManager;
import com.dravator.xinhuasdk.mvp.BasePresenter;

import api2.NewsService;

import app.contract.NewsDetailContract2;
import app.di.FragmentScope;

import io.reactivex.Observable;

import javax.inject.Inject;

import net.dravator.dao.model.entity.news.NewDetailData;
import net.dravator.dao.model.entity.params.CommentParam;
import net.dravator.dao.model.entity.params.GetImageDetailParam;
import net.dravator.dao.model.entity.params.NewsDetailParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.GetImageDetailResult;

@FragmentScope
public class ImagePresenter extends BasePresenter implements NewsDetailContract2
		.NewsDetailModel {

	private Gson gson;
	private Application application;

	@Inject
	public ImagePresenter(IntegrationManager integrationManager, Gson gson, Application application) {
		super(integrationManager);
		this.gson = gson;
		this.application = application;
	}

	@Override
	public Observable<BaseResult<GetImageDetailResult>> fetchImageDetail(GetImageDetailParam imageDetailParam) {
		// The image detail param is forwarded unchanged, and no fields are filled in here.
		return integrationManager.getService(NewsService.class).getImageDetail(imageDetailParam);
	}

	@Override
	public Observable<BaseResult<Boolean>> submitComment(CommentParam params) {
		return integrationManager.getService(NewsService.class).addComment(params);
	}

	@Override
	public Observable<BaseResult> recordNewsView(NewsDetailParam newsDetailParam) {
		// Returns a raw BaseResult with no type argument, so callers get no typed payload from it.
		return integrationManager.getService(NewsService.class).likeNews(newsDetailParam);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.gson = null;
		this.application = null;
	}

	@Override
	public Observable<BaseResult<NewDetailData>> fetchNewsDetailWithCollect(NewsDetailParam param) {
		return integrationManager.getService(NewsService.class).getNewsDetail(param);
	}
}
