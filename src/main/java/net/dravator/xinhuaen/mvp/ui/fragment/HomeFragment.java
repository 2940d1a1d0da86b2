/*
 * Shows the home screen's column tabs: a tab strip over a view pager, with one child fragment per
 * column, kept in step with the host MainActivity. The presenter loads the column lists, and
 * onNavColumnsLoaded builds the tab list, adapter and first selection from them;
 * RefreshColumnEvent on the RxBus later rebuilds everything from new lists, right away or on the
 * next resume. Each page change releases videos, styles the tabs, reports the time spent on the
 * page just left and tells MainActivity about the new column. myColumns, tabFragmentList and the
 * pager pages are meant to share indexes, so most methods read myColumns by pager position.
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.dravator.luck.picture.lib.rxbus2.RxBus;
import com.dravator.luck.picture.lib.rxbus2.Subscribe;
import com.dravator.luck.picture.lib.rxbus2.ThreadMode;
import com.dravator.xinhuanews.R;
import com.dravator.xinhuasdk.base.fragment.BaseFragment;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import javax.inject.Inject;

import constants.EventNames;
import app.contract.HomeContract;
import controller.ListController;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.GlobalConfiguration;
import net.dravator.xinhuaen.app.utils.ColumnSubscribeUtils;
import net.dravator.xinhuaen.app.utils.ColumnUtils;
import net.dravator.xinhuaen.app.utils.EventTracker;
import net.dravator.xinhuaen.app.utils.LogUtils;
import net.dravator.xinhuaen.app.utils.NewsStatistics;
import net.dravator.xinhuaen.app.utils.ThemeUtils;
import net.dravator.xinhuaen.di.component.HomeComponent;
import net.dravator.xinhuaen.di.module.HomeModule;
import net.dravator.xinhuaen.mvp.event.RefreshColumnEvent;
import net.dravator.xinhuaen.mvp.event.TurnToXiEvent;
import net.dravator.xinhuaen.mvp.model.entity.ColumnData;
import net.dravator.xinhuaen.mvp.model.entity.params.ColumnManagerParam;
import net.dravator.xinhuaen.mvp.model.entity.results.InitResult;
import net.dravator.xinhuaen.mvp.model.entity.results.NavColumnResult;
import net.dravator.xinhuaen.mvp.presenter.HomePresenter;
import net.dravator.xinhuaen.mvp.ui.activity.ColumnManagerActivity;
import net.dravator.xinhuaen.mvp.ui.activity.MainActivity;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.EmptyLayout;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.EmptyLayoutBuilder;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.XhmmEmptyLayout;
import net.dravator.xinhuaen.mvp.ui.view.tablayout.SmartTabLayout;
import net.dravator.xinhuaen.mvp.ui.view.viewpager.NoAnimationViewPager;
import net.dravator.xinhuaen.mvp.ui.view.viewpager.TabTitled;
import net.dravator.xinhuaen.mvp.ui.view.viewpager.v4.TabFragmentList;
import net.dravator.xinhuaen.mvp.ui.view.viewpager.v4.TabItem;
import net.dravator.xinhuaen.mvp.ui.view.viewpager.v4.TabPagerAdapter;

public class HomeFragment extends BaseFragment<HomePresenter> implements HomeContract.HomeView {
    @Inject
    HomePresenter homePresenter;
    /**
     * Subscription state of the last selected column; onColumnSelected notifies MainActivity only
     * when this flips, so it starts false and a first unsubscribed column sends nothing.
     */
    private boolean lastXiState = false;
    /**
     * Column per pager position, read by index by the page, tab and statistics code; null until
     * the first nav result arrives.
     */
    private List<ColumnData> myColumns;
    private List<ColumnData> defaultColumns;
    private TabFragmentList tabFragmentList;
    private TabPagerAdapter tabPagerAdapter;
    private FragmentManager childFragmentManager;
    @BindView(R.id.viewpager)
    NoAnimationViewPager mViewPager;
    @BindView(R.id.viewpagertab)
    SmartTabLayout mSmartTabLayout;
    private MainActivity mainActivity;
    private Fragment currentFragment;
    /**
     * Index of the selected page; hasTitle can also overwrite it while the selection is being
     * recomputed.
     */
    private int currentPosition;
    private String currentTabTitle;
    private int previousPosition;
    /**
     * Moment, in milliseconds, from which stay time is counted; reset on each report attempt.
     */
    private long lastStatTime;
    @BindView(R.id.iv_column_manager)
    ImageView ivColumnManager;
    @BindView(R.id.rlEmptyRoot)
    RelativeLayout rlEmptyRoot;
    private EmptyLayout emptyLayout;
    /**
     * Index selected after the first load; with two or more server columns, buildColumns puts its
     * inserted entry here.
     */
    private final int defaultTabIndex = 1;
    private FragmentTransaction fragmentTransaction;
    /**
     * Cleared once the tabs have been rebuilt from it, so only the next resume or event uses it.
     */
    private RefreshColumnEvent refreshColumnEvent;

    /**
     * The listener is built here because its field is final; initData hands it to the tab layout
     * rather than adding it to the pager directly.
     */
    public HomeFragment() {
        pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(final int position) {
                // Stops playing videos so a clip does not keep running on a page that is no longer
                // shown.
                GSYVideoManager.releaseAllVideos();
                updateTabBold(position);
                // Uses previousPosition, still holding the page being left, so its stay time is
                // reported before the fields move to the new page.
                reportStayTime(previousPosition);
                // Returns before any fragment lookup while no adapter has been built yet.
                if (childFragmentManager == null) {
                    return;
                }
                currentFragment = findFragment(position);
                currentPosition = position;
                previousPosition = position;
                currentTabTitle = (String) tabFragmentList.get(position).getTitle();
                // News list fragments get the column of their position on each selection.
                if (currentFragment instanceof NewsListFragment) {
                    ((NewsListFragment) currentFragment).setColumnData(myColumns.get(position));
                }
                LogUtils.debug("onPageSelected-home", "position" + position);
                updateColumnInfo(position);
                onColumnSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        };
    }

    /**
     * Clears each tab's background and fake-bolds only the tab at position.
     */
    private void updateTabBold(int position) {
        if (myColumns != null && !myColumns.isEmpty()) {
            for (int i = 0; i < myColumns.size(); i++) {
                TextView title = (TextView) mSmartTabLayout.getTabAt(i);
                if (title != null) {
                    title.setBackground(null);
                    title.getPaint().setFakeBoldText(i == position);
                }
            }
        }
    }

    private boolean isSameXiType(boolean subscribe) {
        return lastXiState == subscribe;
    }

    /**
     * Called by MainActivity through setTabOffsetListener; offset below 0.5 gives white styling,
     * 0.5 or more the theme colours, in both cases with tab 0 highlighted.
     */
    private void onTabOffset(float offset) {
        updateTabs(0, offset < 0.5f);
    }

    /**
     * The empty view's retry button repeats the first init request.
     */
    private void onEmptyRetry(View v) {
        requestInit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment;
    }

    @Override
    public void finishLoading() {
    }


    /**
     * setLoading here depends on emptyLayout, which initWidget creates.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mSmartTabLayout.setOnPageChangeListener(pageChangeListener);
        setupTabStyle();
        requestInit();
        setLoading(true);
        bindMainActivity();
    }

    private void requestInit() {
        // An absent "firstLaunch" key counts as a first launch, since the default is true.
        boolean isFirstLaunch = SharedPrefUtils.getBoolean(mContext.getApplicationContext(), "firstLaunch", true);
        homePresenter.loadInit(isFirstLaunch);
    }

    /**
     * true gives the first-loading look, false the ordinary loading view.
     */
    private void setLoading(boolean isLoading) {
        if (isLoading)
            emptyLayout.showFirstLoading();
        else
            emptyLayout.showLoading();
    }

    /**
     * A null result leaves the current tabs untouched; otherwise the page list, adapter and
     * selection are all rebuilt, and the lists saved, in that order.
     */
    private void applyNavResult(NavColumnResult result) {
        if (result == null) return;
        defaultColumns = result.defaultColumns;
        myColumns = buildColumns(result.userColumns);
        tabFragmentList = new TabFragmentList(mContext);
        addFragments();
        setupViewPager();
        selectDefaultTab();
        checkEmpty();
        saveColumns();
    }



    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        recordStartTime();
        // Registers the @Subscribe methods below; onDestroy unregisters.
        RxBus.getDefault().register(this);
        titleBar.setVisibility(View.GONE);
        tabBar.setVisibility(View.GONE);
        rootView.setBackgroundColor(Color.TRANSPARENT);
        mSmartTabLayout.setBackgroundColor(Color.TRANSPARENT);
        mViewPager.setBackgroundColor(Color.TRANSPARENT);
        mSmartTabLayout.setFragment(this);
        initEmptyLayout();
        ivColumnManager.setOnClickListener(this::openColumnManager);
    }

    private void openColumnManager(View view) {
        Intent intent = new Intent(mContext, ColumnManagerActivity.class);
        intent.putParcelableArrayListExtra(ColumnManagerActivity.EXTRA_MY_COLUMNS, (ArrayList<ColumnData>) this.myColumns);
        intent.putParcelableArrayListExtra(ColumnManagerActivity.EXTRA_DEFAULT_COLUMNS, (ArrayList<ColumnData>) this.defaultColumns);
        startActivity(intent);
    }

    /**
     * Out-of-range or empty input is ignored; otherwise moves the strip indicator, restyles the
     * tabs in white and notifies MainActivity only on a change of subscription state.
     */
    public void onColumnSelected(int position) {
        if (myColumns == null || myColumns.isEmpty() || position >= myColumns.size()) return;
        boolean isXi = ColumnSubscribeUtils.isSubscribed(mContext, myColumns.get(position).id);
        mSmartTabLayout.setPosition(position);
        selectTabWhite(position);
        if (!isSameXiType(isXi)) {
            notifyMainActivity(isXi, myColumns.get(position));
        }
        lastXiState = isXi;
    }

    public void recordStartTime() {
        lastStatTime = System.currentTimeMillis();
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        HomeComponent.builder()
                .appComponent(appComponent)
                .module(new HomeModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The 200 ms delay runs any deferred column refresh after the resume has finished, on the
        // root view's message queue.
        rootView.postDelayed(this::refreshIfNeeded, 200);
    }

    private void refreshIfNeeded() {
        if (refreshColumnEvent != null)
            reloadTabs();
    }

    /**
     * Stay time is whole seconds from integer division: 1999 ms gives 1 and is not reported, 2500
     * ms gives 2 and is. The start time is reset before the range checks, so a skipped report
     * still starts a new interval.
     */
    public void reportStayTime(int position) {
        long newTime = System.currentTimeMillis();
        long dataTime = (newTime - lastStatTime) / 1000;
        lastStatTime = newTime;
        if (myColumns == null || position < 0 || position >= myColumns.size()) return;
        if (dataTime <= 1) return;
        NewsStatistics.reportStayTime(myColumns.get(position).id, myColumns.get(position).type, dataTime);
    }

    @Override
    public void setData(Object model) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showMessage(String message) {
    }

    /**
     * Shows the error view, which offers retry, and hides the tab strip until showContent shows it
     * again.
     */
    @Override
    public void showNetworkError() {
        emptyLayout.showError();
        mSmartTabLayout.setVisibility(View.GONE);
    }

    @Override
    public void launchActivity(Intent intent) {
    }

    @Override
    public void killMyself() {
    }

    @Override
    public void hideLoading() {
    }


    /**
     * Lets outside callers report the current page's stay time, for example when it leaves the
     * screen without a page change.
     */
    public void reportCurrentStay() {
        reportStayTime(currentPosition);
    }

    /**
     * Does nothing unless the column list has an entry found by ColumnUtils.getXiIndex. Otherwise
     * it finishes every activity on the stack that is not a MainActivity, switches MainActivity to
     * its first tab and pages to that column.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTurnToXi(TurnToXiEvent turnToXiEvent) {
        int xiIndex = ColumnUtils.getXiIndex(myColumns);
        if (mViewPager == null || xiIndex < 0) return;
        Stack<Activity> activityStack = GlobalConfiguration.activityStack;
        if (activityStack != null && activityStack.size() > 1) {
            for (Activity activity : activityStack) {
                if (!(activity instanceof MainActivity)) {
                    activity.finish();
                }
            }
        }
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null && mainActivity.getTabIndex() != 0) {
            mainActivity.setTabIndex(mainActivity.getTabIndex(), 0);
        }
        mViewPager.setCurrentItem(xiIndex);
    }

    /**
     * Events missing any nested list are dropped whole. A valid event is stored; with noReload
     * set, rebuilding waits for refreshIfNeeded on the next resume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshColumn(RefreshColumnEvent refreshColumn) {
        if (refreshColumn == null
                || refreshColumn.columnParam == null
                || refreshColumn.columnParam.navResult == null
                || refreshColumn.columnParam.navResult.defaultColumns == null
                || refreshColumn.columnParam.navResult.userColumns == null) return;
        this.refreshColumnEvent = refreshColumn;
        if (refreshColumn.noReload) return;
        reloadTabs();
    }

    /**
     * Old fragments are removed while myColumns still holds the old count, because removeFragments
     * walks myColumns to build tags; after the clear it would find none. The lists are filled with
     * the event's columns as given, without the entries buildColumns inserts. The selection is the
     * event's selectedIndex unless it is -1, else the computed one. Clearing the event last keeps
     * a later resume from rebuilding again.
     */
    private void reloadTabs() {
        if (defaultColumns == null) {
            defaultColumns = new ArrayList<>();
        }
        removeFragments();
        myColumns.clear();
        defaultColumns.clear();
        tabFragmentList.clear();
        myColumns.addAll(refreshColumnEvent.columnParam.navResult.userColumns);
        defaultColumns.addAll(refreshColumnEvent.columnParam.navResult.defaultColumns);
        addFragments();
        setupViewPager();
        int pos = computeSelectedIndex();
        int index = refreshColumnEvent.selectedIndex;
        selectTab(index != -1 ? index : pos);
        checkEmpty();
        loadColumns(refreshColumnEvent.columnParam);
        saveColumns();
        refreshColumnEvent = null;
    }

    @Override
    public void onNavColumnsLoaded(NavColumnResult result) {
        showContent();
        applyNavResult(result);
    }

    /**
     * Article lists use their own backToTop; news, for-you and default pages are handled as
     * RecyclerFragment, scrolled to row 0 and refreshed; any other page type is left alone.
     */
    public void scrollToTop() {
        if (currentFragment == null) {
            return;
        }
        if (currentFragment instanceof ArticleListFragment) {
            ArticleListFragment articleListFragment = (ArticleListFragment) currentFragment;
            articleListFragment.backToTop();
        } else if (currentFragment instanceof NewsListFragment
                || currentFragment instanceof ForYouFragment
                || currentFragment instanceof DefaultColumnFragment) {
            RecyclerFragment recyclerFragment = (RecyclerFragment) currentFragment;
            ListController listController = recyclerFragment.getListController();
            // Without a list controller the page is neither scrolled nor refreshed.
            if (listController == null) return;
            RecyclerView recyclerView = recyclerFragment.getRecyclerView();
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
            listController.refresh();
        }
    }

    private void notifyMainActivity(boolean isXi, ColumnData columnData) {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity == null) return;
        if (columnData == null) return;
        mainActivity.selectColumn(isXi, columnData);
    }

    /**
     * Saves both lists under "column_my" and "column_add" after each build.
     */
    private void saveColumns() {
        SharedPrefUtils.putObject(EnApp.getContext(), "column_my", myColumns);
        SharedPrefUtils.putObject(EnApp.getContext(), "column_add", defaultColumns);
    }

    /**
     * Bolds tab 1 at once, since the page-change listener may not run for this first selection.
     */
    private void selectDefaultTab() {
        mViewPager.setCurrentItem(defaultTabIndex);
        TextView view = (TextView) mSmartTabLayout.getTabAt(1);
        if (view != null) {
            view.getPaint().setFakeBoldText(true);
        }
        onColumnSelected(defaultTabIndex);
    }

    /**
     * After the common selection, a subscribed column is passed to MainActivity again, even if
     * onColumnSelected already did so.
     */
    private void selectTab(int index) {
        mViewPager.setCurrentItem(index);
        View view = mSmartTabLayout.getTabAt(index);
        if (view != null && view instanceof TextView) {
            ((TextView) view).getPaint().setFakeBoldText(true);
        }
        onColumnSelected(index);
        ColumnData columnData = myColumns.get(index);
        boolean xi = ColumnSubscribeUtils.isSubscribed(mContext.getApplicationContext(), columnData.id);
        if (!xi) return;
        notifyMainActivity(true, columnData);
    }

    /**
     * The child fragment manager is kept for fragment lookups by tag. Listeners left on the pager
     * are cleared before the tab layout is bound again, so a rebuild does not stack them.
     */
    private void setupViewPager() {
        childFragmentManager = getChildFragmentManager();
        tabPagerAdapter = new TabPagerAdapter(childFragmentManager, tabFragmentList);
        mViewPager.setAdapter(tabPagerAdapter);
        mViewPager.clearOnPageChangeListeners();
        mSmartTabLayout.setViewPager(mViewPager);
    }

    private void setupTabStyle() {
        mSmartTabLayout.setSelectedIndicatorColors(Color.WHITE);
        // Dark themes get the alternative column-manager icon.
        ivColumnManager.setImageResource(!ThemeUtils.isLightTheme() ? R.drawable.column_enter_xi : R.drawable.column_enter);
        mSmartTabLayout.setCustomTabView(R.layout.custom_tab_normal, R.id.custom_text_normal);
    }

    /**
     * Only valid positions are handled: MainActivity's title is set, then the tab click is tracked
     * and reported as a column click.
     */
    private void updateColumnInfo(int position) {
        if (position >= 0 && myColumns != null && position < myColumns.size()) {
            ColumnData columnData = myColumns.get(position);
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof MainActivity && columnData != null) {
                ((MainActivity) activity).setColumnTitle(columnData.title);
            }
            EventTracker.getInstance().track(EventNames.COLUMN_TAB, myColumns.get(position).title);
            NewsStatistics.reportColumnClick(myColumns.get(position).id, myColumns.get(position).type);
        }
    }

    @Override
    public void showNoData() {
        showEmptyState();
    }

    private void loadColumns(ColumnManagerParam param) {
        homePresenter.updateColumns(param);
    }

    private void addDefaultColumn(Bundle bundle) {
        tabFragmentList.add(TabItem.create(getString(R.string.default_item_title), DefaultColumnFragment.class, bundle));
    }

    private void addForYouTab() {
        tabFragmentList.add(TabItem.create(getString(R.string.item_title_for), ForYouFragment.class));
    }

    private void addPopularTab() {
        tabFragmentList.add(TabItem.create(getString(R.string.item_title_popular), PopularFragment.class));
    }

    private void selectTabWhite(int position) {
        updateTabs(position, true);
    }

    /**
     * Colours and bolds the tab at position, dims the rest with the theme's disabled colour or a
     * translucent white, and resets each tab's text from myColumns. The loop stops at the first
     * missing tab view, leaving indicator and icon as they were.
     */
    private void updateTabs(int position, boolean isWhite) {
        if (myColumns == null || myColumns.isEmpty()) {
            return;
        }
        for (int i = 0; i < myColumns.size(); i++) {
            TextView title = (TextView) mSmartTabLayout.getTabAt(i);
            if (title == null) {
                return;
            }
            if (i == position) {
                title.setTextColor(isWhite ? ContextCompat.getColor(mContext, R.color.white_xi) : ContextCompat.getColor(mContext, R.color.text_enabled));
                title.getPaint().setFakeBoldText(true);
            } else {
                title.getPaint().setFakeBoldText(false);
                int textColorDisable = R.color.text_disabled_dark;
                if (ThemeUtils.isLightTheme()) {
                    textColorDisable = R.color.text_disabled;
                }
                title.setTextColor(isWhite ? ContextCompat.getColor(mContext, R.color.white_80) : ContextCompat.getColor(mContext, textColorDisable));
            }
            title.setText(myColumns.get(i).title);
        }
        // The indicator is white for the white style, blue otherwise; the icon is the light one
        // only for the non-white style in a light theme.
        mSmartTabLayout.setSelectedIndicatorColors(isWhite ? Color.WHITE : Color.parseColor("#4387E3"));
        ivColumnManager.setImageResource(!isWhite && ThemeUtils.isLightTheme() ? R.drawable.column_enter : R.drawable.column_enter_xi);
    }

    /**
     * An adapter with no pages switches to the empty view.
     */
    private void checkEmpty() {
        if (tabPagerAdapter != null && tabPagerAdapter.getCount() == 0) {
            showNoData();
        }
    }

    private void showEmptyState() {
        emptyLayout.showEmpty();
        mSmartTabLayout.setVisibility(View.GONE);
    }

    private void showContent() {
        emptyLayout.hideLayout();
        mSmartTabLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Normalizes the server list, then inserts an entry made with 4001 and, when the cached init
     * result has hot_rank 1, one made with 4015. Server [A, B, C] with hot_rank 1 gives [A, 4001
     * entry, 4015 entry, B, C]; [A] gives [A, 4001 entry, 4015 entry]; null or empty gives [4001
     * entry, 4015 entry]. Without hot_rank 1 the 4015 entry is left out.
     */
    private List<ColumnData> buildColumns(List<ColumnData> serverList) {
        List<ColumnData> result = new ArrayList<>();
        ColumnUtils.normalize(serverList);
        ColumnData recommend = ColumnUtils.create(getString(R.string.default_item_title), 4001);
        ColumnData popular = ColumnUtils.create(getString(R.string.item_title_popular), 4015);
        InitResult init = (InitResult) SharedPrefUtils.getObject(mContext, "init");
        boolean hasPopular = init != null && init.hot_rank == 1;
        if (serverList == null) {
            result.add(recommend);
            if (hasPopular) result.add(popular);
        } else if (serverList.size() <= 1) {
            result.addAll(serverList);
            result.add(recommend);
            if (hasPopular) result.add(popular);
        } else {
            result.addAll(serverList);
            result.add(1, recommend);
            if (hasPopular) result.add(2, popular);
        }
        return result;
    }

    /**
     * Chooses a fragment class from each column's type: 4018 gets ColumnDataFragment, 4001 the
     * default column page with its id, 4017 for-you, 4015 popular, and any other a column-bound
     * article list. A column whose id is 39 and type 4003 gets no page.
     */
    private void addFragments() {
        if (myColumns == null || myColumns.isEmpty()) {
            return;
        }
        for (int i = 0; i < myColumns.size(); i++) {
            ColumnData columnData = myColumns.get(i);
            int type = columnData.type;
            if (type == 4018) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("columnData", columnData);
                tabFragmentList.add(TabItem.create(columnData.title, ColumnDataFragment.class, bundle));
            } else if (type == 4001) {
                Bundle bundle = new Bundle();
                bundle.putLong("columnId", columnData.id);
                addDefaultColumn(bundle);
            } else if (type == 4017) {
                addForYouTab();
            } else if (type == 4015) {
                addPopularTab();
            } else if (columnData.id != 39L || type != 4003) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("columnData", columnData);
                tabFragmentList.add(TabItem.create(columnData.title, ArticleListFragment.class, bundle));
            }
        }
    }

    /**
     * Returns null before a page at that position has been added to the child fragment manager.
     */
    private Fragment findFragment(int position) {
        return childFragmentManager.findFragmentByTag(fragmentTag(position));
    }

    // Tag under which the pager adapter stores the fragment of a page
    private static String fragmentTag(long viewPagerId) {
        return "android:switcher:" + R.id.viewpager + ":" + viewPagerId;
    }

    /**
     * Removes, in one transaction committed at once, every existing page fragment whose tag
     * matches a position in myColumns, so the rebuilt adapter creates fresh ones under the same
     * tags. Committing with state loss allowed lets this run after the state has been saved.
     */
    public void removeFragments() {
        if (childFragmentManager == null || myColumns == null || myColumns.isEmpty()) return;
        fragmentTransaction = childFragmentManager.beginTransaction();
        for (int i = 0; i < myColumns.size(); i++) {
            Fragment fragment = childFragmentManager.findFragmentByTag(fragmentTag(i));
            if (fragment != null) {
                fragmentTransaction.remove(fragment);
            }
        }
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    /**
     * Keeps the old tab if its title is still present, at the position hasTitle now gives it.
     * Otherwise, if currentPosition is still in range it steps back one: size 5, position 3 gives
     * 2. If it is past the end, the last tab: size 2, position 3 gives 1. An empty tab list gives
     * 0.
     */
    private int computeSelectedIndex() {
        int position = 0;
        if (tabFragmentList != null && tabFragmentList.size() > 0) {
            if (hasTitle(currentTabTitle)) {
                position = currentPosition;
            } else {
                if (tabFragmentList.size() > currentPosition) {
                    position = Math.max(currentPosition - 1, 0);
                } else {
                    position = Math.max(tabFragmentList.size() - 1, 0);
                }
            }
        }
        return position;
    }

    /**
     * Only a MainActivity host is stored and gets the tab offset callback; onDestroy clears both.
     */
    private void bindMainActivity() {
        FragmentActivity activity = getActivity();
        if (activity == null || !(activity instanceof MainActivity)) {
            return;
        }
        mainActivity = (MainActivity) activity;
        mainActivity.setTabOffsetListener(this::onTabOffset);
    }

    private final ViewPager.OnPageChangeListener pageChangeListener;

    private void initEmptyLayout() {
        XhmmEmptyLayout layout = new EmptyLayoutBuilder.Builder(mContext)
                .setLoadingText(R.string.tips_empty_layout_loading_txt)
                .setEmptyText(R.string.tips_empty_layout_no_data)
                .setErrorText(R.string.tips_empty_layout_net_error)
                .setErrorImage(R.mipmap.ic_load_fail)
                .setEmptyImage(R.mipmap.ic_data_empty)
                .setLoadingImage(ThemeUtils.isLightTheme() ? R.drawable.ic_first_loading : R.drawable.ic_first_loading_dark)
                .setShowRetry(true)
                .setRetryListener(this::onEmptyRetry)
                .build();
        layout.attachTo(rlEmptyRoot);
        emptyLayout = layout;
    }

    /**
     * An empty title never matches. Each match also sets currentPosition to that index, so the
     * last matching tab wins.
     */
    public boolean hasTitle(String title) {
        if (tabFragmentList == null || tabFragmentList.size() <= 0) return false;
        boolean hasTitle = false;
        for (int i = 0; i < tabFragmentList.size(); i++) {
            TabTitled tabItem = tabFragmentList.get(i);
            if (!TextUtils.isEmpty(title) && tabItem.getTitle().equals(title)) {
                hasTitle = true;
                currentPosition = i;
            }
        }
        return hasTitle;
    }

    /**
     * false when there are no columns or currentPosition is past the end.
     */
    public boolean isCurrentSubscribed() {

        if (myColumns == null || myColumns.size() <= currentPosition) return false;
        boolean xi = ColumnSubscribeUtils.isSubscribed(EnApp.getContext(), myColumns.get(currentPosition).id);
        if (xi) {
            return true;
        }
        return false;
    }

    /**
     * Undoes initWidget's RxBus registration and the offset listener, so neither bus nor activity
     * keeps calling into a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        RxBus.getDefault().unregister(this);
        if (mainActivity != null) {
            mainActivity.setTabOffsetListener(null);
            mainActivity = null;
        }
        super.onDestroy();
    }

}
