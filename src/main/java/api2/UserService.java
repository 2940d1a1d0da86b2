/*
 * Declares Retrofit endpoints for account and profile work: reading and updating user and reporter
 * profiles, email, avatar and head frame, third-party registration, received replies, push lists,
 * points tasks, feedback, interest tags, reporter questions, collections with batch delete,
 * bookmark sync, logout and account deletion. Each call is a POST returning an RxJava Observable
 * of BaseResult. Every call except logout sends a single parameter object as its request body.
 */
package api2;

import io.reactivex.Observable;

import java.util.List;

import net.dravator.dao.model.entity.params.AddFeedbackParam;
import net.dravator.dao.model.entity.params.AddIntegralParam;
import net.dravator.dao.model.entity.params.AnswerParam;
import net.dravator.dao.model.entity.params.AskParam;
import net.dravator.dao.model.entity.params.BaseCommParam;
import net.dravator.dao.model.entity.params.DeleteAccountParam;
import net.dravator.dao.model.entity.params.DeleteCollectionParam;
import net.dravator.dao.model.entity.params.DetailCommentParam;
import net.dravator.dao.model.entity.params.NewReplyParam;
import net.dravator.dao.model.entity.params.PushListParam;
import net.dravator.dao.model.entity.params.ReporterCenterListParam;
import net.dravator.dao.model.entity.params.ReporterInfoParam;
import net.dravator.dao.model.entity.params.ReporterLikeParam;
import net.dravator.dao.model.entity.params.ThirdLoginParam;
import net.dravator.dao.model.entity.params.UpdateFrameParam;
import net.dravator.dao.model.entity.params.UpdateHeadParam;
import net.dravator.dao.model.entity.params.UpdateUserEmailParam;
import net.dravator.dao.model.entity.params.UpdateUserInfoParam;
import net.dravator.dao.model.entity.params.UserCollectionParam;
import net.dravator.dao.model.entity.params.UserInfoParam;
import net.dravator.dao.model.entity.reporter.ReporterInfo;
import net.dravator.dao.model.entity.response.AddIntegralResult;
import net.dravator.dao.model.entity.response.AskReportResult;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.CommentReplyListData;
import net.dravator.dao.model.entity.response.CommentReplyResult;
import net.dravator.dao.model.entity.response.IntegralTaskResult;
import net.dravator.dao.model.entity.response.LikeActionData;
import net.dravator.dao.model.entity.response.PushListResult;
import net.dravator.dao.model.entity.response.ReplyNewsResult;
import net.dravator.dao.model.entity.response.ThirdLoginResult;
import net.dravator.dao.model.entity.response.UserCollectionResult;
import net.dravator.dao.model.entity.user.ReporterResult;
import net.dravator.dao.model.entity.user.UserInfoResult;
import net.dravator.xinhuaen.mvp.model.entity.InterestData;
import net.dravator.xinhuaen.mvp.model.entity.params.AddInterestParam;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * askReporter and answerReporterAsk both read back a single AskReportResult.DataBean record, while
 * getReporterAskList returns the whole AskReportResult. getReporterInfoById sends the same
 * UserInfoParam type as getUserDetail but reads back a ReporterInfo. updateFrame, deleteAccount
 * and syncBookmarks return a raw BaseResult, so callers see only the wrapper with no typed
 * payload.
 */
public interface UserService {

	/**
	 * 获取用户信息
	 */
	@POST("user/getUserDetailInfo")
	Observable<BaseResult<UserInfoResult>> getUserDetail(@Body UserInfoParam userInfoParam);

	/**
	 * 注册三方登录
	 */
	@POST("user/regThird")
	Observable<BaseResult<ThirdLoginResult>> registerThirdLogin(@Body ThirdLoginParam thirdLoginParam);

	/**
	 * 根据 记者id获取记者个人信息
	 */
	@POST("user/getReporterInfoById")
	Observable<BaseResult<ReporterInfo>> getReporterInfoById(@Body UserInfoParam userInfoParam);

	/**
	 * 更新用户基本信息
	 */
	@POST("user/updateUserDetailInfo")
	Observable<BaseResult<String>> updateUserInfo(@Body UpdateUserInfoParam updateUserInfoParam);

	/**
	 * 更新记者基本信息
	 */
	@POST("user/updateReporterInfo")
	Observable<BaseResult<ReporterResult>> updateReporterInfo(@Body ReporterInfoParam updateRepoterParam);

	/**
	 * 绑定邮箱
	 */
	@POST("user/updateUserEmail")
	Observable<BaseResult<UserInfoResult>> updateUserEmail(@Body UpdateUserEmailParam updateUserEmailParam);

	/**
	 * 修改记者 回答状态
	 */
	@POST("user/updateReporterAsk")
	Observable<BaseResult<AskReportResult.DataBean>> answerReporterAsk(@Body AnswerParam updateAskAnswerParam);

	/**
	 * 更新头像
	 */
	@POST("user/updateUserAvatar")
	Observable<BaseResult<String>> updateAvatar(@Body UpdateHeadParam updateHeadParam);


	/**
	 * 获取收到回复的列表
	 */
	@POST("user/queryUserReplyReceived")
	Observable<BaseResult<CommentReplyResult>> getReceivedReplies(@Body DetailCommentParam detailCommentParam);

	/**
	 * 获取推送列表
	 */
	@POST("user/getPushList")
	Observable<BaseResult<PushListResult>> getPushList(@Body PushListParam pushListParam);

	/**
	 * 记者主页 获取全部评论列表
	 */
	@POST("user/getCommentsFromUsers")
	Observable<BaseResult<CommentReplyListData>> getUserComments(@Body DetailCommentParam detailCommentParam);

	/**
	 * 我的积分任务
	 */
	@POST("userAction/score")
	Observable<BaseResult<IntegralTaskResult>> getIntegralTask(@Body BaseCommParam baseCommParam);

	/**
	 * 添加反馈意见
	 */
	@POST("user/addFeedback")
	Observable<BaseResult<String>> addFeedback(@Body AddFeedbackParam addFeedbackParam);

	/**
	 * 兴趣标签
	 */
	@POST("user/queryInterestList")
	Observable<BaseResult<List<InterestData>>> getInterests(@Body BaseCommParam baseCommParam);

	/**
	 * 提交用户兴趣
	 */
	@POST("user/addInterest")
	Observable<BaseResult<String>> addInterest(@Body AddInterestParam addInterestParam);


	/**
	 * 获取（新增积分任务）
	 */
	@POST("userAction/integral")
	Observable<BaseResult<AddIntegralResult>> addIntegral(@Body AddIntegralParam addIntegralParam);

	/**
	 * 发起询问
	 */
	@POST("user/insertReporterAsk")
	Observable<BaseResult<AskReportResult.DataBean>> askReporter(@Body AskParam newReplyParam);

	/**
	 * 获取询问列表
	 */
	@POST("comment/queryReporterAskList")
	Observable<BaseResult<AskReportResult>> getReporterAskList(@Body ReporterCenterListParam reporterCenterListParam);

	/**
	 * 我的收藏(新闻）
	 */
	@POST("user/getUserCollection")
	Observable<BaseResult<UserCollectionResult>> getUserCollection(@Body UserCollectionParam basePageParam);
	/**
	 * 删除收藏(可批量删除）
	 */
	@POST("user/bulkDeleteCollection")
	Observable<BaseResult<String>> deleteCollections(@Body DeleteCollectionParam deleteReportCollectionParam);

	/**
	 * 注销账号
	 */
	@POST("user/logoff")
	Observable<BaseResult> deleteAccount(@Body DeleteAccountParam deleteAccountParam);

	/**
	 * 判断是否有回复
	 */
	@POST("user/hasReplyNews")
	Observable<BaseResult<ReplyNewsResult>> hasReplyNews(@Body NewReplyParam pushNewsParam);

	/**
	 * 同步收藏书签到远端
	 */
	@POST("user/bookmark/syncDeviceBookmark")
	Observable<BaseResult> syncBookmarks(@Body BaseCommParam addFeedbackParam);

	/**
	 * 退出
	 */
	@POST("user/logout")
	Observable<BaseResult<String>> logout();

	/**
	 * 更新个人头像框
	 */
	@POST("user/updateUserHeadFrame")
	Observable<BaseResult> updateFrame(@Body UpdateFrameParam updateFrameParam);

	/**
	 * 记者排行点赞
	 */
	@POST("comment/reporterThumbsup")
	Observable<BaseResult<LikeActionData>> likeReporter(@Body ReporterLikeParam reporterLikeParam);


}
