/*
 * Shows one column's news in a RecyclerView: a two-span staggered grid with a picture adapter when
 * the column's showType is 2, a linear list otherwise. Requests go through the presenter's
 * loadColumnNewsPage, and results come back in onColumnNewsLoaded, which branches on the
 * response's recommendType. Types 0 and 3 replace or append the normal list. Type 1 puts
 * recommended items first with a -101 marker row after them. Type 2 stacks new items, a marker row
 * and the old items. After types 0, 2 and 3, insertPinNews places fixed items, tracked by
 * pinnedOffset, and hasMoreData drives hideLoading and the footer text.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.utils.ActivityUtils;
import com.dravator.xinhuasdk.utils.LogUtils;

import app.analytics.AnalyticsEvents;
import app.contract.HomeContract;
import app.decoration.SpaceItemDecoration;
import app.layout.EdgeSelection;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.dravator.common.utils.ClickThrottle;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.utils.ToastHelper;
import net.dravator.dao.model.entity.column.ColumnData;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.response.ColumnNewsResult;
import net.dravator.dao.model.entity.response.NormalListData;
import net.dravator.dao.utils.ApiEnvUtils;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.di.component.FragmentsComponent4;
import net.dravator.xinhuaen.di.module.VideoModule;
import net.dravator.xinhuaen.mvp.presenter.ColumnNewsPresenter;
import net.dravator.xinhuaen.mvp.ui.adapter.HomeNewsAdapter;
import net.dravator.xinhuaen.mvp.ui.adapter.PicListAdapter;
import net.dravator.xinhuaen.mvp.ui.adapter.RelatedNewsAdapter;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshFooter;
import net.dravator.xinhuaen.mvp.ui.view.MySmartRefreshLayout;

public class ColumnNewsFragment2 extends BaseListFragment<ColumnNewsPresenter> implements HomeContract.HomeView {
    /**
     * Copied from columnData.isRefreshAndLoadMore in initViews; when true both edges load and
     * initData starts through autoRefresh instead of a direct request.
     */
    private boolean refreshAndLoadMore;
    /**
     * Last recommendType received, or -1 before any response and after setColumnData resets it;
     * requests pass 1 as the fourth argument only when it is 2 (requestColumnNews) or 1
     * (requestNewsByType).
     */
    protected int recommendType = -1;
    /**
     * Clickable header inflated in initViews; re-added on each requestColumnNews while
     * recommendType is 2, removed on click or when the column changes.
     */
    private RelativeLayout headerView;
    /**
     * Fixed items taken from the response on the paths that also reset pinnedOffset; insertPinNews
     * places them.
     */
    private List<NewsData> fixedNewsList;
    /**
     * Index into the fixed list where insertPinNews resumes; it is advanced once per inserted item
     * and reset to 0 only when fixedNewsList is replaced, so a repeated call with the same list
     * inserts nothing.
     */
    private int pinnedOffset = 0;
    /**
     * Title from the last setColumnData; initData compares it with the special and live tab names.
     */
    private String columnTitle;

    @Override
    public void showEmpty() {

    }

    // Inserts the fixed news at their configured positions, or appends them when the position is out of range
    private void insertPinNews() {
        // newsList is overwritten with the fixed items, and the loop walks its own copy of them.
        if (fixedNewsList != null && !fixedNewsList.isEmpty()) {
            newsList.clear();
            newsList.addAll(fixedNewsList);
            if (!newsList.isEmpty()) {
                List<NewsData> pinnedNews = new ArrayList<>(newsList);
                for (int i = pinnedOffset; i < pinnedNews.size(); i++) {
                    NewsData pinnedNewsData = pinnedNews.get(i);
                    // Positions are 1-based: position 3 with 10 items inserts at index 2, while 0,
                    // negative values or anything past the current item count append at the end.
                    // Each insert grows the list, so later positions count earlier pinned items.
                    if (pinnedNewsData.getPositionSafe() > 0 && pinnedNewsData.getPositionSafe() <= adapter.getData().size()) {
                        pinnedNewsData.setPinNews(true);
                        adapter.addData(pinnedNewsData.getPositionSafe() - 1, pinnedNewsData);
                        syncLoadedNews();
                        pinnedOffset++;
                    } else {
                        pinnedNewsData.setPinNews(true);
                        adapter.addData(adapter.getData().size(), pinnedNewsData);
                        syncLoadedNews();
                        pinnedOffset++;
                    }
                }
            }
        }
    }

    /**
     * Does nothing without column data; after a type 2 response the header is re-added and the
     * fourth argument is 1, otherwise 0.
     */
    private void requestColumnNews() {
        if (columnData == null) {
            return;
        }
        if (recommendType == 2) {
            refreshHeaderView();
            presenter.loadColumnNewsPage(columnData.id, columnData.type, page, 1, columnData.showType);
        } else {
            presenter.loadColumnNewsPage(columnData.id, columnData.type, page, 0, columnData.showType);
        }
    }

    /**
     * Rapid repeat taps are dropped; a tap reloads page 1 with the fourth argument 0 and then
     * removes the header.
     */
    private void onHeaderClick(View view) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        page = 1;
        presenter.loadColumnNewsPage(columnData.id, columnData.type, page, 0, columnData.showType);
        hideHeaderView();
    }

    /**
     * Like requestColumnNews, but uses 1 when the last response was type 1 and leaves the header
     * alone.
     */
    private void requestNewsByType() {
        if (columnData == null) {
            return;
        }
        if (recommendType == 1) {
            presenter.loadColumnNewsPage(columnData.id, columnData.type, page, 1, columnData.showType);
        } else {
            presenter.loadColumnNewsPage(columnData.id, columnData.type, page, 0, columnData.showType);
        }
    }

    /**
     * Removing before adding keeps a single copy of the header at the top, with a full notify
     * between the steps.
     */
    public void refreshHeaderView() {
        adapter.removeHeaderView(headerView);
        adapter.notifyDataSetChanged();
        adapter.addHeaderView(headerView);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // showType 2 gives two vertical spans; GAP_HANDLING_NONE stops the manager from moving
        // items between spans to close gaps.
        if (columnData != null && columnData.showType == 2) {
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            return layoutManager;
        }
        return super.createLayoutManager();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // Must match createLayoutManager's choice; both adapter kinds get the same getPlayTag
        // value for the column.
        if (columnData != null && columnData.showType == 2) {
            adapter = new PicListAdapter(context);
            ((PicListAdapter) adapter).setSelectedId(getPlayTag());
        } else {
            adapter = new RelatedNewsAdapter(getContext());
            ((HomeNewsAdapter) adapter).setVideoPlayTag(getPlayTag());
        }
        return adapter;
    }

    @Override
    public void showProgress() {

    }

    @Override
    protected void setFooterHint(boolean result, TextView tvFooter) {
        // Used as the footer's hint callback: success text while more data is expected,
        // no-more-stories text once hasMoreData is false, failure text otherwise.
        if (result) {
            if (hasMoreData) {
                tvFooter.setText(ListRefreshFooter.successText);
            } else {
                tvFooter.setText(ListRefreshFooter.noStoryText);
            }
        } else {
            tvFooter.setText(ListRefreshFooter.loadFailedText);
        }
    }

    /**
     * Set in onColumnNewsLoaded by whether the first-page list was non-empty.
     */
    boolean hasMoreData;

    @Override
    public void hideLoading() {
        // A pull refresh just finishes; a load-more either finishes or marks the list exhausted,
        // depending on hasMoreData.
        if (pullRefresh) {
            refreshLayout.finishRefresh();
        } else {
            if (hasMoreData) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    protected String getPlayTag() {
        // Needs columnData set; an empty titleTag falls back to the class name, and a titleTag of
        // "world" gives "worldphotosfragment".
        String title = TextUtils.isEmpty(columnData.titleTag) ? ColumnNewsFragment2.class.getName() : columnData.titleTag;
        return title + "photosfragment";
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // The refreshing flag is passed straight to showLoadError.
        showLoadError(refreshing);
    }

    @Override
    protected void onRetryLoad() {
        // Retry issues the same request as a refresh, for the current page.
        requestColumnNews();
    }

    @Override
    public void launchActivity(Intent intent) {
        LogUtils.logIntent(intent);
        ActivityUtils.handleIntent(intent);
    }

    @Override
    public void onEvent(Object event) {

    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        // Builds the injection component with a VideoModule wrapping this fragment.
        FragmentsComponent4
                .builder()
                .appComponent(appComponent)
                .module(new VideoModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void showMessage(String message) {
        ToastHelper.showToast(message);
    }

    @Override
    public void onRefreshReady() {
        // Posted on the RecyclerView after AnalyticsEvents.defaultDelay, so the request starts on
        // the main thread.
        recyclerView.postDelayed(() -> requestNewsByType(), AnalyticsEvents.defaultDelay);
    }

    @Override
    public void onColumnNewsLoaded(boolean isFirstPage, ColumnNewsResult columnNewsResult) {
        // The empty view is hidden before the null check, so even a null result clears it.
        hideEmptyView();
        if (columnNewsResult == null) {
            return;
        }
        // Stored so the next request picks its fourth argument and header handling from this
        // response.
        recommendType = columnNewsResult.recommendType;
        switch (columnNewsResult.recommendType) {
            case 0:
            case 3:
                if (columnNewsResult.normalList != null) {
                    // With isFirstPage a grid column appends at the end while a list column
                    // replaces everything with the processed items; otherwise the list is replaced
                    // and a new fixed list is taken.
                    if (isFirstPage) {
                        int lastIndex = adapter.getData().size();
                        if (columnData != null && columnData.showType == 2) {
                            adapter.addData(lastIndex, columnNewsResult.normalList.data);
                        } else {
                            adapter.setList(processNewsList(columnNewsResult.normalList.data, false));
                        }
                        if (!columnNewsResult.normalList.data.isEmpty()) {
                            hasMoreData = true;
                            // An unchanged size means nothing was added, e.g. 20 items before and
                            // after, so load-more is closed even though hasMoreData is true.
                            if (lastIndex == adapter.getData().size()) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            hasMoreData = false;
                        }
                    } else {
                        List<NewsData> stickyList = columnNewsResult.normalList.data;
                        fixedNewsList = columnNewsResult.fixedNewsList;
                        pinnedOffset = 0;
                        stickyList = processNewsList(stickyList, true);
                        adapter.setList(stickyList);
                    }
                    if (adapter.getItemCount() == 0) {
                        showEmptyIfNoData();
                    }
                } else {
                    if (adapter.getItemCount() == 0) {
                        showLoading();
                    }
                }
                // Runs even when normalList is null, continuing from pinnedOffset.
                insertPinNews();
                break;
            case 1:
                // Outside the isFirstPage path, recommended items win over normal ones, both
                // merged with true, true; with neither and an empty adapter the empty state shows.
                if (!isFirstPage && columnNewsResult.normalList != null) {
                    NormalListData recommendList = columnNewsResult.recommendList;
                    if (recommendList != null && recommendList.data != null && !recommendList.data.isEmpty()) {
                        adapter.setList(mergeNewsList(columnNewsResult.recommendList.data, true, true));
                    } else {
                        List<NewsData> normalNews = columnNewsResult.normalList.data;
                        if (normalNews != null && !normalNews.isEmpty()) {
                            adapter.setList(mergeNewsList(columnNewsResult.normalList.data, true, true));
                        } else if (adapter.getItemCount() == 0) {
                            showLoading();
                        }
                    }
                } else {
                    NormalListData recommendList = columnNewsResult.recommendList;
                    if (recommendList != null && recommendList.data != null && !recommendList.data.isEmpty()) {
                        // Recommended items replace the list and their count shows as a refresh
                        // tip; old marker rows of item type -101 are dropped and a new one goes
                        // right after the recommended block, e.g. at index 8 for 8 items.
                        hasMoreData = true;
                        int lastIndex = adapter.getData().size();
                        adapter.setList(processNewsList(recommendList.data, false));
                        if (lastIndex == adapter.getData().size()) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        ((MySmartRefreshLayout) refreshLayout).setTips(recommendList.data.size() + "");
                        List<NewsData> datas = adapter.getData();
                        for (int i = 0; i < datas.size(); i++) {
                            if (datas.get(i).getItemType() == -101) {
                                adapter.getData().remove(i);
                            }
                        }
                        NewsData topNews = new NewsData();
                        topNews.setShowType(-101);
                        adapter.addData(recommendList.data.size(), topNews);
                        // Removals through getData() send no adapter notification, so the full
                        // notify brings the view in line.
                        adapter.notifyDataSetChanged();
                    } else {
                        hasMoreData = false;
                        if (adapter.getItemCount() == 0) {
                            showLoading();
                        }
                    }
                }
                break;
            case 2:
                ((MySmartRefreshLayout) refreshLayout).setMix(true);
                // Used for non-first-page results and whenever normalList is missing; new items go
                // above the existing ones.
                if (!isFirstPage || columnNewsResult.normalList == null) {
                    // recommendList is preferred; falling back to normalList, or a null data list,
                    // shows a tip of 0, otherwise the tip is the new count.
                    NormalListData newsList = columnNewsResult.recommendList;
                    if (newsList == null) {
                        newsList = columnNewsResult.normalList;
                        ((MySmartRefreshLayout) refreshLayout).setTips("0");
                    } else if (newsList.data != null) {
                        ((MySmartRefreshLayout) refreshLayout).setTips(newsList.data.size() + "");
                    } else {
                        ((MySmartRefreshLayout) refreshLayout).setTips("0");
                    }
                    if (newsList != null && newsList.data != null) {
                        // Current adapter items are copied and cast to NewsData.
                        List<NewsData> stickyList = new ArrayList<>();
                        if (adapter.getData() != null) {
                            List<MultiItemEntity> oldList = adapter.getData();
                            for (MultiItemEntity multiItemEntity : oldList) {
                                stickyList.add((NewsData) multiItemEntity);
                            }
                        }
                        // Only the first 30 rows are searched and at most one old marker is
                        // removed; with 50 rows and a marker at 40, it stays.
                        int caches = Math.min(stickyList.size(), 30);

                        for (int i = 0; i < caches; i++) {
                            if (stickyList.get(i).getShowTypeSafe() == -101) {
                                stickyList.remove(i);
                                break;
                            }
                        }
                        // The marker goes in only for new items; addAll(0, ...) then places them
                        // before it, giving new items, marker, old items.
                        if (!newsList.data.isEmpty()) {
                            NewsData topNews = new NewsData();
                            topNews.setShowType(-101);
                            stickyList.add(0, topNews);
                        }

                        stickyList.addAll(0, newsList.data);
                        // New fixed items replace the old ones, and placement restarts from the
                        // first.
                        fixedNewsList = columnNewsResult.fixedNewsList;
                        pinnedOffset = 0;
                        adapter.setList(processNewsList(stickyList, true));
                    } else {
                        if (adapter.getItemCount() == 0) {
                            showLoading();
                        }
                    }
                } else {
                    // First page with a normalList: same replace-and-check as case 0 for list
                    // columns; normalList.data must be non-null.
                    if (!columnNewsResult.normalList.data.isEmpty()) {
                        hasMoreData = true;
                        int lastIndex = adapter.getData().size();
                        adapter.setList(processNewsList(columnNewsResult.normalList.data, false));
                        if (lastIndex == adapter.getData().size()) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        hasMoreData = false;
                    }
                    if (adapter.getItemCount() == 0) {
                        showEmptyIfNoData();
                    }
                }
                insertPinNews();
                break;
        }
    }

    @Override
    public void showLoading() {
        // Loading is shown as the empty state, so each showLoading above ends in
        // showEmptyIfNoData.
        showEmptyIfNoData();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Special and live columns, matched by title against string resources, and columns without
        // refresh-and-load-more request directly, differing only in the flag to
        // showLoadingOrContent; the rest start through autoRefresh, whose onRefresh requests.
        if (columnData != null) {
            resetRefreshHeader();

            if (!TextUtils.isEmpty(columnTitle) && (getResources().getString(R.string.home_bottom_special).equals(columnTitle) ||
                    getResources().getString(R.string.home_bottom_live).equals(columnTitle))) {
                showLoadingOrContent(true);
                requestColumnNews();
            } else if (!refreshAndLoadMore) {
                showLoadingOrContent(false);
                requestColumnNews();
            } else {
                refreshLayout.autoRefresh();
            }
        }
        // Whitelisted column ids get a transparent root, all others white.
        if (columnData != null && ApiEnvUtils.isWhitelisted(context, columnData.id)) {
            rootView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            rootView.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    protected void initViews(Bundle bundle) {
        super.initViews(bundle);
        // Theme picks the light or dark list background; columnData is read without a check on the
        // next line, so it must be set before initViews.
        refreshLayout.getLayout().setBackgroundColor(ContextCompat.getColor(context, ThemeUtils.isLightPattern() ? net.dravator.core.R.color.color_fafafa : net.dravator.core.R.color.bg_main_dark));
        refreshAndLoadMore = columnData.isRefreshAndLoadMore;
        if (refreshAndLoadMore) {
            // BOTH allows pull-to-refresh and load-more, BOTTOM only load-more.
            setLoadMode(EdgeSelection.BOTH);
        } else {
            setLoadMode(EdgeSelection.BOTTOM);
        }
        // Inflated without a parent; clicks go to onHeaderClick.
        headerView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.head_news_refresh, null);
        headerView.setOnClickListener(view -> onHeaderClick(view));
        if (columnData != null && columnData.showType == 2) {
            // Grid columns get 8dp side and 10dp top padding plus 10dp spacing across 2 spans.
            recyclerView.setPadding(SmartUtil.dp2px(8.0F), SmartUtil.dp2px(10.0F), SmartUtil.dp2px(8.0F), 0);
            recyclerView.addItemDecoration(new SpaceItemDecoration(EnApp.getInstance(), 10.0F, 2));
        }
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        super.onRefresh(layout);
        // The no-more-data flag is cleared first so load-more works again after a refresh.
        refreshLayout.setNoMoreData(false);
        requestColumnNews();
    }

    @Override
    public void setColumnData(ColumnData mData) {
        // Once views exist, the old type, header and mix mode are cleared. page returns to 1, and
        // if the adapter is still empty the new column is requested at once, passing
        // columnData.showType rather than mData.showType.
        super.setColumnData(mData);
        if (refreshLayout != null) {
            recommendType = -1;
            adapter.removeHeaderView(headerView);
            ((MySmartRefreshLayout) refreshLayout).setMix(false);
        }
        page = 1;
        if (presenter != null && adapter != null) {
            List<NewsData> newsList = adapter.getData();
            if (newsList != null && newsList.isEmpty()) {
                adapter.removeAllHeaderView();
                adapter.setList(new ArrayList<>());
                presenter.loadColumnNewsPage(mData.id, mData.type, page, 0, columnData.showType);
            }
        }
        // Read later by initData to detect the special and live tabs.
        columnTitle = mData.title;
    }

    public void hideHeaderView() {
        adapter.removeHeaderView(headerView);
    }
}
