/*
 * Presenter that fetches search hint words for a typed keyword and hands them to the view. The
 * request runs on io, is retried through RetryWithDelay(3, 3) on error, and delivers on the main
 * thread bound to the view lifecycle. Loading is shown on subscribe and hidden after termination.
 * Each delivered result becomes a showSearchHints call with two lists, which are empty unless the
 * server returned at least one associated word.
 */
package net.dravator.xinhuaen.mvp.presenter;

import app.di.FragmentScope;

import android.app.Application;

import app.contract.SearchHintContract;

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
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.SearchHintResult;

/**
 * Description : 搜索
 */
@FragmentScope
public class SearchHintPresenter extends BasePresenter<SearchHintContract.SearchHintModel, SearchHintContract.SearchHintView> {

    private RxErrorHandler errorHandler;
    private Application application;
    private ConfigModule appManager;

    @Inject
    public SearchHintPresenter(SearchHintContract.SearchHintModel model, SearchHintContract.SearchHintView view, RxErrorHandler errorHandler, Application application, ConfigModule appManager) {
        super(model, view);
        this.errorHandler = errorHandler;
        this.application = application;
        this.appManager = appManager;
    }

    private void showLoading(Disposable disposable) throws Exception {
        view.showLoading();
    }

    private void hideLoading() throws Exception {
        view.hideLoading();
    }

    /**
     * The keyword is wrapped in a SearchHintWordsParam through its keyWord setter before reaching
     * the model.
     */
    public void searchHints(String key) {
        model.fetchSearchHints(new SearchHintWordsParam().keyWord(key))
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
                .doOnSubscribe(disposable -> showLoading(disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> hideLoading())
                .compose(LifecycleUtils.bindLifecycle(view))
                .subscribe(new ErrorHandleSubscriber<BaseResult<SearchHintResult>>(errorHandler) {
                    @Override
                    public void onNext(@NonNull BaseResult<SearchHintResult> baseResponseListBaseResult) {

                        // words starts empty and is replaced only by a non-empty associateWords
                        // list. keyWords is replaced in the same step, so it may then be null if
                        // keyWordList is. For example, an empty associateWords with three
                        // keyWordList entries leaves both lists empty.
                        List<String> words = new ArrayList<>();
                        List<String> keyWords = new ArrayList<>();
                        if (baseResponseListBaseResult != null && baseResponseListBaseResult.isSuccess()) {
                            if (baseResponseListBaseResult.getData() != null) {
                                if (baseResponseListBaseResult.getData().associateWords != null
                                        && baseResponseListBaseResult.getData().associateWords.size() > 0) {
                                    words = baseResponseListBaseResult.getData().associateWords;
                                    keyWords = baseResponseListBaseResult.getData().keyWordList;

                                }
                            }

                        }
                        // Reached for every delivered result, so failed or empty responses produce
                        // a call with empty lists.
                        view.showSearchHints(words, keyWords);

                    }

                    // Only the handler sees the error. showSearchHints is not called, though
                    // hideLoading still runs after termination.
                    @Override
                    public void onError(@NonNull Throwable t) {
                        super.onError(t);
                    }
                });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.errorHandler = null;
        this.appManager = null;
        this.application = null;
    }
}
