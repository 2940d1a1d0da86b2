/*
 * Drives search through the SearchModel: keyword hints while typing and paged news results, both
 * delivered to the SearchView. Each request runs on io with retries, switches to the main thread
 * for the view and passes through LifecycleUtils.bindLifecycle with the view. Hint requests show
 * and hide a loading indicator, while search requests only hide it when they terminate. For
 * searches, currentPage == 1 marks the first page. That choice decides between showEmpty and
 * showEmptyResults and sets both the append flag and the loading-state argument.
 */
package net.dravator.xinhuaen.mvp.presenter;

import app.di.FragmentScope;

import android.app.Application;

import app.contract.SearchContract;

import com.dravator.xinhuasdk.integration.ConfigModule;
import com.dravator.xinhuasdk.mvp.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import net.dravator.core.utils.LifecycleUtils;
import net.dravator.dao.model.entity.params.SearchHintWordsParam;
import net.dravator.dao.model.entity.params.SearchNewsParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.SearchHintResult;
import net.dravator.dao.model.entity.response.SearchNewsList;
import net.dravator.dao.model.entity.response.SearchNewsResult;

@FragmentScope
public class SearchPresenter extends BasePresenter<SearchContract.SearchModel, SearchContract.SearchView> {
    private RxErrorHandler rxErrorHandler;
    private ConfigModule appManager;
    private Application application;

    @Inject
    public SearchPresenter(SearchContract.SearchModel model, SearchContract.SearchView view,
                           RxErrorHandler rxErrorHandler, Application application, ConfigModule appManager) {
        super(model, view);
        this.rxErrorHandler = rxErrorHandler;
        this.application = application;
        this.appManager = appManager;
    }

    /**
     * Requests suggestions for keyWord and calls showSearchHints once for each result received;
     * the first list passed is never null.
     */
    public void searchHintWords(String keyWord){
        mModel.fetchSearchHints(new SearchHintWordsParam().keyWord(keyWord))
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3,3))
                .doOnSubscribe(disposable -> showLoading(disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(()->hideLoading())
                .compose(LifecycleUtils.bindLifecycle(mView))
                .subscribe(new ErrorHandleSubscriber<BaseResult<SearchHintResult>>(rxErrorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<SearchHintResult> normalListDataBaseResult) {
                        List<String> list = new ArrayList<>();
                        List<String> history = null;
                        // A missing level or an empty associateWords list clears both lists, so a
                        // keyWordList sent with no suggestions is discarded.
                        if (normalListDataBaseResult == null || !normalListDataBaseResult.isSuccess() ||
                                normalListDataBaseResult.getData() == null || normalListDataBaseResult.getData().associateWords == null ||
                                normalListDataBaseResult.getData().associateWords.size() <= 0) {
                            list = new ArrayList<>();
                            history = new ArrayList<>();
                        }else {
                            list = normalListDataBaseResult.getData().associateWords;
                            // keyWordList is passed as received and can be null here when only
                            // associateWords was filled.
                            history = normalListDataBaseResult.getData().keyWordList;
                        }
                        mView.showSearchHints(list,history);
                    }

                    @Override
                    public void onError(@NonNull Throwable t) {
                        // Hint errors reach only the RxErrorHandler; the view gets no call.
                        super.onError(t);
                    }
                });
    }



    /**
     * Searches one page, with the page size chosen by the caller. The subscribe hook is empty, so
     * no indicator appears at the start, but hideSearchLoading still hides one at the end.
     */
    public void searchNews(String keyword, int currentPage, int pageCount){

        mModel.searchNews(new SearchNewsParam().keyword(keyword).currentPage(currentPage).pageCount(pageCount))
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
                .doOnSubscribe((disposable)-> ignoreSearchSubscribe(currentPage,disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(()->{
                    hideSearchLoading();
                })
                .compose(LifecycleUtils.bindLifecycle(mView))
                .subscribe(new ErrorHandleSubscriber<BaseResult<SearchNewsResult>>(rxErrorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<SearchNewsResult> dataBaseResult) {
                        // A result whose message is exactly "failed" is treated like a null result
                        // and goes to the loading-state branch, not the empty branch.
                        if(dataBaseResult != null && !"failed".equals(dataBaseResult.getMessage())){
                            SearchNewsResult searchNewsResult = (dataBaseResult.getData() != null) ? dataBaseResult.getData() : null;
                            SearchNewsList searchNewsList = (dataBaseResult.getData() != null) ? dataBaseResult.getData().searchNewsList : null;

                            // A result counts as empty when it has no data, is unsuccessful, has
                            // no searchNewsList, or has a null or zero-size list; for example, a
                            // successful page 3 with an empty list reaches showEmptyResults.
                            if(searchNewsResult == null || !dataBaseResult.isSuccess() ||
                                    searchNewsList == null || (null == searchNewsList.data || null != searchNewsList.data && searchNewsList.data.size() <= 0)){
                                if(currentPage == 1){
                                    mView.showEmpty();
                                }else{
                                    mView.showEmptyResults();
                                }
                                return;
                            }
                            // Only page exactly 1 counts as the first page; page 0 and page 2 both
                            // append, with true.
                            if(currentPage == 1){
                                mView.showSearchResults(false,searchNewsResult);
                            }else{
                                mView.showSearchResults(true,searchNewsResult);
                            }
                        }else{
                            // The loading-state argument follows the append flag: false on page 1
                            // and true on any other page.
                            if (currentPage == 1) {
                                mView.setLoadingState(false);
                            } else {
                                mView.setLoadingState(true);
                            }
                        }
                    }

                    // The view's loading state is reset before the error is passed to the
                    // RxErrorHandler.
                    @Override
                    public void onError(@NonNull Throwable t) {
                        if (currentPage == 1) {
                            mView.setLoadingState(false);
                        } else {
                            mView.setLoadingState(true);
                        }
                        super.onError(t);
                    }
                });
    }


    private void showLoading(Disposable disposable) throws Exception {
        mView.showLoading();
    }

    private void hideLoading() throws Exception {
        mView.hideLoading();
    }

    private static void ignoreSearchSubscribe(int currentPage, Disposable disposable) throws Exception {
    }

    private void hideSearchLoading() throws Exception {
        mView.hideLoading();
    }

    /**
     * Releases the references after BasePresenter's cleanup; requests started later build their
     * subscribers around a null error handler.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.rxErrorHandler = null;
        this.appManager = null;
        this.application = null;
    }
}
