package net.dravator.xinhuaen.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.contract.ReporterContract;

import java.util.ArrayList;
import java.util.List;

import net.dravator.dao.model.entity.params.AskParam;
import net.dravator.dao.model.entity.reporter.ReporterInfo;
import net.dravator.dao.model.entity.response.AskReportResult;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.LikeActionData;
import net.dravator.xinhuaen.di.module.PresenterBindingFactory;
import net.dravator.xinhuaen.di.module.PresenterInstanceFactory;
import net.dravator.xinhuaen.di.module.PresenterModule;
import net.dravator.xinhuaen.mvp.presenter.AskPresenter;
import net.dravator.xinhuaen.mvp.presenter.ExplorePresenterFactory;

import org.junit.Test;

/**
 * Job 40: a question asked to the reporter joins their list of questions.
 */
public class ReporterJobsTest extends ServerScreenTest {

    static class ReporterPage extends Shown implements ReporterContract.ReporterView {
        final List<AskReportResult> lists = new ArrayList<>();
        final List<BaseResult<AskReportResult.DataBean>> asked = new ArrayList<>();

        @Override
        public void showReporterInfo(ReporterInfo reporterInfo) {
        }

        @Override
        public void showAskList(boolean more, AskReportResult result) {
            lists.add(result);
        }

        @Override
        public void onAskSubmitted(int position, BaseResult<AskReportResult.DataBean> result) {
        }

        @Override
        public void onLikeResult(int position, BaseResult<LikeActionData> result, String type) {
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void onAnswerResult(int position, int type, BaseResult<AskReportResult.DataBean> result) {
            asked.add(result);
        }
    }

    @Test
    public void aReporterIsAskedAndTheQuestionJoinsTheirList() throws Exception {
        ReporterPage page = new ReporterPage();
        PresenterModule module = new PresenterModule(page);
        AskPresenter presenter = ExplorePresenterFactory.create(
                PresenterBindingFactory.create(module, app.presenter.ReporterModelFactory.create(component::integrationManager)),
                PresenterInstanceFactory.create(module), component::rxErrorHandler, component::application,
                component::configModule).get();

        presenter.submitAsk(0, 1, new AskParam().setContent("When is the next summit?").setReporterId(201).setNewsId(101).setType(1));
        await(() -> page.asked.size() == 1);
        assertTrue(page.asked.get(0).isSuccess());

        presenter.loadReporterAnswers(0, 201, 0, 1);
        await(() -> page.lists.size() == 1);
        assertEquals("When is the next summit?", page.lists.get(0).getData().get(0).getComment());
        assertEquals(2, page.lists.get(0).getData().size());
    }
}
