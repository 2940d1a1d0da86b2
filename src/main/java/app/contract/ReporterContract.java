/*
 * Declares the reporter MVP pair. The model loads reporter info, follows reporters, sends
 * questions and answers, and pages the reporter's question list. The view gets the list, ask,
 * answer and follow outcomes keyed by position, plus loading toggles.
 */
package app.contract;

import io.reactivex.Observable;

import com.dravator.xinhuasdk.mvp.MvpModel;
import com.dravator.xinhuasdk.mvp.MvpView;

import net.dravator.dao.model.entity.params.AnswerParam;
import net.dravator.dao.model.entity.params.AskParam;
import net.dravator.dao.model.entity.params.ReporterCenterListParam;
import net.dravator.dao.model.entity.params.ReporterLikeParam;
import net.dravator.dao.model.entity.params.UserInfoParam;
import net.dravator.dao.model.entity.reporter.ReporterInfo;
import net.dravator.dao.model.entity.response.AskReportResult;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.LikeActionData;

/**
 * 记者
 */
public interface ReporterContract {

    interface ReporterView extends MvpView {

        /**
         * 显示记者信息
         */
        default void showReporterInfo(ReporterInfo reporterInfo) {

        }

        /**
         * 显示问政列表
         *
         * @param refreshing      是否为刷新
         * @param askReportResult 列表结果
         */
        void showAskList(boolean refreshing, AskReportResult askReportResult);

        /**
         * 提问结果
         */
        void onAskSubmitted(int status, BaseResult<AskReportResult.DataBean> askReportResult);

        /**
         * 关注结果
         *
         * @param position   当前条目位置
         * @param baseResult 请求结果
         */
        void onLikeResult(int position, BaseResult<LikeActionData> baseResult, String msg);

        void showLoading();

        void hideLoading();

        /**
         * position locates the answered question; status and the wrapped DataBean come back as
         * answerQuestion produced them.
         */
        void onAnswerResult(int position, int status, BaseResult<AskReportResult.DataBean> result);
    }

    /**
     * answerQuestion and askQuestion emit the same AskReportResult.DataBean payload, so the ask
     * and answer callbacks handle one type.
     */
    interface ReporterModel extends MvpModel {

        /**
         * 获取记者信息
         */
        Observable<BaseResult<ReporterInfo>> getReporterInfo(UserInfoParam httpParams);

        /**
         * 关注记者
         */
        Observable<BaseResult<LikeActionData>> likeReporter(ReporterLikeParam likeParam);

        /**
         * 记者回复问题
         */
        Observable<BaseResult<AskReportResult.DataBean>> answerQuestion(AnswerParam httpParams);

        /**
         * 用户提问接口
         */
        Observable<BaseResult<AskReportResult.DataBean>> askQuestion(AskParam httpParams);

        /**
         * 获取记者问政列表
         */
        Observable<BaseResult<AskReportResult>> getReporterCenterList(ReporterCenterListParam askParams);
    }
}
