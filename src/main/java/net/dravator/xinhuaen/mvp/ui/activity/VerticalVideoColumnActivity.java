/*
 * Shows one column's videos as a horizontal strip of thumbnails. It loads them page by page
 * through the presenter, and a tap opens the vertical video player at the tapped item. start
 * writes the column id, type, name and show type as intent extras, and isIntentValid reads them
 * back into fields. A request goes out from initData, on retry, and whenever scrolling nears the
 * end of the list; results land in onColumnNewsLoaded, which merges pinned items, appends new ones
 * to newsList and hands the adapter a copy. isLoading, hasMore and currentPage are shared paging
 * state that the request, callback and lifecycle methods set and roll back.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.smartrefresh.itemdivider.DividerDecorations;
import com.dravator.xinhuasdk.utils.ScreenUtils2;
import com.dravator.xinhuasdk.widget.titlebar.TitleBar;

import contract.ColumnContract;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.dravator.common.utils.ClickThrottle;
import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.core.utils.StatusBarUtils;
import net.dravator.core.utils.VideoAutoPlayState;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.response.ColumnNewsResult;
import net.dravator.dao.model.entity.response.NormalListData;
import net.dravator.dao.utils.alilog.AliLogReporter;
import net.dravator.xinhuaen.di.component.ActivityComponent;
import net.dravator.xinhuaen.di.module.ActivityModule;
import net.dravator.xinhuaen.mvp.presenter.ColumnVideoPresenter;
import net.dravator.xinhuaen.mvp.ui.adapter.VerticalVideoThumbAdapter;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.XhmmEmptyLayout;

public class VerticalVideoColumnActivity extends XhsBaseActivity<ColumnVideoPresenter> implements ColumnContract.ColumnView {

    private static final String EXTRA_COLUMN_ID = "columnId";
    private static final String EXTRA_COLUMN_TYPE = "columnType";
    private static final String EXTRA_COLUMN_NAME = "columnName";
    private static final String EXTRA_COLUMN_SHOW_TYPE = "columnShowType";
    /**
     * Scrolling asks for the next page once the last visible position reaches newsList.size() - 3;
     * with 20 items loaded that is position 17.
     */
    private static final int PRELOAD_THRESHOLD = 3;

    private View rootLayout;
    private View placeholderView;
    private View titleLine;
    private TitleBar titleBar;
    private RecyclerView recyclerView;
    private XhmmEmptyLayout emptyLayout;

    /**
     * Set in onCreate before super.onCreate runs, and picks the colors and icons used by
     * applyTheme and prepareContentLayout.
     */
    private boolean isLightMode;

    private long columnId;
    private int columnType;
    private int columnShowType;

    private String columnName;
    /**
     * isLoading blocks overlapping requests, and hasMore false stops scroll paging. currentPage is
     * raised before a request and lowered again when that request is rolled back.
     */
    private boolean isLoading;
    private boolean hasMore = true;
    private int currentPage = 1;

    /**
     * All items loaded so far, in display order; click positions and exposure indexes point into
     * this list.
     */
    private final ArrayList<NewsData> newsList = new ArrayList<>();
    /**
     * Ids already logged; it is never cleared, so scrolling back to an item does not log it again.
     */
    private final Set<Long> reportedIds = new HashSet<>();
    private final String reportTag = getClass().getSimpleName() + "Special";

    private VerticalVideoThumbAdapter adapter;

    /**
     * Returns without doing anything if context or newsData is null. The column id extra comes
     * from getIdSafe, and the keys must match the ones read in isIntentValid.
     */
    public static void start(Context context, NewsData newsData) {
        if (context == null || newsData == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, VerticalVideoColumnActivity.class);
        intent.putExtra(EXTRA_COLUMN_ID, newsData.getIdSafe());
        intent.putExtra(EXTRA_COLUMN_TYPE, newsData.getColumnTypeSafe());
        intent.putExtra(EXTRA_COLUMN_NAME, newsData.getColumnName());
        intent.putExtra(EXTRA_COLUMN_SHOW_TYPE, newsData.getLocalColumnShowTypeSafe());
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        // Sets the base class's immersive flag as a side effect, before the layout id is returned.
        isImmersive = true;
        return net.dravator.xinhuaen.R.layout.activity_vertical_video_column;
    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        ActivityComponent.builder()
                .appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected boolean isIntentValid(Bundle bundle) {
        if (bundle != null) {
            columnId = bundle.getLong(EXTRA_COLUMN_ID);
            columnType = bundle.getInt(EXTRA_COLUMN_TYPE);
            columnShowType = bundle.getInt(EXTRA_COLUMN_SHOW_TYPE);
            columnName = bundle.getString(EXTRA_COLUMN_NAME);
        }
        return super.isIntentValid(bundle);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        applyTheme();
        initRecyclerView();
        // Retry goes back to page 1 and shows the loading state before it requests again.
        emptyLayout.setEmptyRetryListener(v -> {
            currentPage = 1;
            emptyLayout.showLoading();
            requestColumnNews();
        });
    }

    @Override
    protected void prepareContentLayout() {
        super.prepareContentLayout();
        // Uses the same white or dark gray that applyTheme gives the title bar, so the status bar
        // and title bar match.
        StatusBarUtils.setStatusBarColor(this, isLightMode ? Color.WHITE : Color.parseColor("#2E2E2E"), isLightMode);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Shows the loading state first, so the first response can replace it with content, no
        // data, or an error.
        emptyLayout.showLoading();
        requestColumnNews();
    }

    private void applyTheme() {
        rootLayout.setBackgroundColor(ContextCompat.getColor(this, isLightMode ? net.dravator.core.R.color.bg_main_normal : net.dravator.core.R.color.bg_main_dark));
        // On API 35 and later, the placeholder is sized to the status bar height and shown above
        // the title bar; on older versions it is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            if (placeholderView != null) {
                ViewGroup.LayoutParams lp = placeholderView.getLayoutParams();
                if (lp != null) {
                    lp.height = StatusBarUtils.getStatusBarHeight(this);
                    placeholderView.setLayoutParams(lp);
                }
                placeholderView.setVisibility(View.VISIBLE);
            }
        } else {
            if (placeholderView != null) {
                placeholderView.setVisibility(View.GONE);
            }
        }
        // The placeholder and the title bar share one color, so together they read as a single
        // bar.
        int titleBarBackgroundColor = isLightMode ? Color.WHITE : Color.parseColor("#2E2E2E");
        if (placeholderView != null) {
            placeholderView.setBackgroundColor(titleBarBackgroundColor);
        }
        titleBar.setBackgroundColor(titleBarBackgroundColor);
        titleLine.setVisibility(isLightMode ? View.VISIBLE : View.GONE);
        titleBar.getTitle().setSingleLine();
        titleBar.getTitle().setEllipsize(TextUtils.TruncateAt.END);
        titleBar.getTitle().setTypeface(ResourcesCompat.getFont(this, net.dravator.core.R.font.charter_bold));
        // A null or empty column name shows an empty title.
        titleBar.setTitle(TextUtils.isEmpty(columnName) ? "" : columnName);
        titleBar.setTitleColor(ContextCompat.getColor(this, isLightMode ? net.dravator.core.R.color.black : net.dravator.core.R.color.txt_setting_color_dark));
        titleBar.setLeftBtnOnlyImage(isLightMode ? net.dravator.xinhuaen.R.mipmap.goback : net.dravator.xinhuaen.R.drawable.goback_black_dark);
        titleBar.setLeftBtnOnClickListen(v -> finish());
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The dividers are transparent and also drawn before the first item and after the last
        // one, so they act only as even spacing.
        recyclerView.addItemDecoration(new DividerDecorations.DividerBuilder(this)
                .showFirstDivider()
                .showLastDivider()
                .colorResId(com.dravator.common.R.color.transparent)
                .sizeResId(com.dravator.xinhuasdk.R.dimen.size_12)
                .build());
        // Thumbnail width is 146/375 of the screen width; on a 1080 px screen that is 1080 * 146 /
        // 375 = 420.48, cut to 420. The second argument is 2 dp converted to pixels.
        adapter = new VerticalVideoThumbAdapter((int) (ScreenUtils2.getScreenWidth(this) * 146.0f / 375.0f), (int) ScreenUtils2.dp2px(this, 2.0f));
        adapter.setOnItemClickListener((itemAdapter, view, position) -> {
            // Rapid repeat taps are dropped.
            if (ClickThrottle.isFastClick()) return;
            // Hands over the whole list with the tapped position; the position matches newsList
            // because the adapter was given a copy of it.
            VerticalVideoSpecialActivity.start(this, newsList, position, true, false);
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure is checked only when scrolling settles, not on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportVisibleItems();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    // onScrolled fires often, and isLoading keeps it from sending a second request
                    // while one is running.
                    if (!isLoading && hasMore && lastVisibleItem >= newsList.size() - PRELOAD_THRESHOLD) {
                        loadNextPage();
                    }
                }
            }
        });
    }

    private void loadNextPage() {
        // Increments the page before the request; onLoadComplete with isPull set and
        // resetPageOnPause undo this increment.
        if (isLoading || !hasMore) {
            return;
        }
        currentPage++;
        requestColumnNews();
    }

    private void requestColumnNews() {
        // With no valid column, nothing is requested and isLoading stays false.
        if (columnId <= 0) {
            emptyLayout.showNoData();
            return;
        }
        // Set before the presenter call and cleared again in onLoadFinished.
        isLoading = true;
        presenter.getColumnNews(
                columnId,
                columnType,
                currentPage,
                0,
                columnShowType,
                20
        );
    }

    @Override
    public void onLoadFinished() {
        isLoading = false;
    }

    @Override
    public void onLoadComplete(boolean isPull) {
        // Steps back to the failed page so the next scroll asks for it again; page 1 is never
        // lowered.
        if (isPull && currentPage > 1) {
            currentPage--;
        }
        // The network error view is shown only when nothing has loaded yet, so items already on
        // screen stay visible.
        if (newsList.isEmpty()) {
            emptyLayout.showNetError();
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Looks up the placeholder if it has not been found yet, then sizes it by API level the same
     * way as applyTheme; it always returns false.
     */
    protected boolean adaptTopEdge() {
        if (placeholderView == null) {
            placeholderView = findViewById(net.dravator.xinhuaen.R.id.v_placeholder);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            if (placeholderView != null) {
                ViewGroup.LayoutParams lp = placeholderView.getLayoutParams();
                if (lp != null) {
                    lp.height = StatusBarUtils.getStatusBarHeight(this);
                    placeholderView.setLayoutParams(lp);
                }
                placeholderView.setVisibility(View.VISIBLE);
            }
        } else {
            if (placeholderView != null) {
                placeholderView.setVisibility(View.GONE);
            }
        }
        return false;
    }

    @Override
    public void launchActivity(Intent intent) {
    }

    @Override
    public void onColumnNewsLoaded(boolean firstPageIsNoHeadline, ColumnNewsResult result) {
        // A null result or null list is treated as an empty page. When firstPageIsNoHeadline is
        // true, the pinned merge is skipped.
        NormalListData data = result == null ? null : result.normalList;
        List<NewsData> newsDataList = new ArrayList<>();
        if (data != null && data.data != null) {
            newsDataList.addAll(data.data);
        }
        if (!firstPageIsNoHeadline && result != null && result.fixedNewsList != null) {
            // Pinned items go to their 1-based position, or to the end when it is out of range
            for (NewsData top : result.fixedNewsList) {
                if (top == null) {
                    continue;
                }
                // Removing an equal copy first keeps a pinned item from appearing twice. In a list
                // of 5, position 2 inserts at index 1, while position 0 or 9 appends it.
                newsDataList.remove(top);
                top.setPinNews(true);
                int position = top.getPositionSafe();
                if (position > 0 && position <= newsDataList.size()) {
                    newsDataList.add(position - 1, top);
                } else {
                    newsDataList.add(newsDataList.size(), top);
                }
            }
        }
        // An empty page ends paging; no data is shown only if nothing is on screen yet.
        if (newsDataList.isEmpty()) {
            hasMore = false;
            if (newsList.isEmpty()) {
                emptyLayout.showNoData();
            }
            return;
        }
        int oldSize = newsList.size();
        for (NewsData item : newsDataList) {
            if (item == null) {
                continue;
            }
            // Items that have no column id or type take this column's values.
            if (item.getColumnIdSafe() == 0) {
                item.setColumnId(columnId);
            }
            if (item.getColumnTypeSafe() == 0) {
                item.setColumnType(columnType);
            }
            // contains compares with equals, so items that come back on a later page are skipped.
            if (!newsList.contains(item)) {
                newsList.add(item);
            }
        }
        // Paging goes on only if the server's flag is 1 and this page added at least one new item;
        // a page made only of items already seen stops it.
        hasMore = data != null && data.getHasMore() == 1 && newsList.size() > oldSize;
        // The list can still be empty here when every item on the page was null.
        if (newsList.isEmpty()) {
            emptyLayout.showNoData();
            return;
        }
        emptyLayout.hide();
        // The adapter gets a copy, so it does not share the list that the next page changes.
        adapter.setList(new ArrayList<>(newsList));
        // Posted so exposure is measured after the strip has laid out the new items.
        recyclerView.post(this::reportVisibleItems);
    }

    @Override
    public void onError(String msg) {
    }

    @Override
    public void onNoMoreData() {
        // Stops scroll paging and falls back to the no-data view only when nothing was ever
        // loaded.
        hasMore = false;
        if (newsList.isEmpty()) {
            emptyLayout.showNoData();
        }
    }

    // Logs each visible item once per id
    private void reportVisibleItems() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int first = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) {
            return;
        }
        // Clamps to the last index of newsList; with first 0, last 4 and 3 items, the loop covers
        // 0 to 2.
        int safeLast = Math.min(last, newsList.size() - 1);
        for (int i = first; i <= safeLast; i++) {
            NewsData item = newsList.get(i);
            if (item == null || item.getIdSafe() == 0) {
                continue;
            }
            // Set.add returns false for an id already present, which limits each id to one log.
            if (reportedIds.add(item.getIdSafe())) {
                AliLogReporter.logExposureNews(item, reportTag);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // If the player consumes the back press to leave full-window mode, the activity stays
        // open.
        if (com.shuyu.gsyvideoplayer.GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate so the theme is known before the base class builds the
        // screen.
        isLightMode = ThemeUtils.isLightPattern();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPreInit() {
        super.onPreInit();
        // Other methods use these views without null checks, except placeholderView, so this
        // lookup must run first.
        rootLayout = findViewById(net.dravator.xinhuaen.R.id.ll_root);
        placeholderView = findViewById(net.dravator.xinhuaen.R.id.v_placeholder);
        titleLine = findViewById(net.dravator.xinhuaen.R.id.view_title_line);
        titleBar = findViewById(net.dravator.xinhuaen.R.id.nav_title_bar);
        recyclerView = findViewById(net.dravator.xinhuaen.R.id.rv_vertical_video);
        emptyLayout = findViewById(net.dravator.xinhuaen.R.id.mXhmmEmptyLayout);
    }

    @Override
    protected void onDestroy() {
        // Clears the autoplay state held in VideoAutoPlayState before the base teardown.
        VideoAutoPlayState.clear();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on both pause and stop; since it clears isLoading, the second call changes nothing
        // unless a new request started in between.
        resetPageOnPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        resetPageOnPause();
    }

    // Rolls back the page counter of a request that was still running
    private void resetPageOnPause() {
        if (isLoading) {
            // Clearing the flag lets scrolling send a new request after the user comes back.
            isLoading = false;
            if (currentPage > 1) {
                currentPage--;
            }
        }
    }
}
