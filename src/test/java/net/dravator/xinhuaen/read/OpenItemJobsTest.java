package net.dravator.xinhuaen.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.contract.SpecialDetailContract;
import app.contract.TopicContract;

import java.util.ArrayList;
import java.util.List;

import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.response.SpecialDetailResult;
import net.dravator.dao.model.entity.response.TopicDetailBean;
import net.dravator.xinhuaen.di.module.RepositoryBindingFactory;
import net.dravator.xinhuaen.di.module.RepositoryInstanceFactory;
import net.dravator.xinhuaen.di.module.RepositoryModule;
import net.dravator.xinhuaen.di.module.UserBindFactory;
import net.dravator.xinhuaen.di.module.UserModule;
import net.dravator.xinhuaen.di.module.UserProvideFactory;
import net.dravator.xinhuaen.mvp.presenter.PresenterFactory;
import net.dravator.xinhuaen.mvp.presenter.SettingsPresenterFactory;
import net.dravator.xinhuaen.mvp.presenter.SpecialPresenter;
import net.dravator.xinhuaen.mvp.presenter.TopicDetailPresenter;

import org.junit.Test;

/**
 * Jobs 24 and 25: a special (theme) page with its sub-columns and a topic page with its stories.
 */
public class OpenItemJobsTest extends ServerScreenTest {

    static class SpecialPage extends Shown implements SpecialDetailContract.SpecialDetailView {
        final List<SpecialDetailResult> shown = new ArrayList<>();

        @Override
        public void showSpecialDetail(boolean more, SpecialDetailResult result) {
            shown.add(result);
        }

        @Override
        public void onFollowChanged(Boolean follow) {
        }

        @Override
        public void hideLoading() {
        }
    }

    @Test
    public void aSpecialOpensWithItsColumns() throws Exception {
        SpecialPage page = new SpecialPage();
        UserModule module = new UserModule(page);
        SpecialPresenter presenter = SettingsPresenterFactory.create(
                UserBindFactory.create(module, app.presenter.SpecialModelFactory.create(
                        component::integrationManager, component::gson, component::application)),
                UserProvideFactory.create(module), component::rxErrorHandler, component::application,
                component::configModule).get();

        presenter.loadSpecialDetail(116, 1, 20);
        await(() -> page.shown.size() == 1);
        assertEquals("The green economy", page.shown.get(0).getName());
        assertEquals(2, page.shown.get(0).getThemeColumnList().size());
        assertTrue(server.received("news/queryThemeDetail").get(0).contains("\"id\":116"));
    }

    static class TopicPage extends Shown implements TopicContract.TopicView {
        TopicDetailBean topic;
        final List<List<NewsData>> news = new ArrayList<>();

        @Override
        public void showTopicDetail(TopicDetailBean data) {
            topic = data;
        }

        @Override
        public void showTopicNews(List<NewsData> data) {
            news.add(data);
        }
    }

    @Test
    public void aTopicOpensWithItsStories() throws Exception {
        TopicPage page = new TopicPage();
        RepositoryModule module = new RepositoryModule(page);
        TopicDetailPresenter presenter = PresenterFactory.create(
                RepositoryBindingFactory.create(module, app.presenter.TopicPresenterFactory.create(
                        component::integrationManager, component::gson, component::application)),
                RepositoryInstanceFactory.create(module), component::rxErrorHandler, component::application,
                component::configModule).get();

        presenter.loadTopicDetail("401");
        await(() -> page.topic != null);
        assertEquals("Climate", page.topic.getName());

        presenter.loadTopicNews("401", 1);
        await(() -> page.news.size() == 1);
        assertEquals(101, page.news.get(0).get(0).getIdSafe());
    }
}
