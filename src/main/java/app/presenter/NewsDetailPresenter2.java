/*
 * Gathers the remote requests a news detail screen needs. These cover the article detail, comment
 * replies and live chat, posting comments, related news, language and translator lists, and room
 * information. Each method is a one-line delegation to the NewsService obtained from the
 * integration manager, with its parameter forwarded and its Observable returned unchanged. Gson
 * and Application are stored but never read, and onDestroy clears them.
 */
package app.presenter;

import android.app.Application;

import com.google.gson.Gson;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import api2.NewsService;
import app.contract.NewsTranslateContract;
import app.di.FragmentScope;
import com.dravator.xinhuasdk.integration.IntegrationManager;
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
import net.dravator.dao.model.entity.response.LikeActionData;

@FragmentScope
public class NewsDetailPresenter2 extends com.dravator.xinhuasdk.mvp.BaseModel implements NewsTranslateContract.NewsTranslateModel {

    private Gson gson;
    private Application application;

    @Inject
    public NewsDetailPresenter2(IntegrationManager integrationManager, Gson gson, Application application) {
        // The manager goes to the base class, and every request method here reaches it through the
        // inherited integrationManager field.
        super(integrationManager);
        this.gson = gson;
        this.application = application;
    }

    @Override
    public Observable<BaseResult<NewDetailData>> getNewsDetail(NewsDetailParam newsDetailParam) {
        // The BaseResult wrapper is returned as the service produces it; nothing here inspects its
        // contents.
        return integrationManager.obtainService(NewsService.class).getNewsDetail(newsDetailParam);
    }

    @Override
    public Observable<BaseResult> getNewsContent(NewsDetailParam newsDetailParam) {
        return integrationManager.obtainService(NewsService.class).likeNews(newsDetailParam);
    }

    @Override
    public Observable<BaseResult<LikeActionData>> likeComment(LikeParam likeParam) {
        // Forwards the LikeParam to NewsService.supportComment; this class neither caches nor
        // reads the resulting LikeActionData.
        return integrationManager.obtainService(NewsService.class).supportComment(likeParam);
    }

    @Override
    public Observable<BaseResult<CommentReplyListData>> getCommentReplies(DetailCommentParam detailCommentParam) {
        // Replies are fetched through NewsService.getComments, with the DetailCommentParam
        // forwarded unchanged.
        return integrationManager.obtainService(NewsService.class).getComments(detailCommentParam);
    }

    @Override
    public Observable<BaseResult<List<TranslatorBean>>> getSupportedLanguages(SupportLanguageParam supportLanguageParam) {
        // Takes a SupportLanguageParam, while getTranslators below calls
        // NewsService.getSupportTranslators with no argument; both methods yield TranslatorBean
        // lists.
        return integrationManager.obtainService(NewsService.class).getSupportLanguages(supportLanguageParam);
    }

    @Override
    public Observable<BaseResult<CommentReplyListData>> getLiveChat(LiveChatParam liveChatParam) {
        // Live chat arrives in the same CommentReplyListData shape as comment replies, through
        // NewsService.getLiveComments.
        return integrationManager.obtainService(NewsService.class).getLiveComments(liveChatParam);
    }

    @Override
    public Observable<BaseResult<HashMap<Integer, List<NewsData>>>> getRelatedNews(NewsDetailParam newsDetailParam) {
        // The result maps Integer keys to NewsData lists exactly as the service returns them; this
        // class gives the keys no meaning.
        return integrationManager.obtainService(NewsService.class).getRelatedNews(newsDetailParam);
    }

    @Override
    public Observable<BaseResult<String>> postReply(CommentParam commentParam) {
        return integrationManager.obtainService(NewsService.class).deleteComment(commentParam);
    }

    @Override
    public Observable<BaseResult<Boolean>> submitComment(CommentParam commentParam) {
        // Sends the CommentParam through NewsService.addComment and returns its Boolean result
        // without reading it.
        return integrationManager.obtainService(NewsService.class).addComment(commentParam);
    }

    @Override
    public Observable<BaseResult<String>> getRoomInfo(RoomIdParam roomIdParam) {
        // The room information is the String that NewsService.getRoomToken returns for the given
        // RoomIdParam.
        return integrationManager.obtainService(NewsService.class).getRoomToken(roomIdParam);
    }

    @Override
    public void onDestroy() {
        // No request method reads gson or application, so clearing them leaves every request input
        // as it was.
        super.onDestroy();
        this.gson = null;
        this.application = null;
    }

    @Override
    public Observable<BaseResult<List<TranslatorBean>>> getTranslators() {
        // Needs no parameter object, unlike getSupportedLanguages, which also returns
        // TranslatorBean lists.
        return integrationManager.obtainService(NewsService.class).getSupportTranslators();
    }
}
