/*
 * Shows a column of news in a RecyclerView inside a pull-to-refresh layout, built on the SDK base
 * recycler fragment. It adds exposure logging, inline-video control, an empty-state view and list
 * merging. initViews installs an adapter observer and a scroll listener that feed the visible
 * positions into reportExposureRange, which logs each news id at most once through
 * reportedNewsIds. The lifecycle callbacks pause, resume or release the shared GSYVideoManager
 * player only when its play tag equals getPlayTag. mergeNewsList keeps loadedNewsSet as the
 * ordered, de-duplicated record of what the list holds, and syncLoadedNews rebuilds that record
 * from the adapter.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.dravator.xinhuasdk.base.fragment.BaseRecyclerFragment;
import com.dravator.xinhuasdk.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

import app.analytics.AnalyticsEvents;
import net.dravator.common.utils.ClickThrottle;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.utils.ToastHelper;
import net.dravator.core.utils.VideoAutoPlayState;
import net.dravator.dao.R;
import net.dravator.dao.model.entity.column.ColumnData;
import net.dravator.dao.model.entity.news.AliLogParamUtils;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.utils.NetworkUtils2;
import net.dravator.dao.utils.alilog.AliLogReporter;
import net.dravator.xinhuaen.app.utils.NewsJumpHelper;
import net.dravator.xinhuaen.app.utils.UmengParamsHelper;
import net.dravator.xinhuaen.mvp.ui.activity.MainActivity;
import net.dravator.xinhuaen.mvp.ui.adapter.PicListAdapter;
import net.dravator.xinhuaen.mvp.ui.adapter.HomeNewsAdapter;
import net.dravator.xinhuaen.mvp.ui.adapter.RelatedNewsAdapter;
import net.dravator.xinhuaen.mvp.ui.adapter.VideoListAdapter;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshFooter;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshHeader;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.XhmmEmptyLayout;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.EmptyView;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.EmptyLayoutConfig;

import timber.log.Timber;

/**
 * Subclasses must supply getPlayTag and onRetryLoad, and can hook the pause, resume, scroll,
 * load-more and click points; P is the presenter type handed on to BaseRecyclerFragment.
 */
public abstract class BaseListFragment<P extends BasePresenter> extends BaseRecyclerFragment<P> implements View.OnClickListener {

    /**
     * Null until initEmptyView runs at the end of initViews; the show and hide helpers below
     * dereference it without a check, while handleNoNetwork checks it for null.
     */
    protected EmptyView emptyView;
    private RelativeLayout emptyRootLayout;
    /**
     * Read from the arguments in initArguments, written to the saved-state bundle under the same
     * key, and replaceable through setColumnData.
     */
    protected ColumnData columnData;
    protected List<NewsData> newsList = new ArrayList<>();
    /**
     * Captured from the shared player in onPause and read in onResume, so playback resumes only if
     * it was running when this fragment paused.
     */
    protected boolean wasVideoPlaying = false;

    protected ListRefreshHeader refreshHeader;

    /**
     * Holds ids already sent to AliLogReporter; add returns false for a known id, so each id is
     * logged at most once per fragment instance, and nothing in this class clears the set.
     */
    private HashSet<String> reportedNewsIds = new HashSet<>();
    /**
     * 已加载的新闻，按加入顺序去重
     */
    private final HashSet loadedNewsSet = new LinkedHashSet<NewsData>();
    /**
     * Reset in onDestroyView, so a recreated view gets onFirstResume again and later resumes of
     * the same view get onResumeAgain.
     */
    private boolean hasResumed = false;

    /**
     * 是否是首页
     */
    protected boolean isHomePage = false;

    /**
     * The shared player's current tag is compared with this value before stopping, pausing,
     * resuming or releasing, so this fragment only touches a video started from its own list.
     */
    protected abstract String getPlayTag();


    /**
     * Reached only through onClick after the fast-click throttle; empty here for subclasses.
     */
    public void onViewClick(View view) {


    }

    /**
     * Called when the user taps retry on the empty view.
     */
    protected abstract void onRetryLoad();

    @Override
    protected void initArguments(Bundle arguments) {
        super.initArguments(arguments);

        // Any exception while reading the bundle, including a null bundle, is caught and printed,
        // leaving columnData null and isHomePage false.
        try {
            columnData = arguments.getParcelable("columnData");
            isHomePage = arguments.getBoolean("isHomePage");
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    @Override
    public int getContentLayoutId() {

        // The layout must contain rlEmptyRoot, which initViews looks up for the empty view.
        return net.dravator.xinhuaen.R.layout.fragment_base_recycler_view;

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The empty-view root must be found before initEmptyView attaches to it. Every show or
        // hide call needs emptyView, so those calls only work after initViews.
        emptyRootLayout = findViewById(net.dravator.xinhuaen.R.id.rlEmptyRoot);


        // Kept in a field so resetRefreshHeader can reset its text color later.
        refreshHeader = new ListRefreshHeader(getContext(), false, isHomePage);
        ListRefreshFooter refreshFooter = new ListRefreshFooter(getContext());
        // The footer asks setFooterHint to fill its hint text, so subclasses can change the
        // wording by overriding that method.
        refreshFooter.setmOnHintLoadMore(this::setFooterHint);
        refreshLayout.setRefreshHeader(refreshHeader);
        refreshLayout.setHeaderHeight(80);
        refreshLayout.setRefreshFooter(refreshFooter);
        // Keeps the footer following the list after no-more-data is set.
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);


        // Read once and captured by both listeners below, so they keep using this manager even if
        // a different one is set later.
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // onChanged fires for notifyDataSetChanged, not for item-range notifications; it logs what
        // is visible, and when no layout has happened yet both positions are -1 and it logs the
        // first items instead.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    if (firstVisibleItemPosition == -1 && lastVisibleItemPosition == -1) {
                        // 没有可见项时，上报列表前几项
                        reportInitialExposure();
                    } else {

                        reportExposureRange(firstVisibleItemPosition, lastVisibleItemPosition);
                    }
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {

                    // Collapses the per-span positions into one range so the same reporting path
                    // works for grids.
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                    int[] visibleRange = getVisibleRange(staggeredGridLayoutManager);
                    int firstVisibleItemPosition = visibleRange[0];
                    int lastVisibleItemPosition = visibleRange[1];
                    if (firstVisibleItemPosition == -1 && lastVisibleItemPosition == -1) {
                        reportInitialExposure();
                    } else {

                        reportExposureRange(firstVisibleItemPosition, lastVisibleItemPosition);
                    }

                }
            }
        });
        // Light theme gets white, otherwise the dark main background; the choice is made once,
        // when the view is built.
        refreshLayout.getLayout().setBackgroundColor(ThemeUtils.isLightPattern() ? Color.WHITE : ContextCompat.getColor(context, net.dravator.core.R.color.bg_main_dark));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {


            // Cached by onScrolled so the idle event can report them; both start at 0, so an idle
            // event before any scroll reports position 0 only.
            int firstVisiblePosition, lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Reporting waits until the list settles instead of running on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportExposureRange(firstVisiblePosition, lastVisiblePosition);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 通知列表滚动，子类可重写以处理滚动任务
                onListScrolled(recyclerView, dx, dy);
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                    lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                    // Only a non-negative play position is treated as a playing row.
                    int gsyPosition = GSYVideoManager.instance().getPlayPosition();
                    if (gsyPosition >= 0) {
                        // The tag check keeps this list from stopping a video that another list
                        // owns on the singleton manager.
                        if (GSYVideoManager.instance().getPlayTag().equals(getPlayTag())) {
                            //being play
                            if ((gsyPosition < firstVisiblePosition || gsyPosition > lastVisiblePosition)) {
                                //if not visible ,stop play
                                if (!GSYVideoManager.isFullState((Activity) context)) {
                                    VideoAutoPlayState.stopPlay();
                                    // gsyPosition is an adapter position, so this rebinds exactly
                                    // the row that was playing.
                                    adapter.notifyItemChanged(gsyPosition);
                                }
                            }
                        }
                    }

                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    // Grid layouts only update the cached range; no video is stopped here.
                    int[] visibleRange = getVisibleRange((StaggeredGridLayoutManager) layoutManager);
                    firstVisiblePosition = visibleRange[0];
                    lastVisiblePosition = visibleRange[1];
                }

            }
        });

        // Runs last, after emptyRootLayout has been found, because the empty view attaches to it.
        initEmptyView();

    }

    /**
     * 子类可重写此方法，在列表滚动时处理滚动事件
     * @param recyclerView RecyclerView
     * @param dx 水平滚动距离
     * @param dy 垂直滚动距离
     */
    protected void onListScrolled(RecyclerView recyclerView, int dx, int dy) {
        // 默认不做任何处理，子类可覆盖
    }

    protected void setFooterHint(boolean stringIsLoadedAll, TextView textView) {

        // true shows the success text, false the load-failed text.
        textView.setText(stringIsLoadedAll ? ListRefreshFooter.successText : ListRefreshFooter.loadFailedText);

    }

    public void resetRefreshHeader() {
        ListRefreshHeader header = this.refreshHeader;
        if (header != null) {
            header.resetTextColor();
        }
    }

    protected void showEmptyIfNoData() {

        // Shows no-data only for an existing, empty adapter; otherwise the empty view keeps its
        // state.
        if (adapter != null && adapter.getItemCount() == 0) {
            emptyView.showNoData();
        }

    }

    protected void hideEmptyView() {

        emptyView.hide();

    }

    /**
     * 获取可见项范围
     * @param layoutManager StaggeredGridLayoutManager
     * @return [第一个可见项位置, 最后一个可见项位置]
     */
    private int[] getVisibleRange(StaggeredGridLayoutManager layoutManager) {
        int[] visibleRange = new int[2];
        int spanCount = layoutManager.getSpanCount();
        int[] firstVisibleItemPositions = new int[spanCount];
        // Each span reports its own first and last visible position; a span with nothing visible
        // reports -1.
        layoutManager.findFirstVisibleItemPositions(firstVisibleItemPositions);
        int[] lastVisibleItemPositions = new int[spanCount];
        layoutManager.findLastVisibleItemPositions(lastVisibleItemPositions);
        // Smallest first and largest last give the range: two spans with firsts [5,4] and lasts
        // [9,10] give [4,10]; the result is [-1,-1] only when every span reports -1.
        Arrays.sort(firstVisibleItemPositions);
        visibleRange[0] = firstVisibleItemPositions[0];
        Arrays.sort(lastVisibleItemPositions);
        visibleRange[1] = lastVisibleItemPositions[spanCount - 1];
        return visibleRange;

    }

    /**
     * 上报初始曝光数据（列表第一次加载数据时）
     */
    private void reportInitialExposure() {
        // Nothing to log without an adapter or data.
        if (adapter == null || adapter.getData().isEmpty()) return;

        List<NewsData> currentList = adapter.getData();

        // At most eight items are logged, because no real visible range is known yet.
        if (currentList.size() > 8)
            currentList = adapter.getData().subList(0, 8);
        for (int i = 0; i < currentList.size(); i++) {
            // getItem takes a data index here, unlike reportExposureRange, which subtracts the
            // header count first.
            Object item = adapter.getItem(i);
            if (item instanceof NewsData) {
                NewsData newsData = (NewsData) item;
                // A null id ends the loop, so later items in the first eight wait for a later
                // pass.
                if (newsData.getId() == null) break;
                // add returns true only for an id not yet logged, which both records and filters
                // it.
                if (reportedNewsIds.add(String.valueOf(newsData.getIdSafe())))
                    reportNewsExposure(newsData);


            }
        }
    }

    /**
     * 上报指定范围内的新闻曝光数据
     *
     * @param first 起始位置
     * @param last  结束位置
     */
    protected  void reportExposureRange(int first, int last) {
        if (adapter == null || adapter.getData().isEmpty()) return;


        // first and last are adapter positions; with one header and the range 0..3, index -1 is
        // skipped and data items 0, 1 and 2 are logged.
        for (int i = first; i <= last; i++) {
            int index = i - adapter.getHeaderLayoutCount();
            if (index < 0) continue;
            // Positions past the data, such as a footer, end the loop.
            if (index >= adapter.getData().size()) break;
            Object item = adapter.getItem(index);
            if (item instanceof NewsData) {
                NewsData newsData = (NewsData) item;
                // As in reportInitialExposure, a null id stops the rest of the range.
                if (newsData.getId() == null) break;
                String newsId = String.valueOf(newsData.getIdSafe());

                // 避免重复报告相同的数据
                if (!reportedNewsIds.contains(newsId)) {
                    reportedNewsIds.add(newsId);
                    reportNewsExposure(newsData);
                }
            }
        }
    }

    /**
     * 上报单个新闻的曝光数据
     *
     */
    private void reportNewsExposure(NewsData newsData) {

        // The tag given to the logger depends on the adapter type and stays empty for any other
        // adapter.
        String playTag = "";
        if (adapter instanceof HomeNewsAdapter) {
            playTag = ((HomeNewsAdapter) adapter).getVideoPlayTag();
        } else if (adapter instanceof VideoListAdapter) {
            playTag = ((VideoListAdapter) adapter).getCurrentId();
        }else if (adapter instanceof PicListAdapter){

            playTag =((PicListAdapter) adapter).getSelectedId();
        }

        AliLogReporter.logExposureNews(newsData, playTag);
    }

    @Override
    public boolean isImmersive() {

        // Immersive while coming back from a full-window video or when the base class says so.
        return  GSYVideoManager.backFromWindowFull(context)|| super.isImmersive();

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        // Hook that runs after the base load-more handling; empty by default.
        onRefreshReady();
    }

    protected void onRefreshReady() {

    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // The adapter carries the same tag as getPlayTag, which the scroll, pause, resume and
        // destroy checks compare against.
        adapter=new RelatedNewsAdapter(getContext());
       ((RelatedNewsAdapter)adapter).setVideoPlayTag(getPlayTag());
        return adapter;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        super.onItemClick(baseQuickAdapter, view, position);
        // Fast repeat taps are dropped before the item is read.
        if (ClickThrottle.isFastClick())
            return;
        NewsData newsData = (NewsData) adapter.getItem(position);
        if (newsData == null) return;
        // 刷新项：刷新列表并回到顶部
        if (newsData.getShowTypeSafe() == -101) {
            if (getRefreshHost() != null) {
                if (getRefreshHost().getSubColumnView() != null) {
                    SmartRefreshLayout refresh = getRefreshHost().getSubColumnView().getRefresh();
                    if (refresh != null) {
                        refresh.autoRefresh();
                        recyclerView.scrollToPosition(0);
                    }
                }
                return;
            }
            refreshLayout.autoRefresh();
            recyclerView.scrollToPosition(0);
            return;
        }
        // Items of show type 3036 are not opened when the adapter is HomeNewsAdapter.
        if (newsData.getShowTypeSafe() == 3036 && adapter instanceof HomeNewsAdapter) return;
        // The tag source comes from the same adapter-specific tag used for exposure logging; the
        // final branch needs the adapter to be a PicListAdapter for its cast to succeed.
        if (adapter instanceof HomeNewsAdapter) {
            newsData.setTagSource(AliLogParamUtils.getSource(((HomeNewsAdapter) adapter).getVideoPlayTag()));
        } else if (adapter instanceof VideoListAdapter) {
            newsData.setTagSource(AliLogParamUtils.getSource(((VideoListAdapter) adapter).getCurrentId()));
        } else {
            newsData.setTagSource(AliLogParamUtils.getSource(((PicListAdapter) adapter).getSelectedId()));
        }
        // Opens the detail page, then sends the click event with parameters built from the same
        // item.
        openNewsDetail((NewsData) baseQuickAdapter.getItem(position));
        net.dravator.dao.utils.umeng.UmengEventTracker.getInstance()
                .trackEventWithMap(AnalyticsEvents.newsClick, UmengParamsHelper.fromNews((NewsData) baseQuickAdapter.getItem(position)));
    }

    @Override
    public void onPause() {
        super.onPause();
        // The subclass hook runs before the player state is read and paused.
        onFragmentPause();
        wasVideoPlaying = GSYVideoManager.instance().isPlaying();
        // Pauses only when this fragment's tag owns the player.
        if (wasVideoPlaying && adapter != null && GSYVideoManager.instance().getPlayTag().equals(getPlayTag()))
            GSYVideoManager.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only what this fragment paused and only while its tag still owns the player.
        if (wasVideoPlaying && GSYVideoManager.instance().getPlayTag().equals(getPlayTag())) {
            GSYVideoManager.onResume();

            Timber.i("fragment GSY on Resume called");
        }

        if (!hasResumed) {
            onFirstResume();
            hasResumed = true;
        } else {
            onResumeAgain();
        }
    }

    /**
     * Runs when the page is paused, before the list's video is paused.
     */
    protected void onFragmentPause() {
    }

    protected void onResumeAgain() {
    }

    protected void onFirstResume() {
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        // Stops any auto-playing video before the refresh goes on.
        VideoAutoPlayState.stopPlay();


        // The result is not used here; when offline the method finishes the refresh and shows a
        // toast.
        handleNoNetwork();
    }

    /**
     * Returns true only when offline and the empty view status is none of STATUS_RESULT,
     * STATUS_LOADING or STATUS_ERROR. Only then is the toast shown.
     */
    protected boolean handleNoNetwork() {
        if(!NetworkUtils2.isNetworkConnected(context)) {
            if (null != emptyView && emptyView.getViewStatus() != EmptyView.STATUS_RESULT && emptyView.getViewStatus() != EmptyView.STATUS_LOADING && emptyView.getViewStatus() != EmptyView.STATUS_ERROR) {
                // Closes the pull indicator, since no request will end it.
                refreshLayout.finishRefresh();
                Toast.makeText(context, context.getResources().getString(R.string.disconnected_network), Toast.LENGTH_SHORT).show();

                return true;
            }
        }
        return false;
    }

    protected List<NewsData> processNewsList(List<NewsData> news, boolean isRefresh) {


        // Plain merge: new items are appended to the loaded set and the whole set is returned.
        return mergeNewsList(news, isRefresh, false);
    }

    /**
     * Returns the list the adapter should show; on refresh the history is dropped first, so the
     * result is just the new items without duplicates.
     */
    protected List<NewsData> mergeNewsList(List<NewsData> news, boolean isRefresh, boolean isPullUp) {
        List<NewsData> newsNeedAdd = new ArrayList<>();
        // A null input is treated as an empty page.
        if (news == null) news = new ArrayList<>();
        try {

            if (isRefresh) {
                loadedNewsSet.clear();
            }
            if (!isPullUp) {
                // Appends only unseen items: set [A,B] plus [B,C] returns [A,B,C].
                loadedNewsSet.addAll(news);
                newsNeedAdd.addAll(loadedNewsSet);

            } else {
                newsNeedAdd.addAll(loadedNewsSet);


                // Walking backwards with insert at 0 keeps the new items in their given order
                // ahead of the old ones: set [A,B] and news [C,A,D] return [C,D,A,B].
                for (int i = news.size() - 1; i >= 0; i--) {
                    if (!loadedNewsSet.contains(news.get(i)))
                        newsNeedAdd.add(0, news.get(i));
                }
                // The set is updated after the loop so the contains checks only see older items;
                // it becomes [A,B,C,D], ordered differently from the returned list.
                loadedNewsSet.addAll(news);
            }


        } catch (Exception e) {
            // On any exception the input list is returned unmerged.
            return news;
        }


        return newsNeedAdd;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("columnData", columnData);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Showing the fragment again rebinds every row, which also fires the observer's
            // onChanged and its exposure logging.
            if (null != adapter) adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets the next view's first resume call onFirstResume.
        hasResumed = false;


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases videos only when this fragment's tag owns the player.
        if (adapter != null && GSYVideoManager.instance().getPlayTag().equals(getPlayTag()))
            GSYVideoManager.releaseAllVideos();
    }


    @Override
    public void onClick(View v) {
        // Same fast-click throttle as onItemClick, applied before onViewClick.
        if (ClickThrottle.isFastClick())
            return;
        onViewClick(v);
    }


    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    protected SubNewsFragment getRefreshHost() {
        // Null by default, so a refresh-item tap refreshes this fragment's own layout.
        return null;
    }

    protected void openNewsDetail(NewsData newsData) {

        NewsJumpHelper.getInstance().openNewsDetail(context, newsData);

    }
    /**
     * 用适配器当前的数据重建已加载集合
     */
    public void syncLoadedNews() {
        // Clearing first drops items the adapter no longer holds; the new order follows the
        // adapter data.
        if (loadedNewsSet != null && adapter != null) {
            loadedNewsSet.clear();
            loadedNewsSet.addAll(adapter.getData());
        }

    }

    protected void showContent() {
        showLoadingOrContent(false);
    }

    protected void showLoadingOrContent(boolean isLoadMore) {
        // true shows the first-loading state, false hides the empty view.
        if (isLoadMore) {
            emptyView.showFirstLoading();
        } else {
            emptyView.hide();
        }

    }

    protected void showLoadError(boolean isNetError) {
        // false shows the net-error empty view; true only shows a toast and leaves the empty view
        // as it is.
        if (!isNetError)
            emptyView.showNetError();
        else
            ToastHelper.showToast(getString(net.dravator.xinhuaen.R.string.netword_error));


    }


    public void prependNews(List<NewsData> newsDataListNew, final NewsData newsData) {

        // Returns without change unless the base pullRefresh flag is set and newsData is not null.
        if (!pullRefresh) return;
        if (newsData == null) return;
        if (newsDataListNew == null) newsDataListNew = new ArrayList<>();
        // Inserts newsData at the front of the list passed in.
        newsDataListNew.add(0, newsData);

    }


    public boolean isAutoRefreshEnabled() {
        // false by default; subclasses can override it.
        return false;
    }


    public void setColumnData(ColumnData columnData) {
        this.columnData = columnData;
    }

    /**
     * 通知 MainActivity AppBar 位移变化
     */
    protected void notifyMainActivityScroll(float percentAbsolute, int offsetAbsolute) {
        FragmentActivity activity = getActivity();
        // Forwards the app bar offset only when hosted by MainActivity; other hosts ignore it.
        if (activity != null && activity instanceof MainActivity) {
            ((MainActivity) activity).onAppBarOffset(percentAbsolute, offsetAbsolute);
        }
    }

    /**
     * 初始化新版本的空视图
     */
    protected void initEmptyView() {
        boolean isLight = ThemeUtils.isLightPattern();
        XhmmEmptyLayout xhmmEmptyLayout = new EmptyLayoutConfig.Builder(context)
                .setLoadingTextRes(net.dravator.xinhuaen.R.string.tips_empty_layout_loading_txt)
                .setNoDataTextRes(net.dravator.xinhuaen.R.string.tips_empty_layout_no_data)
                .setNetErrorTextRes(net.dravator.xinhuaen.R.string.tips_empty_layout_net_error)
                .setNetErrorImage(net.dravator.xinhuaen.R.mipmap.ic_load_fail)
                .setNoDataImage(net.dravator.xinhuaen.R.mipmap.ic_data_empty)
                .setFirstLoadingImage(isLight ? net.dravator.xinhuaen.R.drawable.ic_first_loading : net.dravator.xinhuaen.R.drawable.ic_first_loading_dark)
                .setTryAgainVisible(true)
                .setRetryListener(v -> onEmptyViewClick(v))
                .build();

        // Attaches to the root found in initViews before the field is set, so the show and hide
        // helpers must not run earlier.
        xhmmEmptyLayout.attachTo(emptyRootLayout);
        emptyView = xhmmEmptyLayout;
    }

    /**
     * 空视图点击重试
     */
    private void onEmptyViewClick(View v) {
        onRetryLoad();
    }

    protected void reportUmengEvent(String eventName) {
        // Sends an event without parameters, unlike the parameter map used for item clicks.
        net.dravator.dao.utils.umeng.UmengEventTracker.getInstance().trackEvent(eventName);
    }

}
