/*
 * Hosts a tabbed pager of ColumnNewsFragment pages, one per column, inside a coordinator whose
 * AppBar carries the tab row, an optional header item and an optional carousel banner. bindData
 * drives everything. It copies the columns, then sets header, banner, pages, tab visibility,
 * adapter and initial selection in that order, because each step reads state set by an earlier
 * one. Whether the bound news item's id passes ApiEnvUtils.isWhitelisted switches the header, the
 * banner, the tab layout and the offsets sent to the SubScrollListener. setChildFragmentManager
 * must be called before the first bindData, because the adapter and fragment lookups use it.
 */
package net.dravator.xinhuaen.mvp.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.analytics.AnalyticsEvents;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.util.SmartUtil;

import java.util.ArrayList;
import java.util.List;

import net.dravator.common.utils.Logger;
import net.dravator.core.utils.TabTextStyler;
import net.dravator.dao.model.entity.column.ColumnData;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.response.ColumnNewsResult;
import net.dravator.dao.model.entity.response.InitResult;
import net.dravator.dao.utils.ApiEnvUtils;
import net.dravator.dao.utils.SdkInitManager;
import net.dravator.dao.utils.umeng.UmengEventTracker;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.mvp.ui.behavior.FixAppBarLayoutBehavior;
import net.dravator.xinhuaen.mvp.ui.fragment.ColumnNewsFragment;
import net.dravator.xinhuaen.mvp.ui.view.tablayout.SmartTabLayout;
import net.dravator.xinhuaen.mvp.ui.view.viewpager.v4.FragmentPagerItem;
import net.dravator.xinhuaen.mvp.ui.view.viewpager.v4.FragmentPagerItemAdapter;
import net.dravator.xinhuaen.mvp.ui.view.viewpager.v4.FragmentPagerItems;

public class SubColumnView extends LinearLayout implements ViewPager.OnPageChangeListener {

    private static final String TAG = "SubColumnView";

    private static final int INITIAL_PAGE = 1;

    private final Context context;
    private ColumnViewHolder viewHolder;
    private View rootView;

    private FragmentManager childFragmentManager;
    /**
     * Copy of the last bound non-empty column list. Pager page i maps to columns.get(i).
     */
    private final List<ColumnData> columns = new ArrayList<>();
    private FragmentPagerItems pageList;

    /**
     * Index last reported to onPageSelected; updateTabStyles highlights the tab at this index.
     */
    private int position;
    private PageSelectListener pageSelectListener;
    private SubScrollListener subScrollListener;
    private FragmentPagerItemAdapter pagerAdapter;

    /**
     * ViewPager top recorded after the AppBar expands. It is the reference point for the collapse
     * offset sent to the SubScrollListener.
     */
    private int vpTop;

    private NewsData newsData;
    private ColumnNewsResult newsResult;
    private CarouselHeadView carouselHead;
    private String columnTitle;

    public SubColumnView(Context context) {
        this(context, null);
    }

    public SubColumnView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubColumnView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * 按当前栏目 ID 白名单选择二级栏目布局。
     */
    private int getSubColumnLayoutRes() {
        // Side effect: the tab indicator is hidden whichever layout is chosen.
        viewHolder.tabLayout.setIndicatorThickness(0);
        // A null newsData is checked as id 0. Ids that are not whitelisted always get the default
        // tab layout; whitelisted ones get the gold variant only when the init config's
        // skin_switch is 1.
        if (!ApiEnvUtils.isWhitelisted(context, newsData != null ? newsData.getIdSafe() : 0L)) {
            return R.layout.sub_column_content_child;
        }
        InitResult config = SdkInitManager.INSTANCE.loadInitResult();
        if (config != null && config.skin_switch == 1) {
            return R.layout.sub_column_xi_time_gold;
        }
        return R.layout.sub_column_content_child;
    }

    private void attachRootView() {
        // A view can have only one parent, so the inflated root is detached from any previous
        // parent before it is added at match-parent size.
        ViewParent parent = rootView.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(rootView);
        }
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void populatePages(List<ColumnData> data) {
        // Cleared first so that each bind replaces the pages. A null or empty list leaves no
        // pages.
        pageList.clear();
        if (data == null || data.isEmpty()) {
            return;
        }
        for (int a = 0; a < data.size(); a++) {
            Bundle bundle = new Bundle();
            ColumnData item = data.get(a);
            // Mutates the caller's ColumnData. titleTag is the column title followed by the item
            // title, so an unset column title gives a "null" prefix through string concatenation.
            // isSelected and isChildPage are true only when there are two or more columns.
            item.titleTag = columnTitle + item.title;
            item.isSelected = data.size() > 1;
            bundle.putParcelable("columnData", item);
            bundle.putBoolean("isChildPage", data.size() > 1);
            pageList.add(FragmentPagerItem.of(item.title, ColumnNewsFragment.class, bundle));
        }
    }

    private ColumnNewsFragment getPageFragment(int position) {
        // Finds the pager's fragment by a tag built from the R.id.vp id and the position. It
        // returns null while that page has not been instantiated, so callers must handle null.
        return (ColumnNewsFragment) childFragmentManager.findFragmentByTag("android:switcher:" + R.id.vp + ":" + position);
    }

    private void initViews() {
        // Order matters: pageList must exist before the adapter wraps it, and the holder must
        // exist before listeners are attached to its views.
        pageList = new FragmentPagerItems(context);
        rootView = View.inflate(context, R.layout.sub_column_view, null);
        viewHolder = new ColumnViewHolder(rootView);
        carouselHead = new CarouselHeadView(context);
        // 0.5625 is 9/16, so the carousel height is nine sixteenths of its width.
        carouselHead.setAspect(0.5625f);
        // Registered with setOnPageChangeListener, which ViewPager keeps apart from the list that
        // clearOnPageChangeListeners empties in setupAdapter. That is why onPageSelected keeps
        // being called.
        viewHolder.viewPager.setOnPageChangeListener(this);
        attachRootView();
        setupAppBarListener();
    }

    /**
     * Installs the AppBar drag callback once the AppBar has been laid out.
     */
    private void postSetupBehavior() {
        // Posted so that the AppBar's CoordinatorLayout behavior is looked up on a later pass of
        // the UI thread rather than in the middle of a bind.
        viewHolder.appBar.post(this::installDragCallback);
    }

    /**
     * Reports AppBar offset and state changes to the sub-scroll listener.
     */
    private void setupAppBarListener() {
        viewHolder.appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state) {
                // When fully collapsed, report the maximum offset.
                if (state == State.COLLAPSED && newsData != null) {
                    // Only whitelisted columns report offsets. dp2px(29.6f) is the same cap that
                    // onOffsetStart clamps to.
                    if (subScrollListener != null && ApiEnvUtils.isWhitelisted(EnApp.getInstance(), newsData.getIdSafe())) {
                        subScrollListener.onSubScrollOffset(SmartUtil.dp2px(29.6f));
                    }
                }
            }

            @Override
            public void onOffsetStart(AppBarLayout appBarLayout) {
                if (viewHolder != null && newsData != null && ApiEnvUtils.isWhitelisted(EnApp.getInstance(), newsData.getIdSafe())) {
                    // A quarter of how far the ViewPager has moved up from vpTop, clamped to the
                    // range 0 to dp2px(29.6f). For example, vpTop 500 and a current top of 380
                    // give 30, and a pager lying below vpTop gives 0.
                    int top = (vpTop - viewHolder.viewPager.getTop()) / 4;
                    Logger.debug(TAG, "top: " + top);
                    if (subScrollListener != null) {
                        top = top < 0 ? 0 : top;
                        top = top >= SmartUtil.dp2px(29.6f) ? SmartUtil.dp2px(29.6f) : top;
                        subScrollListener.onSubScrollOffset(top);
                    }
                }
            }
        });
    }

    /**
     * Shows the AppBar with the tab row only when multiple columns exist; otherwise removes it.
     */
    private void updateTabVisibility() {
        if (columns.size() > 1) {
            // A previously removed AppBar is re-added at index 0 so it stays first in the
            // coordinator.
            if (viewHolder.appBar.getParent() == null) {
                viewHolder.coordinator.addView(viewHolder.appBar, 0);
            }
            viewHolder.appBar.setVisibility(VISIBLE);
        } else {
            try {
                // With one column or none, the AppBar and its tabs are removed rather than hidden,
                // so they take no layout space. Any exception from the removal is only printed.
                viewHolder.coordinator.removeView(viewHolder.appBar);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets a drag callback that always allows the AppBar to be dragged.
     */
    private void installDragCallback() {
        // Assumes the AppBar's layout params are CoordinatorLayout params. With no behavior, no
        // callback is set.
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams)
                viewHolder.appBar.getLayoutParams()).getBehavior();
        if (behavior != null) {
            behavior.setDragCallback(new AppBarDragCallback());
        }
    }

    /**
     * Caches the ViewPager's top, falling back to 167dp when it is not laid out yet.
     */
    private void recordVpTop() {
        // A top of 0 is treated as not yet laid out and replaced with 167dp.
        vpTop = viewHolder.viewPager.getTop() != 0 ? viewHolder.viewPager.getTop() : SmartUtil.dp2px(167f);
        Logger.debug(TAG, "mVpTop:" + vpTop);
    }

    /**
     * Expands the AppBar, then records the ViewPager's top.
     */
    private void expandAppBar() {
        // Expands with animation, then posts the measurement on homeItem so that it runs after the
        // layout pass.
        viewHolder.appBar.setExpanded(true, true);
        viewHolder.homeItem.post(this::recordVpTop);
    }

    /**
     * Selects the first page by default after data binding.
     */
    private void selectInitialPage() {
        // ViewPager fires onPageSelected only when the current item changes. When it is already 0
        // the method is called directly, so the fragment still gets its column, the listener is
        // notified and the tabs are restyled.
        if (viewHolder.viewPager.getCurrentItem() != 0) {
            viewHolder.viewPager.setCurrentItem(0, false);
        } else {
            onPageSelected(0);
        }
    }

    private void setupAdapter() {
        // On the first bind, the adapter, the news result and the tab layout are set up once.
        // Later binds only notify the adapter of the refilled pageList, so a new result or a new
        // tab layout choice does not reach it.
        if (pagerAdapter == null) {
            pagerAdapter = new FragmentPagerItemAdapter(context, childFragmentManager, pageList);
            pagerAdapter.setNewsResult(newsResult);
            viewHolder.viewPager.setAdapter(pagerAdapter);
            viewHolder.viewPager.clearOnPageChangeListeners();
            viewHolder.tabLayout.setCustomTabView(getSubColumnLayoutRes(), net.dravator.core.R.id.sub_column_title);
            viewHolder.tabLayout.setViewPager(viewHolder.viewPager);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    private void addBanner(List<ColumnData> columns, ColumnNewsResult result) {
        // Whitelisted items never get the carousel.
        if (ApiEnvUtils.isWhitelisted(EnApp.getInstance(), newsData != null ? newsData.getIdSafe() : 0L)) {
            return;
        }
        // Only show when >1 column and valid carousel data exists.
        if (columns.size() <= 1) {
            result = null;
        }
        if (result == null || result.scorllList == null || result.scorllList.size() <= 0) {
            return;
        }
        carouselHead.setDatas(result.scorllList);
        // Added to the container only once. A later bind without carousel data leaves an existing
        // carousel in place with its old data.
        if (carouselHead.getParent() == null) {
            viewHolder.xiContainer.addView(carouselHead, 0);
        }
    }

    public int getPosition() {
        return position;
    }

    public SmartRefreshLayout getRefresh() {
        return viewHolder.refreshLayout;
    }

    public RelativeLayout getRlEmptyRoot() {
        return viewHolder.emptyRoot;
    }

    public ColumnViewHolder getViewHolder() {
        return viewHolder;
    }

    /**
     * @return true if this section has more than one column.
     */
    public boolean hasMultiplePages() {
        return columns.size() > 1;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        // Pass the selected column to its fragment.
        ColumnNewsFragment fragment = getPageFragment(position);
        // The fragment is null while its page is not yet created. In that case neither the
        // fragment nor the listener gets the column, but the tabs are still restyled and the view
        // is still tracked.
        if (fragment != null) {
            fragment.setColumnData(columns.get(position));
        }
        if (pageSelectListener != null && fragment != null) {
            pageSelectListener.onPageChosen(position, columns.get(position), fragment);
        }
        updateTabStyles();
        UmengEventTracker.getInstance().trackEventWithLabel(AnalyticsEvents.xiColumnView, columns.get(position).title);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void updateTabStyles() {
        //设置标题样式
        SmartTabLayout tabLayout = viewHolder.tabLayout;
        if (tabLayout != null) {
            // Stops at the first missing tab view and leaves later tabs unstyled. The tab at
            // getPosition() gets the selected style.
            for (int a = 0; a < columns.size(); a++) {
                TextView title = (TextView) tabLayout.getTabAt(a);
                if (title == null) {
                    return;
                }
                if (a == getPosition()) {
                    TabTextStyler.setSelectedStyle(title);
                } else {
                    TabTextStyler.setNormalStyle(title);
                }
            }
        }
    }

    public void setChildFragmentManager(FragmentManager childFragmentManager) {
        this.childFragmentManager = childFragmentManager;
    }

    public void setColumnTitle(String columnTitle) {
        this.columnTitle = columnTitle;
    }

    public void setOnPageSelectedListener(PageSelectListener listener) {
        this.pageSelectListener = listener;
    }

    public void setOnSubScrollChangeListener(SubScrollListener subScrollListener) {
        this.subScrollListener = subScrollListener;
    }

    public void setXiTopMargin(int topMargin) {
        // Keep the configured banner height at least 115dp.
        topMargin = Math.max(SmartUtil.dp2px(115), topMargin);
        // 动态修改 homeItem 的高度
        ViewGroup.LayoutParams layoutParams = viewHolder.homeItem.getLayoutParams();
        // Sets homeItem's height, not a margin. A request of 80dp becomes 115dp, while 140dp stays
        // 140dp.
        layoutParams.height = topMargin;
        viewHolder.homeItem.setLayoutParams(layoutParams);
    }

    public void resetAppBarScroll() {
        if (viewHolder == null) return;
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams)
                viewHolder.appBar.getLayoutParams()).getBehavior();
        // An offset of 0 puts the AppBar back at its fully expanded position; nothing is set when
        // it is already there.
        if (behavior instanceof AppBarLayout.Behavior) {
            FixAppBarLayoutBehavior appBarLayoutBehavior =
                    (FixAppBarLayoutBehavior) behavior;
            if (appBarLayoutBehavior.getTopAndBottomOffset() != 0) {
                appBarLayoutBehavior.setTopAndBottomOffset(0);
            }
        }
    }

    public void bindData(List<ColumnData> columns, NewsData newsData, ColumnNewsResult result) {
        // Null or empty lists are ignored, and the previous binding stays.
        if (columns != null) {
            if (!columns.isEmpty()) {
                newsResult = result;
                // Copied into the view's own list, so later changes to the caller's list do not
                // affect page lookup. The ColumnData objects themselves are still shared.
                this.columns.clear();
                this.columns.addAll(columns);
                this.newsData = newsData;
                // newsData is stored before the following steps because they read it for the
                // whitelist checks. updateHeaderVisibility needs it to be non-null.
                updateHeaderVisibility(newsData);
                addBanner(columns, result);
                populatePages(columns);
                updateTabVisibility();
                // Pages are populated and tab visibility settled before the adapter is created or
                // notified.
                setupAdapter();
                selectInitialPage();
                // The drag callback is installed last, after the AppBar may have been re-added.
                postSetupBehavior();
            }
        }
    }

    public void updateHeaderVisibility(NewsData newsData) {
        // newsData must not be null. Whitelisted items show a transparent header item and expand
        // the AppBar, which also records vpTop.
        if (ApiEnvUtils.isWhitelisted(context, newsData.getIdSafe())) {
            viewHolder.homeItem.setVisibility(VISIBLE);
            viewHolder.homeItem.setBackgroundColor(Color.TRANSPARENT);
            expandAppBar();
        } else {
            viewHolder.homeItem.setVisibility(GONE);
        }
    }

    public interface SubScrollListener {
        void onSubScrollOffset(int offset);
    }

    public interface PageSelectListener {
        void onPageChosen(int pageIndex, ColumnData columnData, ColumnNewsFragment fragment);
    }

    /**
     * Holds the views looked up from the inflated sub_column_view. updateTabVisibility may later
     * detach appBar from coordinator.
     */
    public static class ColumnViewHolder {
        public SmartRefreshLayout refreshLayout;
        public RelativeLayout homeItem;
        public SmartTabLayout tabLayout;
        public ViewPager viewPager;
        public RelativeLayout emptyRoot;
        public View rootView;

        private final LinearLayout xiContainer;
        public AppBarLayout appBar;
        public CoordinatorLayout coordinator;

        public ColumnViewHolder(View view) {
            rootView = view;
            refreshLayout = view.findViewById(R.id.refresh);
            homeItem = view.findViewById(R.id.home_item);
            tabLayout = view.findViewById(R.id.tablayout_down);
            viewPager = view.findViewById(R.id.vp);
            emptyRoot = view.findViewById(R.id.rlEmptyRoot);
            xiContainer = view.findViewById(R.id.ll_container_xi);
            appBar = view.findViewById(R.id.appBar);
            coordinator = view.findViewById(R.id.cdl);
        }
    }
}
