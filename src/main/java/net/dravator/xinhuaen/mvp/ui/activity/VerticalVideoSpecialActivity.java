/*
 * Shows a column's vertical videos in a ViewPager2 whose adapter builds the fragments; page 0 uses
 * a transparent status bar and every other page follows the light or dark theme. The item list,
 * start index and mode flags come in through start() and are read back in isIntentValid. The first
 * item supplies the column id and type that every presenter request needs. Each onColumnNewsLoaded
 * result is either synced into the list fragment or de-duplicated into dataList and pushed to the
 * list and grid fragments. The fragments call back through getDataList, loadMore, scrollToItem and
 * hideLoading.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.umeng.socialize.UMShareAPI;
import com.dravator.xinhuasdk.di.component.AppComponent;

import app.contract.HomeContract;

import java.util.ArrayList;
import java.util.List;

import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.core.utils.StatusBarUtils;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.utils.VideoAutoPlayState;
import net.dravator.core.widgets.floatView.AudioPlayerHolder;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.response.ColumnNewsResult;
import net.dravator.dao.model.entity.response.NormalListData;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.di.component.DaggerVideoComponent;
import net.dravator.xinhuaen.di.module.VideoModule;
import net.dravator.xinhuaen.mvp.presenter.ColumnNewsPresenter;
import net.dravator.xinhuaen.mvp.ui.adapter.TabFragmentAdapter;
import net.dravator.xinhuaen.mvp.ui.fragment.VerticalVideoGridFragment;
import net.dravator.xinhuaen.mvp.ui.fragment.VerticalVideoListFragment2;

public class VerticalVideoSpecialActivity extends XhsBaseActivity<ColumnNewsPresenter> implements HomeContract.HomeView {

    /**
     * Bundle keys shared by start() and isIntentValid; the two must use the same names for the
     * values to be found again.
     */
    private static final String KEY_TYPE = "KEY_TYPE";
    private static final String KEY_INDEX = "KEY_INDEX";
    private static final String KEY_DATA = "KEY_DATA";
    private static final String KEY_GRID = "KEY_GRID";
    /**
     * 数据
     */
    private ArrayList<NewsData> dataList;
    private ImageView backIcon;
    private ViewPager2 viewPager;
    private boolean isLightTheme;
    private int index;
    /**
     * Stays 0 until initViews reads it from the first item; requestVideos sends nothing while it
     * is not positive.
     */
    private long columnId;
    private int columnType;
    /**
     * True when the list page drives the first load; with firstLoad it sends the first response to
     * dispatchFirstData instead of appending it.
     */
    private boolean listType = true;
    /**
     * When set, setupViewPager opens on page 1 with themed status bar styling instead of page 0.
     */
    private boolean gridMode = false;
    /**
     * Page number for load-more requests; isIntentValid sets it from the restored list size and
     * loadMore increments it.
     */
    private int page = 1;
    /**
     * Cleared after the first non-null result reaches the end of onColumnNewsLoaded, so only that
     * result can take the sync path.
     */
    private boolean firstLoad = true;

    public static void start(Context context, ArrayList<NewsData> newsdata, int index, boolean listType, boolean gridMode) {
        Bundle extras = new Bundle();
        extras.putParcelableArrayList(KEY_DATA, newsdata);
        extras.putInt(KEY_INDEX, index);
        extras.putBoolean(KEY_TYPE, listType);
        extras.putBoolean(KEY_GRID, gridMode);
        Intent intent = new Intent();
        intent.putExtras(extras);
        intent.setClass(context, VerticalVideoSpecialActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets start() launch the activity from a context that is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onPreInit() {
        super.onPreInit();
        backIcon = findViewById(R.id.iv_back);
        viewPager = findViewById(R.id.view_pager);
        // The back icon only calls finish(), so it skips the full-screen and orientation handling
        // in onBackPressed.
        backIcon.setOnClickListener(v -> onBackClick(v));
    }

    private void setupViewPager() {
        // The adapter gets index, columnId and columnType, so initViews must set those before this
        // call.
        TabFragmentAdapter fragAdapter = new TabFragmentAdapter(this, index, columnId, columnType);
        viewPager.setAdapter(fragAdapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Page 0 always gets a white back icon and a transparent, dark-mode status bar,
                // whatever the theme.
                if (position == 0) {
                    backIcon.setImageResource(R.drawable.goback_white);
                    StatusBarUtils.setStatusBarColor(VerticalVideoSpecialActivity.this, ContextCompat.getColor(VerticalVideoSpecialActivity.this, com.dravator.common.R.color.transparent), false);
                    StatusBarUtils.setDarkStatusBar(VerticalVideoSpecialActivity.this);
                } else {
                    // isLightTheme holds ThemeUtils.isLightPattern(), so this branch is the light
                    // pattern: black icon, bg_main_normal and light status bar mode.
                    if (isLightTheme) {
                        backIcon.setImageResource(R.drawable.goback_black);
                        StatusBarUtils.setStatusBarColor(VerticalVideoSpecialActivity.this, ContextCompat.getColor(VerticalVideoSpecialActivity.this, net.dravator.core.R.color.bg_main_normal), false);
                        StatusBarUtils.setLightStatusBar(VerticalVideoSpecialActivity.this);
                    } else {
                        backIcon.setImageResource(R.drawable.goback_white);
                        StatusBarUtils.setStatusBarColor(VerticalVideoSpecialActivity.this, ContextCompat.getColor(VerticalVideoSpecialActivity.this, net.dravator.core.R.color.bg_main_dark), false);
                        StatusBarUtils.setDarkStatusBar(VerticalVideoSpecialActivity.this);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });

        // The callback is registered before setCurrentItem(1), so the switch to page 1 also runs
        // onPageSelected.
        if (gridMode) {
            if (isLightTheme) {
                backIcon.setImageResource(R.drawable.goback_black);
                StatusBarUtils.setStatusBarColor(VerticalVideoSpecialActivity.this, ContextCompat.getColor(VerticalVideoSpecialActivity.this, net.dravator.core.R.color.bg_main_normal), false);
                StatusBarUtils.setLightStatusBar(VerticalVideoSpecialActivity.this);
            } else {
                backIcon.setImageResource(R.drawable.goback_white);
                StatusBarUtils.setStatusBarColor(VerticalVideoSpecialActivity.this, ContextCompat.getColor(VerticalVideoSpecialActivity.this, net.dravator.core.R.color.bg_main_dark), false);
                StatusBarUtils.setDarkStatusBar(VerticalVideoSpecialActivity.this);
            }
            viewPager.setCurrentItem(1);
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected boolean needsFloatView() {
        return false;
    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void hideLoading() {
        // Forwards the end of loading to each attached fragment: the list page hides its loader
        // and the grid page updates its load state.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (!fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof VerticalVideoListFragment2) {
                    ((VerticalVideoListFragment2) fragment).hideLoading();
                } else if (fragment instanceof VerticalVideoGridFragment) {
                    ((VerticalVideoGridFragment) fragment).updateLoadState();
                }
            }
        }
    }

    @Override
    public void setRefreshing(boolean refresh) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showMessage(String msg) {
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void killMyself() {
    }

    public ArrayList<NewsData> getDataList() {
        return dataList;
    }

    /**
     * Increments page even when columnId is 0 and no request goes out; each load-more asks for 10
     * items.
     */
    public void loadMore() {
        ++page;
        requestVideos(page, 10);
    }

    public void scrollToItem(int position) {
        // Indices outside dataList are ignored, so a grid page cannot ask the list to play a
        // missing item.
        if (position >= 0 && position < dataList.size()) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (!fragments.isEmpty()) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof VerticalVideoListFragment2) {
                        ((VerticalVideoListFragment2) fragment).playAt(position);
                        break;
                    }
                }
            }
            viewPager.setCurrentItem(0, true);
        }
    }

    @Override
    public void onColumnNewsLoaded(boolean refresh, ColumnNewsResult bean) {
        if (bean == null) {
            return;
        }
        NormalListData dataBasic = bean.normalList;
        if (dataBasic == null) {
            return;
        }
        // The first response for a list launch only syncs the items already held and adds nothing
        // to dataList; every later response goes through the de-duplicating append below.
        if (listType && firstLoad) {
            dispatchFirstData(dataBasic);
        } else {
            List<NewsData> newsData = dataBasic.data;
            List<NewsData> newItems = appendNewItems(newsData);
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (!fragments.isEmpty()) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof VerticalVideoListFragment2) {
                        ((VerticalVideoListFragment2) fragment).appendData(newItems, listType || !firstLoad);
                    } else if (fragment instanceof VerticalVideoGridFragment) {
                        ((VerticalVideoGridFragment) fragment).appendNews(newItems, newsData == null ? 0 : newsData.size());
                    }
                }
            }
        }
        firstLoad = false;
    }

    private void dispatchFirstData(NormalListData dataBasic) {
        List<NewsData> newsData = dataBasic.data;
        // An empty or null first page leaves the list fragment as it was.
        if (newsData == null || newsData.isEmpty()) {
            return;
        }
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments.isEmpty()) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment instanceof VerticalVideoListFragment2) {
                ((VerticalVideoListFragment2) fragment).syncItemStates(newsData);
                break;
            }
        }
    }

    /**
     * Returns the items from the response that dataList does not yet hold and adds them to
     * dataList in the same order. Matching uses NewsData.equals, so a duplicate inside one
     * response is added once. A null response acts like an empty one, and dataList must not be
     * null.
     */
    private List<NewsData> appendNewItems(List<NewsData> newsDataList) {
        List<NewsData> outList = new ArrayList<>();
        if (newsDataList == null) {
            newsDataList = new ArrayList<>();
        }
        if (!newsDataList.isEmpty()) {
            for (NewsData newsData : newsDataList) {
                if (!dataList.contains(newsData)) {
                    outList.add(newsData);
                    dataList.add(newsData);
                }
            }
        }
        return outList;
    }

    @Override
    protected int getLayoutId() {
        // The immersive flag is set here so it is in place as the layout is returned.
        isImmersive = true;
        return R.layout.activity_vertical_video_special;
    }


    @Override
    protected boolean isIntentValid(Bundle savedInstanceState) {
        // With no bundle the method returns false; with one, a missing list becomes an empty list
        // so later size and contains calls work.
        if (savedInstanceState != null) {
            listType = savedInstanceState.getBoolean(KEY_TYPE);
            gridMode = savedInstanceState.getBoolean(KEY_GRID);
            index = savedInstanceState.getInt(KEY_INDEX);
            dataList = savedInstanceState.getParcelableArrayList(KEY_DATA);
            if (dataList == null) {
                dataList = new ArrayList<>();
            } else {
                // Example: 25 restored items give 25 / 11 + 1 = 3, and 10 items give 0 + 1 = 1.
                page = dataList.size() / (10 + 1) + 1;
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (listType) {
            // A list launch reloads page 1 sized to the items it already holds; for example, 23
            // held items request 23, which dispatchFirstData then syncs. An empty list requests a
            // page size of 0.
            requestVideos(1, dataList.size());
        } else {
            requestVideos(page, 10);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) backIcon.getLayoutParams();
        if (params != null) {
            // The back icon is pushed down by the status bar height because the immersive layout
            // draws under the status bar.
            params.topMargin = StatusBarUtils.getStatusBarHeight(this);
        }
        backIcon.setLayoutParams(params);

        // Read before setupViewPager, which uses it for the grid-mode styling and the page
        // callback.
        isLightTheme = ThemeUtils.isLightPattern();

        if (dataList != null && !dataList.isEmpty()) {
            NewsData data = dataList.get(0);
            // Column id and type come only from the first item; without items, columnId stays 0
            // and requestVideos sends nothing.
            columnId = data.getColumnIdSafe();
            columnType = data.getColumnTypeSafe();
        }

        setupViewPager();
    }

    private void requestVideos(int page, int pagesize) {
        if (columnId > 0) {
            presenter.requestColumnNews(columnId, columnType, page, 0, 0, pagesize);
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is chosen before super.onCreate so that it applies when the views are
        // inflated.
        setThemeByMode(R.style.Theme_Vertical_Video, R.style.Theme_Vertical_Video_Dark);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        DaggerVideoComponent
                .builder()
                .appComponent(appComponent)
                .videoModule(new VideoModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves GSY's window full screen, then returns a landscape screen to portrait,
        // and only then closes the activity.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases this screen's players first. If auto-play was paused, the pause flag is cleared
        // and the shared audio player resumes.
        GSYVideoManager.releaseAllVideos();

        if (VideoAutoPlayState.isPaused()) {
            VideoAutoPlayState.setPaused(false);
            GSYVideoView videoPlayer = AudioPlayerHolder.INSTANCE.getAudioPlayer();
            if (videoPlayer != null) {
                videoPlayer.onVideoResume();
            }
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share SDK errors are caught so that the request-code check below still runs.
        try {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (resultCode == RESULT_OK && requestCode == 188) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments == null || fragments.isEmpty()) {
                return;
            }
            for (Fragment fragment : fragments) {
                // Only the first list fragment gets the result.
                if (fragment != null && fragment instanceof VerticalVideoListFragment2) {
                    ((VerticalVideoListFragment2) fragment).onActivityResult(requestCode, resultCode, data);
                    break;
                }
            }
        }
    }
}
