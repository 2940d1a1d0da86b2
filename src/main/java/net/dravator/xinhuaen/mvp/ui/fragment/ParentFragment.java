/*
 * Builds and runs the home screen's column tabs: it asks the injected presenter for navigation
 * columns, turns the reply into a column list, maps each column to a pager item of a fragment
 * class, and attaches the adapter to the view pager and tab strip. Page changes come back through
 * pageChangeListener, which updates the shared selection fields, restyles tabs, sends analytics
 * and pushes the column's whitelist state to MainActivity. Edits from the column manager arrive as
 * RefreshColumn bus events; they are stored in refreshColumn and applied either at once or from
 * onResume, and the tabs are rebuilt with the earlier selection restored. initData uses views that
 * only initViews binds, and positions in userColumns are read as pager positions throughout.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dravator.luck.picture.lib.rxbus2.RxBus;
import com.dravator.luck.picture.lib.rxbus2.Subscribe;
import com.dravator.luck.picture.lib.rxbus2.ThreadMode;
import com.dravator.xinhuasdk.base.fragment.BaseTitleFragment;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import app.analytics.AnalyticsEvents;
import app.contract.NavColumnContract;
import app.route.PreferenceKeys;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.dravator.common.utils.ChannelUtils2;
import net.dravator.common.utils.Logger;
import net.dravator.core.utils.TabTextStyler;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.utils.VideoAutoPlayState;
import net.dravator.dao.model.entity.column.ColumnData;
import net.dravator.dao.model.entity.news.NewsDataTool;
import net.dravator.dao.model.entity.params.ColumnManagerParam;
import net.dravator.dao.model.entity.response.InitResult;
import net.dravator.dao.model.entity.response.NavColumnResult;
import net.dravator.dao.utils.ApiEnvUtils;
import net.dravator.dao.utils.SdkInitManager;
import net.dravator.dao.utils.alilog.AliLogReporter;
import net.dravator.dao.utils.umeng.UmengEventTracker;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.GlobalConfiguration;
import net.dravator.xinhuaen.app.utils.ColorUtils2;
import net.dravator.xinhuaen.app.utils.SkinManager;
import net.dravator.xinhuaen.di.component.DaggerChannelFragmentComponent;
import net.dravator.xinhuaen.di.module.ViewModelModule;
import net.dravator.xinhuaen.mvp.event.RefreshColumn;
import net.dravator.xinhuaen.mvp.event.TurnToXiEvent;
import net.dravator.xinhuaen.mvp.presenter.ColumnPresenter;
import net.dravator.xinhuaen.mvp.ui.activity.ColumnManagerActivity;
import net.dravator.xinhuaen.mvp.ui.activity.MainActivity;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.EmptyLayoutConfig;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.EmptyView;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.XhmmEmptyLayout;
import net.dravator.xinhuaen.mvp.ui.view.tablayout.SmartTabLayout;
import net.dravator.xinhuaen.mvp.ui.view.viewpager.NoAnimationViewPager;
import net.dravator.xinhuaen.mvp.ui.view.viewpager.PagerItem;
import net.dravator.xinhuaen.mvp.ui.view.viewpager.v4.FragmentPagerItem;
import net.dravator.xinhuaen.mvp.ui.view.viewpager.v4.FragmentPagerItemAdapter;
import net.dravator.xinhuaen.mvp.ui.view.viewpager.v4.FragmentPagerItems;

/**
 * 首页主容器Fragment
 *
 * <p>管理顶部栏目Tab、承载各栏目Fragment的ViewPager以及栏目管理入口。</p>
 *
 * @see ColumnPresenter
 * @see SmartTabLayout
 * @see NoAnimationViewPager
 */
public class ParentFragment extends BaseTitleFragment<ColumnPresenter> implements NavColumnContract.NavColumnView {

    /**
     * Filled by setupComponent through the Dagger component; it loads the navigation columns and
     * saves column-manager parameters.
     */
    @Inject
    ColumnPresenter columnPresenter;

    /**
     * Sent to ColumnManagerActivity under defaultColumnKey and saved under COLUMN_ADD_KEY.
     */
    private List<ColumnData> defaultColumns;
    /**
     * Columns that back the tabs; after applyColumns this list also holds the recommend and
     * popular entries that buildColumnList inserts.
     */
    private List<ColumnData> userColumns;
    /**
     * Last selected page index; selectTabByTitle also writes it, and getCurrentColumnId,
     * isCurrentFavorited, scrollTabToCurrent and reportCurrentPageStay read it.
     */
    private int currentPosition;
    /**
     * Tab chosen after a fresh load; with two or more raw user columns, buildColumnList puts the
     * recommend entry at index 1.
     */
    private final int startIndex = 1;

    private SmartTabLayout tabLayout;
    private NoAnimationViewPager viewPager;
    private ImageView columnManagerIcon;
    private RelativeLayout emptyContainer;
    /**
     * Child manager assigned in setupViewPager; while it is null, onPageSelected and
     * removeTabFragments return early.
     */
    private FragmentManager fragmentManager;
    private Fragment currentFragment;
    private FragmentTransaction fragmentTransaction;
    private String currentTabTitle;
    /**
     * Pending column-manager event; while it is non-null, every onResume reloads the columns,
     * until onColumnManagerSaved clears it.
     */
    private RefreshColumn refreshColumn;

    /**
     * Created in initViews; the loading, empty and error helpers dereference it, so they must run
     * after initViews.
     */
    private EmptyView emptyLayoutHelper;

    /**
     * Built in the same order as userColumns, except that the skipped id 39 / type 4003 column
     * gets no item.
     */
    private FragmentPagerItems pagerItems;
    private FragmentPagerItemAdapter pagerAdapter;
    /**
     * Held so that onDestroy can clear the fraction listener this fragment installed.
     */
    private MainActivity mainActivity;

    /**
     * Start of the current dwell interval; each reportPageStay moves it to the current time.
     */
    private long pageStartTime;
    /**
     * Page whose dwell time is reported when the next page becomes selected.
     */
    private int selectedPosition;

    /**
     * Whitelist state of the last tab handled by onTabSelected, so MainActivity is told only when
     * that state flips.
     */
    private boolean favorited = false;
    /**
     * Installed on the tab layout in initData, not on the pager; setupViewPager clears the pager's
     * own listeners.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener =
            new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset,
                        int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The previous page's dwell is reported before selectedPosition is overwritten
                    // below; without that order the time would be logged for the new page.
                    VideoAutoPlayState.reset();
                    resetTabBackgrounds(position);
                    reportPageStay(selectedPosition);
                    // Before the first setupViewPager there is no manager for looking up child
                    // pages, so the selection fields keep their old values.
                    if (fragmentManager == null) {
                        return;
                    }
                    // Found by position tag; this can be null if that page has not been created
                    // yet.
                    currentFragment = getFragmentAt(position);
                    currentPosition = position;
                    selectedPosition = position;
                    currentTabTitle = (String) pagerItems.get(position).getTitle();
                    // Hands the column at the same index to the page, which relies on userColumns
                    // and the pager positions matching.
                    if (currentFragment instanceof ColumnNewsFragment) {
                        ((ColumnNewsFragment) currentFragment).setColumnData(
                                userColumns.get(position));
                    }
                    Logger.debug("onPageSelected-home", "position" + position);
                    reportColumnView(position);
                    onTabSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            };

    /**
     * 初始化空布局帮助类
     */
    private XhmmEmptyLayout initEmptyLayout() {
        // The first-load image follows the light or dark theme, and retry is wired to
        // onEmptyRetry.
        XhmmEmptyLayout emptyLayout = new EmptyLayoutConfig.Builder(context)
                .setLoadingTextRes(R.string.tips_empty_layout_loading_txt)
                .setNoDataTextRes(R.string.tips_empty_layout_no_data)
                .setNetErrorTextRes(R.string.tips_empty_layout_net_error)
                .setNetErrorImage(R.mipmap.ic_load_fail)
                .setNoDataImage(R.mipmap.ic_data_empty)
                .setFirstLoadingImage(ThemeUtils.isLightPattern() ? R.drawable.ic_first_loading : R.drawable.ic_first_loading_dark)
                .setTryAgainVisible(true)
                .setRetryListener(this::onEmptyRetry)
                .build();
        // Places the empty layout inside the rlEmptyRoot container.
        emptyLayout.attachTo(emptyContainer);
        return emptyLayout;
    }

    /**
     * 处理重试按钮点击
     */
    private void onEmptyRetry(View v) {
        // Repeats the initial request with the same first-launch flag.
        loadColumns();
    }

    /**
     * 打开栏目管理页面
     */
    private void openColumnManager(View view) {
        Intent intent = new Intent(context, ColumnManagerActivity.class);
        // Both current lists go to the manager screen, which later answers through a RefreshColumn
        // event.
        intent.putParcelableArrayListExtra(ColumnManagerActivity.userColumnKey,
                (ArrayList) userColumns);
        intent.putParcelableArrayListExtra(ColumnManagerActivity.defaultColumnKey,
                (ArrayList) defaultColumns);
        startActivity(intent);
    }

    /**
     * 重置所有Tab的背景状态
     */
    private void resetTabBackgrounds(int position) {
        // Nothing to style before the columns load.
        if (userColumns == null || userColumns.isEmpty()) {
            return;
        }
        for (int j = 0; j < userColumns.size(); j++) {
            // Walks up to userColumns.size(); getTabAt can return null past the real tab count,
            // hence the check.
            TextView tabView = (TextView) tabLayout.getTabAt(j);
            if (tabView != null) {
                tabView.setBackground(null);
                if (j == position) {
                    TabTextStyler.setSelectedStyle(tabView);
                } else {
                    TabTextStyler.setNormalStyle(tabView);
                }
            }
        }
    }

    /**
     * 选择默认Tab
     */
    private void selectDefaultTab() {
        // The ViewPager clamps an index past its last page, so a single-page list still shows page
        // 0.
        viewPager.setCurrentItem(startIndex);
        View defaultTabView = tabLayout.getTabAt(startIndex);
        if (defaultTabView != null) {
            TabTextStyler.setSelectedStyle((TextView) defaultTabView);
        }
        // Called directly, so colours and the whitelist notice are applied even when
        // setCurrentItem fires no page-selected callback, for example when the item is already
        // current.
        onTabSelected(startIndex);
    }

    /**
     * 恢复之前的选中栏目
     */
    private void restoreCurrentColumn() {
        // No pages, so nothing to restore.
        if (pagerItems == null || pagerItems.isEmpty()) {
            return;
        }

        // Base choice comes from the previous tab title or index, and the event may override it.
        int position = findRestorePosition();
        // When the event names a column id above 0, its position applies only if that id equals
        // the current column's id; otherwise the position applies unconditionally. For example,
        // with position 3 and id 12: the result is 3 if the current id is 12, and the base choice
        // if it is 7.
        if (refreshColumn != null && refreshColumn.position != -1) {
            if (refreshColumn.getUpdateColumnId() > 0) {
                // userColumns already holds the new list here while currentPosition is still the
                // old index; a return of 0 never matches an id above 0.
                long currentId = getCurrentColumnId();
                if (refreshColumn.getUpdateColumnId() == currentId) {
                    position = refreshColumn.position;
                }
            } else {
                position = refreshColumn.position;
            }
        }
        // Clamps to the last page; for example, position 7 with 5 pages gives 4.
        if (position >= pagerItems.size()) {
            position = pagerItems.size() - 1;
        }

        viewPager.setCurrentItem(position);
        View tabItem = tabLayout.getTabAt(position);
        if (tabItem != null && tabItem instanceof TextView) {
            TabTextStyler.setSelectedStyle((TextView) tabItem);
        }
        onTabSelected(position);
        ColumnData data = userColumns.get(position);
        // Unlike onTabSelected, this notifies whenever the restored column is whitelisted, without
        // checking favorited.
        if (ApiEnvUtils.isWhitelisted(context
                .getApplicationContext(), data.id)) {
            notifyMainActivityColumn(true, data);
        }
    }

    /**
     * 设置ViewPager
     */
    private void setupViewPager() {
        // Pages are children of this fragment, and the same manager is kept for tag lookups and
        // removal.
        fragmentManager = getChildFragmentManager();
        pagerAdapter = new FragmentPagerItemAdapter(context, fragmentManager, pagerItems);

        if (pagerItems != null && !pagerItems.isEmpty()) {
            // True only when the first item was created with width 0f, which addColumnTabs does
            // for an index-0 column with id 997.
            viewPager.setFirstXiTime(pagerItems.get(0).getWidth() == 0f);
        } else {
            viewPager.setFirstXiTime(false);
        }
        viewPager.setActivity(getActivity());
        viewPager.setAdapter(pagerAdapter);
        // Each reload runs this again, so the pager's old listeners are dropped before the tab
        // layout attaches.
        viewPager.clearOnPageChangeListeners();

        tabLayout.setViewPager(viewPager);
    }

    /**
     * 应用主题色到Tab
     */
    private void applyTabTheme() {
        // Color.parseColor throws IllegalArgumentException if the skin string cannot be parsed.
        String themeColor = ThemeUtils.isLightPattern()
                ? SkinManager.INSTANCE.getTopCategorySelectedTitleLightColor()
                : SkinManager.INSTANCE.getTopCategorySelectedTitleDarkColor();
        int colorInt = Color.parseColor(themeColor);
        tabLayout.setSelectedIndicatorColors(colorInt);
        // The divider takes a translucent form of the same colour.
        tabLayout.setDividerColors(Color.parseColor(ColorUtils2.toTranslucentHex(themeColor)));
        tabLayout.setCustomTabView(R.layout.custom_tab_normal, R.id.custom_text_normal);
        columnManagerIcon.setColorFilter(colorInt);
    }

    /**
     * 上报栏目浏览
     */
    private void reportColumnView(int position) {
        // Guards against positions outside userColumns, including before any load.
        if (position >= 0 && userColumns != null && position < userColumns.size()) {
            ColumnData currentColumn = userColumns.get(position);
            FragmentActivity activity = getActivity();
            // Gives MainActivity the selected column's title.
            if (activity != null && activity instanceof MainActivity && currentColumn != null) {
                ((MainActivity) activity).setCurrentTag(currentColumn.title);
            }
            // Logs an analytics event labelled with the column title, then a channel log entry
            // with the column id and type.
            UmengEventTracker.getInstance().trackEventWithLabel(
                    AnalyticsEvents.channelView,
                    userColumns.get(position).title);
            AliLogReporter.logChannel(userColumns.get(position).id, userColumns.get(position).type);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The listener goes on the tab layout before any adapter exists, so the first
        // setupViewPager already has it.
        tabLayout.setOnPageChangeListener(pageChangeListener);
        applyTabTheme();

        // Defaults to true when the key was never stored; the value is passed to the presenter as
        // isAll.
        boolean isAll = SharedPrefUtils.getBoolean(context
                .getApplicationContext(), PreferenceKeys.FIRST_LAUNCH_KEY, true);
        columnPresenter.loadNavColumns(isAll);
        // Shows the loading view until showNavColumns, onColumnsError or showColumnsLoading
        // replaces it.
        toggleLoading(true);
        // Starts the slide-offset callback that recolours tabs.
        registerMainActivityCallback();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Every step below uses these views, so binding comes first.
        bindViews();
        // Starts the first dwell interval for analytics.
        recordPageStart();
        // Registers the @Subscribe handlers; onDestroy unregisters them.
        RxBus.getDefault().register(this);

        titleBar.setVisibility(View.GONE);
        titleDivider.setVisibility(View.GONE);

        rootView.setBackgroundColor(Color.TRANSPARENT);
        tabLayout.setBackgroundColor(Color.TRANSPARENT);
        viewPager.setBackgroundColor(Color.TRANSPARENT);
        tabLayout.setFragment(this);
        // Must be created before initData calls toggleLoading.
        emptyLayoutHelper = initEmptyLayout();
        columnManagerIcon.setOnClickListener(this::openColumnManager);
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        tabLayout = findViewById(R.id.viewpagertab);
        viewPager = findViewById(R.id.viewpager);
        columnManagerIcon = findViewById(R.id.iv_column_manager);
        emptyContainer = findViewById(R.id.rlEmptyRoot);
    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        // Injects columnPresenter; ViewModelModule gets this fragment as the view.
        DaggerChannelFragmentComponent.builder().setAppComponent(appComponent)
                .setModule(new ViewModelModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.home_fragment;
    }

    @Override
    public void showNavColumns(NavColumnResult result) {
        // The tabs become visible again even if applyColumns then returns early on a null result.
        hideEmptyView();
        applyColumns(result);
    }

    /**
     * 应用栏目数据
     */
    private void applyColumns(NavColumnResult result) {
        // A null result leaves the previous columns and pages untouched.
        if (result == null) {
            return;
        }

        // 缓存栏目数据
        defaultColumns = result.defaultColumns;
        // Stores the expanded list from buildColumnList, not the raw user columns.
        userColumns = buildColumnList(result.userColumns);

        // 构建Tab项
        pagerItems = new FragmentPagerItems(context);
        addColumnTabs();

        // 设置ViewPager
        setupViewPager();

        // 恢复位置和UI
        selectDefaultTab();
        // With zero pages the no-data view replaces the tabs.
        checkEmptyPager();
        // Persists both lists, including the inserted entries.
        saveColumns();
    }

    /**
     * 切换加载状态
     */
    private void toggleLoading(boolean isLoading) {
        if (isLoading) {
            emptyLayoutHelper.showLoading();
        } else {
            emptyLayoutHelper.hide();
        }
    }

    /**
     * 构建栏目列表（包括添加"推荐"和"热门"）
     */
    private List<ColumnData> buildColumnList(List<ColumnData> rawUserColumns) {
        // Adds the recommend entry (type 4001, or 4020 when isOverseasChannel is true) and, when
        // hot_rank is 1, the popular entry of type 4015. A null list gives [recommend, popular?];
        // a list of 0 or 1 items gets both appended; otherwise they go at indexes 1 and 2. For
        // example, [A,B,C] becomes [A, recommend, popular, B, C].
        List<ColumnData> justColumn = new ArrayList<>();
        NewsDataTool.generateMyTopicData(rawUserColumns);
        int type = 4001;
        if (ChannelUtils2.isOverseasChannel()) {
            type = 4020;
        }
        ColumnData recommendData =
                NewsDataTool.generateColumnData(getString(R.string.default_item_title), type);
        ColumnData hotData =
                NewsDataTool.generateColumnData(getString(R.string.item_title_popular),
                        4015);

        InitResult initResult = SdkInitManager.INSTANCE.loadInitResult();
        // Without a cached init result the popular tab is left out.
        boolean isHotVisible = initResult != null && initResult.hot_rank == 1;
        if (rawUserColumns == null) {
            justColumn.add(recommendData);
            if (isHotVisible) {
                justColumn.add(hotData);
            }
        } else if (rawUserColumns.size() <= 1) {
            justColumn.addAll(rawUserColumns);
            justColumn.add(recommendData);
            if (isHotVisible) {
                justColumn.add(hotData);
            }
        } else {
            justColumn.addAll(rawUserColumns);
            justColumn.add(1, recommendData);
            if (isHotVisible) {
                justColumn.add(2, hotData);
            }
        }
        return justColumn;
    }

    /**
     * 添加栏目Tab
     */
    private void addColumnTabs() {
        // Types map to pages as follows: 4018 to LinkWebFragment, 4001 and 4020 to
        // NewsListFragment, 4017 to HotColumnFragment, 4015 to ListFragment, and everything else
        // to SubNewsFragment. A column with id 39 and type 4003 gets no page, so later pager
        // indexes trail userColumns by one.
        if (userColumns == null || userColumns.isEmpty()) {
            return;
        }
        for (int i = 0; i < userColumns.size(); i++) {
            ColumnData column = userColumns.get(i);
            int type = column.type;

            if (type == 4018) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("columnData", column);
                // The web page receives the whole column as a parcelable.
                pagerItems.add(FragmentPagerItem.of(column.title, LinkWebFragment.class, bundle));

            } else if (type == 4001
                    || type == 4020) {
                Bundle bundle = new Bundle();
                bundle.putLong("columnId", column.id);
                bundle.putInt("columnType", column.type);
                bundle.putBoolean("isHomePage", true);
                addColumnTab(bundle, column.title);
            } else if (type == 4017) {
                // This tab uses a fixed string title and ignores the column's own title.
                addHomeTab();
            } else if (type == 4015) {
                addPopularTab();
            } else if (!(column.id == 39L && type == 4003)) {
                // 普通栏目
                Bundle bundle = new Bundle();
                bundle.putParcelable("columnData", column);
                bundle.putBoolean("isHomePage", true);

                // When ChannelUtils2.alwaysTrue() returns true, the index-0 column with id 997
                // gets width 0.0f, which setupViewPager reads. The other two branches build the
                // same item.
                if (ChannelUtils2.alwaysTrue()) {
                    if (i == 0 && column.id == 997L) {
                        pagerItems.add(FragmentPagerItem.of(column.title, 0.0f, SubNewsFragment.class, bundle));
                    } else {
                        pagerItems.add(FragmentPagerItem.of(column.title, SubNewsFragment.class, bundle));
                    }
                } else {
                    pagerItems.add(FragmentPagerItem.of(column.title, SubNewsFragment.class, bundle));
                }
            }
        }
    }

    /**
     * 添加推荐栏目Tab
     */
    private void addColumnTab(Bundle bundle, String title) {
        // Empty or null titles fall back to the default recommend title.
        pagerItems.add(FragmentPagerItem.of(TextUtils.isEmpty(title)
                ? getString(R.string.default_item_title)
                : title, NewsListFragment.class, bundle));
    }

    /**
     * 添加首页Tab
     */
    private void addHomeTab() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isHomePage", true);
        pagerItems.add(FragmentPagerItem.of(getString(
                R.string.item_title_for), HotColumnFragment.class,
                bundle));
    }

    /**
     * 添加热门Tab
     */
    private void addPopularTab() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isHomePage", true);
        pagerItems.add(FragmentPagerItem.of(getString(
                R.string.item_title_popular), ListFragment.class,
                bundle));
    }

    /**
     * Nothing to do until onPageSelected has stored a current page.
     */
    public void refreshCurrentFragment() {
        if (currentFragment == null) {
            return;
        }
        // SubNewsFragment pages only scroll to the top. The three list types are cast to
        // BaseListFragment, scrolled to row 0 and refreshed; without a refresh layout nothing
        // happens.
        if (currentFragment instanceof SubNewsFragment) {
            ((SubNewsFragment) currentFragment).scrollToTop();
        } else if (currentFragment instanceof ColumnNewsFragment || currentFragment instanceof HotColumnFragment || currentFragment instanceof NewsListFragment) {
            BaseListFragment baseFrag = (BaseListFragment) currentFragment;
            RefreshLayout refreshLayout = baseFrag.getRefreshLayout();
            if (refreshLayout != null) {
                RecyclerView recyclerView = baseFrag.getRecyclerView();
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
                refreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void showColumnsLoading() {
        // The presenter's loading callback shows the no-data view and hides the tabs.
        showEmptyView();
    }

    @Override
    public void onColumnsError() {
        // The error view offers retry through onEmptyRetry; showNavColumns shows the tabs again.
        emptyLayoutHelper.showNetError();
        tabLayout.setVisibility(View.GONE);
    }

    @Override
    public void onColumnManagerSaved() {
        // Stops onResume from reloading the same pending event again.
        refreshColumn = null;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void launchActivity(Intent intent) {

    }

    /**
     * 检查ViewPager是否为空
     */
    private void checkEmptyPager() {
        // Skipped before the first adapter exists.
        if (pagerAdapter != null && pagerAdapter.getCount() == 0) {
            showColumnsLoading();
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void killMyself() {

    }

    /**
     * 显示空视图
     */
    private void showEmptyView() {
        emptyLayoutHelper.showNoData();
        tabLayout.setVisibility(View.GONE);
    }

    /**
     * 隐藏空视图
     */
    private void hideEmptyView() {
        emptyLayoutHelper.hide();
        tabLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String msg) {

    }

    /**
     * Recolours tabs for currentPosition, then resets the refresh header of every BaseListFragment
     * child. It uses getChildFragmentManager directly, so it does not depend on setupViewPager
     * having run.
     */
    public void refreshAllFragments() {
        selectTabColor(currentPosition);
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments == null || fragments.isEmpty())
            return;
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseListFragment) {
                ((BaseListFragment) fragment).resetRefreshHeader();
            }
        }
    }

    /**
     * 订阅栏目刷新事件
     *
     * <p>事件数据有效时保存刷新状态（onResume 中会据此刷新），
     * 非延迟刷新时直接重新加载栏目。</p>
     *
     * @param event 栏目刷新事件，包含用户栏目列表和默认栏目列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshColumn(RefreshColumn event) {
        // Events without complete column lists are ignored, and any earlier pending event is kept.
        // With delayRefresh set, the reload waits for refreshOnResume. Otherwise it runs now, and
        // the event stays pending, so later resumes reload again until onColumnManagerSaved clears
        // it.
        if (event == null
                || event.mColumnManagerParam == null
                || event.mColumnManagerParam.navResult == null
                || event.mColumnManagerParam.navResult.defaultColumns == null
                || event.mColumnManagerParam.navResult.userColumns == null) {
            return;
        }
        refreshColumn = event;
        if (!event.delayRefresh) {
            reloadColumns();
        }
    }

    /**
     * 加载栏目信息
     */
    private void loadColumns() {
        // Reads the same first-launch flag as initData.
        boolean isAll = SharedPrefUtils.getBoolean(context
                .getApplicationContext(), PreferenceKeys.FIRST_LAUNCH_KEY, true);
        columnPresenter.loadNavColumns(isAll);
    }


    /**
     * 重新加载栏目配置
     *
     * <p>移除旧的栏目 Fragment → 复制新数据 → 重新添加栏目 Tab → 设置 ViewPager →
     * 恢复上次选中栏目位置 → 检查空状态 → 保存栏目管理参数 → 保存配置到本地。</p>
     *
     * @see #removeTabFragments()
     * @see #restoreCurrentColumn()
     */
    private void reloadColumns() {
        // The lists are created here if no first load ever filled them.
        if (defaultColumns == null) {
            defaultColumns = new ArrayList<>();
        }
        if (userColumns == null) {
            userColumns = new ArrayList<>();
        }
        if (pagerItems == null) {
            pagerItems = new FragmentPagerItems(context);
        }

        // Must run before userColumns is cleared, because removal counts tags by
        // userColumns.size() and returns early on an empty list.
        removeTabFragments();
        userColumns.clear();
        defaultColumns.clear();
        pagerItems.clear();

        // The event's user columns are taken as they are; buildColumnList adds no entries here.
        userColumns.addAll(refreshColumn.mColumnManagerParam.navResult.userColumns);
        defaultColumns.addAll(refreshColumn.mColumnManagerParam.navResult.defaultColumns);
        addColumnTabs();
        setupViewPager();

        // 恢复之前的选中栏目位置
        restoreCurrentColumn();
        checkEmptyPager();
        loadColumnManager(refreshColumn.mColumnManagerParam);
        saveColumns();
    }

    private void loadColumnManager(ColumnManagerParam param) {
        // Passes the event's parameters to the presenter.
        columnPresenter.saveColumnManager(param);
    }

    /**
     * 当 Tab 被选中时
     *
     * <p>更新 Tab 的选中状态与颜色；当前栏目的状态与上次不同时通知主页面，并缓存该状态。</p>
     *
     * @param position 当前选中的 Tab 位置索引（从 0 开始）
     * @see #notifyMainActivityColumn(boolean, ColumnData)
     * @see #isSameFavoriteState(boolean)
     */
    public void onTabSelected(int position) {
        // Out-of-range positions are ignored, which covers the clamped startIndex on short lists.
        if (userColumns == null || userColumns.isEmpty()) {
            return;
        }
        if (position >= userColumns.size()) {
            return;
        }
        boolean isFavorite = ApiEnvUtils.isWhitelisted(
                context, userColumns.get(position).id);
        tabLayout.setPosition(position);
        // Colour choice reads isCurrentFavorited, which uses currentPosition; onPageSelected
        // updates that index before calling here.
        selectTabColor(position);
        // Notifies only when the state flips. For example, from a non-whitelisted tab to a
        // whitelisted one sends true, and a second whitelisted tab sends nothing.
        if (!isSameFavoriteState(isFavorite)) {
            notifyMainActivityColumn(isFavorite, userColumns.get(position));
        }
        this.favorited = isFavorite;
    }

    /**
     * 通知主页面的栏目状态变化
     *
     * @param isFavorite 栏目状态
     * @param data 当前选中的栏目数据对象
     * @see MainActivity#updateTopForColumn(boolean, ColumnData)
     */
    private void notifyMainActivityColumn(boolean isFavorite, ColumnData data) {
        // The host is expected to be MainActivity; any other host would make this cast throw
        // ClassCastException.
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null && data != null) {
            activity.updateTopForColumn(isFavorite, data);
        }
    }

    /**
     * 判断状态是否与上次相同
     */
    private boolean isSameFavoriteState(boolean isFavorite) {
        return favorited == isFavorite;
    }

    /**
     * 获取当前栏目ID
     */
    private long getCurrentColumnId() {
        // Returns 0 when the list is empty or the index is out of range.
        if (userColumns == null || userColumns.isEmpty()) {
            return 0;
        }
        if (currentPosition < 0 || currentPosition >= userColumns.size()) {
            return 0;
        }
        return userColumns.get(currentPosition).id;
    }

    /**
     * 根据索引获取Fragment
     */
    private Fragment getFragmentAt(int index) {
        // Tag built from the pager's view id and the position.
        return fragmentManager.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index);
    }

    /**
     * 根据ID获取Fragment Tag
     */
    private static String buildFragmentTag(long id) {
        // The parameter is a long, but removeTabFragments passes positions.
        return "android:switcher:" + R.id.viewpager + ":" + id;
    }

    /**
     * 查找恢复位置
     */
    private int findRestorePosition() {
        // Prefers the new index of the previously selected title, then one step back from the old
        // index if it is still in range, then the last page. For example, an old index of 3 with
        // the title gone and 6 pages gives 2; an old index of 5 with 4 pages gives 3.
        if (pagerItems == null || pagerItems.isEmpty()) {
            return 0;
        }

        if (selectTabByTitle(currentTabTitle)) {
            return currentPosition;
        }

        if (pagerItems.size() > currentPosition) {
            return Math.max(currentPosition - 1, 0);
        }

        return Math.max(pagerItems.size() - 1, 0);
    }

    /**
     * 按标题查找Tab，找到时记录其位置
     */
    public boolean selectTabByTitle(String title) {
        if (pagerItems == null || pagerItems.isEmpty()) {
            return false;
        }
        for (int i = 0; i < pagerItems.size(); i++) {
            PagerItem item = pagerItems.get(i);
            // A null or empty title never matches, and the first matching title wins; a match also
            // moves currentPosition.
            if (!TextUtils.isEmpty(title) && item.getTitle().equals(title)) {
                currentPosition = i;
                return true;
            }
        }
        return false;
    }

    /**
     * 注册主Activity回调
     */
    private void registerMainActivityCallback() {
        // The activity reports a slide offset; onDestroy removes the listener so the activity
        // stops calling into this fragment.
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof MainActivity) {
            mainActivity = (MainActivity) activity;
            mainActivity.setFractionListener(offset ->
                    updateTabColorsOnSlide(offset));
        }
    }

    /**
     * 根据滑动偏移更新Tab颜色
     */
    private void updateTabColorsOnSlide(float offset) {
        // Always highlights tab 0; an offset of 0.5 or more uses the normal colours, and below
        // that the XiTime skin colours. For example, 0.3 gives the XiTime colours.
        updateTabColors(0, offset >= 0.5f);
    }

    /**
     * 以选中状态更新Tab颜色
     */
    private void selectTabColor(int position) {
        updateTabColors(position, true);
    }

    /**
     * 更新Tab颜色
     */
    private void updateTabColors(int position, boolean show) {
        // Whitelisted current columns use fixed black and grey shades, others use skin colours for
        // the light or dark theme, and the hidden state uses the XiTime colours.
        if (userColumns == null || userColumns.isEmpty()) {
            return;
        }
        boolean isLightPattern = ThemeUtils.isLightPattern();
        String selectedColor;
        if (show) {
            if (isCurrentFavorited()) {
                selectedColor = isLightPattern ? "#000000" : "#E9E9E9";
            } else if (isLightPattern) {
                selectedColor = SkinManager.INSTANCE.getTopCategorySelectedTitleLightColor();
            } else {
                selectedColor = SkinManager.INSTANCE.getTopCategorySelectedTitleDarkColor();
            }
        } else {
            selectedColor = SkinManager.INSTANCE.getTopCategoryXiTimeSelectedTitleColor();
        }

        int titleColor;
        if (!show) {
            titleColor = Color.parseColor(
                    SkinManager.INSTANCE.getTopCategoryXiTimeTitleColor());
        } else if (isCurrentFavorited()) {
            titleColor = Color.parseColor(
                    isLightPattern ? "#333333" : "#8F8F8F");
        } else {
            titleColor = Color.parseColor(isLightPattern ? SkinManager.INSTANCE.getTopCategoryTitleLightColor() : SkinManager.INSTANCE.getTopCategoryTitleDarkColor());
        }

        // tabIndex advances only for columns that got a page, so skipping id 39 / type 4003 keeps
        // the tab index aligned with the pages.
        int tabIndex = 0;
        for (int i = 0; i < userColumns.size(); i++) {
            if (userColumns.get(i).id == 39L && userColumns.get(i).type == 4003) {
                continue;
            }
            TextView tabView = (TextView) tabLayout.getTabAt(tabIndex);
            if (tabView == null) {
                // Stops at the first missing tab, and the indicator, divider and icon colours are
                // then left unchanged.
                return;
            }
            if (tabIndex == position) {
                TabTextStyler.setSelectedStyle(tabView);
                tabView.setTextColor(Color.parseColor(selectedColor));
            } else {
                TabTextStyler.setNormalStyle(tabView);
                tabView.setTextColor(titleColor);
            }
            // Tab text is reset from the column title each time.
            tabView.setText(userColumns.get(i).title);
            tabIndex++;
        }
        tabLayout.setSelectedIndicatorColors(Color.parseColor(selectedColor));
        tabLayout.setDividerColors(Color.parseColor(ColorUtils2.toTranslucentHex(selectedColor)));
        columnManagerIcon.setColorFilter(Color.parseColor(selectedColor));
    }

    public boolean isCurrentFavorited() {
        // Uses the application instance rather than the fragment context, so it can run without an
        // attached context.
        if (userColumns != null && userColumns.size() > currentPosition) {
            return ApiEnvUtils.isWhitelisted(
                    EnApp.getInstance(),
                    userColumns.get(currentPosition).id);
        }
        return false;
    }

    /**
     * 删除Tab Fragment
     */
    public void removeTabFragments() {
        // Needs the manager from an earlier setupViewPager and the old column count.
        if (fragmentManager == null || userColumns == null || userColumns.isEmpty()) {
            return;
        }

        fragmentTransaction = fragmentManager.beginTransaction();

        for (int i = 0; i < userColumns.size(); i++) {
            // Looks up pages by position tag, in the same form that getFragmentAt uses.
            Fragment fragment = fragmentManager.findFragmentByTag(buildFragmentTag(i));
            if (fragment != null) {
                fragmentTransaction.remove(fragment);
            }
        }

        // Runs synchronously, even after state is saved, so the old pages are gone before
        // reloadColumns builds the new adapter.
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checks for a pending column reload 200 ms after resume, posted on the root view.
        rootView.postDelayed(this::refreshOnResume, 200);
    }

    /**
     * onResume时刷新
     */
    private void refreshOnResume() {
        if (refreshColumn != null) {
            reloadColumns();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the bus and drops the activity callback before the base teardown.
        RxBus.getDefault().unregister(this);
        if (mainActivity != null) {
            mainActivity.setFractionListener(null);
            mainActivity = null;
        }
        super.onDestroy();
    }

    /**
     * 滚动Tab到当前位置
     */
    public void scrollTabToCurrent() {
        if (tabLayout != null) {
            tabLayout.scrollToTab(currentPosition, 0f);
        }
    }

    /**
     * 保存栏目信息
     */
    private void saveColumns() {
        // Saved with the application instance; after applyColumns the user list includes the
        // inserted recommend and popular entries.
        SharedPrefUtils.putObject(EnApp.getInstance(),
                PreferenceKeys.COLUMN_MY_KEY,
                userColumns);
        SharedPrefUtils.putObject(EnApp.getInstance(),
                PreferenceKeys.COLUMN_ADD_KEY,
                defaultColumns);
    }

    @Override
    public void onEvent(Object event) {
    }

    /**
     * Marks the start of a dwell interval.
     */
    public void recordPageStart() {
        pageStartTime = System.currentTimeMillis();
    }

    public void reportPageStay(int pagerPosition) {
        long pageEndTime = System.currentTimeMillis();
        // Whole seconds, and only stays above one second are logged. For example, 1999 ms gives 1
        // and is dropped, while 2500 ms gives 2 and is sent.
        long stayDuration = (pageEndTime - pageStartTime) / 1000;
        // The start time moves forward even when nothing is logged.
        pageStartTime = pageEndTime;

        if (userColumns != null && pagerPosition >= 0 && pagerPosition < userColumns.size() && stayDuration > 1) {
            AliLogReporter.logChannelKeep(userColumns.get(pagerPosition).id, userColumns.get(pagerPosition).type, stayDuration);
        }
    }

    /**
     * Reports the current page's dwell and restarts the interval.
     */
    public void reportCurrentPageStay() {
        int realPosition = currentPosition;
        reportPageStay(realPosition);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTurnToXiEvent(TurnToXiEvent event) {
        // A negative index means no such column, and the event is ignored.
        int xiPosition = NewsDataTool.getXiItemPosition(userColumns);
        if (viewPager == null || xiPosition < 0) {
            return;
        }
        // When more than one activity is open, every activity that is not a MainActivity is
        // finished.
        if (GlobalConfiguration.activityStack != null && GlobalConfiguration.activityStack.size() > 1) {
            for (Activity activity : GlobalConfiguration.activityStack) {
                if (!(activity instanceof MainActivity)) {
                    activity.finish();
                }
            }
        }
        // Assumes the host is MainActivity, and switches its bottom tab back to 0 if another one
        // is showing.
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null && activity.getCurrentPosition() != 0) {
            activity.onTabSelected(activity.getCurrentPosition(), 0);
        }

        // The index from userColumns is used directly as the pager page.
        viewPager.setCurrentItem(xiPosition);
    }
}
