/*
 * Serves the comment reply list contract's model. It loads a news item by id through NewsService
 * and pages through comments through UserService. Each request object is built here, so callers
 * pass only an id or a page number. Services come from the inherited integrationManager on each
 * call, and their Observables are returned unsubscribed. onDestroy clears the injected Gson and
 * Application.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;
import com.dravator.xinhuasdk.integration.IntegrationManager;
import com.dravator.xinhuasdk.mvp.BasePresenter;

import api2.NewsService;
import api2.UserService;

import app.contract.CommentReplyListContract;
import app.di.FragmentScope;

import io.reactivex.Observable;

import javax.inject.Inject;

import net.dravator.dao.model.entity.news.NewDetailData;
import net.dravator.dao.model.entity.params.DetailCommentParam;
import net.dravator.dao.model.entity.params.NewsDetailParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.CommentReplyListData;

@FragmentScope
public class NewsDetailCommentPresenter extends BasePresenter implements CommentReplyListContract.CommentReplyListModel {

	private Gson gson;
	private Application application;

	@Inject
	public NewsDetailCommentPresenter(IntegrationManager integrationManager, Gson gson, Application application) {
		super(integrationManager);
		this.gson = gson;
		this.application = application;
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

	@Override
	public Observable<BaseResult<CommentReplyListData>> fetchCommentReplies(int page) {
		// Page size is fixed at 20 and only currentPage varies, so fetchCommentReplies(2) sends
		// pageCount 20 with currentPage 2, and no other field is set.
		DetailCommentParam param = new DetailCommentParam()
				.pageCount(20)
				.currentPage(page);
		return integrationManager.getService(UserService.class).getUserComments(param);
	}
}
