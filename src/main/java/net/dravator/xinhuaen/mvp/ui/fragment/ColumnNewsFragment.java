/*
 * Shows a paged news list for one column, using a two-column staggered picture grid when the
 * column's showType is 2 and a single list otherwise. Loading starts in onFirstResume and
 * continues from pull-to-refresh, load-more, retry, refreshData or a header tap. loadColumnData
 * and loadNextPage choose the presenter request from the stored recommendType and the column type,
 * and the presenter answers through onColumnNewsLoaded. Each result stores its recommendType,
 * which decides whether new items replace the list, are appended, or are put in front with a
 * separator row. Pinned items from fixedNewsList are then inserted. hideLoading ends the refresh
 * or load-more indicator based on pullRefresh and hasMoreData.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.utils.ActivityUtils;
import com.dravator.xinhuasdk.utils.LogUtils;

import app.analytics.AnalyticsEvents;
import app.contract.HomeContract;
import app.decoration.SpaceItemDecoration;
import app.layout.EdgeSelection;

import java.util.ArrayList;
import java.util.List;

import net.dravator.common.utils.ClickThrottle;
import net.dravator.core.utils.ToastHelper;
import net.dravator.dao.R;
import net.dravator.dao.model.entity.column.ColumnData;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.response.ColumnNewsResult;
import net.dravator.dao.model.entity.response.NormalListData;
import net.dravator.dao.utils.NetworkUtils2;
import net.dravator.dao.utils.ApiEnvUtils;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.di.component.FragmentsComponent4;
import net.dravator.xinhuaen.di.module.VideoModule;
import net.dravator.xinhuaen.mvp.presenter.ColumnNewsPresenter;
import net.dravator.xinhuaen.mvp.ui.adapter.HomeNewsAdapter;
import net.dravator.xinhuaen.mvp.ui.adapter.PicListAdapter;
import net.dravator.xinhuaen.mvp.ui.adapter.RelatedNewsAdapter;
import net.dravator.xinhuaen.mvp.ui.view.CarouselHeadView;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshFooter;
import net.dravator.xinhuaen.mvp.ui.view.MySmartRefreshLayout;
import net.dravator.xinhuaen.mvp.ui.view.SubColumnView;

public class ColumnNewsFragment extends BaseListFragment<ColumnNewsPresenter> implements HomeContract.HomeView {
    /**
     * Starts at -1, meaning no result yet, and is overwritten by every non-null result. It picks
     * the merge branch in onColumnNewsLoaded and the request mode: 2 in loadColumnData, or 1 in
     * loadNextPage, sends mode 1 instead of 0.
     */
    protected int recommendType;
    private CarouselHeadView carouselHeadView;
    private RelativeLayout headerLayout;
    /**
     * Pinned items from the last first-page result; each one carries a 1-based target position.
     */
    private List<NewsData> fixedNewsList;
    /**
     * Counts how many fixedNewsList items have already been inserted, so that calling
     * insertFixedNews again after a load-more does not insert them twice. It is reset to 0
     * whenever a new fixed list is stored.
     */
    private int fixedNewsOffset;
    private String columnTitle;
    private boolean isChildPage;
    /**
     * Optional host fragment; when present, its refresh state feeds isAutoRefreshEnabled and its
     * progress is hidden after a pull refresh.
     */
    private SubNewsFragment parentFragment;
    /**
     * A result supplied before the first resume; if set, onFirstResume renders it instead of
     * sending a request.
     */
    public ColumnNewsResult columnNewsResult;
    /**
     * Set by onColumnNewsLoaded and cleared by refreshData; hideLoading and setFooterHint read it
     * to pick the no-more-data state and the footer text.
     */
    boolean hasMoreData;
    private boolean refreshAndLoadMore;

    public ColumnNewsFragment() {
        recommendType = -1;
        fixedNewsOffset = 0;
    }

    @Override
    protected void initArguments(Bundle arguments) {
        // Without arguments isChildPage stays false, so createAdapter keeps the adapter's normal
        // top padding.
        if (arguments != null) {
            isChildPage = arguments.getBoolean("isChildPage");
        }
        super.initArguments(arguments);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // This flag also decides in onFirstResume whether the first page is loaded directly or
        // through refreshLayout.autoRefresh().
        refreshAndLoadMore = columnData.isRefreshAndLoadMore;
        // Pull-down refresh is enabled only for columns flagged isRefreshAndLoadMore; other
        // columns get only the bottom edge.
        if (refreshAndLoadMore) {
            setLoadMode(EdgeSelection.BOTH);
        } else {
            setLoadMode(EdgeSelection.BOTTOM);
        }
        // Inflated without a parent; tapping it reloads page 1. refreshHeader adds it, while
        // hideHeader, onHeaderClick and setColumnData remove it.
        headerLayout = (RelativeLayout) LayoutInflater.from(context).inflate(net.dravator.xinhuaen.R.layout.head_news_refresh, null);
        headerLayout.setOnClickListener(this::onHeaderClick);
        carouselHeadView = new CarouselHeadView(getContext());
        // The f suffix makes this float division, giving 0.5625; plain 1080 / 1920 would be
        // integer 0.
        carouselHeadView.setAspect(1080 / 1920f);
        // The same showType 2 test also selects the staggered layout manager, PicListAdapter and
        // the photo layout, so the grid padding and spacing go with them.
        if (columnData != null && columnData.showType == 2) {
            recyclerView.setPadding(SmartUtil.dp2px(7), 0, SmartUtil.dp2px(7), 0);
            recyclerView.addItemDecoration(new SpaceItemDecoration(EnApp.getInstance(), 10, 2));
        }
    }

    /**
     * Removing before adding keeps the header from being added twice when loadColumnData calls
     * this on every recommendType 2 request.
     */
    public void refreshHeader() {
        adapter.removeHeaderView(headerLayout);
        adapter.notifyDataSetChanged();
        adapter.addHeaderView(headerLayout);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        if (columnData != null && columnData.showType == 2) {
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            // With GAP_HANDLING_NONE the grid does not move items between spans to close gaps, so
            // cards keep their column while scrolling.
            layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            return layoutManager;
        } else {
            return super.createLayoutManager();
        }
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        if (columnData != null && columnData.showType == 2) {
            adapter = new PicListAdapter(context);
        } else {
            // The casts below require RelatedNewsAdapter to also be a HomeNewsAdapter.
            adapter = new RelatedNewsAdapter(getContext());
            ((HomeNewsAdapter) adapter).setVideoPlayTag(getPlayTag());
            ((RelatedNewsAdapter) adapter).setTopPaddingZero(isChildPage);
        }
        return adapter;
    }

    @Override
    protected String getPlayTag() {
        // Builds a per-column playback tag: a titleTag of "World" gives "Worldlistfragment", and
        // an empty tag falls back to the class name plus the same suffix.
        return (TextUtils.isEmpty(columnData.titleTag) ? ColumnNewsFragment.class.getName() : columnData.titleTag) + "listfragment";
    }

    @Override
    public void showMessage(@NonNull String message) {
        ToastHelper.showToast(message);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        LogUtils.i(intent);
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void showLoading() {
        // Loading here only shows the empty view when the list has no items; no spinner is shown.
        showEmptyIfNoData();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void hideLoading() {
        // A pull refresh ends the refresh indicator, including the host's progress. A load-more
        // either ends normally or marks that no more data exists, depending on hasMoreData.
        if (pullRefresh) {
            if (parentFragment != null) {
                parentFragment.hideProgress();
            }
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
    public void onRefreshReady() {
        // Loads the next page after AnalyticsEvents.defaultDelay, posted on the list's view.
        recyclerView.postDelayed(this::loadNextPage, AnalyticsEvents.defaultDelay);
    }

    @Override
    protected void setFooterHint(boolean loadSuccess, TextView tvHint) {
        if (loadSuccess) {
            if (hasMoreData) {
                tvHint.setText(ListRefreshFooter.successText);
            } else {
                tvHint.setText(ListRefreshFooter.noStoryText);
            }
        } else {
            tvHint.setText(ListRefreshFooter.loadFailedText);
        }
    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        FragmentsComponent4
                .builder()
                .appComponent(appComponent)
                .module(new VideoModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        // Clears the no-more-data mark so that load-more works again after the list is refreshed.
        this.refreshLayout.setNoMoreData(false);
        loadColumnData();
    }

    @Override
    protected void onRetryLoad() {
        loadColumnData();
    }

    @Override
    public void onEvent(@NonNull Object event) {

    }

    public void setParentFragment(SubNewsFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    /**
     * Resets paging state before the request. When offline, it shows a toast and calls
     * hideLoading, so the indicator that started the call stops without a request being sent.
     */
    public void refreshData(boolean pullRefresh, int page) {
        this.pullRefresh = pullRefresh;
        hasMoreData = false;
        this.page = page;
        refreshLayout.setNoMoreData(false);
        if (!NetworkUtils2.isConnected(context.getApplicationContext())) {
            Context toastContext = context;
            Toast.makeText(toastContext, toastContext.getResources().getString(R.string.disconnected_network), Toast.LENGTH_SHORT).show();
            hideLoading();
            return;
        }
        loadColumnData();
    }

    @Override
    public void setRefreshing(boolean resumed) {
        showLoadError(resumed);
    }

    @Override
    public boolean isAutoRefreshEnabled() {
        // Reports true while the host's SubColumnView refresh layout is in the Refreshing state;
        // otherwise the base class decides.
        if (parentFragment != null) {
            SubColumnView subColumnView = parentFragment.getSubColumnView();
            if (subColumnView != null) {
                if (subColumnView.getRefresh() != null && subColumnView.getRefresh().getState() == RefreshState.Refreshing) {
                    return true;
                }
            }
        }
        return super.isAutoRefreshEnabled();
    }

    @Override
    public SubNewsFragment getRefreshHost() {
        return parentFragment;
    }

    private void loadColumnData() {
        if (columnData != null) {
            // recommendType 2 refreshes the tap header and requests mode 1. Type 100001 uses the
            // plain news-list request. Everything else requests mode 0.
            if (recommendType == 2) {
                refreshHeader();
                presenter.loadColumnNewsPage(columnData.id, columnData.type, page, 1,columnData.showType);
            } else {
                if (columnData.type == 100001) {
                    presenter.loadNewsList(page);
                } else {
                    presenter.loadColumnNewsPage(columnData.id, columnData.type, page, 0,columnData.showType);
                }
            }
        }
    }

    private void loadNextPage() {
        if (columnData != null) {
            // Unlike loadColumnData, this switches to mode 1 for recommendType 1 and does not
            // touch the header.
            if (recommendType == 1) {
                presenter.loadColumnNewsPage(columnData.id, columnData.type, page, 1,columnData.showType);
            } else {
                if (columnData.type == 100001) {
                    presenter.loadNewsList(page);
                } else {
                    presenter.loadColumnNewsPage(columnData.id, columnData.type, page, 0,columnData.showType);
                }
            }
        }
    }

    @Override
    public void onColumnNewsLoaded(boolean loadMore, ColumnNewsResult columnNews) {
        hideEmptyView();
        if (columnNews == null) {
            return;
        }
        recommendType = columnNews.recommendType;
        // The carousel is handled only on a first-page load. It is always removed first to avoid
        // duplicates, and it is re-added only when scorllList has items and the column is neither
        // selected nor a picture grid.
        if (!loadMore) {
            if (columnNews.scorllList == null || columnNews.scorllList.isEmpty()) {
                adapter.removeHeaderView(carouselHeadView);
            } else if (columnData.isSelected || columnData.showType==2) {
                adapter.removeHeaderView(carouselHeadView);
            } else {
                adapter.removeHeaderView(carouselHeadView);
                adapter.addHeaderView(carouselHeadView);
                carouselHeadView.setDatas(columnNews.scorllList);
            }
        }
        switch (recommendType) {
            case 0:
            case 3:
                if (columnNews.normalList != null) {
                    if (loadMore) {
                        // The grid appends the new items raw at the end; the list replaces its
                        // contents with processNewsList(data, false). If the count is unchanged
                        // afterwards, for example 20 before and 20 after, load-more is closed as
                        // finished.
                        int currentSize = adapter.getData().size();
                        if(columnData!=null&&columnData.showType==2){
                            adapter.addData(currentSize, columnNews.normalList.data);
                        } else {
                            adapter.setList(processNewsList(columnNews.normalList.data, false));
                        }
                        if (!columnNews.normalList.data.isEmpty()) {
                            hasMoreData = true;
                            if (currentSize == adapter.getData().size()) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            hasMoreData = false;
                        }
                        if (adapter.getItemCount() == 0) {
                            showEmptyIfNoData();
                        }
                    } else {
                        // A first page replaces the whole list and stores a new fixed list,
                        // resetting the offset so that every pinned item is inserted again.
                        List<NewsData> newsList=columnNews.normalList.data;
                        fixedNewsList = columnNews.fixedNewsList;
                        fixedNewsOffset = 0;
                        List<NewsData> dataList;

                        dataList = processNewsList(newsList, true);
                        adapter.setList(dataList);

                    }
                }
                // Runs after both first-page and load-more results, so pinned items not yet
                // inserted are placed against the current list.
                insertFixedNews();
                if (adapter.getItemCount() == 0) {
                    showEmptyIfNoData();
                }
                break;
            case 1:
                // On a first page, a non-empty recommendList wins and replaces the list. The early
                // return skips insertFixedNews. An empty normal list on an empty adapter shows the
                // empty view.
                if (!loadMore && columnNews.normalList != null) {
                    NormalListData recommendList = columnNews.recommendList;
                    if (recommendList != null && recommendList.data != null && !recommendList.data.isEmpty()) {
                        adapter.setList(mergeNewsList(columnNews.recommendList.data, true, true));
                        return;
                    }
                    if (columnNews.normalList.data != null && !columnNews.normalList.data.isEmpty()) {
                        adapter.setList(mergeNewsList(columnNews.normalList.data, true, true));
                    } else if (adapter.getItemCount() == 0) {
                        showLoading();
                    }
                } else {
                    // Reached on load-more, or on a first page whose normalList is null.
                    NormalListData recommendList = columnNews.recommendList;
                    if (recommendList != null && recommendList.data != null && !recommendList.data.isEmpty()) {
                        hasMoreData = true;
                        int currentSize = adapter.getData().size();
                        if(columnData!=null&&columnData.showType==2){
                            adapter.addData(currentSize, recommendList.data);
                        } else {
                            adapter.setList(processNewsList(recommendList.data, false));
                        }
                        if (currentSize == adapter.getData().size()) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        ((MySmartRefreshLayout) refreshLayout).setTips("" + recommendList.data.size());
                        // item type -101 is the separator between new and earlier news
                        List itemList = adapter.getData();
                        // Old separators are removed straight from the backing list; the
                        // notifyDataSetChanged call below refreshes the view for both the removal
                        // and the new row.
                        for (int i = 0; i < itemList.size(); i++) {
                            if (((MultiItemEntity) itemList.get(i)).getItemType() == -101) {
                                adapter.getData().remove(i);
                            }
                        }
                        NewsData separator = new NewsData();
                        separator.setShowType(-101);
                        // The separator goes at an index equal to the number of new items; for
                        // example, 5 new items put it at adapter index 5.
                        adapter.addData(recommendList.data.size(), separator);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    hasMoreData = false;
                    if (adapter.getItemCount() == 0) {
                        showLoading();
                    }
                }
                break;
            case 2:
                ((MySmartRefreshLayout) refreshLayout).setMix(true);
                if (loadMore && columnNews.normalList != null) {
                    // Load-more follows the same append-or-replace rule and no-more-data check as
                    // case 0.
                    final int currentSize = adapter.getData().size();
                    if (!columnNews.normalList.data.isEmpty()) {
                        hasMoreData = true;
                        if(columnData!=null&&columnData.showType==2){
                            adapter.addData(currentSize, columnNews.normalList.data);
                        } else {
                            adapter.setList(processNewsList(columnNews.normalList.data, false));
                        }
                        if (currentSize == adapter.getData().size()) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        hasMoreData = false;
                    }
                    if (adapter.getItemCount() == 0) {
                        showEmptyIfNoData();
                    }
                } else {
                    // A refresh prefers recommendList over normalList. The tip shows the
                    // recommended count, or 0 when that list or its data is missing.
                    NormalListData latestList = null;
                    if (columnNews.recommendList == null) {
                        latestList = columnNews.normalList;
                        ((MySmartRefreshLayout) refreshLayout).setTips("" + 0);
                    } else {
                        latestList = columnNews.recommendList;
                        if (columnNews.recommendList.data != null)
                            ((MySmartRefreshLayout) refreshLayout).setTips("" + columnNews.recommendList.data.size());
                        else
                            ((MySmartRefreshLayout) refreshLayout).setTips("" + 0);
                    }
                    if (latestList != null && latestList.data != null) {
                        List<NewsData> mergedList = new ArrayList<>();
                        if(columnData!=null&&columnData.showType==2&&adapter.getData()!=null){
                            // Copies the current items so that the new ones can be put in front of
                            // them.
                            for (MultiItemEntity data : ((PicListAdapter) adapter).getData()) {
                                mergedList.add((NewsData) data);
                            }
                        }
                        else if (adapter.getData() != null) {
                            for (MultiItemEntity data : ((HomeNewsAdapter) adapter).getData()) {
                                mergedList.add((NewsData) data);
                            }
                        }

                        int preAddSize = mergedList.size();
                        // Only the first 30 existing items are searched for the old separator;
                        // with 50 items, indices 0 to 29 are checked and the first separator found
                        // is removed.
                        if (preAddSize > 30) {
                            preAddSize = 30;
                        }
                        // drop the previous separator (item type -101)
                        for (int prevIndex = 0; prevIndex < preAddSize; prevIndex++) {
                            if (mergedList.get(prevIndex).getShowTypeSafe() == -101) {
                                mergedList.remove(prevIndex);
                                break;
                            }

                        }
                        // The result is new items, then the separator, then the old items; for
                        // example, 3 new and 10 old give 14 rows with the separator at index 3. No
                        // separator is added when nothing new arrived.
                        if (!latestList.data.isEmpty()) {
                            NewsData separator = new NewsData();
                            separator.setShowType(-101);
                            mergedList.add(0, separator);
                        }
                        mergedList.addAll(0, latestList.data);
                        fixedNewsList = columnNews.fixedNewsList;
                        fixedNewsOffset = 0;
                        adapter.setList(processNewsList(mergedList, true));
                    } else {
                        if (adapter.getItemCount() == 0) {
                            showLoading();
                        }
                    }
                }
                insertFixedNews();
                break;
        }
    }

    @Override
    public void setColumnData(ColumnData column) {
        super.setColumnData(column);

        // refreshLayout is null before the views exist; after that, switching columns clears the
        // recommend mode, the tap header and mix mode.
        if (refreshLayout != null) {
            recommendType = -1;
            adapter.removeHeaderView(headerLayout);
            ((MySmartRefreshLayout) refreshLayout).setMix(false);
        }
        page = 1;
        if (presenter != null && adapter != null) {
            List<NewsData> dataList = adapter.getData();
            // The request is sent only when the adapter exists and is already empty; otherwise the
            // next load uses the new column, starting from page 1.
            if (dataList != null && dataList.isEmpty()) {
                adapter.removeAllHeaderView();
                adapter.setList(new ArrayList<>(0));
                presenter.loadColumnNewsPage(column.id, column.type, page, 0,columnData.showType);
            }
        }
        // onFirstResume compares the stored title against the home_bottom_special string to choose
        // how the first page loads.
        columnTitle = column.title;
    }



    @Override
    public int getContentLayoutId() {
        if(columnData!=null&&columnData.showType==2){
            return net.dravator.xinhuaen.R.layout.fragment_base_recycler_view_photo;
        }
        return net.dravator.xinhuaen.R.layout.fragment_base_recycler_view;
    }

    @Override
    protected void onFirstResume() {
        super.onFirstResume();
        if (columnData != null) {
            resetRefreshHeader();
            ColumnNewsResult newsResult = columnNewsResult;
            if (newsResult != null) {
                showLoadingOrContent(false);
                onColumnNewsLoaded(false, newsResult);
            } else if (!TextUtils.isEmpty(columnTitle) && getResources().getString(net.dravator.xinhuaen.R.string.home_bottom_special).equals(columnTitle)) {
                showLoadingOrContent(true);
                loadColumnData();
            } else if (!refreshAndLoadMore) {
                showLoadingOrContent(false);
                loadColumnData();
            } else {
                refreshLayout.autoRefresh();
            }
        }
        if (columnData != null && ApiEnvUtils.isWhitelisted(context, columnData.id)) {
            rootView.setBackgroundColor( Color.TRANSPARENT);
        } else {
            rootView.setBackgroundColor(Color.WHITE);
        }
    }

    public void setColumnNewsResult(ColumnNewsResult columnNewsResult) {
        this.columnNewsResult = columnNewsResult;
    }

    /**
     * The fixed list is copied into newsList and then iterated from fixedNewsOffset. An item whose
     * position p lies between 1 and the current size is inserted at index p - 1; any other item is
     * appended at the end. Each item is marked pinned and counted. For example, position 3 in a
     * 10-item list lands at index 2, while position 0 or 15 is appended. Because each insertion
     * grows the list, later positions are checked against the larger size.
     */
    private void insertFixedNews() {
        if (fixedNewsList != null && !fixedNewsList.isEmpty()) {
            newsList.clear();
            newsList.addAll(fixedNewsList);
            if (!newsList.isEmpty()) {
                List<NewsData> extractedNewsList = new ArrayList<>();
                extractedNewsList.addAll(newsList);
                for (int i = fixedNewsOffset; i < extractedNewsList.size(); i++) {
                    NewsData newsData = extractedNewsList.get(i);
                    if (newsData.getPositionSafe() > 0 && newsData.getPositionSafe() <= adapter.getData().size()) {
                        newsData.setPinNews(true);
                        adapter.addData(newsData.getPositionSafe() - 1, newsData);
                        syncLoadedNews();
                        fixedNewsOffset++;
                    } else {
                        newsData.setPinNews(true);
                        adapter.addData(adapter.getData().size(), newsData);
                        syncLoadedNews();
                        fixedNewsOffset++;
                    }
                }
            }
        }
    }

    private void onHeaderClick(View v) {
        // Fast repeat taps are ignored. pullRefresh is not changed, so hideLoading treats the
        // result like the previous load.
        if (ClickThrottle.isFastClick()) return;
        page = 1;
        presenter.loadColumnNewsPage(columnData.id, columnData.type, 1, 0,columnData.showType);
        hideHeader();
    }

    public void hideHeader() {
        adapter.removeHeaderView(headerLayout);
    }

}
