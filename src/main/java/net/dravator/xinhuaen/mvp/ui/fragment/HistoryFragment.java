/*
 * Shows the user's reading history as a paged news list, with pull-to-refresh, load-more, per-item
 * delete behind a confirmation dialog, and a clear-all action. initViews binds and themes the
 * header views, installs the refresh header, the footer and the empty view, and registers an
 * adapter observer that reports item exposure. initData then sets startTime and requests the first
 * page. Every load goes through loadHistory, which sends the base class's page and startTime to
 * the presenter. Results come back through onNewsLoaded, which sets hasMore, and hideLoading reads
 * hasMore to close the refresh or load-more state.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.xinhuasdk.base.fragment.BaseRecyclerFragment;
import com.dravator.xinhuasdk.di.component.AppComponent;

import app.adapter.ItemChildClickListener;

import app.analytics.AnalyticsEvents;

import app.contract.OfflineNewsContract;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.utils.alilog.AliLogReporter;
import net.dravator.dao.utils.umeng.UmengEventTracker;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.utils.NewsJumpHelper;
import net.dravator.xinhuaen.app.utils.NewsTypeHelper;
import net.dravator.xinhuaen.di.component.DaggerSingleFragmentComponent;
import net.dravator.xinhuaen.di.module.SearchModule;
import net.dravator.xinhuaen.mvp.presenter.NewsListPresenter;
import net.dravator.xinhuaen.mvp.ui.adapter.SwipeNewsAdapter;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshFooter;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshHeader;
import net.dravator.xinhuaen.mvp.ui.view.dialog.ConfirmDialogFragment;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.EmptyLayoutConfig;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.EmptyView;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.XhmmEmptyLayout;

/**
 * 浏览历史 Fragment
 * <p>
 * 展示用户浏览过的新闻列表，支持分页加载、下拉刷新、删除和清空历史。
 */
public class HistoryFragment extends BaseRecyclerFragment<NewsListPresenter> implements OfflineNewsContract.OfflineNewsView, ItemChildClickListener, View.OnClickListener {
    /**
     * Holds the ids already sent to exposure logging. The field is private and nothing here
     * removes entries, so each id is reported at most once per fragment instance, even across
     * refreshes.
     */
    private HashSet<String> exposedIds = new HashSet<>();
    private EmptyView emptyView;
    /**
     * Becomes true after any non-empty page. It becomes false only when a load-more page comes
     * back empty. hideLoading and the footer hint both read it.
     */
    private boolean hasMore = false;
    /**
     * Read once in initViews, and applyTheme picks every header color from it.
     */
    private boolean isLightMode;
    /**
     * Lower time bound sent with every page request. It is set in initData before the first load.
     */
    private long startTime;
    View topLine;
    ImageView backButton;
    RelativeLayout emptyRoot;
    View topLayout;
    /**
     * Created on the first clear tap and reused afterwards, so its texts and listener are
     * configured only once.
     */
    private ConfirmDialogFragment clearDialog;
    TextView clearButton;
    TextView titleView;

    public static HistoryFragment newInstance() {
        return new HistoryFragment();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_history;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    /**
     * Must run after bindViews, because it writes to the views that bindViews looks up. The top
     * divider line shows only in light mode.
     */
    private void applyTheme() {
        titleView.setTextColor(ContextCompat.getColor(context, isLightMode ? net.dravator.core.R.color.txt_setting_color : net.dravator.core.R.color.txt_setting_color_dark));
        topLine.setVisibility(isLightMode ? View.VISIBLE : View.GONE);
        topLayout.setBackgroundColor(isLightMode ? Color.WHITE : Color.parseColor("#2E2E2E"));
        backButton.setImageResource(isLightMode ? R.drawable.goback_black : R.drawable.goback_black_dark);
        clearButton.setTextColor(ContextCompat.getColor(context, isLightMode ? net.dravator.core.R.color.black_33 : net.dravator.core.R.color.txt_setting_color_dark));
    }

    /**
     * The back button and the clear button both use this fragment as their click listener, and
     * onClick tells them apart by view id.
     */
    private void bindViews() {
        titleView = findViewById(R.id.tvTitle);
        topLine = findViewById(R.id.v_save_top_line);
        topLayout = findViewById(R.id.save_topLayout);
        backButton = findViewById(R.id.img_back);
        emptyRoot = findViewById(R.id.rlEmptyRoot);
        clearButton = findViewById(R.id.tv_clear);
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    /**
     * 上报可见范围内尚未上报过曝光的新闻。
     *
     * @param start 起始位置
     * @param end   结束位置
     */
    private void reportExposure(int start, int end) {
        if (adapter == null || adapter.getData().isEmpty()) {
            return;
        }
        // Walks from start to end inclusive, so a range of 3..7 checks five rows. A position
        // beyond the data list ends the pass.
        for (int i = start; i <= end; i++) {
            if (i >= adapter.getData().size()) {
                return;
            }
            Object obj = adapter.getItem(i);
            if (obj instanceof NewsData) {
                NewsData newsData = (NewsData) obj;
                // A null id ends the whole pass, so any later rows in the range are not checked in
                // this call.
                if (newsData.getId() == null) {
                    return;
                }
                // The string form of getIdSafe is the dedup key. The contains check followed by
                // add means only the first sighting of an id is reported.
                String newsId = String.valueOf(newsData.getIdSafe());
                if (!exposedIds.contains(newsId)) {
                    exposedIds.add(newsId);
                    reportItemExposure(newsData);
                }
            }
        }
    }

    /**
     * 上报列表前若干条新闻的曝光（最多前8条）
     */
    private void reportInitialExposure() {
        if (adapter == null || adapter.getData().isEmpty()) {
            return;
        }
        List<?> displayData = adapter.getData();
        // Limits the pass to the first 8 rows. With 20 rows the sublist covers indices 0–7; with 5
        // rows all five are checked.
        if (displayData.size() > 8) {
            displayData = adapter.getData().subList(0, 8);
        }
        for (int i = 0; i < displayData.size(); i++) {
            Object obj = adapter.getItem(i);
            if (obj instanceof NewsData) {
                NewsData newsData = (NewsData) obj;
                if (newsData.getId() == null) {
                    return;
                }
                String newsId = String.valueOf(newsData.getIdSafe());
                // Set.add returns false for an id that is already present, so this one call both
                // checks for and records the id.
                if (exposedIds.add(newsId)) {
                    reportItemExposure(newsData);
                }
            }
        }
    }

    /**
     * Success with hasMore shows the success text. Success without more shows the no-story text.
     * Any failure shows the load-failed text.
     */
    private void setFooterText(boolean success, TextView tv) {
        if (success) {
            if (hasMore) {
                tv.setText(ListRefreshFooter.successText);
            } else {
                tv.setText(ListRefreshFooter.noStoryText);
            }
        } else {
            tv.setText(ListRefreshFooter.loadFailedText);
        }
    }

    /**
     * The empty view is attached over emptyRoot, and its retry button reloads the current page
     * through loadHistory.
     */
    private void initEmptyView() {
        XhmmEmptyLayout xhmmEmptyLayout = new EmptyLayoutConfig.Builder(context)
                .setLoadingTextRes(R.string.tips_empty_layout_loading_txt)
                .setNoDataTextRes(R.string.tips_empty_layout_no_data)
                .setNetErrorTextRes(R.string.tips_empty_layout_net_error)
                .setNetErrorImage(R.mipmap.ic_load_fail)
                .setNoDataImage(R.mipmap.ic_data_empty)
                .setFirstLoadingImage(ThemeUtils.isLightPattern() ? R.drawable.ic_first_loading : R.drawable.ic_first_loading_dark)
                .setTryAgainVisible(true)
                .setRetryListener(v -> this.onEmptyRetry(v))
                .build();
        xhmmEmptyLayout.attachTo(emptyRoot);
        emptyView = xhmmEmptyLayout;
    }

    private void initLoadMore() {
        // Keeps the footer following the list after no-more-data is signalled, so the no-story
        // hint stays under the last row.
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        ListRefreshFooter listRefreshFooter = new ListRefreshFooter(getContext());
        // The footer calls back with the load outcome and its TextView, so the hint reflects the
        // current hasMore.
        listRefreshFooter.setmOnHintLoadMore((success, view) -> this.setFooterText(success, view));
        refreshLayout.setRefreshFooter(listRefreshFooter);
    }

    private void initRefreshHeader() {
        ListRefreshHeader listRefreshHeader = new ListRefreshHeader(getContext());
        refreshLayout.setRefreshHeader(listRefreshHeader);
        refreshLayout.setHeaderHeight(80f);
    }

    private void onEmptyRetry(View view) {
        loadHistory();
    }

    @Override
    public void showLoading() {

    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new SwipeNewsAdapter(context);
    }

    @Override
    public void onCacheCleared() {
        // After the presenter reports that the cache was cleared, the list is reloaded through the
        // same path as a pull refresh.
        onRefresh(refreshLayout);
    }

    @Override
    public void killMyself() {

    }

    @Override
    public void hideLoading() {
        // pullRefresh comes from the base class and marks whether the load was a refresh. A
        // load-more with hasMore false ends with finishLoadMoreWithNoMoreData, and onRefresh later
        // undoes that through setNoMoreData(false).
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
    public void onNewsLoaded(List<NewsData> newsList) {
        emptyView.hide();
        // For a non-empty page, a refresh replaces the list and a load-more appends to it. For an
        // empty page, a refresh clears the rows and shows no-data, while a load-more only marks
        // the end.
        if (newsList != null && !newsList.isEmpty()) {
            hasMore = true;
            if (pullRefresh) {
                adapter.setList(newsList);
            } else {
                adapter.addData(newsList);
            }
        } else {
            if (pullRefresh) {
                adapter.setList(new ArrayList<>());
                emptyView.showNoData();
            } else {
                hasMore = false;
            }
        }
    }

    @Override
    public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // super runs first, and loadHistory then reads the current page.
        super.onLoadMore(refreshLayout);
        loadHistory();
    }

    @Override
    public void onNewsRemoved(int position) {
        // Removes the row at the position the presenter reports. When the last row goes, the
        // no-data state shows.
        adapter.remove(position);
        if (adapter.getItemCount() == 0) {
            emptyView.showNoData();
        }
    }

    @Override
    public void launchActivity(Intent intent) {
    }

    @Override
    public void onEvent(Object event) {
    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        // Builds the Dagger graph with this view inside SearchModule and injects this fragment's
        // fields. That includes the presenter used by loadHistory, clearHistory and deleteItem.
        DaggerSingleFragmentComponent
                .builder()
                .appComponent(appComponent)
                .searchModule(new SearchModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onItemChildClick(final BaseQuickAdapter baseAdapter, View view, int position) {
        // A null row ends the handler without any action.
        final NewsData news = (NewsData) adapter.getItem(position);
        if (news == null) {
            return;
        }
        // Only the delete control opens a dialog; taps on other child views are ignored. The
        // confirm lambda captures the item and the position from this click.
        if (view.getId() == net.dravator.core.R.id.rl_delete) {
            ConfirmDialogFragment deleteDialog = new ConfirmDialogFragment();
            deleteDialog.setCancelText(context.getString(R.string.cancel));
            deleteDialog.setConfirmText(context.getString(R.string.delete));
            deleteDialog.setListener(() -> this.deleteItem(news, position));
            deleteDialog.show(getChildFragmentManager(), HistoryFragment.class.getSimpleName());
        }
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Depends on emptyView already having been created in initViews.
        emptyView.showFirstLoading();
        // 180 * 24 * 60 * 60 * 1000L is 15,552,000,000 ms, so startTime is 180 days before now.
        // The last multiplication is done in long because that product exceeds the int range.
        startTime = System.currentTimeMillis() - 180 * 24 * 60 * 60 * 1000L;
        loadHistory();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        bindViews();
        isLightMode = ThemeUtils.isLightPattern();
        applyTheme();
        // Must follow bindViews: initEmptyView attaches to emptyRoot, which bindViews looks up.
        initRefreshHeader();
        initLoadMore();
        initEmptyView();
        adapter.setOnItemChildClickListener(this);
        // After each onChanged, the observer looks up the visible positions. The cast assumes the
        // list uses a LinearLayoutManager. Both positions are -1 when no rows are laid out yet,
        // and in that case the first-8 pass runs instead.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int start = layoutManager.findFirstVisibleItemPosition();
                int end = layoutManager.findLastVisibleItemPosition();
                if (start == -1 && end == -1) {
                    reportInitialExposure();
                } else {
                    reportExposure(start, end);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        // Back finishes the hosting activity. Clear opens the confirmation dialog.
        if (id == R.id.img_back) {
            requireActivity().finish();
        } else if (id == R.id.tv_clear) {
            if (clearDialog == null) {
                clearDialog = new ConfirmDialogFragment();
                clearDialog.setContentText(context.getString(R.string.history_clear_dialog_title));
                clearDialog.setCancelText(context.getString(R.string.cancel));
                clearDialog.setConfirmText(context.getString(R.string.history_clear));
                clearDialog.setListener(this::clearHistory);
            }
            clearDialog.show(getChildFragmentManager(), HistoryFragment.class.getSimpleName());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
        super.onItemClick(baseAdapter, view, position);
        // Sets tag source 11 on the item before opening its detail page. It also logs a click
        // event labelled with that row's news type name.
        NewsData newsData = (NewsData) adapter.getItem(position);
        newsData.setTagSource(11);
        NewsJumpHelper.getInstance().openNewsDetail(getContext(), newsData);
        UmengEventTracker.getInstance().trackEventWithLabel(AnalyticsEvents.newsClick,
                NewsTypeHelper.getNewsTypeName((NewsData) baseAdapter.getItem(position)));
    }

    @Override
    public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        // Clears the no-more-data flag left by an earlier load-more, so the footer can load again
        // after the refresh.
        this.refreshLayout.setNoMoreData(false);
        loadHistory();
    }

    /**
     * Runs when the clear dialog is confirmed.
     */
    private void clearHistory() {
        presenter.loadTopics();
    }

    /**
     * Runs when the delete dialog is confirmed, passing the item and its list position to the
     * presenter.
     */
    private void deleteItem(NewsData newsData, int position) {
        presenter.collectNews(newsData, position);
    }

    private void reportItemExposure(NewsData newsData) {
        AliLogReporter.logExposureNews(newsData, getClass().getSimpleName());
    }

    /**
     * Every load goes through here: the first load, retry, refresh and load-more each pass the
     * current page and the fixed startTime.
     */
    private void loadHistory() {
        presenter.loadNewsPage(page, startTime);
    }
}
