package net.dravator.xinhuaen.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.contract.SearchContract;

import java.util.ArrayList;
import java.util.List;

import net.dravator.dao.model.entity.response.SearchNewsResult;
import net.dravator.xinhuaen.di.module.MapperAProvidesFactory;
import net.dravator.xinhuaen.di.module.MapperModule2;
import net.dravator.xinhuaen.di.module.ProfileProvideFactory;
import net.dravator.xinhuaen.mvp.presenter.ReviewPresenterFactory;
import net.dravator.xinhuaen.mvp.presenter.SearchPresenter;

import org.junit.Test;

/**
 * Job 42: a search with results and one with none, as the result list's presenter runs them.
 */
public class SearchJobsTest extends ServerScreenTest {

    static class Results extends Shown implements SearchContract.SearchView {
        final List<SearchNewsResult> shown = new ArrayList<>();
        int empty;

        @Override
        public void showSearchHints(List<String> words, List<String> history) {
        }

        @Override
        public void showSearchResults(boolean more, SearchNewsResult result) {
            shown.add(result);
        }

        @Override
        public void setLoadingState(boolean loading) {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void showEmpty() {
            empty++;
        }

        @Override
        public void showEmptyResults() {
        }
    }

    private SearchPresenter resultList(Results screen) {
        MapperModule2 module = new MapperModule2(screen);
        return ReviewPresenterFactory.create(
                MapperAProvidesFactory.create(module, app.presenter.SearchNewsPresenterFactory.create(
                        component::integrationManager, component::gson, component::application)),
                ProfileProvideFactory.create(module), component::rxErrorHandler, component::application,
                component::configModule).get();
    }

    @Test
    public void aSearchFindsTheStoriesThatNameTheWord() throws Exception {
        Results screen = new Results();
        SearchPresenter presenter = resultList(screen);

        presenter.searchNews("climate", 1, 20);
        await(() -> screen.shown.size() == 1);
        assertEquals("Leaders meet on climate finance", screen.shown.get(0).searchNewsList.data.get(0).getTitle());
        assertTrue(server.received("news/searchNewsList").get(0).contains("\"pageCount\":20"));

        presenter.searchNews("zeppelin", 1, 20);
        await(() -> screen.empty == 1);
        assertEquals(1, screen.shown.size());
    }
}
