/*
 * Implements the comment contract's model as thin pass-throughs to NewsService. Posting a comment,
 * liking one and paging through replies each map to a single service call that takes the caller's
 * param object. The service is fetched from the inherited integrationManager on each call, and its
 * Observable is returned without a subscription. Injected Gson and Application references are
 * released by onDestroy after the base teardown.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;
import com.dravator.xinhuasdk.integration.IntegrationManager;
import com.dravator.xinhuasdk.mvp.BasePresenter;

import api2.NewsService;

import app.contract.CommentContract;
import app.di.FragmentScope;

import io.reactivex.Observable;

import javax.inject.Inject;

import net.dravator.dao.model.entity.params.CommentParam;
import net.dravator.dao.model.entity.params.DetailCommentParam;
import net.dravator.dao.model.entity.params.LikeParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.CommentReplyListData;
import net.dravator.dao.model.entity.response.LikeActionData;

@FragmentScope
public class CommentPresenter extends BasePresenter implements CommentContract
		.CommentModel {

	private Gson gson;
	private Application application;

	@Inject
	public CommentPresenter(IntegrationManager integrationManager, Gson gson, Application application) {
		super(integrationManager);
		this.gson = gson;
		this.application = application;
	}

	@Override
	public Observable<BaseResult<Boolean>> submitComment(CommentParam params) {
		return integrationManager.getService(NewsService.class).addComment(params);
	}

	@Override
	public Observable<BaseResult<LikeActionData>> likeComment(LikeParam param) {
		// Liking goes through the service's supportComment endpoint and yields LikeActionData
		// rather than a plain flag.
		return integrationManager.getService(NewsService.class).supportComment(param);
	}

	@Override
	public Observable<BaseResult<CommentReplyListData>> getCommentReplies(DetailCommentParam param) {
		// The caller's DetailCommentParam is passed through as is, so any paging values come from
		// the caller.
		return integrationManager.getService(NewsService.class).getComments(param);
	}

	@Override
	public Observable<BaseResult<String>> postReply(CommentParam param) {
		return integrationManager.getService(NewsService.class).deleteComment(param);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.gson = null;
		this.application = null;
	}
}
