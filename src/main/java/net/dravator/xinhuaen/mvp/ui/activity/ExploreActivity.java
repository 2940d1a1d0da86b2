/*
 * Builds the explore screen: a search entry, a "most viewed" list and a two-column grid of
 * specials. initData asks the presenter for page 1 and for specials page pageIndex. onListLoaded
 * fills the most-viewed list and onMoreLoaded fills the specials grid. The "change" button
 * requests specials again with pageIndex, which onMoreLoaded moves forward or resets from the
 * response's hasMore, so repeated taps cycle through batches. prepareContentLayout stores the
 * light/dark mode in lightMode, and initViews reads it to pick every colour and icon.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.smartrefresh.itemdivider.DividerDecorations;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import app.contract.SpecialThemeContract;

import java.util.List;

import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.core.utils.StatusBarUtils;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.utils.ToastHelper;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.response.NormalListData;
import net.dravator.dao.utils.alilog.AliLogReporter;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.utils.NewsJumpHelper;
import net.dravator.xinhuaen.di.component.DaggerExploreComponent;
import net.dravator.xinhuaen.di.module.ClientModule2;
import net.dravator.xinhuaen.mvp.presenter.SpecialThemePresenter;
import net.dravator.xinhuaen.mvp.ui.adapter.ExploreSpecialAdapter;
import net.dravator.xinhuaen.mvp.ui.adapter.MostViewedAdapter;

public class ExploreActivity extends XhsBaseActivity<SpecialThemePresenter> implements SpecialThemeContract.SpecialThemeView {
    /**
     * Set only in prepareContentLayout from ThemeUtils.isLightPattern(); true selects the light
     * resources in initViews.
     */
    private boolean lightMode;
    private View backgroundView;
    private View placeholderView;
    private View dividerOne;
    private View dividerTwo;
    private ImageView backButton;
    private ImageView searchButton;
    private ImageView mostViewedIcon;
    private TextView searchView;
    private TextView specialsTitle;
    private TextView changeView;
    private ImageView arrowIcon;
    private FrameLayout changeContainer;
    private ConstraintLayout mostViewedContainer;
    private ConstraintLayout specialsContainer;
    private RecyclerView mostViewedList;
    private RecyclerView specialsList;
    private ExploreSpecialAdapter specialsAdapter;
    /**
     * Specials page to request next. It starts at 1, rises by one when a response has hasMore 1,
     * and goes back to 1 when hasMore is 0.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Chosen before super.onCreate so the light or dark main style is set before the base
        // class's onCreate runs.
        setThemeByMode(R.style.main_theme, R.style.main_theme_dark);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPreInit() {
        super.onPreInit();
        // Caches the views used later by initViews, the click handler and the load callbacks.
        placeholderView = findViewById(R.id.v_placeholder);
        dividerOne = findViewById(R.id.view_divider_one);
        dividerTwo = findViewById(R.id.view_divider_two);
        backgroundView = findViewById(R.id.view_bg);
        searchView = findViewById(R.id.tv_search);
        specialsTitle = findViewById(R.id.tv_specials);
        changeView = findViewById(R.id.tv_change);
        backButton = findViewById(R.id.iv_back);
        arrowIcon = findViewById(R.id.iv_arrow);
        searchButton = findViewById(R.id.iv_search);
        mostViewedIcon = findViewById(R.id.iv_most_viewed);
        changeContainer = findViewById(R.id.fl_change);
        mostViewedContainer = findViewById(R.id.cl_most_viewed);
        specialsContainer = findViewById(R.id.cl_specials);
        mostViewedList = findViewById(R.id.rv_most_viewed);
        specialsList = findViewById(R.id.rv_specials);

        //绑定点击事件
        searchView.setOnClickListener(this);
        // The activity is the listener for these three views, and onViewClick handles exactly
        // their three ids.
        backButton.setOnClickListener(this);
        changeContainer.setOnClickListener(this);
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        if (view.getId() == R.id.tv_search) {
            Intent intent = new Intent();
            intent.setClass(this, SearchActivity.class);
            // The extra "Category" with value "explore" goes to SearchActivity along with the
            // request.
            intent.putExtra("Category", "explore");
            startActivity(intent);
        } else if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.fl_change) {
            // Requests specials with the current pageIndex, which the last onMoreLoaded has
            // already advanced or reset.
            presenter.loadSpecialTheme(pageIndex);
        }
    }

    @Override
    public int getLayoutId() {
        isImmersive = true;
        return R.layout.activity_explore;
    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        // Builds the injection graph from the app component and a ClientModule2 bound to this
        // view, then injects this activity's fields.
        DaggerExploreComponent.builder()
                .dependency(appComponent)
                .exploreModule(new ClientModule2(this))
                .build()
                .inject(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The most-viewed request always uses page 1. The specials request uses pageIndex, which
        // is 1 on first load.
        presenter.loadPage(1);
        presenter.loadSpecialTheme(pageIndex);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The placeholder's height is set to the status bar height so content below starts under
        // the bar on this immersive screen. If it has no layout params, the height is left
        // unchanged.
        ViewGroup.LayoutParams placeholderViewLayoutParams = placeholderView.getLayoutParams();
        if (placeholderViewLayoutParams != null) {
            placeholderViewLayoutParams.height = StatusBarUtils.getStatusBarHeight(this);
            placeholderView.setLayoutParams(placeholderViewLayoutParams);
        }
        // If initViews ran before prepareContentLayout, lightMode would still be false and the dark
        // resources would be chosen.
        placeholderView.setBackgroundColor(lightMode ? Color.WHITE : Color.parseColor("#2E2E2E"));
        backButton.setImageResource(lightMode ? R.drawable.ic_explore_back : R.drawable.ic_explore_back_dark);
        searchButton.setImageResource(lightMode ? R.drawable.ic_explore_search : R.drawable.ic_explore_search_dark);
        mostViewedIcon.setImageResource(lightMode ? R.drawable.ic_most_viewed : R.drawable.ic_most_viewed_dark);
        arrowIcon.setImageResource(lightMode ? R.drawable.ic_specials_arrow : R.drawable.ic_specials_arrow_dark);
        searchView.setBackgroundColor(ContextCompat.getColor(this, lightMode ? net.dravator.core.R.color.percent4translucentBlack : net.dravator.core.R.color.percent4translucentWhite));
        searchView.setTextColor(ContextCompat.getColor(this, lightMode ? net.dravator.core.R.color.percent40translucentBlack : net.dravator.core.R.color.percent50translucentWhite));
        changeView.setTextColor(ContextCompat.getColor(this, lightMode ? net.dravator.core.R.color.black : net.dravator.core.R.color.percent90translucentWhite));
        specialsTitle.setTextColor(ContextCompat.getColor(this, lightMode ? net.dravator.core.R.color.black : net.dravator.core.R.color.percent90translucentWhite));
        dividerOne.setBackgroundColor(ContextCompat.getColor(this, lightMode ? net.dravator.core.R.color.black : net.dravator.core.R.color.percent40translucentWhite));
        dividerTwo.setBackgroundColor(ContextCompat.getColor(this, lightMode ? net.dravator.core.R.color.black : net.dravator.core.R.color.percent40translucentWhite));
        changeContainer.setBackgroundColor(ContextCompat.getColor(this, lightMode ? net.dravator.core.R.color.percent4translucentBlack : net.dravator.core.R.color.percent4translucentWhite));
        GradientDrawable backgroundDrawable = new GradientDrawable();
        // A two-stop GradientDrawable with the default top-to-bottom orientation. Its first colour
        // depends on the mode and its second is the trans colour.
        backgroundDrawable.setColors(new int[]{Color.parseColor(lightMode ? "#261D6BD3" : "#3365A7FF"), ContextCompat.getColor(this, com.dravator.xinhuasdk.R.color.trans)});
        backgroundView.setBackground(backgroundDrawable);
        // Set as the start (relative) drawable, so the icon sits before the text in either layout
        // direction.
        Drawable leftDrawable = ContextCompat.getDrawable(this, lightMode ? R.drawable.ic_specials_change : R.drawable.ic_specials_change_dark);
        changeView.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
    }

    @Override
    protected void prepareContentLayout() {
        super.prepareContentLayout();
        lightMode = ThemeUtils.isLightPattern();
        int statusBarColor = lightMode ? net.dravator.core.R.color.white : net.dravator.core.R.color.bg_main_dark;
        // The status bar is white in light mode and bg_main_dark otherwise. lightMode is also
        // passed as the third argument.
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, statusBarColor), lightMode);
    }

    /**
     * Loading state is not shown on this screen; both loading callbacks do nothing.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void showMessage(String message) {
        // A null or empty message produces no toast.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        ToastHelper.showToast(message);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onListLoaded(NormalListData data) {
        // Null data or an empty list returns early, and the most-viewed area is left as it was.
        if (data == null) {
            return;
        }
        List<NewsData> newsList = data.data;
        if (newsList == null || newsList.isEmpty()) {
            return;
        }
        int index = 0;
        for (NewsData newsData : newsList) {
            // Positions are numbered from 1 by pre-incrementing. For a list of three, the items
            // get positions 1, 2 and 3.
            newsData.setPosition(++index);
        }
        //显示最热区域
        mostViewedContainer.setVisibility(View.VISIBLE);
        // Items are spaced with a transparent divider sized by the size_14 dimension.
        mostViewedList.addItemDecoration(new DividerDecorations.DividerBuilder(this).colorResId(com.dravator.common.R.color.transparent).sizeResId(com.dravator.xinhuasdk.R.dimen.size_14).build());
        MostViewedAdapter adapter = new MostViewedAdapter();
        adapter.setOnItemClickListener((baseAdapter, mostViewedView, mostViewedPosition) -> onMostViewedItemClick(baseAdapter, mostViewedView, mostViewedPosition));
        mostViewedList.setAdapter(adapter);
        adapter.setList(newsList);
        // Exposure for the whole list is logged under the "SearchMostViewed" label.
        AliLogReporter.logExposureList(newsList, "SearchMostViewed");
    }

    private void onMostViewedItemClick(BaseQuickAdapter baseAdapter, View mostViewedView, int mostViewedPosition) {
        // The clicked item is read back from the adapter at that position and opened as a news
        // detail.
        NewsData newsData = (NewsData) baseAdapter.getItem(mostViewedPosition);
        NewsJumpHelper.getInstance().openNewsDetail(this, newsData);
    }

    @Override
    public void onMoreLoaded(NormalListData data) {
        // Null data is handled like an empty list, and its hasMore counts as 0.
        List<NewsData> newsList = data == null ? null : data.data;
        // Only on page 1 can an empty result hide the specials area; an empty later page leaves
        // the grid showing its last content.
        if (pageIndex == 1) {
            //首次刷新
            if (newsList == null || newsList.isEmpty()) {
                //隐藏专题区域
                specialsContainer.setVisibility(View.GONE);
            } else {
                //显示专题区域
                specialsContainer.setVisibility(View.VISIBLE);
                // The adapter, the two-span grid manager and the spacing are created on the first
                // non-empty page-1 result only. Later results just replace the adapter's data.
                if (specialsAdapter == null) {
                    specialsAdapter = new ExploreSpecialAdapter();
                    specialsAdapter.setOnItemClickListener((baseAdapter, specialsView, specialsPosition) -> onSpecialItemClick(baseAdapter, specialsView, specialsPosition));
                    specialsList.setLayoutManager(new GridLayoutManager(this, 2));
                    specialsList.setAdapter(specialsAdapter);
                    // The spacing decoration uses 2 columns and 17 dp converted to pixels.
                    specialsList.addItemDecoration(new GridSpacingItemDecoration(2, (int) ScreenUtils2.dpToPx(this, 17.0F), false));
                }
                specialsAdapter.setList(newsList);
                AliLogReporter.logExposureList(newsList, "SearchSpecial");
            }
        } else if (newsList != null && !newsList.isEmpty()) {
            // setList replaces the grid's items instead of appending, so each tap of "change"
            // shows a fresh batch.
            specialsAdapter.setList(newsList);
            AliLogReporter.logExposureList(newsList, "SearchSpecial");
        }
        // Example: page 1 returns hasMore 1, so pageIndex becomes 2 and the next tap loads page 2.
        // If page 2 returns hasMore 0, pageIndex goes back to 1 and the following tap starts over.
        // Any hasMore value other than 0 or 1 leaves pageIndex unchanged.
        int hasMore = data == null ? 0 : data.hasMore;
        switch (hasMore) {
            case 0:
                //没有更多了
                pageIndex = 1;
                break;
            case 1:
                //还有数据
                pageIndex++;
                break;
            default:
                break;
        }
    }

    private void onSpecialItemClick(BaseQuickAdapter baseAdapter, View specialsView, int specialsPosition) {
        // Works like the most-viewed click: the item at the tapped position is opened through
        // NewsJumpHelper.
        NewsData newsData = (NewsData) baseAdapter.getItem(specialsPosition);
        NewsJumpHelper.getInstance().openNewsDetail(this, newsData);
    }
}
