/*
 * Forwards each reporter-page request to UserService: the reporter's info, a like, asking and
 * answering questions, and the question list of the reporter center. Each method fetches the
 * service from the integration manager when called and returns its Observable untouched. It has no
 * fields of its own, so it has nothing to clear and does not override onDestroy.
 */
package app.presenter;

import io.reactivex.Observable;

import javax.inject.Inject;

import api2.UserService;
import app.contract.ReporterContract;
import app.di.FragmentScope;
import com.dravator.xinhuasdk.integration.IntegrationManager;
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
 * Model for a reporter's page: the reporter's info, likes, and the questions asked and answered.
 * It needs nothing but the integration manager.
 */
@FragmentScope
public class ReporterModel extends com.dravator.xinhuasdk.mvp.BaseModel implements ReporterContract.ReporterModel {

    /**
     * Only the manager is injected, so its factory needs a single provider.
     */
    @Inject
    public ReporterModel(IntegrationManager integrationManager) {
        super(integrationManager);
    }

    @Override
    public Observable<BaseResult<ReporterInfo>> getReporterInfo(UserInfoParam httpParams) {
        return integrationManager.obtainService(UserService.class).getReporterInfoById(httpParams);
    }

    @Override
    public Observable<BaseResult<LikeActionData>> likeReporter(ReporterLikeParam likeParam) {
        // The like result comes back as LikeActionData for the caller to apply.
        return integrationManager.obtainService(UserService.class).likeReporter(likeParam);
    }

    @Override
    public Observable<BaseResult<AskReportResult.DataBean>> answerQuestion(AnswerParam httpParams) {
        // Answering and asking both yield AskReportResult.DataBean, so one handler can show either
        // reply.
        return integrationManager.obtainService(UserService.class).answerReporterAsk(httpParams);
    }

    @Override
    public Observable<BaseResult<AskReportResult.DataBean>> askQuestion(AskParam httpParams) {
        return integrationManager.obtainService(UserService.class).askReporter(httpParams);
    }

    @Override
    public Observable<BaseResult<AskReportResult>> getReporterCenterList(ReporterCenterListParam askParams) {
        // Unlike the two calls above, this answers with the whole AskReportResult, not its
        // DataBean.
        return integrationManager.obtainService(UserService.class).getReporterAskList(askParams);
    }
}
