/*
 * Backs the second comment reply contract's model. One method pages through received replies via
 * UserService, and the other loads a news item by id via NewsService. Both build their request
 * objects here, so callers pass only a page, a timestamp or an id. Services are fetched from the
 * inherited integrationManager on each call, and their Observables are returned unsubscribed.
 * onDestroy clears the injected Gson and Application.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;
import com.dravator.xinhuasdk.integration.IntegrationManager;
import com.dravator.xinhuasdk.mvp.BasePresenter;

import api2.NewsService;
import api2.UserService;

import app.contract.CommentReplyContract2;
import app.di.FragmentScope;

import io.reactivex.Observable;

import javax.inject.Inject;

import net.dravator.dao.model.entity.news.NewDetailData;
import net.dravator.dao.model.entity.params.DetailCommentParam;
import net.dravator.dao.model.entity.params.NewsDetailParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.CommentReplyResult;

@FragmentScope
public class NewsDetailReplyPresenter extends BasePresenter implements CommentReplyContract2.CommentReplyModel {

	private Gson gson;
	private Application application;

	@Inject
	public NewsDetailReplyPresenter(IntegrationManager integrationManager, Gson gson, Application application) {
		super(integrationManager);
		this.gson = gson;
		this.application = application;
	}

	@Override
	public Observable<BaseResult<CommentReplyResult>> submitReply(int page,String lastRefreshTime) {
		// Combines the caller's lastRefreshTime and page with a fixed page size of 20; for
		// example, page 1 with a given timestamp sends pageCount 20, currentPage 1 and that
		// timestamp unchanged.
		final DetailCommentParam param = new DetailCommentParam()
				.lastRefreshTime(lastRefreshTime)
				.pageCount(20)
				.currentPage(page);
		return integrationManager.getService(UserService.class).getReceivedReplies(param);
	}

	@Override
	public Observable<BaseResult<NewDetailData>> fetchNewsDetail(long newsId) {
		NewsDetailParam parma = new NewsDetailParam()
				.id(newsId);
		return integrationManager.getService(NewsService.class).getNewsDetail(parma);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.gson = null;
		this.application = null;
	}
}
