/*
 * Drives the comment screen's network calls: liking a comment, publishing one, deleting one
 * through the model's postReply, and paging reply lists. Each public request method builds a param
 * object and asks the model for an observable. It runs that observable on the io scheduler,
 * delivers results on the main thread and binds the subscription to the view's lifecycle. Only the
 * outcomes each method checks for are reported back to mRootView. Errors go to the shared
 * RxErrorHandler unless a subscriber overrides onError, and onDestroy nulls the injected
 * references after the base cleanup.
 */
package net.dravator.xinhuaen.mvp.presenter;

import app.di.FragmentScope;

import android.app.Application;

import app.contract.CommentContract;

import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.mvp.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import net.dravator.core.utils.LifecycleUtils;
import net.dravator.dao.model.entity.params.CommentParam;
import net.dravator.dao.model.entity.params.DetailCommentParam;
import net.dravator.dao.model.entity.params.LikeParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.CommentReplyListData;
import net.dravator.dao.model.entity.response.CommentResourceData;
import net.dravator.dao.model.entity.response.LikeActionData;

@FragmentScope
public class CommentPresenter2 extends BasePresenter<CommentContract.CommentModel, CommentContract.CommentView> {
    private Application application;
    private RxErrorHandler errorHandler;
    private ConfigModule sdkConfig;

    /**
     * model and view go to BasePresenter, which exposes them as mModel and mRootView; the other
     * three are kept in fields here.
     */
    @Inject
    public CommentPresenter2(CommentContract.CommentModel model, CommentContract.CommentView rootView, RxErrorHandler handler, Application application, ConfigModule sdkConfig) {
        super(model, rootView);
        this.errorHandler = handler;
        this.application = application;
        this.sdkConfig = sdkConfig;
    }

    /**
     * Delete requests run these two no-op hooks, so deleting changes no loading state.
     */
    private static void beginDeleteLoading(Disposable it) throws Exception {
    }

    private static void endDeleteLoading() throws Exception {
    }

    /**
     * Reply loading shows the indicator once when the chain is subscribed and hides it after
     * success or final error.
     */
    private void beginReplyLoading(Disposable it) throws Exception {
        this.mRootView.showLoading();
    }

    private void endReplyLoading() throws Exception {
        this.mRootView.hideLoading();
    }

    /**
     * On a like request nothing is shown at subscription, while endLikeLoading below calls
     * hideLoading after the call ends.
     */
    private static void beginLikeLoading(Disposable it) throws Exception {
    }

    private void endLikeLoading() throws Exception {
        this.mRootView.hideLoading();
    }

    public void likeComment(int position, int replyPosition, String id, long subid, boolean noLike) {
        // The first subscribeOn puts the request on an io thread. The later
        // subscribeOn(mainThread) makes the doOnSubscribe hook above it run on the main thread,
        // and observeOn delivers onNext and doAfterTerminate there too. The id string is stored as
        // LikeParam.type and subid as commentId.
        this.mModel.likeComment(new LikeParam().type(id).commentId(subid)).subscribeOn(Schedulers.io()).doOnSubscribe(disposable -> beginLikeLoading(disposable)).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).doAfterTerminate(() -> endLikeLoading()).compose(LifecycleUtils.bindLifecycle(this.mRootView)).subscribe(new ErrorHandleSubscriber<BaseResult<LikeActionData>>(this.errorHandler) {
            @Override
            public void onNext(@NonNull BaseResult<LikeActionData> result) {
                // A result that is not successful is dropped without notice. position,
                // replyPosition and noLike are passed back to the view unchanged.
                if (result.isSuccess()) {
                    CommentPresenter2.this.mRootView.onLikeResult(position, replyPosition, id, noLike, result);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Base cleanup runs first, then the three injected references are dropped.
        super.onDestroy();
        this.errorHandler = null;
        this.sdkConfig = null;
        this.application = null;
    }

    public void publishComment(long newsId, long pcomId, long replyId, String replyName, String commentInfo, int sourceType, long resourceId, CommentResourceData commentData) {
        // sourceType is stored as source. replyId and replyName are not sent; they are only echoed
        // back to the view.
        CommentParam param = new CommentParam().newsId(newsId).pcomId(pcomId).content(commentInfo).source(sourceType);
        // Only a positive resourceId attaches a resource: 42 gives the list [42], while 0 or a
        // negative id leaves resourceIds unset.
        if (resourceId > 0) {
            param.resourceIds(Collections.singletonList(Long.valueOf(resourceId)));
        }
        // Unlike the other calls, this one has no loading hooks and no retry.
        this.mModel.submitComment(param).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(LifecycleUtils.bindLifecycle(this.mRootView)).subscribe(new ErrorHandleSubscriber<BaseResult<Boolean>>(this.errorHandler) {
            @Override
            public void onNext(@NonNull BaseResult<Boolean> result) {
                if (result != null) {
                    // Both success and failure reach the view here, carrying the server's tips
                    // text and the caller's arguments.
                    CommentPresenter2.this.mRootView.onCommentSubmitted(result.isSuccess(), result.tips, commentInfo, pcomId, replyId, replyName, commentData);
                }
            }
        });
    }

    public void deleteComment(int position, int replyPosition, long id, boolean delete) {
        // Deletion sends a CommentParam carrying only commentId through the model's postReply.
        this.mModel.postReply(new CommentParam().commentId(id)).subscribeOn(Schedulers.io()).doOnSubscribe(disposable -> beginDeleteLoading(disposable)).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).doAfterTerminate(() -> endDeleteLoading()).compose(LifecycleUtils.bindLifecycle(this.mRootView)).subscribe(new ErrorHandleSubscriber<BaseResult<String>>(this.errorHandler) {
            @Override
            public void onNext(@NonNull BaseResult<String> result) {
                // On success, the view's updateLikeState receives the delete flag exactly as the
                // caller gave it.
                if (result.isSuccess()) {
                    CommentPresenter2.this.mRootView.updateLikeState(position, replyPosition, delete);
                }
            }
        });
    }

    public void loadCommentReplies(long newsId, int pageNumber, int limit) {
        // RetryWithDelay(3, 3) resubscribes the request up to three times, three seconds apart,
        // before an error goes downstream. Because retryWhen sits above doOnSubscribe, the loading
        // indicator is shown once per call, not once per attempt.
        this.mModel.getCommentReplies(new DetailCommentParam().newsId(newsId).currentPage(pageNumber).pageCount(limit)).subscribeOn(Schedulers.io()).retryWhen(new RetryWithDelay(3, 3)).doOnSubscribe(disposable -> beginReplyLoading(disposable)).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).doAfterTerminate(() -> endReplyLoading()).compose(LifecycleUtils.bindLifecycle(this.mRootView)).subscribe(new ErrorHandleSubscriber<BaseResult<CommentReplyListData>>(this.errorHandler) {
            // Overrides onError without calling super, so failures left after the retries go to
            // the view rather than to the RxErrorHandler.
            @Override
            public void onError(@NonNull Throwable t) {
                CommentPresenter2.this.mRootView.onReplyLoadFailed();
            }

            @Override
            public void onNext(@NonNull BaseResult<CommentReplyListData> result) {
                CommentReplyListData listBean = result.getData();
                // A message equal to "failed" is checked first and wins even when data is present.
                if (result.getMessage().equals("failed")) {
                    CommentPresenter2.this.mRootView.onReplyLoadFailed();
                } else if (listBean != null) {
                    // The first flag is false only for page 1: page 1 passes false, and page 2 or
                    // any later page passes true.
                    if (pageNumber == 1) {
                        CommentPresenter2.this.mRootView.onReplyListLoaded(false, listBean);
                    } else {
                        CommentPresenter2.this.mRootView.onReplyListLoaded(true, listBean);
                    }
                } else {
                    // A result not marked "failed" but with null data is reported as an empty
                    // list.
                    CommentPresenter2.this.mRootView.onReplyListEmpty();
                }
            }
        });
    }
}
