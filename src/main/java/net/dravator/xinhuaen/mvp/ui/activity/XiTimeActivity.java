/*
 * Shows a screen of tabbed pages: it asks the presenter for the sub-columns of one fixed parent
 * column, then builds one ViewPager page per column. onPreInit finds the views that initViews
 * later sizes and skins, and initData sends the first request. When the result arrives,
 * onColumnNewsLoaded refills the shared columns list, optionally appends a "More" column, and
 * builds the pages, adapter and initial selection. Page changes restyle the tabs, log the new page
 * as viewed, and log how long the previous page was shown. The index of each entry in columns must
 * stay equal to its pager position, because tab styling, logging and fragment setup all look up
 * columns by position.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.dravator.xinhuasdk.di.component.AppComponent;

import app.analytics.AnalyticsEvents;
import app.contract.HomeContract;

import java.util.ArrayList;
import java.util.List;

import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.core.utils.StatusBarUtils;
import net.dravator.core.utils.TabTextStyler;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.utils.ToastHelper;
import net.dravator.core.utils.VideoAutoPlayState;
import net.dravator.dao.model.entity.column.ColumnData;
import net.dravator.dao.model.entity.news.NewsDataTool;
import net.dravator.dao.model.entity.response.ColumnNewsResult;
import net.dravator.dao.model.entity.response.InitResult;
import net.dravator.dao.utils.SdkInitManager;
import net.dravator.dao.utils.alilog.AliLogReporter;
import net.dravator.dao.utils.umeng.UmengEventTracker;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.utils.ColorUtils2;
import net.dravator.xinhuaen.di.component.DaggerVideoComponent;
import net.dravator.xinhuaen.di.module.VideoModule;
import net.dravator.xinhuaen.mvp.presenter.ColumnNewsPresenter;
import net.dravator.xinhuaen.mvp.ui.fragment.ColumnNewsFragment;
import net.dravator.xinhuaen.mvp.ui.fragment.LinkWebFragment;
import net.dravator.xinhuaen.mvp.ui.fragment.SubNewsFragment;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.EmptyLayoutConfig;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.EmptyView;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.XhmmEmptyLayout;
import net.dravator.xinhuaen.mvp.ui.view.tablayout.SmartTabLayout;
import net.dravator.xinhuaen.mvp.ui.view.viewpager.NoAnimationViewPager;
import net.dravator.xinhuaen.mvp.ui.view.viewpager.v4.FragmentPagerItem;
import net.dravator.xinhuaen.mvp.ui.view.viewpager.v4.FragmentPagerItemAdapter;
import net.dravator.xinhuaen.mvp.ui.view.viewpager.v4.FragmentPagerItems;

/**
 * 习时间页面
 * <p>
 * 顶部标签切换子频道，ViewPager 展示各子频道页面。
 */
public class XiTimeActivity extends XhsBaseActivity<ColumnNewsPresenter> implements HomeContract.HomeView {

    /**
     * Parent column id sent with every loadColumnNews request, from initData and from retry alike.
     */
    private static final long XI_TIME_PARENT_ID = 997L;

    /**
     * Restored only from saved state in isIntentValid; names the page to open first, either as a
     * numeric column id or as "XiTimeMore".
     */
    private String channelId;

    private ImageView ivClose;
    private ImageView ivTitle;
    private ImageView ivBackground;
    private View v_placeholder;
    private RelativeLayout rlEmptyRoot;
    private NoAnimationViewPager viewpager;
    private SmartTabLayout viewpagertab;
    private EmptyView emptyLayout;
    private FragmentPagerItems pageItems;
    private FragmentPagerItemAdapter pagerAdapter;
    private FragmentManager fragmentManager;
    private Fragment currentPageFragment;
    /**
     * Index of the page being shown, starting at 0; onPageSelected reports the dwell time for this
     * index before moving it to the new page.
     */
    private int currentPosition;

    /**
     * Type given only to the synthetic "More" column, which addPages turns into an ordinary
     * sub-news page.
     */
    private static final int XI_TIME_MORE_TYPE = 100001;

    /**
     * Refilled on each load; after addPages it holds exactly one entry per pager page, in page
     * order.
     */
    private final List<ColumnData> columns = new ArrayList<>();
    private boolean isLightTheme;
    private boolean isRedSkin;
    /**
     * Status bar height plus 92dp, set in initViews; updateHeaderScale uses it as the base height
     * of the background.
     */
    private int headerHeight;
    private boolean isTimeMoreEnabled;

    @Override
    protected int getLayoutId() {
        // Sets the inherited immersive flag as a side effect of supplying the layout id.
        isImmersive = true;
        return R.layout.activity_xi_time;
    }

    @Override
    protected boolean isIntentValid(Bundle savedInstanceState) {
        // Reads channelId from the saved state before the base check runs; a fresh launch leaves
        // it null, so the first page opens.
        if (savedInstanceState != null) {
            channelId = savedInstanceState.getString("channelId");
        }
        return super.isIntentValid(savedInstanceState);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is picked before super.onCreate, because an Android theme must be set before
        // any views are inflated.
        isLightTheme = ThemeUtils.isLightPattern();
        setThemeByMode(R.style.main_theme, R.style.main_theme_dark);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared auto-play state when the screen goes away, as onPageSelected does on
        // every page change.
        VideoAutoPlayState.reset();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The presenter comes from Dagger injection; if it is absent, no request is sent and the
        // empty layout keeps whatever state it had.
        if (presenter != null) {
            presenter.loadColumnNews(XI_TIME_PARENT_ID, 4003, 1, 0);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);

        // 占位 View：填充状态栏高度
        RelativeLayout.LayoutParams placeholderParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        v_placeholder.setLayoutParams(placeholderParams);

        // 背景图高度为状态栏高度加 92dp
        headerHeight = statusBarHeight + SmartUtil.dp2px(92.0F);
        ViewGroup.LayoutParams bgParams = ivBackground.getLayoutParams();
        // If the background view has no layout params, its height stays as the XML set it;
        // headerHeight is still stored for later scaling. Example: a 72px status bar at density 3
        // gives 72 + 276 = 348px.
        if (bgParams != null) {
            bgParams.height = headerHeight;
            ivBackground.setLayoutParams(bgParams);
        }

        if (isLightTheme) {
            StatusBarUtils.setLightStatusBar(this);
        } else {
            StatusBarUtils.setDarkStatusBar(this);
        }

        // The skin switch is read once here; isRedSkin then fixes the header images, the tab
        // colors and the indicator color for the life of the screen.
        InitResult initResult = SdkInitManager.INSTANCE.loadInitResult();
        isRedSkin = initResult != null && initResult.skin_switch == 1;

        if (isRedSkin) {
            ivClose.setImageResource(R.drawable.ic_xi_time_close_red);
            ivBackground.setImageResource(R.drawable.ic_xi_time_bg_red);
            ivTitle.setImageResource(R.drawable.ic_xi_time_title_red);
        } else {
            ivClose.setImageResource(R.drawable.ic_xi_time_close);
            ivBackground.setImageResource(R.drawable.ic_xi_time_bg);
            ivTitle.setImageResource(R.drawable.ic_xi_time_title);
        }

        // Must run after isRedSkin is set, since setupTabLayout derives the indicator and divider
        // colors from it; the empty layout must exist before any loading call reaches showLoading.
        setupTabLayout();
        initEmptyLayout();
    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        // Injects this activity's fields, including the presenter, using a VideoModule that is
        // given this activity as its view.
        DaggerVideoComponent.builder().appComponent(appComponent).videoModule(new VideoModule(this)).build().inject(this);
    }

    @Override
    protected void onPreInit() {
        super.onPreInit();
        ivClose = findViewById(R.id.iv_close);
        ivTitle = findViewById(R.id.iv_title);
        ivBackground = findViewById(R.id.iv_bg);
        v_placeholder = findViewById(R.id.v_placeholder);
        // The close button just finishes the activity; all page views and listeners are found here
        // for initViews to use.
        ivClose.setOnClickListener(this::onCloseClick);
        viewpagertab = findViewById(R.id.viewpagertab);
        viewpager = findViewById(R.id.viewpager);
        rlEmptyRoot = findViewById(R.id.rlEmptyRoot);
    }

    private void initEmptyLayout() {
        XhmmEmptyLayout layout = new EmptyLayoutConfig.Builder(this)
                .setLoadingTextRes(R.string.tips_empty_layout_loading_txt)
                .setNoDataTextRes(R.string.tips_empty_layout_no_data)
                .setNetErrorTextRes(R.string.tips_empty_layout_net_error)
                .setNetErrorImage(R.mipmap.ic_load_fail)
                .setNoDataImage(R.mipmap.ic_data_empty)
                .setFirstLoadingImage(ThemeUtils.isLightPattern() ? R.drawable.ic_first_loading : R.drawable.ic_first_loading_dark)
                .setTryAgainVisible(true)
                .setRetryListener(this::onRetryClick)
                .build();
        // The empty layout lives inside rlEmptyRoot; retry sends the same request as initData. The
        // loading image follows the theme in force at this moment.
        layout.attachTo(rlEmptyRoot);
        emptyLayout = layout;
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void onRetryClick(View view) {
        requestColumns();
    }

    private void requestColumns() {
        if (presenter != null) {
            presenter.loadColumnNews(XI_TIME_PARENT_ID, 4003, 1, 0);
        }
    }

    @Override
    public void showLoading() {
        // Relies on initEmptyLayout having run in initViews; before that emptyLayout is null.
        emptyLayout.showLoading();
    }

    public void hideLoading() {
        emptyLayout.hide();
    }

    @Override
    public void setRefreshing(boolean isRefresh) {
        // false means the refresh ended and only hides the empty layout; true is treated as a
        // network failure and shows a toast instead.
        if (!isRefresh) {
            emptyLayout.hide();
        } else {
            ToastHelper.showToast(getString(R.string.netword_error));
        }
    }

    @Override
    public void onColumnNewsLoaded(boolean append, ColumnNewsResult columnNewsResult) {
        hideLoading();
        List<ColumnData> subColumns = NewsDataTool.SubColumnsListToColumnsList(
                NewsDataTool.createSubColumns(columnNewsResult.subColumns).getChildChannels());
        // Replaces, rather than appends to, any earlier columns, so a retry after a load starts
        // from the new result only.
        columns.clear();
        columns.addAll(subColumns);

        InitResult initResult = SdkInitManager.INSTANCE.loadInitResult();
        // The "More" column is appended last, which lets selectInitialPage find it at
        // columns.size() - 1.
        isTimeMoreEnabled = initResult != null && initResult.xis_time_more_switch == 1;
        if (isTimeMoreEnabled) {
            columns.add(createMoreColumn());
        }

        // A new page list and adapter are built on every load; addPages may still drop columns, so
        // it must run before the adapter is created.
        pageItems = new FragmentPagerItems(this);
        addPages();
        setupViewPager();
        selectInitialPage();
    }

    /**
     * Only title and type are set; every other field keeps its default.
     */
    public static ColumnData createMoreColumn() {
        ColumnData moreColumn = new ColumnData();
        moreColumn.title = "More";
        moreColumn.type = XI_TIME_MORE_TYPE;
        return moreColumn;
    }

    private void updateTabColors(int selectPosition) {
        // Loops over columns, not over tabs, so the column count must match the number of tabs
        // that setViewPager created.
        if (columns == null || columns.isEmpty()) return;
        String selectedColor = isRedSkin ? "#ffffff" : "#000000";
        // The unselected colors use an alpha byte of 0xcc (204/255, about 80% opacity) on the same
        // white or black as the selected color.
        String unselectedColor = isRedSkin ? "#ccffffff" : "#cc000000";
        for (int i = 0; i < columns.size(); i++) {
            // Each custom tab view is assumed to be the TextView from custom_tab_normal; tabs that
            // are not there yet are skipped.
            TextView tv = (TextView) viewpagertab.getTabAt(i);
            if (tv != null) {
                tv.setBackground(null);
                if (i == selectPosition) {
                    TabTextStyler.setSelectedStyle(tv);
                    tv.setTextColor(Color.parseColor(selectedColor));
                } else {
                    TabTextStyler.setNormalStyle(tv);
                    tv.setTextColor(Color.parseColor(unselectedColor));
                }
            }
        }
    }

    private void selectInitialPage() {
        // Falls back to page 0 when channelId is empty, not numeric, or matches no column id.
        // Example: channelId "12" with columns whose ids are 5, 12 and 30 selects index 1.
        if (pageItems == null || pageItems.isEmpty()) return;
        int targetIndex = 0;
        if (!TextUtils.isEmpty(channelId)) {
            // "XiTimeMore" maps to the last page only when the More column was added; otherwise it
            // fails Long.parseLong below and ends at index 0.
            if (isTimeMoreEnabled && "XiTimeMore".equals(channelId)) {
                targetIndex = columns.size() - 1;
            } else {
                // Parsing failures are caught and printed, leaving targetIndex at 0.
                try {
                    long id = Long.parseLong(channelId);
                    for (int i = 0; i < columns.size(); i++) {
                        if (id == columns.get(i).id) {
                            targetIndex = i;
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Starting the timer here, before the page is selected, keeps loading time out of the
        // first duration report.
        lastPageTime = System.currentTimeMillis();
        viewpager.setCurrentItem(targetIndex);
        updateTabColors(targetIndex);
    }

    private void addPages() {
        if (columns == null || columns.isEmpty()) return;
        // Skipped columns are removed from columns and the index is stepped back, so the next
        // entry is not missed and list positions stay equal to page positions. Example: columns A,
        // (39, 4003), B become pages A and B at indices 0 and 1.
        for (int i = 0; i < columns.size(); i++) {
            ColumnData colData = columns.get(i);
            // Type 4018 opens a web page fragment; the More column and every other type use the
            // sub-news fragment.
            if (colData.type == 4018) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("columnData", colData);
                pageItems.add(FragmentPagerItem.of(colData.title, LinkWebFragment.class, bundle));
            } else if (colData.id == 39 && colData.type == 4003) {
                // 该栏目不添加页面
                columns.remove(i--);
            } else {
                Bundle bundle = new Bundle();
                bundle.putParcelable("columnData", colData);
                // Only sub-news pages get this flag; web pages receive just the column data.
                bundle.putBoolean("isXiTimePage", true);
                pageItems.add(FragmentPagerItem.of(colData.title, SubNewsFragment.class, bundle));
            }
        }
    }

    private void setupViewPager() {
        fragmentManager = getSupportFragmentManager();
        pagerAdapter = new FragmentPagerItemAdapter(this, fragmentManager, pageItems);
        viewpager.setAdapter(pagerAdapter);
        // Clearing before setViewPager means repeated loads do not leave listeners from earlier
        // loads attached to the pager.
        viewpager.clearOnPageChangeListeners();
        viewpagertab.setViewPager(viewpager);
    }

    private void setupTabLayout() {
        // Page changes are heard through the tab layout's listener, which setupViewPager does not
        // clear because it only clears the pager's own list.
        viewpagertab.setOnPageChangeListener(pageChangeListener);
        String indicatorColor = isRedSkin ? "#ffffff" : "#000000";
        // Indicator and divider share one base color: white on the red skin, black otherwise; the
        // divider uses a translucent form of it.
        viewpagertab.setSelectedIndicatorColors(new int[]{Color.parseColor(indicatorColor)});
        viewpagertab.setDividerColors(Color.parseColor(ColorUtils2.toTranslucentHex(indicatorColor)));
        viewpagertab.setCustomTabView(R.layout.custom_tab_normal, R.id.custom_text_normal);
    }

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Colors are updated and the dwell time of the old page (still currentPosition) is
            // reported before currentPosition moves to the new position.
            VideoAutoPlayState.reset();
            updateTabColors(position);
            reportPageDuration(currentPosition);
            // Before setupViewPager has run there is no fragment manager, so fragment setup and
            // the page-view log are skipped and currentPosition stays as it was.
            if (fragmentManager == null) return;
            currentPageFragment = findFragmentAt(position);
            currentPosition = position;
            // Only ColumnNewsFragment pages receive their column data again, indexed by the same
            // position in columns.
            if (currentPageFragment instanceof ColumnNewsFragment) {
                ((ColumnNewsFragment) currentPageFragment).setColumnData(columns.get(position));
            }
            reportPageView(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private Fragment findFragmentAt(int position) {
        // Finds a fragment by the "android:switcher:<viewId>:<position>" tag; this gives null
        // unless the adapter added the fragment under exactly that tag.
        return fragmentManager
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
    }

    private void reportPageView(int position) {
        // Positions outside columns and null entries are ignored; otherwise the title goes to the
        // event tracker and the id and type go to the channel log.
        if (position >= 0 && columns != null && position < columns.size()) {
            ColumnData cloumnData = columns.get(position);
            if (cloumnData == null) return;
            UmengEventTracker.getInstance().trackEventWithLabel(AnalyticsEvents.channelView, cloumnData.title);
            AliLogReporter.logChannel(cloumnData.id, cloumnData.type);
        }
    }

    public void reportPageDuration(int position) {
        long current = System.currentTimeMillis();
        // Integer division drops the fraction. Example: 2500 ms gives 2 s and is logged; 1999 ms
        // gives 1 s and is not logged, since only durations above 1 s are reported.
        long duration = (current - lastPageTime) / 1000;
        lastPageTime = current;
        // The timer was already restarted above, so a skipped report still starts a new interval.
        if (columns != null && position >= 0 && position < columns.size() && duration > 1) {
            AliLogReporter.logChannelKeep(columns.get(position).id, columns.get(position).type, duration);
        }
    }

    public void updateHeaderScale(int scrollOffset) {
        // Scale grows in step with the scroll offset. Example: headerHeight 300 and offset 60 give
        // a scale of 1.2 and a height of 360; offset 0 restores the original size. Call only after
        // initViews has set headerHeight.
        float scale = 1f + (float) scrollOffset / headerHeight;
        ivBackground.setScaleX(scale);
        ivBackground.setScaleY(scale);
        ViewGroup.LayoutParams params = ivBackground.getLayoutParams();
        if (params != null) {
            params.height = headerHeight + scrollOffset;
            ivBackground.setLayoutParams(params);
        }
    }

    /**
     * Start time in milliseconds of the page currently being viewed; set by selectInitialPage and
     * reset by each reportPageDuration call.
     */
    private long lastPageTime;
}
