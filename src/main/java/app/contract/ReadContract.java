/*
 * Declares the article reading MVP pair. It covers news detail and content, user info, questions,
 * language lists, third-party login, related news, following readers, comments and share-image
 * creation. Only onNewsDetailLoaded and onFavorited must be implemented; every other view callback
 * has an empty default body, so an implementer overrides just the results it shows. Model results
 * arrive as Observables of BaseResult.
 */
package app.contract;

import com.youdao.sdk.ydonlinetranslate.SpeechTranslateHelper;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import net.dravator.dao.model.entity.news.NewDetailData;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.news.TranslatorBean;
import net.dravator.dao.model.entity.params.AskParam;
import net.dravator.dao.model.entity.params.CommentParam;
import net.dravator.dao.model.entity.params.FollowReadResult;
import net.dravator.dao.model.entity.params.NewsDetailParam;
import net.dravator.dao.model.entity.params.ReadShareImageParam;
import net.dravator.dao.model.entity.params.SupportLanguageParam;
import net.dravator.dao.model.entity.params.ThirdLoginParam;
import net.dravator.dao.model.entity.params.UserInfoParam;
import net.dravator.dao.model.entity.response.AskReportResult;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.CommentResourceData;
import net.dravator.dao.model.entity.response.ThirdLoginResult;
import net.dravator.dao.model.entity.user.UserInfoResult;
import net.dravator.xinhuaen.mvp.model.entity.params.FollowReadParam;

import com.dravator.xinhuasdk.mvp.MvpModel;
import com.dravator.xinhuasdk.mvp.MvpView;

/**
 * 文章详情
 */
public interface ReadContract {

    interface ReadView extends MvpView {
        /**
         * 获取新闻详情
         */
        void onNewsDetailLoaded(BaseResult<NewDetailData> newDetailData);

        /**
         * 获取新闻是否被收藏
         */
        void onFavorited(Boolean favorite);

        /**
         * 获取是否关注
         */
        default void onFollowChanged(boolean follow) {}

        /**
         * 获取翻译结果
         */
        default void onTranslated(String text, List<TranslatorBean> translatorList) {}

        /**
         * 语音翻译
         */
        default void onSpeechTranslated(String text, SpeechTranslateHelper.Translate translate) {}

        /**
         * 支持的语言列表
         */
        default void onLanguagesLoaded(List<TranslatorBean> appListBeans) {}

        /**
         * 段落翻译是否可用
         */
        default void onParagraphTranslated(boolean paragraphTranslation) {}

        /**
         * 相关新闻
         */
        default void onRelatedNewsLoaded(List<NewsData> news) {}

        /**
         * The FollowReadResult here is what both followReader and unfollowReader emit, so one
         * callback serves follow and unfollow.
         */
        default void onFollowResult(FollowReadResult followReadResult) {}

        /**
         * 发表评论
         */
        default void onCommentSubmitted(boolean setComplete, String state, String finalState, CommentResourceData commentData) {}

        default void onRefreshChanged(boolean show) {}

        /**
         * 三方登录
         */
        default void onThirdLoginResult(ThirdLoginResult thirdLoginResult, int type) {}

        /**
         * 获取用户信息
         */
        default void onUserInfoLoaded(UserInfoResult result, int initUserInfo) {}

        /**
         * 提问结果
         */
        default void onAskResult(int type, int answerId, BaseResult<AskReportResult.DataBean> baseResult) {}
    }

    /**
     * getNewsContent yields a raw BaseResult with an unchecked payload. FollowReadParam comes from
     * a different package than the other parameters.
     */
    interface ReadModel extends MvpModel {
        /**
         * 获取新闻详情
         */
        Observable<BaseResult<NewDetailData>> getNewsDetail(NewsDetailParam params);

        /**
         * 获取用户详情
         */
        Observable<BaseResult<UserInfoResult>> getUserInfo(UserInfoParam userInfoParam);

        /**
         * 获取新闻内容
         */
        Observable<BaseResult> getNewsContent(NewsDetailParam params);

        /**
         * 提问
         */
        Observable<BaseResult<AskReportResult.DataBean>> askQuestion(AskParam askParam);

        /**
         * 支持的语言列表
         */
        Observable<BaseResult<List<TranslatorBean>>> getSupportedLanguages(SupportLanguageParam supportLanguageParam);

        /**
         * 三方登录
         */
        Observable<BaseResult<ThirdLoginResult>> thirdPartyLogin(ThirdLoginParam thirdLoginParam);

        /**
         * 相关新闻获取
         */
        Observable<BaseResult<HashMap<Integer, List<NewsData>>>> getRelatedNews(NewsDetailParam newsDetailParam);

        /**
         * 关注
         */
        Observable<BaseResult<FollowReadResult>> followReader(FollowReadParam followReadParam);

        /**
         * 取关
         */
        Observable<BaseResult<FollowReadResult>> unfollowReader(FollowReadParam followReadParam);

        /**
         * 提交评论
         */
        Observable<BaseResult<Boolean>> submitComment(CommentParam commentParam);

        /**
         * 新闻图片生成
         */
        Observable<BaseResult<String>> createShareImage(ReadShareImageParam shareImageParam);

        /**
         * 获取所有语言
         */
        Observable<BaseResult<List<TranslatorBean>>> getTranslators();
    }
}
