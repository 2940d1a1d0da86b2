/*
 * Shows a column's news as a two-column staggered grid of video items, with an optional scrolling
 * header and pinned items mixed into the loaded list. Loads go through the presenter's
 * loadColumnNews with request code 4014 and the current page. They start from initData, onRefresh,
 * onRetryLoad and the delayed onRefreshReady, and every result arrives in onColumnNewsLoaded. That
 * method either replaces the list and resets the pinned state, or appends items; it then calls
 * insertFixedNews to place the stored fixedNews into the adapter. The pullRefresh and hasMore
 * flags decide how hideLoading and the footer text close the refresh layout.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.analytics.AnalyticsEvents;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.utils.ActivityUtils;
import com.dravator.xinhuasdk.utils.LogUtils;

import app.contract.ColumnNewsContract;

import java.util.ArrayList;
import java.util.List;

import app.decoration.SpaceItemDecoration;

import net.dravator.core.utils.ToastHelper;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.news.NewsDataTool;
import net.dravator.dao.model.entity.response.ColumnNewsResult;
import net.dravator.xinhuaen.app.utils.NewsJumpHelper;
import net.dravator.xinhuaen.di.component.DaggerFragmentComponent3;
import net.dravator.xinhuaen.di.module.ParserModule2;
import net.dravator.xinhuaen.mvp.model.entity.NewsSkipParam;
import net.dravator.xinhuaen.mvp.presenter.ColumnNewsPresenter2;
import net.dravator.xinhuaen.mvp.ui.adapter.VideoListAdapter;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshFooter;
import net.dravator.xinhuaen.mvp.ui.view.VideoHeadView;

public class ColumnNewsFragment4 extends BaseListFragment<ColumnNewsPresenter2> implements ColumnNewsContract.ColumnNewsView {

    /**
     * Request code sent with every loadColumnNews call in this fragment.
     */
    private final int requestCode = 4014;
    private VideoHeadView videoHeadView;
    /**
     * Pinned items from the last list-replacing result, kept so later calls to insertFixedNews can
     * place any that are not yet inserted.
     */
    private List<NewsData> fixedNews;
    /**
     * Count of fixedNews entries already placed in the adapter. insertFixedNews starts from this
     * index, so repeated calls do not insert the same pin twice; a list-replacing result resets it
     * to 0.
     */
    private int pinnedIndex = 0;

    // Pinned news go to their fixed position when it lies inside the list, otherwise to the end.
    private void insertFixedNews() {
        if (fixedNews == null || fixedNews.isEmpty()) return;
        // newsList is rebuilt from fixedNews on each call, so its indexes line up with
        // pinnedIndex.
        newsList.clear();
        newsList.addAll(fixedNews);

        if (newsList.isEmpty()) return;
        List<NewsData> list = new ArrayList<>();
        list.addAll(newsList);
        for (int i = pinnedIndex; i < list.size(); i++) {
            NewsData newsData = list.get(i);
            // Position is 1-based and is checked against the adapter size at that moment, which
            // grows with each insert. Example: with 5 items, a pin with position 3 goes in at
            // index 2 and the list grows to 6. A next pin with position 9 exceeds 6 and falls
            // through to the append at index 6. A position of 0 or below also appends.
            if (newsData.getPositionSafe() > 0 && newsData.getPositionSafe() <= adapter.getData().size()) {
                newsData.setPinNews(true);
                adapter.addData(newsData.getPositionSafe() - 1, newsData);
                syncLoadedNews();
                pinnedIndex++;
                continue;
            }
            newsData.setPinNews(true);
            adapter.addData(adapter.getData().size(), newsData);
            syncLoadedNews();
            pinnedIndex++;
        }
    }

    private void requestData() {
        presenter.loadColumnNews(0, requestCode, page);
    }

    public static ColumnNewsFragment4 newInstance() {
        return new ColumnNewsFragment4();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void hideLoading() {
        // When there is no more data, the footer switches to its no-more-data state, and onRefresh
        // clears it again.
        if (pullRefresh) {
            refreshLayout.finishRefresh();
        } else {
            if (hasMore) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the layout manager from moving items between the two columns to
        // close gaps.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        return layoutManager;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {

        return new SpaceItemDecoration(context, 10, 2);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        adapter = new VideoListAdapter(context);
        ((VideoListAdapter) adapter).setCurrentId(getPlayTag());
        return adapter;
    }

    @Override
    protected void setFooterHint(boolean mOnHintLoadMore, TextView textView) {
        // false means the load failed; true picks the success or no-more text from hasMore.
        if (mOnHintLoadMore) {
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
        return ColumnNewsFragment4.class.getName() + "listfragment";
    }

    @Override
    public void setRefreshing(boolean pullRefresh) {
        // Refresh failures go to showLoadError with the same pull flag.
        showLoadError(pullRefresh);
    }

    @Override
    protected void onRetryLoad() {
        presenter.loadColumnNews(0, requestCode, page);
    }

    @Override
    public void launchActivity(Intent intent) {
        LogUtils.logIntent(intent);
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void onEvent(Object eventData) {

    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        DaggerFragmentComponent3
                .builder()
                .appComponent(appComponent)
                .parserModule2(new ParserModule2(this))
                .build()
                .inject(this);
    }

    @Override
    public void showMessage(String message) {
        ToastHelper.showToast(message);
    }

    @Override
    protected void onRefreshReady() {
        // Posts requestData on the RecyclerView after AnalyticsEvents.defaultDelay instead of
        // loading at once.
        recyclerView.postDelayed(this::requestData, AnalyticsEvents.defaultDelay);
    }

    /**
     * Set by onColumnNewsLoaded and read by hideLoading and setFooterHint.
     */
    boolean hasMore;

    @Override
    public void onColumnNewsLoaded(boolean pullRefresh, ColumnNewsResult result) {
        hideEmptyView();
        // A null result or a missing normalList leaves the list unchanged and only refreshes the
        // empty view.
        if (result == null || result.normalList == null) {
            showLoading();
            return;
        }
        // With pullRefresh true, non-empty data is appended to the current items. If the count is
        // the same after appending, the footer is finished as no-more-data.
        if (pullRefresh) {
            if (result.normalList.data != null && !result.normalList.data.isEmpty()) {
                int size = adapter.getData().size();
                adapter.addData(result.normalList.data);
                hasMore = true;
                if (size == adapter.getData().size()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            } else {
                hasMore = false;
            }
        } else {
            if (result.scorllList != null && !result.scorllList.isEmpty()) {
                // Removing before adding keeps the header from being attached twice when results
                // repeat; an empty scroll list removes it.
                adapter.removeHeaderView(videoHeadView);
                adapter.addHeaderView(videoHeadView);
                videoHeadView.setData(result.scorllList);
            } else {
                adapter.removeHeaderView(videoHeadView);
            }
            prependNews(result.normalList.data, NewsDataTool.createSubColumns(result.subColumns));
            // A replaced list starts with no pins placed, so insertFixedNews inserts all of
            // fixedNews again.
            fixedNews = result.fixedNewsList;
            pinnedIndex = 0;
            adapter.setList(result.normalList.data);
        }
        // Runs after either branch so pins land in the new or extended list; showLoading then
        // shows the empty view if no items are present.
        insertFixedNews();
        showLoading();
    }

    @Override
    public void showLoading() {
        showEmptyIfNoData();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        presenter.loadColumnNews(0, requestCode, page);
        showLoadingOrContent(true);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // onColumnNewsLoaded adds this view as a header, so it must exist before any result
        // arrives.
        videoHeadView = new VideoHeadView(context);
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        super.onRefresh(layout);
        // Clears the no-more-data state left by an earlier load before requesting again.
        refreshLayout.setNoMoreData(false);
        presenter.loadColumnNews(0, requestCode, page);
    }

    @Override
    protected void openNewsDetail(NewsData newsData) {

        NewsSkipParam param = new NewsSkipParam();
        param.isSkipVerticalVideo = true;
        NewsJumpHelper.getInstance().openNewsWithParam(getContext(), newsData, param);
    }
}
