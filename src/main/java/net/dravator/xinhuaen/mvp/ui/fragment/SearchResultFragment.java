/*
 * Shows news results for a keyword, 20 per request, with pull refresh and load-more. Every request
 * goes through presenter.searchNews with the current keyword and page. Results come back in
 * showSearchResults, which appends or replaces rows, while showEmptyResults clears isLoadingMore
 * so the footer and the loader report no more data. startSearch lets one instance serve a new
 * keyword by clearing the rows and starting a refresh.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.utils.ActivityUtils;
import com.dravator.xinhuasdk.utils.LogUtils;

import app.analytics.AnalyticsEvents;
import app.contract.SearchContract;

import java.util.List;

import net.dravator.core.utils.ToastHelper;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.response.SearchNewsResult;
import net.dravator.dao.utils.umeng.UmengEventTracker;
import net.dravator.xinhuaen.di.component.FragmentComponentImpl2;
import net.dravator.xinhuaen.di.module.MapperModule2;
import net.dravator.xinhuaen.mvp.presenter.SearchPresenter;
import net.dravator.xinhuaen.mvp.ui.adapter.HomeNewsAdapter;
import net.dravator.xinhuaen.mvp.ui.adapter.RelatedNewsAdapter;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshFooter;

public class SearchResultFragment extends BaseListFragment<SearchPresenter> implements SearchContract.SearchView {

    /**
     * Set from the arguments and replaced by startSearch; every request reads it.
     */
    String keyWord;

    /**
     * Set to true when an append delivers rows and to false when a result is empty; it picks the
     * footer text and how load-more finishes.
     */
    boolean isLoadingMore;
    /**
     * Used only to label the analytics event as voice or text.
     */
    private boolean isVoiceSearch;

    public static SearchResultFragment newInstance(String keyWord) {
        Bundle args = new Bundle();
        args.putString("keyWord", keyWord);
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void showLoading() {
        showContent();
    }


    @Override
    protected BaseQuickAdapter createAdapter() {
        adapter = new RelatedNewsAdapter(getContext());
        ((HomeNewsAdapter)adapter).setVideoPlayTag(getPlayTag());
        return adapter;
    }

    @Override
    public void showSearchHints(List<String> hotWords, List<String> histories) {

    }

    @Override
    public void loadMore(RefreshLayout refreshLayout) {
        super.loadMore(refreshLayout);
        presenter.searchNews(keyWord, page, 20);
    }

    @Override
    public void showSearchResults(boolean needClear, SearchNewsResult searchNewsResult) {
        hideEmptyView();
        // Each reply counts as a successful search for analytics, labelled by how the search was
        // started.
        UmengEventTracker.getInstance().trackEventWithLabel(AnalyticsEvents.searchSucceed, isVoiceSearch ? "voice": "text");
        List<NewsData> newsDataList = searchNewsResult.searchNewsList.data;
        // needClear true appends the page, as in load-more; false replaces every row with it.
        if (needClear) {
            isLoadingMore = true;
            adapter.addData(newsDataList);
        } else {
            adapter.replaceData(newsDataList);
        }

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideLoading() {
        // A pull refresh just finishes; load-more finishes normally while isLoadingMore holds and
        // otherwise shows no more data.
        if (pullRefresh) {
            refreshLayout.finishRefresh();
        } else {
            if (isLoadingMore) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    protected void setFooterHint(boolean isSucceed, TextView txtTip) {
        if (isSucceed) {
            if (isLoadingMore) {
                txtTip.setText(ListRefreshFooter.successText);
            } else {
                txtTip.setText(ListRefreshFooter.noStoryText);
            }
        } else {
            txtTip.setText(ListRefreshFooter.loadFailedText);
        }
    }

    @Override
    protected String getPlayTag() {
        // A fixed tag, so every instance shares one video play tag.
        return SearchResultFragment.class.getName() + "_SearchResultFragment";
    }

    @Override
    public void setLoadingState(boolean isLoading) {
        showLoadError(isLoading);
    }

    @Override
    protected void onRetryLoad() {
        presenter.searchNews(keyWord, page, 20);
    }

    @Override
    public void launchActivity(Intent intent) {
        LogUtils.i(intent);
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void onEvent(Object event) {

    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        FragmentComponentImpl2.builder()
                .sdkComponent(appComponent)
                .fragmentModule(new MapperModule2(this))
                .build().injectFragment(this);
    }

    @Override
    public void showMessage(String message) {
        ToastHelper.showToast(message);
    }

    @Override
    public void showEmptyResults() {
        isLoadingMore = false;
    }

    @Override
    public void showEmpty() {
        showEmptyIfNoData();
    }

    @Override
    protected void initArguments(Bundle extras) {
        super.initArguments(extras);
        // Null extras throw a NullPointerException here, which is caught, so keyWord stays null.
        try {
            keyWord = extras.getString("keyWord");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        presenter.searchNews(keyWord, page, 20);
    }
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        // Clears the no-more-data state so load-more can run again on the new results.
        this.refreshLayout.setNoMoreData(false);
        presenter.searchNews(keyWord, page, 20);
    }

    public void startSearch(String word, boolean isVoiceSearch) {
        keyWord = word;
        this.isVoiceSearch = isVoiceSearch;
        // Clearing the rows before autoRefresh keeps results from the old keyword out of view
        // while the new search runs.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        refreshLayout.autoRefresh();
    }
}
