/*
 * Declares the news translation MVP pair, the widest contract here. It covers detail and content,
 * comments with likes and replies, a live chat fed from a room id, language and translator lists,
 * and related news. Model results arrive as Observables of BaseResult, several of them needing
 * reshaping before the view uses them. The live path goes from getRoomInfo's String to
 * joinChatRoom, and chat pages go from getLiveChat to showLiveChat.
 */
package app.contract;

import com.youdao.sdk.ydonlinetranslate.SpeechTranslateHelper;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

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
import net.dravator.dao.model.entity.response.CommentData;
import net.dravator.dao.model.entity.response.CommentReplyListData;
import net.dravator.dao.model.entity.response.CommentResourceData;
import net.dravator.dao.model.entity.response.LikeActionData;

import com.dravator.xinhuasdk.mvp.MvpModel;
import com.dravator.xinhuasdk.mvp.MvpView;

/**
 * 新闻翻译
 */
public interface NewsTranslateContract {

    interface NewsTranslateView extends MvpView {

        /**
         * isLive comes with the detail so the view can switch between live and regular source
         * display.
         */
        void showSourceStatus(boolean isLive, NewDetailData data);

        /**
         * 更新新闻信息
         */
        void showDetail(NewDetailData data);

        void showEmptyComment();

        /**
         * append selects between adding this page to the shown comments and replacing them.
         */
        void showComments(List<CommentData> comments, boolean append);

        /**
         * Called when a comment or live-chat request ends, whether it succeeded or failed.
         */
        void finishLoad();

        void showLoading();

        void hideLoading();

        void onCommentResult(boolean success, String message, String comment, CommentResourceData data);

        /**
         * Boxed Boolean here and in onCollectChanged, unlike the primitive flags elsewhere.
         */
        void showCollectStatus(Boolean collected);

        void showLanguages(String language, List<TranslatorBean> translatorList);

        /**
         * The translation result is the speech translate SDK's own Translate type, passed with the
         * sentence it belongs to.
         */
        void onSentenceTranslated(String sentence, SpeechTranslateHelper.Translate translate);

        void onLikeChanged(boolean liked);

        void onCollectChanged(Boolean collected);

        /**
         * Two positions locate a comment in a grouped list. isReply and dealType tell which kind
         * of item was acted on and how; the response stays wrapped in BaseResult.
         */
        void onCommentLikeResult(int groupPosition, int childPosition, String dealType, boolean isReply, BaseResult<LikeActionData> result);

        /**
         * This mirrors showComments, with append having the same meaning, but fills the live chat
         * list.
         */
        void showLiveChat(List<CommentData> list, boolean append);

        void hideEmptyComment();

        void showLoadError(String error);

        /**
         * The room id has the type that getRoomInfo emits as its payload.
         */
        void joinChatRoom(String roomUuid);

        void showTranslators(List<TranslatorBean> translators);

        void disableComment();

        /**
         * A group and child position plus a success flag identify which reported item to update.
         */
        void onReportResult(int groupPosition, int childPosition, boolean state);

        /**
         * getRelatedNews yields a HashMap from Integer to List<NewsData>, so one list must be
         * taken from the map before this call.
         */
        void showRelatedNews(List<NewsData> list);
    }

    /**
     * getNewsContent returns a raw BaseResult, so its payload type is unchecked and callers must
     * cast it.
     */
    interface NewsTranslateModel extends MvpModel {

        /**
         * 获取roomId
         */
        Observable<BaseResult<String>> getRoomInfo(RoomIdParam roomIdParam);

        /**
         * 提交评论
         */
        Observable<BaseResult<Boolean>> submitComment(CommentParam commentParam);

        /**
         * 获取新闻详情
         */
        Observable<BaseResult<NewDetailData>> getNewsDetail(NewsDetailParam params);

        /**
         * 获取新闻内容
         */
        Observable<BaseResult> getNewsContent(NewsDetailParam params);

        /**
         * 点赞
         */
        Observable<BaseResult<LikeActionData>> likeComment(LikeParam likeParam);

        /**
         * 获取回复评论
         */
        Observable<BaseResult<CommentReplyListData>> getCommentReplies(DetailCommentParam detailCommentParam);

        /**
         * 新闻评论接口
         */
        Observable<BaseResult<String>> postReply(CommentParam commentParam);

        /**
         * Live chat pages share the CommentReplyListData type with getCommentReplies. The view's
         * showLiveChat takes a List<CommentData>, so the list is extracted first.
         */
        Observable<BaseResult<CommentReplyListData>> getLiveChat(LiveChatParam liveChatParam);

        Observable<BaseResult<List<TranslatorBean>>> getSupportedLanguages(SupportLanguageParam supportLanguageParam);

        /**
         * Unlike getSupportedLanguages, this takes no parameter, yet it yields the same
         * List<TranslatorBean> payload.
         */
        Observable<BaseResult<List<TranslatorBean>>> getTranslators();

        Observable<BaseResult<HashMap<Integer, List<NewsData>>>> getRelatedNews(NewsDetailParam newsDetailParam);
    }
}
