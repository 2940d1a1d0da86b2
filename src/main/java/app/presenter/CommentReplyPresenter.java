/*
 * Backs the comment reply contract's model. Posting a comment and loading reply lists both go to
 * NewsService, which is taken from the inherited integrationManager each time. The resulting
 * Observables are handed back without a subscription. The constructor keeps injected Gson and
 * Application references, which onDestroy clears after calling the base teardown.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;
import com.dravator.xinhuasdk.integration.IntegrationManager;
import com.dravator.xinhuasdk.mvp.BasePresenter;

import api2.NewsService;

import app.contract.CommentReplyContract;
import app.di.FragmentScope;

import io.reactivex.Observable;

import javax.inject.Inject;

import net.dravator.dao.model.entity.params.CommentParam;
import net.dravator.dao.model.entity.params.CommentReplyParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.CommentReplysResult;

@FragmentScope
public class CommentReplyPresenter extends BasePresenter implements CommentReplyContract.CommentReplyModel {

	private Gson gson;
	private Application application;

	@Inject
	public CommentReplyPresenter(IntegrationManager integrationManager, Gson gson, Application application) {
		super(integrationManager);
		this.gson = gson;
		this.application = application;
	}

	@Override
	public Observable<BaseResult<Boolean>> postComment(CommentParam param) {
		return integrationManager.getService(NewsService.class).addComment(param);
	}

	@Override
	public Observable<BaseResult<CommentReplysResult>> getReplies(CommentReplyParam param) {
		// Reply loading uses the service's getReplyComments endpoint with the caller's
		// CommentReplyParam unchanged and returns a CommentReplysResult.
		return integrationManager.getService(NewsService.class).getReplyComments(param);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.gson = null;
		this.application = null;
	}
}
