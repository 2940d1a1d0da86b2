/*
 * Declares Retrofit endpoints for news content and reader actions: article detail and related
 * items, column, topic, reporter and popular lists, comments and replies, bookmarks, likes,
 * search, immersive media feeds, translation options and read-aloud scoring. Most calls POST one
 * parameter object as the body and return an RxJava Observable of BaseResult. The two read-score
 * calls are multipart with eight positional parts each, which callers must supply in order. Those
 * calls and the share-image call use paths starting with a slash, so Retrofit resolves them from
 * the host root instead of under the base URL path.
 */
package api2;

import io.reactivex.Observable;
import io.rx_cache2.LifeCache;
import io.rx_cache2.ProviderKey;
import io.rx_cache2.EvictProvider;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.dravator.dao.model.entity.news.NewDetailData;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.news.TranslatorBean;
import net.dravator.dao.model.entity.params.BaseCommParam;
import net.dravator.dao.model.entity.params.BasePageParam;
import net.dravator.dao.model.entity.params.CollectParam;
import net.dravator.dao.model.entity.params.ColumnManagerParam;
import net.dravator.dao.model.entity.params.ColumnNewsParam;
import net.dravator.dao.model.entity.params.CommentParam;
import net.dravator.dao.model.entity.params.CommentReplyParam;
import net.dravator.dao.model.entity.params.DetailCommentParam;
import net.dravator.dao.model.entity.params.FollowReadResult;
import net.dravator.dao.model.entity.params.GetImageDetailParam;
import net.dravator.dao.model.entity.params.GetRankingParam;
import net.dravator.dao.model.entity.params.LikeParam;
import net.dravator.dao.model.entity.params.LiveChatParam;
import net.dravator.dao.model.entity.params.NewsDetailParam;
import net.dravator.dao.model.entity.params.ReadShareImageParam;
import net.dravator.dao.model.entity.params.RecommendVideoListParam;
import net.dravator.dao.model.entity.params.ReporterNewsParam;
import net.dravator.dao.model.entity.params.RoomIdParam;
import net.dravator.dao.model.entity.params.SaveBookmarkParam;
import net.dravator.dao.model.entity.params.SearchHintWordsParam;
import net.dravator.dao.model.entity.params.SearchNewsParam;
import net.dravator.dao.model.entity.params.SpecialDetailParam;
import net.dravator.dao.model.entity.params.SpecialThemeParam;
import net.dravator.dao.model.entity.params.SupportLanguageParam;
import net.dravator.dao.model.entity.params.TopicDetailParam;
import net.dravator.dao.model.entity.params.TopicNewsParam;
import net.dravator.dao.model.entity.params.VerticalVideoParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.BookmarkBean;
import net.dravator.dao.model.entity.response.ColumnNewsResult;
import net.dravator.dao.model.entity.response.CommentReplyListData;
import net.dravator.dao.model.entity.response.CommentReplysResult;
import net.dravator.dao.model.entity.response.GetImageDetailResult;
import net.dravator.dao.model.entity.response.LikeActionData;
import net.dravator.dao.model.entity.response.NavColumnResult;
import net.dravator.dao.model.entity.response.NormalListData;
import net.dravator.dao.model.entity.response.PopularNewsResult;
import net.dravator.dao.model.entity.response.RankResult;
import net.dravator.dao.model.entity.response.ReporterNewsResult;
import net.dravator.dao.model.entity.response.SearchHintResult;
import net.dravator.dao.model.entity.response.SearchNewsResult;
import net.dravator.dao.model.entity.response.SpecialDetailResult;
import net.dravator.dao.model.entity.response.TopicDetailBean;
import net.dravator.dao.model.entity.response.UploadFileResult;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Calls typed with a raw BaseResult, such as likeNews, shareNews and the bookmark save and delete,
 * give callers only the wrapper with no typed data payload. getRecommendVideos posts to the same
 * path as getColumnNews, but with its own parameter type. getColumnNewsCached is an RxCache
 * provider, not a Retrofit call. It returns a stored ColumnNewsResult younger than five minutes;
 * otherwise it subscribes to the Observable passed as its first argument and stores the result.
 * The EvictProvider can force that reload, and the DynamicKey keeps separate entries under the
 * provider key. Callers therefore must build and pass the network Observable themselves.
 */
public interface NewsService {
	/**
	 * 获取文章详情页数据
	 */
	@POST("news/detail")
	Observable<BaseResult<NewDetailData>> getNewsDetail(@Body NewsDetailParam detailParam);

	/**
	 * 获取相关新闻
	 */
	@POST("news/queryRelatedNewsList")
	Observable<BaseResult<HashMap<Integer, List<NewsData>>>> getRelatedNews(@Body NewsDetailParam detailParam);

	/**
	 * 获取栏目下的文章
	 */
	@POST("news/queryColumnNews")
	Observable<BaseResult<ColumnNewsResult>> getColumnNews(@Body ColumnNewsParam detailParam);

	/**
	 * 获取专题内的文章
	 */
	@POST("news/queryTopicNews")
	Observable<BaseResult<ReporterNewsResult>> getTopicNews(@Body TopicNewsParam topicNewsParam);


	/**
	 * 获取记者下的文章
	 */
	@POST("news/reporterNews")
	Observable<BaseResult<ReporterNewsResult>> getReporterNewsList(@Body ReporterNewsParam reporterNewsParam);

	/**
	 * 分页获取记者新闻
	 */
	@POST("news/queryReporterNews")
	Observable<BaseResult<ReporterNewsResult>> queryReporterNews(@Body BasePageParam basePageParam);

	/**
	 * 获取热门新闻排行
	 */
	@POST("news/getPopularNewsRank")
	Observable<BaseResult<NormalListData>> getPopularNewsRank(@Body BasePageParam basePageParam);

	/**
	 * 点赞
	 */
	@POST("userAction/newsLike")
	Observable<BaseResult> likeNews(@Body NewsDetailParam detailParam);

	/**
	 * 收藏
	 */
	@POST("userAction/collect")
	Observable<BaseResult<Boolean>> collectNews(@Body CollectParam param);

	/**
	 * 分享
	 */
	@POST("userAction/share")
	Observable<BaseResult> shareNews(@Body NewsDetailParam detailParam);

	/**
	 * 获取更多新闻
	 */
	@POST("news/getXisTimeMoreNews")
	Observable<BaseResult<NormalListData>> getMoreNews(@Body BasePageParam basePageParam);

	/**
	 * 获取专题详情页数据
	 */
	@POST("news/queryTopicDetail")
	Observable<BaseResult<TopicDetailBean>> getTopicDetail(@Body TopicDetailParam topicDetailParam);

	/**
	 * 获取主题详情页数据
	 */
	@POST("news/queryThemeDetail")
	Observable<BaseResult<SpecialDetailResult>> getThemeDetail(@Body SpecialDetailParam topicDetailParam);

	/**
	 * 获取热门新闻
	 */
	@POST("news/getPopularNews")
	Observable<BaseResult<PopularNewsResult>> getPopularNews(@Body BaseCommParam popularNewsParam);

	/**
	 * 添加评论
	 */
	@POST("user/addUserComment")
	Observable<BaseResult<Boolean>> addComment(@Body CommentParam replyCommentParam);

	/**
	 * 删除评论回复
	 */
	@POST("user/deleteUserComment")
	Observable<BaseResult<String>> deleteComment(@Body CommentParam deleteComment);

	/**
	 * 获取评论回复列表
	 */
	@POST("comment/queryReplayCommentList")
	Observable<BaseResult<CommentReplysResult>> getReplyComments(@Body CommentReplyParam replyCommentParam);

	/**
	 * 获取评论列表
	 */
	@POST("comment/queryCommentList")
	Observable<BaseResult<CommentReplyListData>> getComments(@Body DetailCommentParam detailCommentParam);


	/**
	 * 获取直播评论列表
	 */
	@POST("comment/queryLiveCommentList")
	Observable<BaseResult<CommentReplyListData>> getLiveComments(@Body LiveChatParam liveChatParam);

	/**
	 * 保存书签
	 */
	@POST("user/bookmark/save")
	Observable<BaseResult> saveBookmark(@Body SaveBookmarkParam saveBookmarkParam);

	/**
	 * 删除书签
	 */
	@POST("user/bookmark/deleteById")
	Observable<BaseResult> deleteBookmark(@Body SaveBookmarkParam saveBookmarkParam);

	/**
	 * 书签排序
	 */
	@POST("user/bookmark/sort")
	Observable<BaseResult<List<BookmarkBean>>> sortBookmarks(@Body SaveBookmarkParam saveBookmarkParam);

	/**
	 * 获取收藏书签列表
	 */
	@POST("user/bookmark/getBookmarks")
	Observable<BaseResult<List<BookmarkBean>>> getBookmarks(@Body BaseCommParam baseCommParam);

	/**
	 * 点赞评论
	 */
	@POST("comment/insertSupport")
	Observable<BaseResult<LikeActionData>> supportComment(@Body LikeParam supportParam);

	/**
	 * 获取智搜联想词列表
	 */
	@POST("config/queryAssociateWords")
	Observable<BaseResult<SearchHintResult>> getSearchHints(@Body SearchHintWordsParam supportParam);

	/**
	 * 获取智搜列表
	 */
	@POST("news/searchNewsList")
	Observable<BaseResult<SearchNewsResult>> searchNews(@Body SearchNewsParam supportParam);

	/**
	 * 获取媒体视界的图片详情
	 */
	@POST("news/queryImageDetail")
	Observable<BaseResult<GetImageDetailResult>> getImageDetail(@Body GetImageDetailParam param);

	/**
	 * 获取点赞排行榜
	 */
	@POST("ranking/getRanking")
	Observable<BaseResult<RankResult>> getRanking(@Body GetRankingParam getRankingParam);

	/**
	 * 获取推荐的视频列表
	 */
	@POST("news/queryColumnNews")
	Observable<BaseResult<ColumnNewsResult>> getRecommendVideos(@Body RecommendVideoListParam param);

	/**
	 * 获取直播间的Token
	 */
	@POST("newsWs/room/getRoomToken")
	Observable<BaseResult<String>> getRoomToken(@Body RoomIdParam param);

	/**
	 * 更新用户导航栏目
	 */
	@POST("userColumn/updateUserNav")
	Observable<BaseResult<NavColumnResult>> updateUserNav(@Body ColumnManagerParam columnManagerParam);

	/**
	 * 自由朗读评分
	 */
	@Multipart
	@POST("/news/read/score")
	Observable<BaseResult<FollowReadResult>> uploadReadScore(
			@Part MultipartBody.Part bodyPart1,
			@Part MultipartBody.Part bodyPart2,
			@Part MultipartBody.Part bodyPart3,
			@Part MultipartBody.Part bodyPart4,
			@Part MultipartBody.Part bodyPart5,
			@Part MultipartBody.Part bodyPart6,
			@Part MultipartBody.Part bodyPart7,
			@Part MultipartBody.Part bodyPart8);

	/**
	 * 自由朗读评分(cn)
	 */
	@Multipart
	@POST("/news/read/scorecn")
	Observable<BaseResult<FollowReadResult>> uploadReadScoreCn(
			@Part MultipartBody.Part bodyPart1,
			@Part MultipartBody.Part bodyPart2,
			@Part MultipartBody.Part bodyPart3,
			@Part MultipartBody.Part bodyPart4,
			@Part MultipartBody.Part bodyPart5,
			@Part MultipartBody.Part bodyPart6,
			@Part MultipartBody.Part bodyPart7,
			@Part MultipartBody.Part bodyPart8);

	/**
	 * 自由朗读生成图片
	 */
	@POST("/news/read/share")
	Observable<BaseResult<String>> shareReadImage(@Body ReadShareImageParam readShareImageParam);

	/**
	 * 上传图片
	 */
	@POST("oss/uploadFile")
	Observable<BaseResult<UploadFileResult>> uploadFile(@Body RequestBody requestBody);

	/**
	 * 获取媒体视界
	 */
	@POST("news/immersiveVision")
	Observable<BaseResult<NormalListData>> getImmersiveVideos(@Body VerticalVideoParam verticalVideoParam);

	/**
	 * 获取有声阅读
	 */
	@POST("news/immersiveAudio")
	Observable<BaseResult<NormalListData>> getImmersiveAudio(@Body VerticalVideoParam verticalVideoParam);

	/**
	 * 获取声音广播
	 */
	@POST("news/immersiveVoiceBroadcast")
	Observable<BaseResult<NormalListData>> getImmersiveVoice(@Body VerticalVideoParam verticalVideoParam);

	/**
	 * 获取专题直播列表
	 */
	@POST("news/specialTheme")
	Observable<BaseResult<NormalListData>> getSpecialTheme(@Body SpecialThemeParam detailParam);

	/**
	 * 获取沉浸式体验的专题新闻
	 */
	@POST("news/immersiveThemeNews")
	Observable<BaseResult<NormalListData>> getImmersiveThemeNews(@Body VerticalVideoParam verticalVideoParam);


	/**
	 * 收藏视频新闻
	 */
	@POST("news/userCollectVideoNews")
	Observable<BaseResult<NormalListData>> collectVideoNews(@Body VerticalVideoParam verticalVideoParam);

	/**
	 * 收藏有声阅读新闻
	 */
	@POST("news/userCollectAudioNews")
	Observable<BaseResult<NormalListData>> collectAudioNews(@Body VerticalVideoParam verticalVideoParam);

	/**
	 * 获取支持的的翻译列表
	 */
	@POST("news_translate/common/getSupportTranslators")
	Observable<BaseResult<List<TranslatorBean>>> getSupportTranslators();

	/**
	 * 获取翻译语言列表
	 */
	@POST("news_translate/common/getSupportLanguages")
	Observable<BaseResult<List<TranslatorBean>>> getSupportLanguages(@Body SupportLanguageParam supportLanguageParam);


	/**
	 * 栏目新闻缓存（5分钟）
	 */
	@LifeCache(duration = 5, timeUnit = TimeUnit.MINUTES)
	@ProviderKey("messageList_just_cache")
	Observable<ColumnNewsResult> getColumnNewsCached(Observable<ColumnNewsResult> newsDetails,
												 @Body ColumnNewsParam columnNewsParam,
												 EvictProvider evictProvider,
												 io.rx_cache2.DynamicKey evictDynamicKey);

}
