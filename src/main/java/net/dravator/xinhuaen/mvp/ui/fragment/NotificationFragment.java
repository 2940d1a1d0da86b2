/*
 * Shows a paged list of push notifications in a pull-to-refresh recycler list, loading pages
 * through PushListPresenter and receiving results through the PushListView callbacks. One
 * empty-state overlay covers the list for first loading, network error and no data, and its retry
 * button repeats the current page request. Exposure of items is logged as NewsData through
 * AliLogReporter, both when scrolling stops and when the adapter reports a full data change.
 * Tapping an item converts it to NewsData and opens the news detail. onCreate builds the adapter
 * that createAdapter later hands to the base class, and initViews finds the empty root before the
 * overlay attaches to it.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.xinhuasdk.base.fragment.BaseRecyclerFragment;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.utils.ActivityUtils;
import com.dravator.xinhuasdk.utils.LogUtils;

import app.contract.PushListContract;

import java.util.List;

import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.utils.ToastHelper;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.response.PushItemEntity;
import net.dravator.dao.model.entity.response.PushListResult;
import net.dravator.dao.utils.alilog.AliLogReporter;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.utils.NewsJumpHelper;
import net.dravator.xinhuaen.di.component.FragmentComponent4;
import net.dravator.xinhuaen.di.module.CommentModule;
import net.dravator.xinhuaen.mvp.presenter.PushListPresenter;
import net.dravator.xinhuaen.mvp.ui.adapter.NotificationAdapter;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshFooter;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshHeader;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.EmptyLayoutConfig;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.EmptyView;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.XhmmEmptyLayout;

public class NotificationFragment extends BaseRecyclerFragment<PushListPresenter> implements
        PushListContract.PushListView {

    /**
     * Built in onCreate and handed to the base class through createAdapter; the rest of the class
     * works through the base class's adapter field.
     */
    private NotificationAdapter notificationAdapter;
    /**
     * Looked up in initEmptyRoot; initEmptyView attaches the overlay to it, so it must be set
     * first.
     */
    RelativeLayout emptyRootLayout;
    /**
     * Switched between first loading, network error, no data and hidden by the load callbacks.
     */
    private EmptyView emptyView;

    private void initEmptyRoot() {
        emptyRootLayout = findViewById(R.id.rlEmptyRoot);
    }

    /**
     * Exposure report used when the layout manager has no visible positions: it logs the leading
     * items of the adapter data, at most 12. With 20 items, indices 0 to 11 are logged; with 5
     * items, all 5.
     */
    private void reportPushItems(){
        if(adapter != null && !adapter.getData().isEmpty()){
            List<PushItemEntity> pushItemEntities = adapter.getData();
            // The sublist only bounds the loop count; each item is still read from the adapter by
            // index.
            if(pushItemEntities.size() > 12){
                pushItemEntities = adapter.getData().subList(0,12);
            }
            for(int index = 0; index < pushItemEntities.size(); index++){
                Object item = adapter.getItem(index);
                // Only PushItemEntity entries are logged; other item types are skipped.
                if(item instanceof PushItemEntity){
                    PushItemEntity pushItemEntity = ((PushItemEntity)item);
                    // Each exposure builds a fresh NewsData from the item's related news id and
                    // its show, column and content type, tagged with this fragment's name.
                    NewsData newsData = new NewsData();
                    newsData.setId(pushItemEntity.relatedNewsId);
                    newsData.setShowType(pushItemEntity.showTyp);
                    newsData.setColumnType(pushItemEntity.type);
                    newsData.setContentType(pushItemEntity.contentType);
                    AliLogReporter.logExposureNews(newsData, getFragmentName());
                }
            }
        }
    }

    /**
     * The first-loading image follows the current theme, and the retry button goes through
     * onEmptyRetry to reload this.page.
     */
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

    private void initListeners() {
        // Nothing is registered when the base class has no recycler view. When it does, the
        // adapter field must be non-null, because the data observer is registered on it.
        if (recyclerView == null) return;

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll callback and read when scrolling goes idle; both start at 0,
            // so an idle event before any onScrolled reports only item 0.
            int lastVisible, firstVisible;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 当滑动停止时，重新对可见区域的条目进行埋点
                    reportVisibleRange(firstVisible, lastVisible);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 获取当前可见条目范围
                LinearLayoutManager layoutManager = (LinearLayoutManager) NotificationFragment.this.recyclerView.getLayoutManager();
                firstVisible = layoutManager.findFirstVisibleItemPosition();
                lastVisible = layoutManager.findLastVisibleItemPosition();
            }
        });

        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // 获取当前可见的条目的index
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Both positions are NO_POSITION when nothing is laid out, so the leading items
                // are reported instead of a range.
                if (firstVisibleItem == RecyclerView.NO_POSITION && lastVisibleItem == RecyclerView.NO_POSITION) {
                    reportPushItems();
                } else {
                    // 依据可见条目范围进行埋点
                    reportVisibleRange(firstVisibleItem, lastVisibleItem);
                }
            }
        });
    }

    /**
     * Retries with the base class's current page, the same value that the refresh and load-more
     * handlers pass.
     */
    private void onEmptyRetry(View view) {
        presenter.loadPushList(this.page);
    }

    public static NotificationFragment newInstance() {
        return new NotificationFragment();
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        initEmptyRoot();
        refreshLayout.setRefreshHeader(new ListRefreshHeader(getContext()));
        refreshLayout.setHeaderHeight(80.0F);
        refreshLayout.setRefreshFooter(new ListRefreshFooter(getContext()));
        // White in the light theme, otherwise the dark main background colour from the core
        // module's resources.
        refreshLayout.getLayout().setBackgroundColor(ThemeUtils.isLightPattern() ? Color.WHITE : getResources().getColor(net.dravator.core.R.color.bg_main_dark));

        // Must follow initEmptyRoot, because the overlay attaches to the root found there.
        initEmptyView();
        initListeners();
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Returning null asks the base class for no divider.
        return null;
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // Returns the instance created in onCreate; before onCreate has run this is null.
        return notificationAdapter;
    }

    @Override
    public void onEvent(Object mode) {

    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_notification;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The first-loading overlay covers the list until showPushList hides it or an error or
        // empty callback replaces it.
        emptyView.showFirstLoading();
        presenter.loadPushList(this.page);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        notificationAdapter = new NotificationAdapter();
    }

    @Override
    public void killMyself() {

    }

    /**
     * Logs exposure for adapter positions firstVisible through lastVisible inclusive, stopping at
     * the end of the data. With firstVisible 3, lastVisible 7 and 5 items, only positions 3 and 4
     * are logged.
     */
    protected void reportVisibleRange(int firstVisible, int lastVisible) {
        for (int i = firstVisible; i <= lastVisible && adapter != null && i < adapter.getData().size(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof PushItemEntity) {
                PushItemEntity pushItemEntity = (PushItemEntity) item;
                if (adapter != null) {
                    NewsData newsData = new NewsData();
                    newsData.setId(pushItemEntity.relatedNewsId);
                    newsData.setColumnType(pushItemEntity.type);
                    newsData.setShowType(pushItemEntity.showTyp);
                    newsData.setContentType(pushItemEntity.contentType);
                    AliLogReporter.logExposureNews(newsData, getFragmentName());
                }
            }
        }

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Both the refresh and the load-more animations are ended, because this callback does not
        // say which one started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void showPushListError() {
        emptyView.showNetError();

    }

    @Override
    public void showPushList(boolean isLoadMore, PushListResult pushListResult) {
        // The overlay is hidden first, even when the result is null and nothing else changes.
        emptyView.hide();
        if (pushListResult != null) {
            if (pushListResult.data != null) {
                // Load-more appends to the existing rows; a refresh replaces them all.
                if (isLoadMore) {
                    adapter.addData(pushListResult.data);
                } else {
                    adapter.setList(pushListResult.data);
                }
            } else if (!isLoadMore) {
                showEmptyPushList();
            }
        }
    }

    @Override
    public void showMessage(@NonNull String message) {
        LogUtils.i(message);
        ToastHelper.showToast(message);
    }

    /**
     * Source name attached to every exposure event from this fragment.
     */
    public String getFragmentName() {
        return "NotificationFragment";
    }

    @Override
    public void showEmptyPushList() {
        emptyView.showNoData();
    }

    @Override
    public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshlayout) {
        super.onLoadMore(refreshlayout);
        // The base class handles the event first, then the presenter is asked for this.page.
        presenter.loadPushList(this.page);
    }

    @Override
    public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshlayout) {
        super.onRefresh(refreshlayout);
        // Same order as load-more: the base class runs first, then this.page is requested.
        presenter.loadPushList(this.page);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        LogUtils.i(intent);
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        // Builds FragmentComponent4 with a CommentModule bound to this view and injects this
        // fragment.
        FragmentComponent4.builder().appComponent(appComponent).commentModule(new CommentModule(this)).build().inject(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The cast assumes every row is a PushItemEntity.
        PushItemEntity pushItemEntity = (PushItemEntity) adapter.getItem(position);
        NewsData newsData = new NewsData();
        newsData.setId(pushItemEntity.relatedNewsId);
        newsData.setContentType(pushItemEntity.contentType);
        newsData.setShowType(pushItemEntity.showTyp);
        newsData.setDetailUrl(pushItemEntity.detailUrl);
        newsData.setShareUrl(pushItemEntity.shareUrl);
        newsData.setImgList(pushItemEntity.imgList);
        newsData.setContent(pushItemEntity.content);
        newsData.setArType(pushItemEntity.arType);
        newsData.setCompressedImgList(pushItemEntity.compressedImgList);
        // Fixed tag source value for items opened from this list.
        newsData.setTagSource(3);
        newsData.setTitle(pushItemEntity.relatedNewsTitle);
        newsData.setReleaseTimeDateType(pushItemEntity.releaseTimeDateType);
        newsData.setSimpleActivity(pushItemEntity.isSimpleActivity);

        // Hands the filled NewsData and the fragment's context to NewsJumpHelper to open the
        // detail view.
        NewsJumpHelper.getInstance().openNewsDetail(context, newsData);

    }
}
