/*
 * Each public method builds a request parameter, calls one model method, runs the request on the
 * io scheduler and hands the outcome to the view on the main thread. Most failures go to the
 * injected RxErrorHandler through ErrorHandleSubscriber. Detail, comment-list and live chat
 * requests retry with RetryWithDelay; submitting, liking, reporting, chat room, translator and
 * related-news requests do not. getVideoDetail zips the detail and the first comment page into one
 * NewsDetailAndCommentData, and translateText skips the model to call the Youdao Translator
 * directly. Terminate hooks close the view's loading state.
 */
package net.dravator.xinhuaen.mvp.presenter;

import app.di.FragmentScope;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.mvp.BasePresenter;
import com.youdao.sdk.ydonlinetranslate.SpeechTranslateHelper.Translate;
import com.youdao.sdk.ydonlinetranslate.SpeechTranslateHelper.TranslateErrorCode;
import com.youdao.sdk.ydonlinetranslate.SpeechTranslateHelper.TranslateListener;
import com.youdao.sdk.ydonlinetranslate.SpeechTranslateHelper.TranslateParameters;
import com.youdao.sdk.ydonlinetranslate.TranslateHelper;
import com.youdao.sdk.ydonlinetranslate.Translator;

import app.analytics.AnalyticsEvents;
import app.contract.NewsTranslateContract;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import net.dravator.core.utils.LifecycleUtils;
import net.dravator.dao.model.entity.news.NewDetailData;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.news.TranslatorBean;
import net.dravator.dao.model.entity.params.CommentParam;
import net.dravator.dao.model.entity.params.DetailCommentParam;
import net.dravator.dao.model.entity.params.LikeParam;
import net.dravator.dao.model.entity.params.LiveChatParam;
import net.dravator.dao.model.entity.params.NewsDetailParam;
import net.dravator.dao.model.entity.params.RoomIdParam;
import net.dravator.dao.model.entity.params.SupportLanguageParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.CommentReplyListData;
import net.dravator.dao.model.entity.response.CommentResourceData;
import net.dravator.dao.model.entity.response.LikeActionData;
import net.dravator.dao.utils.NetworkUtils2;
import net.dravator.dao.utils.umeng.UmengEventTracker;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.mvp.model.entity.NewsDetailAndCommentData;

import language.LanguageUtils;

import translate.ParamsDefaults;

/**
 * Presenter for the video and live detail screen: detail, comments, live chat, likes, favourites, related
 * news and translation. Every request callback reports back through mRootView.
 */
@FragmentScope
public class VideoDetailPresenter extends BasePresenter<NewsTranslateContract.NewsTranslateModel, NewsTranslateContract.NewsTranslateView> {

    /**
     * Passed to each ErrorHandleSubscriber, whose default onError forwards failures to it;
     * getLiveDetail does not go through it.
     */
    private RxErrorHandler rxErrorHandler;
    /**
     * Only translateText reads it, for the network check and the offline toast.
     */
    private Application application;
    private ConfigModule sdkConfig;

    @Inject
    public VideoDetailPresenter(NewsTranslateContract.NewsTranslateModel model, NewsTranslateContract.NewsTranslateView rootView,
                              RxErrorHandler handler, Application context, ConfigModule sdkConfig) {
        super(model, rootView);
        this.rxErrorHandler = handler;
        this.application = context;
        this.sdkConfig = sdkConfig;
    }

    /**
     * This subscribes a plain Observer, so an error is printed and shown through showLoadError
     * with its message instead of reaching rxErrorHandler. The detail is loaded here without any
     * comments.
     */
    public void getLiveDetail(long newsId) {
        mModel
                .getNewsDetail(new NewsDetailParam().id(newsId))
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
                .doOnSubscribe(VideoDetailPresenter::onNewsDetailSubscribe)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(LifecycleUtils.bindLifecycle(mRootView))
                .subscribe(new Observer<BaseResult<NewDetailData>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(BaseResult<NewDetailData> t) {
                        // A null result, a failed status or missing data all fall back to
                        // showLoading rather than an error, leaving the view in its loading state.
                        if (t != null && t.isSuccess() && t.getData() != null) {
                            mRootView.showDetail(t.getData());
                        } else {
                            mRootView.showLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mRootView.showLoadError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Loads the detail and a first page of comments as one result. page only sets the flag passed
     * to showComments; the comment request always asks for page 1.
     */
    public void getVideoDetail(long newsId, int page, int pageSize, boolean isFirstLoad) {
        // the first comment page is always fetched together with the detail
        Observable<BaseResult<CommentReplyListData>> commentListObservable = mModel
                .getCommentReplies(new DetailCommentParam()
                        .newsId(newsId)
                        .currentPage(1)
                        .pageCount(pageSize));
        // Neither request runs until zip subscribes to both. zip emits once both have produced a
        // result, pairing them through zipNewsDetailAndComment.
        Observable<BaseResult<NewDetailData>> newsDetailObservable = mModel
                .getNewsDetail(new NewsDetailParam().id(newsId));

        // retryWhen sits after zip, so a failure in either request resubscribes both. It allows up
        // to three retries, three seconds apart, before onError runs.
        Observable
                .zip(newsDetailObservable, commentListObservable,
                        VideoDetailPresenter::zipNewsDetailAndComment)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
                .doOnSubscribe(VideoDetailPresenter::onNewsDetailAndCommentSubscribe)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> hideLoadingIfNeeded(isFirstLoad))
                .compose(LifecycleUtils.bindLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<NewsDetailAndCommentData>(rxErrorHandler) {
                    @Override
                    public void onNext(@NonNull NewsDetailAndCommentData newsDetailAndCommentData) {
                        // The detail part chooses between error, content and loading before the
                        // comment part is looked at. Only a null detail result ends the method
                        // early and skips the comments.
                        BaseResult<NewDetailData> newDetailDataBaseResult = newsDetailAndCommentData.newDetailDataBaseResult;
                        if (newDetailDataBaseResult == null) {
                            mRootView.showLoadError(null);
                            return;
                        } else {
                            NewDetailData data = newDetailDataBaseResult.getData();
                            // A message of exactly "failed" is shown as a load error even when
                            // data is present. Otherwise non-null data is shown, and null data
                            // keeps the loading state.
                            if (newsDetailAndCommentData.newDetailDataBaseResult.getMessage().equals("failed")) {
                                mRootView.showLoadError(newDetailDataBaseResult.getMessage());
                            } else if (data != null) {
                                mRootView.showDetail(data);
                            } else {
                                mRootView.showLoading();
                            }
                        }

                        // zipNewsDetailAndComment kept only the comment data, so a comment
                        // response without data shows the empty-comment state.
                        CommentReplyListData mCommentReplyListData = newsDetailAndCommentData.mCommentReplyListData;
                        if (mCommentReplyListData == null) {
                            mRootView.showEmptyComment();
                        } else {
                            mRootView.showComments(mCommentReplyListData.data, page > 1);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable t) {
                        // The view hears of the error first; super.onError then hands it to
                        // rxErrorHandler.
                        mRootView.showLoadError(t.getMessage());
                        super.onError(t);
                    }
                });
    }

    /**
     * Loads one comment page. page > 1 tells the view this is a later page rather than a first
     * one. The view finishes its loading once the request ends, whether it succeeded or failed.
     */
    public void getCommentList(long newsId, int page, int pageSize) {
        mModel
                .getCommentReplies(new DetailCommentParam()
                        .newsId(newsId)
                        .currentPage(page)
                        .pageCount(pageSize))
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
                .doOnSubscribe(VideoDetailPresenter::onCommentListSubscribe)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(this::onCommentListTerminate)
                .compose(LifecycleUtils.bindLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResult<CommentReplyListData>>(rxErrorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<CommentReplyListData> t) {
                        // A missing data object shows the empty state. A data object whose list is
                        // empty still goes to showComments.
                        CommentReplyListData data = t.getData();
                        if (data != null) {
                            mRootView.showComments(data.data, page > 1);
                        } else {
                            mRootView.showEmptyComment();
                        }
                    }
                });
    }

    /**
     * lastCommentId marks where the previous batch ended. With 0, or any value not above 0,
     * showLiveChat receives false; with a positive id it receives true. onLiveChatTerminate calls
     * the view's finishLoad after the request ends, on success or failure.
     */
    public void getLiveChatList(long newsId, long lastCommentId) {
        LiveChatParam param = new LiveChatParam();
        param.setNewsId(newsId);
        param.setLastCommentId(lastCommentId);
        mModel
                .getLiveChat(param)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
                .doOnSubscribe(VideoDetailPresenter::onLiveChatSubscribe)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(this::onLiveChatTerminate)
                .compose(LifecycleUtils.bindLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResult<CommentReplyListData>>(rxErrorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<CommentReplyListData> t) {
                        CommentReplyListData data = t.getData();
                        if (data != null) {
                            mRootView.showLiveChat(data.data, lastCommentId > 0);
                        } else {
                            mRootView.showEmptyComment();
                        }
                    }
                });
    }

    /**
     * Not retried, and the call does nothing while mModel is null. A successful response's data
     * string goes unchanged to joinChatRoom; a failed status is not reported to the view.
     */
    public void getChatRoom(long roomId) {
        RoomIdParam roomIdParam = new RoomIdParam();
        // The numeric id is sent as its decimal string, so 1024 becomes "1024".
        roomIdParam.setRoomId(String.valueOf(roomId));
        if (mModel != null) {
            mModel
                    .getRoomInfo(roomIdParam)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(LifecycleUtils.bindLifecycle(mRootView))
                    .subscribe(new ErrorHandleSubscriber<BaseResult<String>>(rxErrorHandler) {
                        @Override
                        public void onNext(@NonNull BaseResult<String> t) {
                            if (t.isSuccess()) {
                                mRootView.joinChatRoom(t.getData());
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                        }
                    });
        }
    }

    private static void onCommentListSubscribe(Disposable disposable) throws Exception {

    }

    /**
     * Registered through doAfterTerminate in getCommentList, so it runs once after
     * onNext/onComplete or after onError.
     */
    private void onCommentListTerminate() throws Exception {
        mRootView.finishLoad();
    }

    /**
     * parentCommentId goes out as pcomId, and content and source are sent unchanged. content and
     * data are handed back to onCommentResult with the success flag and tips, so the view can
     * match the answer to what was posted; data itself is not sent.
     */
    public void sendComment(long newsId, long parentCommentId, final String content,
                               int source, long resourceId, final CommentResourceData data) {
        CommentParam commentParam = new CommentParam()
                .newsId(newsId)
                .pcomId(parentCommentId)
                .content(content)
                .source(source);
        // Only a positive resourceId attaches a resource, as a one-element list. With 0 or a
        // negative id the comment is sent without resourceIds.
        if (resourceId > 0) {
            commentParam.resourceIds(Collections.singletonList(resourceId));
        }
        mModel
                .submitComment(commentParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(LifecycleUtils.bindLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResult<Boolean>>(rxErrorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<Boolean> t) {
                        if (t != null) {
                            // The analytics event and the view callback both run for any non-null
                            // response; t.isSuccess() is passed on to the view rather than checked
                            // here.
                            UmengEventTracker.getInstance().trackEvent(AnalyticsEvents.commentSuccessful);
                            mRootView.onCommentResult(t.isSuccess(), t.tips, content, data);
                        }
                    }
                });
    }

    /**
     * code selects the translator. It is echoed to showLanguages so the view knows which
     * translator the language list belongs to. A failed status shows the server's tips through
     * showError. Transport errors go to rxErrorHandler and are then printed.
     */
    public void translateByTranslator(final String code) {
        SupportLanguageParam carouselImgParam = new SupportLanguageParam();
        carouselImgParam.setTranslatorCode(code);
        mModel
                .getSupportedLanguages(carouselImgParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(LifecycleUtils.bindLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResult<List<TranslatorBean>>>(rxErrorHandler) {
                    @Override
                    public void onNext(BaseResult<List<TranslatorBean>> t) {
                        if (t != null && mRootView != null) {
                            if (t.isSuccess()) {
                                mRootView.showLanguages(code, t.getData());
                            } else {
                                mRootView.showError(t.tips);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        t.printStackTrace();
                    }
                });
    }

    /**
     * Handled the same way as translateByTranslator. A successful list goes to showTranslators and
     * a failed status shows its tips. onNext skips the view when mRootView is null.
     */
    public void getTranslators() {
        mModel
                .getTranslators()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(LifecycleUtils.bindLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResult<List<TranslatorBean>>>(rxErrorHandler) {
                    @Override
                    public void onNext(BaseResult<List<TranslatorBean>> t) {
                        if (t != null && mRootView != null) {
                            if (t.isSuccess()) {
                                mRootView.showTranslators(t.getData());
                            } else {
                                mRootView.showError(t.tips);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        t.printStackTrace();
                    }
                });
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs first, then the three injected references are dropped so the
        // presenter no longer holds them.
        super.onDestroy();
        this.rxErrorHandler = null;
        this.sdkConfig = null;
        this.application = null;
    }

    /**
     * Used by getVideoDetail after the zipped request ends, on success or error. With isFirstLoad
     * false the view's hideLoading is called; with true nothing happens here and the view keeps
     * whatever state onNext or onError set.
     */
    private void hideLoadingIfNeeded(boolean isFirstLoad) throws Exception {
        if (!isFirstLoad) {
            mRootView.hideLoading();
        }
    }

    /**
     * Only type and commendId are sent. type, the two positions, isCancel and the full response
     * are echoed to onCommentLikeResult so the view can update that one comment. A failed status
     * is not reported to the view. onLikeTerminate hides loading after either outcome.
     */
    public void likeComment(int groupPosition, int childPosition, String type, long commendId, boolean isCancel) {
        mModel
                .likeComment(new LikeParam()
                        .type(type)
                        .commentId(commendId))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(VideoDetailPresenter::onLikeSubscribe)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(this::onLikeTerminate)
                .compose(LifecycleUtils.bindLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResult<LikeActionData>>(rxErrorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<LikeActionData> t) {
                        if (t.isSuccess()) {
                            mRootView.onCommentLikeResult(groupPosition, childPosition, type, isCancel, t);
                        }
                    }
                });
    }

    /**
     * On success the view gets onReportResult with the given positions and isCancel.
     */
    public void reportComment(int groupPosition, int childPosition, long commendId, boolean isCancel) {
        // The only request field is the comment id, and the report is sent through postReply. The
        // positions are not sent; they only tell the view which row to update.
        mModel
                .postReply(new CommentParam()
                        .commentId(commendId))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(VideoDetailPresenter::onDeleteCommentSubscribe)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(VideoDetailPresenter::onDeleteCommentTerminate)
                .compose(LifecycleUtils.bindLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResult<String>>(rxErrorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<String> t) {
                        if (t.isSuccess()) {
                            mRootView.onReportResult(groupPosition, childPosition, isCancel);
                        }
                    }
                });
    }

    /**
     * Skipped when mModel is null. The request carries only the id. isActionAdd is not part of it
     * and is only echoed to onLikeChanged when the response succeeds.
     */
    public void likeNews(long previewId, final boolean isActionAdd) {
        if (mModel != null) {
            NewsDetailParam newsDetailParam = new NewsDetailParam()
                    .id(previewId);
            mModel
                    .getNewsContent(newsDetailParam)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(LifecycleUtils.bindLifecycle(mRootView))
                    .subscribe(new ErrorHandleSubscriber<BaseResult>(rxErrorHandler) {
                        @Override
                        public void onNext(@NonNull BaseResult t) {
                            if (t.isSuccess()) {
                                mRootView.onLikeChanged(isActionAdd);
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                        }
                    });
        }
    }

    /**
     * Only the list under key 1 of the returned map is shown, and other keys are ignored. For
     * example, a map {1: [a, b], 2: [c]} gives showRelatedNews([a, b]), while a map without key 1
     * shows nothing. This request is not composed with LifecycleUtils.bindLifecycle, and onNext
     * checks mRootView before using it.
     */
    public void loadRelatedNews(long previewId) {
        if (mModel != null) {
            NewsDetailParam newsDetailParam = new NewsDetailParam()
                    .id(previewId);
            mModel
                    .getRelatedNews(newsDetailParam)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorHandleSubscriber<BaseResult<HashMap<Integer, List<NewsData>>>>(rxErrorHandler) {
                        @Override
                        public void onNext(BaseResult<HashMap<Integer, List<NewsData>>> t) {
                            if (t != null && t.isSuccess()) {
                                HashMap<Integer, List<NewsData>> detailAds = t.getData();
                                if (detailAds != null && detailAds.containsKey(1)) {
                                    if (mRootView != null) {
                                        mRootView.showRelatedNews(detailAds.get(1));
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            t.printStackTrace();
                        }
                    });
        }
    }

    /**
     * Keeps the whole detail result, with its status and message, but only the data of the comment
     * result. The comment response's status is therefore not carried forward, and null comment
     * data reaches onNext as the empty-comment case.
     */
    private static NewsDetailAndCommentData zipNewsDetailAndComment(BaseResult<NewDetailData> newDetailDataBaseResult, BaseResult<CommentReplyListData> commentReplyListDataBaseResult) throws Exception {
        CommentReplyListData commentReplyListData = commentReplyListDataBaseResult.getData();
        return new NewsDetailAndCommentData(newDetailDataBaseResult, commentReplyListData);
    }

    private static void onNewsDetailSubscribe(Disposable disposable) throws Exception {
    }

    private static void onDeleteCommentSubscribe(Disposable disposable) throws Exception {
    }


    private static void onDeleteCommentTerminate() throws Exception {
    }

    private static void onNewsDetailAndCommentSubscribe(Disposable disposable) throws Exception {
    }

    private static void onLiveChatSubscribe(Disposable disposable) throws Exception {

    }

    /**
     * Runs after getLiveChatList's request ends, on success or error, so the view's load indicator
     * finishes either way.
     */
    private void onLiveChatTerminate() throws Exception {
        mRootView.finishLoad();
    }

    private static void onLikeSubscribe(Disposable disposable) throws Exception {

    }

    /**
     * Closes loading once a like request ends, whatever its outcome.
     */
    private void onLikeTerminate() throws Exception {
        mRootView.hideLoading();
    }

    /**
     * Checks connectivity with the Application context, then asks the Youdao Translator for a
     * general-domain lookup. Without a network it only shows a toast and returns, so no request is
     * made and no callback runs. activity is used only to read the failure message string.
     */
    public void translateText(Context activity, String input) {
        if (!NetworkUtils2.isNetworkAvailable(application)) {
            Toast.makeText(application, "Network error，please try again later", Toast.LENGTH_SHORT).show();
            return;
        }
        // Source and target are looked up by display name through LanguageUtils: automatic
        // detection for the source and Chinese for the target. Sound and voice come from
        // ParamsDefaults, and the timeout is set to 3000.
        final TranslateParameters translateParameters = new TranslateParameters.Builder()
                .source("youdao")
                .from(LanguageUtils.getLangByName("自动"))
                .to(LanguageUtils.getLangByName("中文"))
                .sound(ParamsDefaults.DEFAULT_SOUND)
                .voice(ParamsDefaults.DEFAULT_VOICE)
                .timeout(3000)
                .build();
        // Every lookup uses the same fixed request id. The single-result onResult gets the
        // original input back with the result and passes both to onSentenceTranslated.
        Translator.getInstance(translateParameters).lookup(input, "requestId",
                new TranslateListener() {

                    @Override
                    public void onError(TranslateErrorCode code, String requestId) {
                        // Any error code maps to one generic message; the code itself is not shown
                        // to the user.
                        if (mRootView != null) {
                            mRootView.showError(activity.getString(R.string.tips_translate_fail));
                        }
                    }

                    @Override
                    public void onResult(List<Translate> results,
                                         List<String> translateTexts,
                                         List<TranslateErrorCode> errorCodes,
                                         String requestId) {
                    }

                    @Override
                    public void onResult(Translate result, String input, String requestId) {
                        // 显示翻译结果
                        if (mRootView != null) {
                            mRootView.onSentenceTranslated(input, result);
                        }
                    }
                }, TranslateHelper.DomainType.GENERAL);
    }

}
