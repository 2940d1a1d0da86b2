/*
 * Full-screen vertical video feed that pages outward from one starting NewsData in both
 * directions. initViews puts the start item into newsList and adds VerticalVideoListFragment;
 * initData then asks for the first "up" page. loadPrevious and loadNext bump separate page
 * counters and call requestNews, which queries the presenter with the start item's time and id.
 * onVideoLoaded drops items already seen and passes the rest to the fragment. hideLoading clears
 * the in-flight flag so the next page can be asked for.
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

import app.contract.HomeContract;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.umeng.socialize.UMShareAPI;
import com.dravator.xinhuasdk.di.component.AppComponent;

import java.util.ArrayList;
import java.util.List;

import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.core.utils.StatusBarUtils;
import net.dravator.core.utils.VideoAutoPlayState;
import net.dravator.core.widgets.floatView.AudioPlayerHolder;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.response.ColumnNewsResult;
import net.dravator.dao.model.entity.response.NormalListData;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.di.component.DaggerVideoComponent;
import net.dravator.xinhuaen.di.module.VideoModule;
import net.dravator.xinhuaen.mvp.presenter.ColumnNewsPresenter;
import net.dravator.xinhuaen.mvp.ui.fragment.VerticalVideoListFragment;

public class VerticalVideoActivity extends XhsBaseActivity<ColumnNewsPresenter> implements HomeContract.HomeView {
    /**
     * Every item handed out so far, start item first; filterUnseen uses it with contains to drop
     * repeats.
     */
    private final ArrayList<NewsData> newsList = new ArrayList<>();
    private ImageView backButton;
    private int columnType;
    private long columnId;
    private NewsData newsData;
    /**
     * True from requestNews until hideLoading, so loadPrevious and loadNext never overlap
     * requests.
     */
    private boolean requesting;
    /**
     * Page counters are raised before each request and lowered again when a page comes back empty,
     * so the same page is asked for next time.
     */
    private int upPage = 0;
    private int downPage = 0;
    /**
     * The first "up" result is passed to the fragment with insert false; later ones with true.
     */
    private boolean firstLoad = true;
    /**
     * True when the start item's tag source is 2; requests then anchor on collect time instead of
     * publish time.
     */
    private boolean isTagSource = false;


    /**
     * Returns only items not yet in newsList and records them as it goes, so repeats within one
     * response also drop, e.g. newsList [A] and remote [A, B, B] give [B].
     */
    private List<NewsData> filterUnseen(List<NewsData> remote) {
        List<NewsData> result = new ArrayList<>();
        if (remote == null) {
            remote = new ArrayList<>();
        }
        if (!remote.isEmpty()) {
            for (NewsData news : remote) {
                if (!newsList.contains(news)) {
                    result.add(news);
                    newsList.add(news);
                }
            }
        }
        return result;
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void requestNews(int page, String direction) {
        // Without a start item there is nothing to anchor on, and requesting stays false.
        if (newsData == null) {
            return;
        }
        requesting = true;
        // Every page is anchored on the start item's time and id, with only the page number and
        // direction changing.
        String time = isTagSource ? newsData.getCollectTime() : newsData.getPublishTime();
        presenter.loadVerticalVideos(page, time, direction, isTagSource, newsData.getIdSafe());
    }

    public static void start(Context context, NewsData data) {
        Bundle extras = new Bundle();
        extras.putParcelable("KEY_DATA", data);
        Intent intent = new Intent();
        intent.putExtras(extras);
        intent.setClass(context, VerticalVideoActivity.class);
        // The new-task flag lets callers pass a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void showProgress() {

    }

    @Override
    protected void onPreInit() {
        super.onPreInit();
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this::onBackClicked);
    }

    @Override
    protected boolean needsFloatView() {
        return false;
    }

    @Override
    public void onColumnNewsLoaded(boolean isRefresh, ColumnNewsResult result) {

    }

    @Override
    public void onVideoLoaded(boolean isRefresh, NormalListData result) {
        if (result == null) {
            return;
        }
        // An empty page undoes its counter step, e.g. downPage 3 becomes 2, so the next loadNext
        // asks for page 3 again.
        if (result.data == null || result.data.isEmpty()) {
            if (isRefresh) {
                upPage--;
            } else {
                downPage--;
            }
            return;
        }
        List<NewsData> filtered = filterUnseen(result.data);
        List<NewsData> fresh = new ArrayList<>();
        if (!filtered.isEmpty()) {
            if (isRefresh) {
                fresh.addAll(filtered);
            } else {
                // "down" results are handed over in reverse order; "up" results keep the server
                // order.
                for (int i = filtered.size() - 1; i >= 0; i--) {
                    fresh.add(filtered.get(i));
                }
            }
        }
        if (currentFragment != null && currentFragment instanceof VerticalVideoListFragment) {
            // Only "up" results change the insert flag; "down" results are always passed with
            // true.
            boolean insert = true;
            if (isRefresh) {
                insert = !firstLoad;
                firstLoad = false;
            }
            ((VerticalVideoListFragment) currentFragment).appendNews(isRefresh, fresh, insert);
        }
    }

    @Override
    public void killMyself() {

    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void showMessage(String url) {
    }

    public ArrayList<NewsData> getNewsList() {
        return newsList;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        // Clearing the flag here, not in onVideoLoaded, reopens paging whether or not the response
        // had data.
        requesting = false;
        if (currentFragment != null && currentFragment instanceof VerticalVideoListFragment) {
            ((VerticalVideoListFragment) currentFragment).hideLoading();
        }

    }

    public void loadPrevious() {
        // A call while a request is in flight is dropped, but it still clears firstLoad so the
        // pending "up" result is passed with insert true.
        if (requesting) {
            firstLoad = false;
            return;
        }
        upPage++;
        requestNews(upPage, "up");
    }

    public void loadNext() {
        if (requesting) {
            return;
        }
        downPage++;
        requestNews(downPage, "down");
    }

    @Override
    public void setRefreshing(boolean refresh) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a successful result for request code 188 reaches the fragment.
        if (resultCode == RESULT_OK && requestCode == 188) {
            if (currentFragment != null)
                currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves a fullscreen player window, then turns landscape to portrait, and only
        // then closes the screen.
        if (com.shuyu.gsyvideoplayer.GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        super.onBackPressed();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setThemeByMode(R.style.Theme_Vertical_Video, R.style.Theme_Vertical_Video_Dark);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Releases every player, then clears the paused state and resumes the floating audio
        // player if autoplay state is paused.
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
        if (VideoAutoPlayState.isPaused()) {
            VideoAutoPlayState.setPaused(false);
            final GSYVideoView audioPlayer = AudioPlayerHolder.INSTANCE.getAudioPlayer();
            if (null != audioPlayer) {
                audioPlayer.onVideoResume();
            }
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        isImmersive = true;
        return R.layout.activity_vertical_video;
    }

    @Override
    protected boolean isIntentValid(Bundle arguments) {
        // Any non-null bundle is accepted; without "KEY_DATA" newsData stays null and requestNews
        // returns early.
        if (arguments != null) {
            newsData = arguments.getParcelable("KEY_DATA");
            return true;
        }
        return false;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        loadPrevious();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Moves the back button below the status bar, since the layout is immersive.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) backButton.getLayoutParams();
        if (params != null) {
            params.topMargin = StatusBarUtils.getStatusBarHeight(this);
        }
        backButton.setLayoutParams(params);


        // The start item is the first entry in newsList, so filterUnseen drops it from later
        // pages; columnId and columnType stay 0 without it.
        if (newsData != null) {
            newsList.add(newsData);
            columnId = newsData.getColumnIdSafe();
            columnType = newsData.getColumnTypeSafe();
            isTagSource = newsData.getTagSourceSafe() == 2;
        }
        currentFragment = findFragmentByTag(VerticalVideoListFragment.class.getName());

        // Adds the fragment only when none with its tag already exists, so recreation does not
        // create a duplicate.
        if (currentFragment == null) {
            addFragment(R.id.fl_container, VerticalVideoListFragment.newInstance(columnId, columnType), VerticalVideoListFragment.class.getName());
        }
    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        DaggerVideoComponent.builder()
                .appComponent(appComponent)
                .videoModule(new VideoModule(this))
                .build().inject(this);
    }
}
