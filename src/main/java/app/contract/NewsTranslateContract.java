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

    /**
     * There are no default methods here, so every callback below must be implemented.
     */
    interface NewsTranslateView extends MvpView {

        void onNewsDetailLoaded(boolean refreshing, NewDetailData data);

        /**
         * 更新新闻信息
         */
        void onNewsRefreshed(NewDetailData data);

        void onDetailEmpty();

        void onCommentsLoaded(List<CommentData> comments, boolean refreshing);

        void showEmptyComments();

        void showLoading();

        void hideLoading();

        void onCommentSubmitted(boolean show, String tagResult, String pushState, CommentResourceData data);

        /**
         * Boxed Boolean here and in onSubscribed, unlike the primitive flags elsewhere.
         */
        void onFavorite(Boolean favorite);

        void onTranslated(String text, List<TranslatorBean> translatorList);

        void onSpeechTranslated(String text, SpeechTranslateHelper.Translate translate);

        void onRefreshChanged(boolean show);

        void onSubscribed(Boolean subscribe);

        /**
         * The position and like flag arrive with the raw result, so one list item can be updated.
         */
        void onLikeResult(int result, int position, String info, boolean layJian, BaseResult<LikeActionData> baseResult);

        void onRepliesLoaded(List<CommentData> commentsLoaded, boolean bo);

        void onRepliesEmpty();

        void onReplyPosted(String push);

        /**
         * This receives the String payload that getRoomInfo returns.
         */
        void onRoomIdLoaded(String tagResult);

        void onLanguagesLoaded(List<TranslatorBean> appListBeans);

        void onLanguagesEmpty();

        /**
         * This has the same signature as CommentView.updateLikeState.
         */
        void updateLikeState(int position, int likeCount, boolean isLike);

        void onRelatedNewsLoaded(List<NewsData> list);
    }

    /**
     * getNewsContent returns raw BaseResult, unlike getNewsDetail, which takes the same parameter.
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
         * Live chat yields the same CommentReplyListData type as getCommentReplies.
         */
        Observable<BaseResult<CommentReplyListData>> getLiveChat(LiveChatParam liveChatParam);

        /**
         * getTranslators takes no parameter, unlike getSupportedLanguages; both yield
         * TranslatorBean lists.
         */
        Observable<BaseResult<List<TranslatorBean>>> getSupportedLanguages(SupportLanguageParam supportLanguageParam);

        Observable<BaseResult<List<TranslatorBean>>> getTranslators();

        /**
         * Related news arrive as a map from Integer keys to news lists, but the view's
         * onRelatedNewsLoaded takes one flat list.
         */
        Observable<BaseResult<HashMap<Integer, List<NewsData>>>> getRelatedNews(NewsDetailParam newsDetailParam);
    }
}
