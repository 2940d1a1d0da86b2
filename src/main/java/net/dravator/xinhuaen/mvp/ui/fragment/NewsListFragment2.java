/*
 * Shows a paged news list for a special theme. Each load calls presenter.loadSpecialTheme with the
 * inherited page. A first load replaces the list and stores the result's fixed news items. Later
 * loads append and set hasMore, which chooses how hideLoading finishes load-more and which footer
 * text appears. After each load, fixed items are inserted at their 1-based positions once the list
 * is long enough to reach them.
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

import app.contract.ColumnNewsContract;

import java.util.ArrayList;
import java.util.List;

import net.dravator.core.utils.ToastHelper;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.news.NewsDataTool;
import net.dravator.dao.model.entity.response.ColumnNewsResult;
import net.dravator.xinhuaen.app.utils.NewsJumpHelper;
import net.dravator.xinhuaen.di.component.DaggerFragmentComponent3;
import net.dravator.xinhuaen.di.module.ParserModule2;
import net.dravator.xinhuaen.mvp.model.entity.NewsSkipParam;
import net.dravator.xinhuaen.mvp.presenter.ColumnNewsPresenter2;
import net.dravator.xinhuaen.mvp.ui.adapter.HomeNewsAdapter;
import net.dravator.xinhuaen.mvp.ui.adapter.RelatedNewsAdapter;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshFooter;

public class NewsListFragment2 extends BaseListFragment<ColumnNewsPresenter2>
        implements ColumnNewsContract.ColumnNewsView {
    /**
     * Reset to true on refresh and set false when a load-more page comes back empty.
     */
    boolean hasMore = true;
    /**
     * List size before the latest append; 0 after a first load. Only fixed items beyond this size
     * are inserted.
     */
    private int previousSize;
    private List<NewsData> fixedNewsList;
    /**
     * Number of fixed items already inserted; the insertion loop starts from this index in
     * fixedNewsList.
     */
    private int fixedInsertCount = 0;

    public static NewsListFragment2 newInstance() {
        return new NewsListFragment2();
    }

    private void loadData() {
        presenter.loadSpecialTheme(page);
    }

    @Override
    public void showProgress() {

    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        adapter = new RelatedNewsAdapter(getContext());
        ((HomeNewsAdapter) adapter).setVideoPlayTag(getPlayTag());
        return adapter;
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void hideLoading() {
        // Once hasMore is false, the layout is told there is no more data, so further pulls stop
        // loading until onRefresh clears it.
        if (this.pullRefresh) {
            this.refreshLayout.finishRefresh();
        } else {
            if (hasMore) {
                this.refreshLayout.finishLoadMore();
            } else {
                this.refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    protected void setFooterHint(boolean hasMoreData, TextView textView) {

        if (hasMoreData) {
            if (hasMore) {
                textView.setText(ListRefreshFooter.successText);
            } else {
                textView.setText(ListRefreshFooter.noStoryText);
            }
        } else {
            textView.setText(ListRefreshFooter.loadFailedText);
        }

    }


    @Override
    protected String getPlayTag() {
        return NewsListFragment2.class.getName() + "listfragment";
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        showLoadingOrContent(refreshing);
    }

    @Override
    protected void onRetryLoad() {
        loadData();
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
        DaggerFragmentComponent3.builder()
                .appComponent(appComponent)
                .parserModule2(new ParserModule2(this))
                .build()
                .inject(this);
    }


    @Override
    public void showMessage(String msg) {
        ToastHelper.showToast(msg);
    }

    @Override
    protected void onRefreshReady() {
        // The first load is delayed by AnalyticsEvents.defaultDelay after the refresh layout is
        // ready.
        recyclerView.postDelayed(() -> loadData(), AnalyticsEvents.defaultDelay);
    }

    @Override
    public void onColumnNewsLoaded(boolean isLoadMore, ColumnNewsResult result) {
        hideEmptyView();

        // A missing result or normal list adds nothing and only updates the empty state.
        if (result == null || result.normalList == null) {
            showLoading();
            return;
        }

        if (!isLoadMore) {
            prependNews(result.normalList.data, NewsDataTool.createSubColumns(result.subColumns));
            this.previousSize = 0;
            this.fixedNewsList = result.fixedNewsList;
            // A new first page restarts the fixed-item bookkeeping, so all its fixed items are
            // candidates again.
            this.fixedInsertCount = 0;

            adapter.setList(result.normalList.data);
        } else {
            if (result.normalList.data == null || result.normalList.data.isEmpty()) {
                hasMore = false;
            } else {
                previousSize = adapter.getData().size();
                adapter.addData(result.normalList.data);
                hasMore = true;
                // If appending did not grow the list, the layout is put into its no-more-data
                // state at once.
                if (previousSize == adapter.getData().size()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        }

        // The inherited newsList is overwritten with a copy of the fixed items, then copied again
        // for the loop. For example, with previousSize 20 and 40 rows after an append, an item
        // with position 25 goes in at index 24. An item with position 45 waits for a later page.
        if (fixedNewsList != null && !fixedNewsList.isEmpty()) {
            this.newsList.clear();
            this.newsList.addAll(fixedNewsList);

            if (!newsList.isEmpty()) {
                List<NewsData> tempNewsList = new ArrayList<>();
                tempNewsList.addAll(newsList);
                for (int i = fixedInsertCount; i < tempNewsList.size(); i++) {
                    if (tempNewsList.get(i).getPositionSafe() > previousSize && tempNewsList.get(i).getPositionSafe() <= adapter.getData().size()) {
                        adapter.addData(tempNewsList.get(i).getPositionSafe() - 1, tempNewsList.get(i));
                        fixedInsertCount++;
                    }
                }

            }
        }

        showLoading();
    }


    @Override
    public void showLoading() {
        showEmptyIfNoData();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        this.loadData();
        // Shows the loading state while the first request runs.
        showLoadingOrContent(true);
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        super.onRefresh(layout);
        // Clears the no-more-data state set by hideLoading or onColumnNewsLoaded, so paging works
        // again after a refresh.
        refreshLayout.setNoMoreData(false);
        hasMore = true;
        this.loadData();
    }


    @Override
    protected void openNewsDetail(NewsData newsData) {
        NewsSkipParam param = new NewsSkipParam();
        // Details open with isSkipVerticalVideo set on the jump parameters.
        param.isSkipVerticalVideo = true;
        NewsJumpHelper.getInstance().openNewsWithParam(getContext(), newsData, param);
    }
}
