package net.dravator.xinhuaen.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.contract.SpecialDetailContract;

import java.util.ArrayList;
import java.util.List;

import net.dravator.dao.model.entity.response.SpecialDetailResult;
import net.dravator.xinhuaen.di.module.UserBindFactory;
import net.dravator.xinhuaen.di.module.UserModule;
import net.dravator.xinhuaen.di.module.UserProvideFactory;
import net.dravator.xinhuaen.mvp.presenter.SettingsPresenterFactory;
import net.dravator.xinhuaen.mvp.presenter.SpecialPresenter;

import org.junit.Test;

/**
 * Job 24: a special (theme) page with its sub-columns.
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
}
