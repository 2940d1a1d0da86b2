/*
 * Narrower contract that holds only the search-hint part of SearchContract. It has the same
 * fetchSearchHints signature on the model and the same two-list showSearchHints on the view, with
 * no loading or result callbacks.
 */
package app.contract;

import io.reactivex.Observable;

import java.util.List;

import net.dravator.dao.model.entity.params.SearchHintWordsParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.SearchHintResult;

import com.dravator.xinhuasdk.mvp.MvpPresenter;
import com.dravator.xinhuasdk.mvp.MvpView;

public interface SearchHintContract
{
    interface SearchHintView extends MvpView
    {

        void showSearchHints(List<String> wordsLong, List<String> wordsHis);
    }

    interface SearchHintModel extends MvpPresenter
    {
        Observable<BaseResult<SearchHintResult>> fetchSearchHints(SearchHintWordsParam hintParam);
    }
}
