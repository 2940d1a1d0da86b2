/*
 * Shows one news column inside a SubColumnView that holds its own refresh layout, sub-column pages
 * and empty-state overlay. initArguments reads the column from the bundle, initViews wires views
 * and listeners, and initData shows the first-loading overlay and requests the column through
 * mPresenter. onColumnNewsLoaded turns the result into a column list headed by an all-column entry
 * and binds it to the view. A pull to refresh reloads either the selected child list fragment or,
 * after a failed load, the whole column. For whitelisted column ids inside MainActivity, header
 * drag, scroll and top margin pass between this fragment and the activity's app bar.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.scwang.smart.refresh.layout.api.RefreshHeader;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.dravator.xinhuasdk.base.fragment.BaseTitleFragment;
import com.dravator.xinhuasdk.di.component.AppComponent;

import app.layout.EdgeSelection;

import app.contract.HomeContract;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.utils.ToastHelper;
import net.dravator.core.utils.VideoAutoPlayState;
import net.dravator.dao.model.entity.column.ColumnData;
import net.dravator.dao.model.entity.column.SubColumnData;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.news.NewsDataTool;
import net.dravator.dao.model.entity.response.ColumnNewsResult;
import net.dravator.dao.utils.ApiEnvUtils;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.di.component.DaggerVideoComponent;
import net.dravator.xinhuaen.di.module.VideoModule;
import net.dravator.xinhuaen.mvp.presenter.ColumnNewsPresenter;
import net.dravator.xinhuaen.mvp.ui.activity.MainActivity;
import net.dravator.xinhuaen.mvp.ui.activity.XiTimeActivity;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshHeader;
import net.dravator.xinhuaen.mvp.ui.view.SubColumnView;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.EmptyLayoutConfig;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.EmptyView;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.XhmmEmptyLayout;

public class SubNewsFragment extends BaseTitleFragment<ColumnNewsPresenter> implements HomeContract.HomeView, com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener {

    /**
     * Filled by SubNewsFragment_MembersInjector; refreshData and loadData request nothing while it
     * is null.
     */
    @Inject
    ColumnNewsPresenter mPresenter;

    private EmptyView emptyView;
    private boolean isHomePage;
    private boolean isXiTimePage;
    /**
     * Set to true on every refresh and passed on to the child list fragment.
     */
    private boolean isLoadMore;
    private SubColumnView subColumnView;
    /**
     * Copied from each loaded result; the value 1, with the first page selected, makes onRefresh
     * advance the page instead of resetting it.
     */
    private int recommendType;
    private SmartRefreshLayout refreshLayout;
    private ColumnData columnData;
    /**
     * Page fragment of the currently selected sub-column, set by the page-selected listener; null
     * until a page is selected.
     */
    private ColumnNewsFragment childListFragment;

    //当前页码
    private int page = 1;
    //默认刷新模式
    protected EdgeSelection refreshMode = EdgeSelection.TOP;
    /**
     * True after a successful column load; showLoading and setRefreshing clear it, so the next
     * pull reloads the whole column instead of the child list.
     */
    private boolean loadSuccess = true;
    /**
     * -1 until the view reports a selected page.
     */
    private int selectedPosition = -1;
    /**
     * Rebuilt on each successful load and handed to the view.
     */
    private List<ColumnData> columnList = new ArrayList<>();
    private RelativeLayout emptyRootLayout;

    @Override
    protected void initArguments(Bundle savedInstanceState) {
        super.initArguments(savedInstanceState);
        // All three values come from the given bundle. If it is null or reading fails, the
        // exception is printed and the fields keep their defaults: null column, both flags false.
        try {
            columnData = savedInstanceState.getParcelable("columnData");
            isHomePage = savedInstanceState.getBoolean("isHomePage");
            isXiTimePage = savedInstanceState.getBoolean("isXiTimePage");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideProgress() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    protected void onLoadError(boolean isNetworkError) {
        // A non-network error only hides the overlay; a network error leaves the overlay as it is
        // and shows a toast.
        if (!isNetworkError) {
            emptyView.hide();
        } else {
            ToastHelper.showToast(getString(R.string.netword_error));
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Order matters. All views are looked up first because setupRefreshLayout needs
        // refreshLayout, initEmptyView attaches to emptyRootLayout, and initListeners needs
        // both subColumnView and refreshLayout.
        super.initViews(savedInstanceState);
        // The root is made transparent and the title bar and divider are hidden, so only the
        // sub-column view shows.
        rootView.setBackgroundColor(Color.TRANSPARENT);
        titleBar.setVisibility(View.GONE);
        titleDivider.setVisibility(View.GONE);

        subColumnView = findViewById(R.id.scv);
        subColumnView.setChildFragmentManager(getChildFragmentManager());
        refreshLayout = subColumnView.getRefresh();
        emptyRootLayout = subColumnView.getRlEmptyRoot();

        setupRefreshLayout(refreshLayout);
        initEmptyView();
        initListeners();

        // Starts the app bar at an offset of 1; onColumnNewsLoaded sets it back to 0.
        setAppBarOffset(1);
    }

    public void setupRefreshLayout(SmartRefreshLayout refreshLayout) {
        if (refreshLayout == null) return;

        // Whitelisted column ids get a different header variant and a header height of 56 instead
        // of 80.
        boolean xiTime = ApiEnvUtils.isWhitelisted(context, columnData.id);
        ListRefreshHeader listRefreshHeader = new ListRefreshHeader(getContext(), xiTime ,isHomePage,false,isXiTimePage);
        refreshLayout.setRefreshHeader(listRefreshHeader);
        refreshLayout.setHeaderHeight(xiTime ? 56.0F : 80.0F);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        // Loading more is manual, and the footer starts in the no-more-data state; onRefresh
        // clears that state again.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.finishLoadMoreWithNoMoreData();
        refreshLayout.setEnableNestedScroll(true);
        // Applies the default TOP mode, so at first only pull-to-refresh is enabled.
        setRefreshMode(refreshMode);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void killMyself() {

    }

    @Override
    public void onEvent(Object mode) {

    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void showLoading() {
        // Marks the load as failed and shows the no-data state, so the next pull reloads the
        // column through refreshData.
        loadSuccess = false;
        emptyView.showNoData();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.sub_news_fragment_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The loading overlay is shown before the first request so the content area stays covered
        // until onColumnNewsLoaded hides it.
        emptyView.showFirstLoading();
        refreshData();
    }

    protected void hideEmptyLayout() {
        emptyView.hide();
    }

    /**
     * Requests the current page for the column: type 100001 uses loadNewsList, and any other type
     * uses loadColumnNews with the column id and type. Nothing is requested without a presenter or
     * a column.
     */
    public void refreshData() {
        if (mPresenter != null && columnData != null) {
            if (columnData.type == 100001) {
                mPresenter.loadNewsList(page);
            } else {
                mPresenter.loadColumnNews(columnData.id, columnData.type, page,0);
            }
        }
    }

    @Override
    public void onColumnNewsLoaded(boolean isLoadMore, ColumnNewsResult columnNewsResult) {
        loadSuccess = true;
        // Clears the app bar offset that initViews set to 1, before the overlay is hidden.
        setAppBarOffset(0);
        hideEmptyLayout();
        if (columnNewsResult != null) {
            recommendType = columnNewsResult.recommendType;

            List<SubColumnData> subColumns = columnNewsResult.subColumns;

            // Cleared first so that repeated loads do not stack columns.
            columnList.clear();
            // With three sub-columns the list becomes four entries, with the all-column entry at
            // index 0 followed by the converted sub-columns; with none, it holds only the
            // all-column entry.
            if (subColumns != null && !subColumns.isEmpty()) {
                List<ColumnData> columns = NewsDataTool.SubColumnsListToColumnsList(
                        NewsDataTool.createSubColumns(columnNewsResult.subColumns).getChildChannels());
                columnList.addAll(columns);
                columnList.add(0, NewsDataTool.createAllColumn(columnData));
            } else {
                columnList.add(NewsDataTool.createAllColumn(columnData));
            }
            NewsData xiTimeNewsData = NewsDataTool.createXiColumns(columnData);
            subColumnView.setColumnTitle(columnData.title);
            subColumnView.bindData(columnList, xiTimeNewsData, columnNewsResult);
        }
    }

    public void scrollToTop() {
        if (getSubColumnView() != null) {
            SmartRefreshLayout refresh = getSubColumnView().getRefresh();
            if (childListFragment != null && childListFragment.getRecyclerView() != null) {
                // The app bar is reset only when the view has more than one page.
                if (getSubColumnView().hasMultiplePages()) {
                    getSubColumnView().resetAppBarScroll();
                }
                childListFragment.getRecyclerView().scrollToPosition(0);
                // autoRefresh runs 30 ms later on the list's queue, after the jump to position 0 has been
                // requested.
                childListFragment.getRecyclerView().postDelayed(refresh::autoRefresh, 30);
            }
        }
    }

    public SubColumnView getSubColumnView() {
        return subColumnView;
    }

    /**
     * Maps the mode onto setEnableRefresh and setEnableLoadMore. BOTH enables both, TOP only setEnableRefresh, BOTTOM only setEnableLoadMore, and any other
     * value disables both. refreshLayout must already be set.
     */
    protected void setRefreshMode(EdgeSelection refreshMode) {
        this.refreshMode = refreshMode;
        if (refreshMode == EdgeSelection.BOTH) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
        } else if (refreshMode == EdgeSelection.TOP) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(false);
        } else if (refreshMode == EdgeSelection.BOTTOM) {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void setRefreshing(boolean pullToRefreshEnabled) {
        // Every call marks the load as failed; the flag is passed through as the network-error
        // argument of onLoadError.
        loadSuccess = false;
        onLoadError(pullToRefreshEnabled);
    }

    @Override
    public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshlayout) {

    }

    @Override
    public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshlayout) {
        // Auto-play state is reset on every pull, before any reload starts.
        VideoAutoPlayState.reset();
        isLoadMore = true;
        // With recommendType 1 and the first tab selected, each pull asks for the next page (1, 2,
        // 3 ...); in any other case the page restarts at 1.
        if (recommendType == 1 && selectedPosition == 0) {
            page++;
        } else {
            page = 1;
        }

        // Clears the no-more-data footer state set in setupRefreshLayout.
        refreshLayout.setNoMoreData(false);
        // After a successful load only the selected child list reloads, and if no child is
        // selected yet nothing is requested. After a failure the whole column is requested again.
        if (loadSuccess) {
            if (childListFragment != null) {
                childListFragment.refreshData(isLoadMore, page);
            }
        } else {
            refreshData();
        }
    }

    public void setAppBarOffset(float alpha) {
        FragmentActivity activity = getActivity();
        // Only MainActivity with a whitelisted column id receives the value; other hosts ignore
        // it. columnData.id is read here, so the column must be set.
        if (activity != null && activity instanceof MainActivity) {
            if (ApiEnvUtils.isWhitelisted(context.getApplicationContext(), columnData.id)) {
                ((MainActivity) activity).setScrollFractionAndRefresh(alpha);
            }
        }

    }

    private void initListeners() {
        // Needs both views found in initViews; otherwise no listener is registered.
        if (subColumnView == null || refreshLayout == null) return;

        // Tracks the selected page so that onRefresh knows which child list to reload and whether
        // the first tab is active.
        subColumnView.setOnPageSelectedListener((position, columnData, pageListFragment) -> {
            selectedPosition = position;
            childListFragment = pageListFragment;
            if (pageListFragment != null) {
                // Gives the child a reference back to this fragment.
                pageListFragment.setParentFragment(this);
            }
        });

        refreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float progress, int bottomDragLength, int topDragLength, int maxDragHeight) {
                super.onHeaderMoving(header, isDragging, progress, bottomDragLength, topDragLength, maxDragHeight);
                // Header drag progress and length go to the host activity on every move.
                onRefreshMove(progress, bottomDragLength);
            }
        });

        subColumnView.setOnSubScrollChangeListener(scrollY -> {
            onSubScroll(scrollY);
        });

        FragmentActivity activity = getActivity();
        // The top-margin listener is registered only for whitelisted columns in MainActivity;
        // onDestroy clears it under the same condition.
        if (activity != null && activity instanceof MainActivity && columnData != null && ApiEnvUtils.isWhitelisted(context, columnData.id)) {
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.setHeightListener((marginTop) -> {
                onXiTopMarginChanged(marginTop);
            });
        }

    }

    private void onXiTopMarginChanged(int top) {
        subColumnView.setXiTopMargin(top);
    }

    private void onSubScroll(int scrollY) {
        // The parent fragment is cast to ParentFragment; scroll is forwarded only for whitelisted
        // columns while the parent reports isCurrentFavorited.
        ParentFragment parentFragment = (ParentFragment) getParentFragment();
        if (ApiEnvUtils.isWhitelisted(context, columnData.id) && parentFragment != null && parentFragment.isCurrentFavorited()) {
            onXiScroll(scrollY);
        }
    }

    private void onRefreshMove(float progress, int bottomDragLength) {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.onAppBarOffset(progress, bottomDragLength);
        } else if (activity instanceof XiTimeActivity) {
            XiTimeActivity xiTimeActivity = (XiTimeActivity) activity;
            xiTimeActivity.updateHeaderScale(bottomDragLength);
        }
    }

    private void onXiScroll(int scrollY) {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.onAppBarScrolled(scrollY);
        }
    }

    private void initEmptyView() {
        XhmmEmptyLayout emptyLayout =
                new EmptyLayoutConfig.Builder(context)
                        .setLoadingTextRes(R.string.tips_empty_layout_loading_txt)
                        .setNoDataTextRes(R.string.tips_empty_layout_no_data)
                        .setNetErrorTextRes(R.string.tips_empty_layout_net_error)
                        .setNetErrorImage(R.mipmap.ic_load_fail)
                        .setNoDataImage(R.mipmap.ic_data_empty)
                        .setFirstLoadingImage(ThemeUtils.isLightPattern() ? R.drawable.ic_first_loading : R.drawable.ic_first_loading_dark)
                        .setTryAgainVisible(true)
                        .setRetryListener(this::onEmptyRetry)
                        .build();
        emptyLayout.attachTo(emptyRootLayout);
        emptyView = emptyLayout;
    }

    private void onEmptyRetry(View view) {
        // Retry issues the same request as refreshData for the current page.
        loadData();
    }


    @Override
    public void setupComponent(AppComponent appComponent) {
        // Builds the video component with a VideoModule bound to this fragment and injects this
        // fragment.
        DaggerVideoComponent.builder().appComponent(appComponent).videoModule(new VideoModule(this)).build().inject(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //解绑AppBar
        MainActivity mainActivity = getActivity() instanceof MainActivity ? (MainActivity) getActivity() : null;
        if (mainActivity != null) {
            if (columnData != null && ApiEnvUtils.isWhitelisted(context, columnData.id)) {
                mainActivity.setHeightListener(null);
            }
        }

    }

    @Override
    public void showMessage(String message) {

    }

    private void loadData() {
        if (mPresenter != null && columnData != null) {
            // Same branching as refreshData: type 100001 goes to loadNewsList, and everything else
            // goes to loadColumnNews with offset argument 0.
            if (columnData.type == 100001) {
                mPresenter.loadNewsList(page);
            } else {
                mPresenter.loadColumnNews(columnData.id, columnData.type, page,0);
            }
        }
    }
    private void showNetError() {
        emptyView.showNetError();
    }

}
