/*
 * Shows a column's news list with an optional carousel header, a tap-to-refresh header and pinned
 * items placed at server-given positions. Requests go through the presenter with the column id,
 * type and page, and the replies arrive in onColumnNewsLoaded. That method branches on the reply's
 * recommendType and on needClear: it either rebuilds the list or folds new items into it, then
 * calls insertPinNews. The fields recommendType, hasRecommend, fixedNews, pinIndex and
 * listSizeBefore carry state from one reply to the next. They also decide the footer text and when
 * load-more ends with no more data.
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

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.utils.ActivityUtils;
import com.dravator.xinhuasdk.utils.LogUtils;

import app.analytics.AnalyticsEvents;
import app.contract.HomeContract;
import app.layout.EdgeSelection;

import java.util.ArrayList;
import java.util.List;

import net.dravator.common.utils.ClickThrottle;
import net.dravator.core.utils.ToastHelper;
import net.dravator.dao.model.entity.column.ColumnData;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.response.ColumnNewsResult;
import net.dravator.dao.model.entity.response.NormalListData;
import net.dravator.dao.utils.ApiEnvUtils;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.di.component.FragmentsComponent4;
import net.dravator.xinhuaen.di.module.VideoModule;
import net.dravator.xinhuaen.mvp.presenter.ColumnNewsPresenter;
import net.dravator.xinhuaen.mvp.ui.adapter.HomeNewsAdapter;
import net.dravator.xinhuaen.mvp.ui.adapter.RelatedNewsAdapter;
import net.dravator.xinhuaen.mvp.ui.view.CarouselHeadView;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshFooter;
import net.dravator.xinhuaen.mvp.ui.view.MySmartRefreshLayout;

public class ColumnNewsFragment3 extends BaseListFragment<ColumnNewsPresenter> implements HomeContract.HomeView {

    /**
     * True when the last append or recommend reply brought items; setFooterHint uses it to pick
     * the footer text, and hideLoading uses it to choose between a normal load-more finish and the
     * no-more-data state.
     */
    private boolean hasRecommend;
    /**
     * Copied from each reply; it is -1 until the first reply and again after setColumnData. Value
     * 2 makes loadColumnNews re-show the refresh header, and value 1 makes reloadColumnNews pass 1
     * as the last presenter argument.
     */
    private int recommendType = -1;
    /**
     * 固顶新闻集合
     */
    private List<NewsData> fixedNews;
    /**
     * Counts pinned items inserted since the last reset; it goes back to 0 whenever a rebuild
     * replaces fixedNews.
     */
    private int pinIndex = 0;
    private RelativeLayout refreshHeadView;
    private CarouselHeadView carouselHead;
    private String columnTitle;
    /**
     * Adapter size taken before an append; if the size is the same afterwards, the reply added no
     * rows and the footer switches to no-more-data.
     */
    private int listSizeBefore;
    private boolean refreshAndLoadMore;

    /**
     * Copies fixedNews into newsList and inserts each item from pinIndex onward into the adapter,
     * marked as pinned. An item whose 1-based position fits the current list goes to index
     * position-1, so position 3 in a 10-row list lands at index 2. A position of 0 or less, or one
     * beyond the size, is appended at the end.
     */
    private void insertPinNews() {
        if (fixedNews == null || fixedNews.isEmpty()) {
            return;
        }
        newsList.clear();
        newsList.addAll(fixedNews);
        if (newsList.isEmpty()) {
            return;
        }

        List<NewsData> newsDataList = new ArrayList<>();
        newsDataList.addAll(newsList);

        for (int i = pinIndex; i < newsDataList.size(); i++) {
            NewsData pinNews = newsDataList.get(i);
            int pinPosition = pinNews.getPositionSafe();
            // The check uses the live adapter size, which grows with each insertion, so a later
            // pin can fit where it would not have fitted at the start.
            if (pinPosition > 0 && pinPosition <= adapter.getData().size()) {
                pinNews.setPinNews(true);
                adapter.addData(pinNews.getPositionSafe() - 1, pinNews);
                syncLoadedNews();
                pinIndex++;
            } else {
                pinNews.setPinNews(true);
                adapter.addData(adapter.getData().size(), pinNews);
                syncLoadedNews();
                pinIndex++;
            }
        }
    }

    /**
     * 加载列表
     */
    private void loadColumnNews() {
        // Recommend type 2 re-adds the tap-to-refresh header and passes 1 as the last argument;
        // every other type passes 0, and a null column sends nothing.
        if (columnData != null) {
            if (recommendType == 2) {
                refreshHeadView();
                presenter.loadColumnNews(columnData.id, columnData.type, page, 1);
            } else {
                presenter.loadColumnNews(columnData.id, columnData.type, page, 0);
            }
        }
    }

    /**
     * Tap handler of the refresh header: it ignores rapid repeat taps, restarts from page 1 with 0
     * as the last argument and takes the header down.
     */
    private void onRefreshHeadClick(View view) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        page = 1;
        presenter.loadColumnNews(columnData.id, columnData.type, page, 0);
        removeHeadView();
    }

    /**
     * Same request as loadColumnNews, but keyed on recommend type 1 instead of 2 and without
     * touching the header; onRefreshReady calls it after a delay.
     */
    private void reloadColumnNews() {
        if (columnData != null) {
            if (recommendType == 1) {
                presenter.loadColumnNews(columnData.id, columnData.type, page, 1);
            } else {
                presenter.loadColumnNews(columnData.id, columnData.type, page, 0);
            }
        }
    }

    @Override
    public void hideProgress() {

    }

    /**
     * Removing before adding keeps the header from appearing twice, whatever its earlier state.
     */
    public void refreshHeadView() {
        adapter.removeHeaderView(refreshHeadView);
        adapter.notifyDataSetChanged();
        adapter.addHeaderView(refreshHeadView);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // getPlayTag reads columnData, so columnData must already be set when the adapter is
        // created.
        adapter = new RelatedNewsAdapter(getContext());
        ((HomeNewsAdapter) adapter).setVideoPlayTag(getPlayTag());
        return adapter;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideLoading() {
        // A pull refresh just finishes. A load-more finishes normally only when the last append
        // brought items; otherwise the footer goes into the no-more-data state.
        if (pullRefresh) {
            refreshLayout.finishRefresh();
        } else {
            if (hasRecommend) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    protected void setFooterHint(boolean isSucceed, TextView txtTip) {
        if (isSucceed) {
            if (hasRecommend) {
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
        // Falls back to the class name when the column has no title tag, so every such instance
        // shares one tag.
        return TextUtils.isEmpty(columnData.titleTag) ? ColumnNewsFragment3.class.getName() + "photosfragment"
                : columnData.titleTag + "photosfragment";
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        showLoadError(isRefreshing);
    }

    @Override
    protected void onRetryLoad() {
        loadColumnNews();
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
        FragmentsComponent4.builder()
                .appComponent(appComponent)
                .module(new VideoModule(this))
                .build().inject(this);
    }

    @Override
    public void showMessage(String message) {
        ToastHelper.showToast(message);
    }

    @Override
    public void onRefreshReady() {
        recyclerView.postDelayed(this::reloadColumnNews, AnalyticsEvents.defaultDelay);
    }

    /**
     * A null result returns right after the empty view is hidden. needClear false rebuilds the
     * list and resets the pin state, while needClear true folds new items into the current rows. A
     * recommendType outside 0 to 3 changes nothing past the carousel step.
     */
    @Override
    public void onColumnNewsLoaded(boolean needClear, ColumnNewsResult columnNewsResult) {
        hideEmptyView();
        if (columnNewsResult == null) {
            return;
        }
        recommendType = columnNewsResult.recommendType;
        if (!needClear) {
            // The carousel is shown only on a rebuild that has scroll items for an unselected
            // column; removing it first keeps it from being added twice.
            if (columnNewsResult.scorllList != null && !columnNewsResult.scorllList.isEmpty() && !columnData.isSelected) {
                adapter.removeHeaderView(carouselHead);
                adapter.addHeaderView(carouselHead);
                carouselHead.setDatas(columnNewsResult.scorllList);
            } else {
                adapter.removeHeaderView(carouselHead);
            }
        }
        switch (recommendType) {
            case 0:
            case 3:
                if (columnNewsResult.normalList != null) {
                    if (!needClear) {
                        List<NewsData> newsDataList = columnNewsResult.normalList.data;

                        // A rebuild replaces the pinned set and restarts pin counting, because
                        // insertPinNews runs against the new list further down.
                        fixedNews = columnNewsResult.fixedNewsList;
                        pinIndex = 0;
                        listSizeBefore = 0;
                        List<NewsData> data = processNewsList(newsDataList, true);
                        adapter.setList(data);

                        if (adapter.getItemCount() == 0) {
                            showEmptyIfNoData();
                        }
                    } else {
                        listSizeBefore = adapter.getData().size();
                        adapter.setList(processNewsList(columnNewsResult.normalList.data, false));
                        if (!columnNewsResult.normalList.data.isEmpty()) {
                            hasRecommend = true;
                            if (listSizeBefore == adapter.getData().size()) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            hasRecommend = false;
                        }
                        if (adapter.getItemCount() == 0) {
                            showEmptyIfNoData();
                        }
                    }
                } else if (adapter.getItemCount() == 0) {
                    showLoading();
                }

                // Runs after both a rebuild and an append; it returns at once when fixedNewsList
                // is null or empty.
                insertPinNews();
                break;
            case 1:
                // For type 1, a rebuild prefers recommendList over normalList; if both are empty
                // and the list has no rows, the empty state is shown through showLoading.
                if (!needClear && columnNewsResult.normalList != null) {
                    if (columnNewsResult.recommendList != null && columnNewsResult.recommendList.data != null && !columnNewsResult.recommendList.data.isEmpty()) {
                        adapter.setList(mergeNewsList(columnNewsResult.recommendList.data, true, true));
                    } else if (columnNewsResult.normalList.data != null && !columnNewsResult.normalList.data.isEmpty()) {
                        adapter.setList(mergeNewsList(columnNewsResult.normalList.data, true, true));
                    } else if (adapter.getItemCount() == 0) {
                        showLoading();
                    }
                } else if (columnNewsResult.recommendList != null && columnNewsResult.recommendList.data != null && !columnNewsResult.recommendList.data.isEmpty()) {
                    // Appends the recommended items, then drops old -101 separator rows and
                    // inserts one new separator at the index equal to the number of recommended
                    // items; 5 items put it at index 5.
                    hasRecommend = true;

                    listSizeBefore = adapter.getData().size();
                    adapter.setList(processNewsList(columnNewsResult.recommendList.data, false));

                    if (listSizeBefore == adapter.getData().size()) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }

                    //增加分割
                    List<MultiItemEntity> list = adapter.getData();
                    for (int i = 0; i < list.size(); i++) {
                        MultiItemEntity item = list.get(i);
                        if (item.getItemType() == -101) {
                            adapter.getData().remove(i);
                        }
                    }
                    NewsData newsData = new NewsData();
                    newsData.setShowType(-101);
                    adapter.addData(columnNewsResult.recommendList.data.size(), newsData);

                    // 强制刷新列表
                    adapter.notifyDataSetChanged();

                } else {
                    hasRecommend = false;
                    if (adapter.getItemCount() == 0) {
                        showLoading();
                    }
                }

                break;
            case 2:
                // Type 2 with needClear appends normalList the same way types 0 and 3 do.
                if (needClear && columnNewsResult.normalList != null) {
                    listSizeBefore = adapter.getData().size();
                    if (!columnNewsResult.normalList.data.isEmpty()) {
                        hasRecommend = true;
                        adapter.setList(processNewsList(columnNewsResult.normalList.data, false));

                        if (listSizeBefore == adapter.getData().size()) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        hasRecommend = false;
                    }
                    if (adapter.getItemCount() == 0) {
                        showEmptyIfNoData();
                    }
                } else {
                    // Type 2 rebuild: it takes recommendList, or normalList when that is null, and
                    // places it in front of the current rows.
                    NormalListData resultSource = columnNewsResult.recommendList;
                    if (resultSource == null) {
                        resultSource = columnNewsResult.normalList;
                    }
                    if (resultSource != null && resultSource.data != null) {
                        List<NewsData> totalList = new ArrayList<>();
                        if (!adapter.getData().isEmpty()) {
                            for (MultiItemEntity datum : ((HomeNewsAdapter) adapter).getData()) {
                                totalList.add((NewsData) datum);
                            }
                        }
                        // Only the first 30 rows are searched for an old separator, and only the
                        // first match is removed; with 45 rows, a separator at index 35 stays.
                        int maxSize = (totalList.size() > 30) ? 30 : totalList.size();

                        for (int i = 0; i < maxSize; i++) {
                            NewsData data = totalList.get(i);
                            if (data.getShowTypeSafe() == -101) {
                                totalList.remove(i);
                                break;
                            }
                        }

                        // A separator goes in only when there are new items. Prepending them next
                        // gives the order new items, separator, old rows, so 4 new items over 20
                        // old rows put the separator at index 4.
                        if (!resultSource.data.isEmpty()) {
                            NewsData newsData = new NewsData();
                            newsData.setShowType(-101);
                            totalList.add(0, newsData);
                        }

                        totalList.addAll(0, resultSource.data);
                        fixedNews = columnNewsResult.fixedNewsList;
                        pinIndex = 0;
                        listSizeBefore = 0;
                        List<NewsData> data = processNewsList(totalList, true);
                        adapter.setList(data);
                    } else if (adapter.getItemCount() == 0) {
                        showLoading();
                    }
                }

                insertPinNews();
                break;
        }
    }

    @Override
    public void showLoading() {
        showEmptyIfNoData();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (columnData != null) {
            resetRefreshHeader();
            // Because && binds tighter than ||, the live-title check runs even for an empty title.
            // A special or live column loads at once with showLoadingOrContent(true). Other
            // columns without refresh-and-load-more load with false, and the rest start a refresh
            // through the layout.
            if (!TextUtils.isEmpty(columnTitle) && getResources().getString(R.string.home_bottom_special).equals(columnTitle)
                    || getResources().getString(R.string.home_bottom_live).equals(columnTitle)) {
                showLoadingOrContent(true);
                loadColumnNews();
            } else if (!refreshAndLoadMore) {
                showLoadingOrContent(false);
                loadColumnNews();
            } else {
                refreshLayout.autoRefresh();
            }
        }
        // Whitelisted column ids get color 0, which is fully transparent; all other columns get
        // white.
        if (columnData != null && ApiEnvUtils.isWhitelisted(context, columnData.id)) {
            this.rootView.setBackgroundColor(0);
        } else {
            this.rootView.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Columns flagged refresh-and-load-more allow pulling at both edges; the others only load
        // more at the bottom.
        refreshAndLoadMore = columnData.isRefreshAndLoadMore;
        if (refreshAndLoadMore) {
            setLoadMode(EdgeSelection.BOTH);
        } else {
            setLoadMode(EdgeSelection.BOTTOM);
        }
        refreshHeadView = (RelativeLayout) LayoutInflater.from(context)
                .inflate(R.layout.head_news_refresh, null);
        refreshHeadView.setOnClickListener(this::onRefreshHeadClick);
        carouselHead = new CarouselHeadView(getContext());
        // The aspect value 0.5625 equals 9/16.
        carouselHead.setAspect(0.5625F);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        // Clears any earlier no-more-data state so load-more works again after the refresh.
        this.refreshLayout.setNoMoreData(false);
        loadColumnNews();
    }

    @Override
    public void setColumnData(ColumnData columnData) {
        super.setColumnData(columnData);
        // Runs only once views exist: it clears the recommend state, the refresh header and the
        // layout's mix flag.
        if (refreshLayout != null) {
            recommendType = -1;
            adapter.removeHeaderView(refreshHeadView);
            ((MySmartRefreshLayout) refreshLayout).setMix(false);
        }
        // Switching columns restarts at page 1. An immediate request with 0 as the last argument
        // runs only when the presenter and adapter exist and the list is empty, after the headers
        // are cleared.
        page = 1;
        if (presenter != null && adapter != null && adapter.getData().isEmpty()) {
            adapter.removeAllHeaderView();
            adapter.setList(new ArrayList<>());
            presenter.loadColumnNews(columnData.id, columnData.type, page, 0);
        }
        // Stored for initData, which compares it with the special and live titles.
        columnTitle = columnData.title;
    }

    public void removeHeadView() {
        adapter.removeHeaderView(refreshHeadView);
    }
}
