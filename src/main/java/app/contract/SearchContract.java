/*
 * Contract for news search. The model fetches hint words for a SearchHintWordsParam and searches
 * news for a SearchNewsParam, each as an Observable of BaseResult. The view shows two word lists,
 * results with a refresh flag, loading state and an empty state.
 */
package app.contract;

import io.reactivex.Observable;

import java.util.List;

import net.dravator.dao.model.entity.params.SearchHintWordsParam;
import net.dravator.dao.model.entity.params.SearchNewsParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.SearchHintResult;
import net.dravator.dao.model.entity.response.SearchNewsResult;

import com.dravator.xinhuasdk.mvp.MvpPresenter;
import com.dravator.xinhuasdk.mvp.MvpView;

public interface SearchContract
{
    interface SearchView extends MvpView
    {

        /**
         * The same two-list signature appears in SearchHintContract, so a change here may need to
         * be mirrored there.
         */
        void showSearchHints(List<String> wordsLong, List<String> wordsHis);

        void showSearchResults(boolean isRefresh, SearchNewsResult searchHint);

        void setLoadingState(boolean isLoading);

        void hideLoading();

        void showEmptyResults();
    }

    interface SearchModel extends MvpPresenter
    {
        Observable<BaseResult<SearchHintResult>> fetchSearchHints(SearchHintWordsParam hintParam);

        Observable<BaseResult<SearchNewsResult>> searchNews(SearchNewsParam searchParam);
    }
}
