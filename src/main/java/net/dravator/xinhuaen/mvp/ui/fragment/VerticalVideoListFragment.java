/*
 * Plays a vertically swiped list of videos in a ViewPager2 inside a refresh layout, with like,
 * comment, share and save actions on each page. The first items come from a VerticalVideoActivity
 * host. Pull-refresh asks it for loadNext and load-more for loadPrevious, and the activity hands
 * results back through appendNews, which appends or prepends them. A page change resets playback
 * speed and awards watch-video points when the page left was on screen at least 5 seconds, tracked
 * by lastPlayTime and watchedPosition. Comment counts update from RxBus CommentEvents and like
 * counts in onMessageDeleted. The shared GSYVideoManager player pauses and resumes with the
 * fragment unless the comment dialog is open.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.dravator.luck.picture.lib.rxbus2.RxBus;
import com.dravator.luck.picture.lib.rxbus2.Subscribe;
import com.dravator.luck.picture.lib.rxbus2.ThreadMode;
import com.dravator.xinhuasdk.base.fragment.BaseFragment;
import com.dravator.xinhuasdk.di.component.AppComponent;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import app.contract.NotifyContract;

import java.util.ArrayList;
import java.util.List;

import net.dravator.core.utils.IntegralHelper;
import net.dravator.core.utils.ToastHelper;
import net.dravator.core.utils.VideoAutoPlayState;
import net.dravator.core.widgets.ShareDialog;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.share.ShareData;
import net.dravator.dao.model.entity.user.IntegralEventType;
import net.dravator.dao.utils.BookmarkHelper;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.di.component.DaggerTwoFragmentComponent;
import net.dravator.xinhuaen.di.module.DataSourceModule;
import net.dravator.xinhuaen.mvp.event.CommentEvent;
import net.dravator.xinhuaen.mvp.presenter.OperationPresenter;
import net.dravator.xinhuaen.mvp.ui.activity.VerticalVideoActivity;
import net.dravator.xinhuaen.mvp.ui.adapter.VerticalVideoAdapter;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshFooter;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshHeader;
import net.dravator.xinhuaen.mvp.ui.view.MySmartRefreshLayout;
import net.dravator.xinhuaen.mvp.ui.view.player.VerticalVideoPlayer;
import net.dravator.xinhuaen.mvp.ui.widget.dialog.CollectNewsDialog;

public class VerticalVideoListFragment extends BaseFragment<OperationPresenter> implements NotifyContract.NotifyView, OnItemChildClickListener {

    /**
     * Whether the shared player was playing at the last pausePlayer call; resumePlayer acts only
     * when it was.
     */
    private boolean wasPlaying = false;
    /**
     * Column id and type from the arguments, used only to extend share URLs in appendColumnParams.
     */
    private long columnId;
    private int columnType;
    MySmartRefreshLayout refreshLayout;
    ViewPager2 viewPager;
    private VerticalVideoAdapter adapter;

    /**
     * 上次播放时间
     */
    private long lastPlayTime;

    /**
     * Page credited by recordWatchDuration; stays 0 until the first page change after the initial
     * selection.
     */
    private int watchedPosition;

    /**
     * 打开评论弹窗的条目位置
     */
    private int currentPosition;

    /**
     * 是否打开评论弹窗
     */
    private boolean isCommentOpen;

    /**
     * 当前Fragment是否处于 onResume 与 onPause 之间
     */
    private boolean isResumed = false;

    /**
     * The latest comment dialog, kept so onActivityResult can forward results to it; null until a
     * comment button is tapped.
     */
    private net.dravator.xinhuaen.mvp.ui.widget.dialog.CommentDialog commentDialog;

    /**
     * 当前视频观看满5秒时上报观看视频积分
     */
    private void recordWatchDuration() {
        // Worked case: with currentTime 4,999 ms after lastPlayTime nothing is awarded; at 5,000
        // ms or more the points go to the item at watchedPosition.
        long currentTime = System.currentTimeMillis();
        // 用户必须连续观看5秒或以上
        if ((currentTime - lastPlayTime) < 5000) {
            return;
        }

        if (adapter == null || viewPager == null) {
            return;
        }

        // The credit goes to the page watched since lastPlayTime.
        NewsData data = adapter.getItem(watchedPosition);
        if (data == null) {
            return;
        }

        // The item id from getIdSafe is sent as a string together with the WATCH_VIDEO event type.
        IntegralHelper.INSTANCE.addIntegral(String.valueOf(data.getIdSafe()), IntegralEventType.WATCH_VIDEO);
    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        DaggerTwoFragmentComponent.builder()
                .appComponent(appComponent)
                .dataSourceModule(new DataSourceModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vertical_video_list;
    }

    protected String getTagName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void initArguments(Bundle arguments) {
        super.initArguments(arguments);
        if (arguments != null) {
            columnId = arguments.getLong("KEY_ID");
            columnType = arguments.getInt("KEY_TYPE");
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        findViews();
        // Registered here and unregistered in onDestroyView, so onCommentEvent only receives
        // events while the view exists.
        RxBus.getDefault().register(this);
        initRefresh();
        initAdapter();
        // Starts the watch clock for the opening page, which the skipped first page-selection
        // callback does not reset.
        lastPlayTime = System.currentTimeMillis();
    }

    private void findViews() {
        refreshLayout = findViewById(R.id.refreshLayout);
        viewPager = findViewById(R.id.view_pager);
    }

    /**
     * 初始化刷新控件
     */
    private void initRefresh() {
        // Refresh starts disabled and is switched on in hideLoading.
        refreshLayout.setEnableRefresh(false);
        ListRefreshHeader header = new ListRefreshHeader(context, false, false, true);
        ListRefreshFooter footer = new ListRefreshFooter(context);
        // This footer has only success and failure texts, with no separate text for an empty page.
        footer.setmOnHintLoadMore(this::setFooterText);
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setHeaderHeight(80f);
        refreshLayout.setRefreshFooter(footer);
        // Pull-refresh is wired to loadNext and load-more to loadPrevious on the host activity;
        // appendNews receives what they produce.
        refreshLayout.setOnRefreshListener(this::onRefreshRequested);
        refreshLayout.setOnLoadMoreListener(this::onLoadMoreRequested);
    }

    private void setFooterText(boolean isSuccess, TextView footerTv) {
        if (isSuccess) {
            footerTv.setText(ListRefreshFooter.successText);
        } else {
            footerTv.setText(ListRefreshFooter.loadFailedText);
        }
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // The adapter gets getTagName(), the same string pausePlayer and resumePlayer compare with
        // the shared player's play tag.
        adapter = new VerticalVideoAdapter(getTagName(), 0);
        adapter.setOnItemChildClickListener(this);
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(new PageChangeListener());

        // Only a VerticalVideoActivity host supplies the starting list; with any other host the
        // pager starts empty.
        FragmentActivity activity = requireActivity();
        if (activity instanceof VerticalVideoActivity) {
            VerticalVideoActivity videoActivity = (VerticalVideoActivity) activity;
            ArrayList<NewsData> newsList = videoActivity.getNewsList();
            adapter.replaceData(newsList);
        }

    }

    /**
     * Tracks page selections for watch credit and resets the speed of the selected page once
     * scrolling stops.
     */
    class PageChangeListener extends ViewPager2.OnPageChangeCallback {
        /**
         * Set to -1 when no page is waiting for a speed reset.
         */
        private int lastScrollPosition = -1;
        /**
         * The first onPageSelected callback is ignored, so the lastPlayTime from initViews and
         * watchedPosition 0 stay in place for the opening page.
         */
        private boolean skipFirstSelect = true;

        public PageChangeListener() {}

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
            // Runs only when the pager settles, so the speed reset hits the page finally selected
            // rather than pages passed mid-swipe.
            if (state == ViewPager2.SCROLL_STATE_IDLE && lastScrollPosition >= 0) {
                resetSpeed(lastScrollPosition);
                lastScrollPosition = -1;
            }
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // 跳过第一次选中回调
            if (skipFirstSelect) {
                skipFirstSelect = false;
                return;
            }
            // The order below matters: the page being left is credited before lastPlayTime and
            // watchedPosition move to the new page.
            lastScrollPosition = position;
            // 记录当前页面播放视频的时长够不够5秒，够的话给积分
            recordWatchDuration();
            // 重置上次播放时间
            lastPlayTime = System.currentTimeMillis();
            watchedPosition = position;
        }
    }

    private void onRefreshRequested(RefreshLayout refreshLayout) {
        FragmentActivity activity = requireActivity();
        if (activity instanceof VerticalVideoActivity) {
            VerticalVideoActivity videoActivity = (VerticalVideoActivity) activity;
            videoActivity.loadNext();
        }
    }


    private void onLoadMoreRequested(RefreshLayout refreshLayout) {
        FragmentActivity activity = requireActivity();
        if (activity instanceof VerticalVideoActivity) {
            VerticalVideoActivity videoActivity = (VerticalVideoActivity) activity;
            videoActivity.loadPrevious();
        }
    }

    /**
     * 播放下一条视频
     */
    private void playNext() {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

    /**
     * With isNext true the items are appended; with false they are inserted before the current
     * ones. An empty or null next batch turns load-more off, while an empty previous batch changes
     * nothing. Autoplay moves the pager after 1,000 ms, and only while the fragment is resumed.
     */
    public void appendNews(boolean isNext, List<NewsData> newsDataList, boolean isAutoPlay) {
        if (isNext) {
            // 加载下一页数据
            if (newsDataList == null || newsDataList.isEmpty()) {
                refreshLayout.setEnableLoadMore(false);
                return;
            }
            adapter.addData(newsDataList);
            // 需要自动播放时，自动下滑播放下一条视频
            if (isResumed && isAutoPlay) {
                viewPager.postDelayed(this::playNext, 1000);
            }
            return;
        }
        // 加载上一页数据
        if (newsDataList == null || newsDataList.isEmpty()) {
            return;
        }
        adapter.addData(0, newsDataList);
        viewPager.setAdapter(adapter);
        // 需要自动播放
        if (isResumed && isAutoPlay) {
            viewPager.postDelayed(() -> scrollToLastPage(newsDataList), 1000);
        }
    }

    /**
     * lastIndex is the last inserted item, just before the page that was first before the insert;
     * for example, 3 inserted items give index 2. With a single insert the target is index 0,
     * which is refreshed in place instead of scrolled to.
     */
    private void scrollToLastPage(List<NewsData> newsDataList) {
        int lastIndex = newsDataList.size() - 1;
        adapter.setPlayPosition(lastIndex);
        // 插入的数据只有一条时刷新第一条，否则切换至插入数据的最后一条
        if (lastIndex == 0) {
            adapter.notifyItemChanged(lastIndex);
        } else {
            viewPager.setCurrentItem(lastIndex, false);
        }
    }

    private void collectItem(int position) {
        toggleCollect(position);
    }

    /**
     * Flips the item's collect flag locally and rebinds that page with a payload, which
     * RecyclerView passes to a partial bind instead of a full one.
     */
    private void toggleCollect(int position) {
        NewsData data = adapter.getItem(position);
        if (data == null) {
            return;
        }
        data.setNewsCollect(!data.getNewsCollectSafe());
        adapter.notifyItemChanged(position, 555);
    }

    /**
     * Only a true result flips the local collect flag; a false result leaves the page as it was.
     */
    private kotlin.Unit onCollectResult(int position, Boolean success) {
        // 成功后更新UI
        if (success) {
            toggleCollect(position);
        }
        return null;
    }

    @Override
    public void onEvent(Object event) {

    }

    /**
     * Delivered on the main thread. The count changes at currentPosition, the page where the
     * comment dialog was last opened. A plain count goes up by one ("41" becomes "42"), a count
     * containing k stays as it is, and an empty count becomes "1". A non-numeric count throws
     * inside the try, so the page is not rebound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentEvent(CommentEvent event) {
        if (event == null) {
            return;
        }

        NewsData data = adapter.getItem(currentPosition);
        if (data == null) {
            return;
        }

        try {
            String commentCount = data.getCommentCount();
            if (!TextUtils.isEmpty(commentCount)) {
                if (!commentCount.contains("k")) {
                    commentCount = String.valueOf(Integer.parseInt(commentCount) + 1);
                    data.setCommentCount(commentCount);
                }
            } else {
                data.setCommentCount("1");
            }
            adapter.notifyItemChanged(currentPosition, 777);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {
        // Re-enables pull-refresh, which initRefresh left off, and ends both the refresh and
        // load-more animations.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in initViews; the page on screen is then credited if it was
        // watched at least 5 seconds.
        RxBus.getDefault().unregister(this);

        // 页面销毁时，记录视频观看时长
        recordWatchDuration();
    }

    @Override
    public void onPause() {
        super.onPause();
        // isResumed is what lets appendNews autoplay.
        isResumed = false;
        // 除了打开评论弹窗外，均暂停播放
        if (!isCommentOpen) {
            pausePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        // 除了打开评论弹窗外，均恢复播放
        if (!isCommentOpen) {
            resumePlayer();
        }
        // An open comment dialog skips exactly one resume; clearing the flag here makes the next
        // pause and resume act normally.
        isCommentOpen = false;
    }


    private void pausePlayer() {
        GSYVideoBaseManager player = GSYVideoManager.instance();
        // wasPlaying is recorded even when the player carries another tag; the tag checks here and
        // in resumePlayer keep this fragment from pausing or resuming playback under a different
        // tag.
        wasPlaying = player.isPlaying();
        if (wasPlaying) {
            // 只有当前列表页面正在播放的才暂停
            if (player.getPlayTag().equals(getTagName())) {
                GSYVideoManager.onPause();
            }
        }
    }

    private void resumePlayer() {
        if (wasPlaying) {
            // 只恢复当前页面的播放器
            if (GSYVideoManager.instance().getPlayTag().equals(getTagName())) {
                GSYVideoManager.onResume();
            }
        }
    }

    /**
     * Puts the settled page's player back to 1.0x, re-enables VideoAutoPlayState, applies the
     * speed and resets the label. Views not bound, or of another type, fail the instanceof checks
     * and are skipped.
     */
    private void resetSpeed(int playingPosition) {
        if (adapter.getData().isEmpty()) {
            return;
        }
        View child = adapter.getViewByPosition(playingPosition, R.id.video_player);
        if (child instanceof VerticalVideoPlayer) {
            VerticalVideoPlayer player = (VerticalVideoPlayer) child;
            player.setSpeed(1.0f);
            VideoAutoPlayState.setEnabled(true);
            player.applySpeed();
        }
        View speedText = adapter.getViewByPosition(playingPosition, R.id.tv_speed);
        if (speedText instanceof TextView) {
            ((TextView) speedText).setText("1.0x");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the comment dialog only if one has been opened.
        if (commentDialog != null) {
            commentDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        NewsData item = (NewsData) adapter.getItem(position);
        if (item == null) {
            return;
        }

        if (view.getId() == R.id.iv_like || view.getId() == R.id.tv_like) {
            // 点赞
            presenter.performAction(item.getIdSafe(), position);
            return;
        }

        if (view.getId() == R.id.iv_comment || view.getId() == R.id.tv_comment) {
            // 评论
            currentPosition = position;
            commentDialog = new net.dravator.xinhuaen.mvp.ui.widget.dialog.CommentDialog(item);
            commentDialog.showDialog(getChildFragmentManager());
            isCommentOpen = true;
            return;
        }

        if (view.getId() == R.id.iv_share || view.getId() == R.id.tv_share) {
            // The share URL carries the column params from appendColumnParams, the poster is
            // offered only when getSharePosterSafe returns 1, and the dialog shows only while the
            // activity is not finishing.
            if (context != null && context instanceof Activity) {
                Activity activity = (Activity) context;
                ShareData shareData = new ShareData(item.getTitle(), item.getWxShareDesc(),
                        appendColumnParams(item.getShareUrl()), item.getWxShareImg());
                shareData.showType = item.getShowTypeSafe();
                shareData.setOtherDesc(item.getRoundup());
                shareData.isCollected(item.getNewsCollectSafe());
                shareData.setOtherShareImg(item.getDetailImg());
                shareData.setPosterUrl(item.getSharePosterImg());
                shareData.setReleaseTimeDateType(item.getReleaseTimeDateType());

                ShareDialog shareDialog = new ShareDialog(activity);
                shareDialog.setSourceType(item.getContentTypeSafe());
                shareDialog.setShowFont(false);
                shareDialog.setWeChatShareEnabled(true);
                shareDialog.setHideSave(true);
                shareDialog.setContentId(item.getIdSafe());
                shareDialog.setShowPoster(item.getSharePosterSafe() == 1);
                shareDialog.initShareWithPoster(null, shareData);

                if (!activity.isFinishing()) {
                    shareDialog.show();
                }
            }
            return;
        }

        if (view.getId() == R.id.iv_save || view.getId() == R.id.tv_save) {
            // 收藏

            if (item.getNewsCollectSafe()) {
                BookmarkHelper.INSTANCE.addBookmark(item.getIdSafe(), item.getShowTypeSafe(),
                        item.getContentTypeSafe(), "", isSuccess -> onCollectResult(position, isSuccess));

            } else {
                CollectNewsDialog collectDialog = new CollectNewsDialog(item.getIdSafe(), item.getShowTypeSafe(),
                        item.getContentTypeSafe());
                collectDialog.setListener(() -> collectItem(position));
                collectDialog.showDialog(getChildFragmentManager());
            }
        }
    }

    /**
     * Toggles the like state at position. Going from 1 to 0 lowers the count by one ("10" becomes
     * "9"); otherwise it rises by one. Counts containing k are kept, and an empty count becomes
     * "0" or "1".
     */
    @Override
    public void onMessageDeleted(int position) {
        NewsData data = adapter.getItem(position);
        if (data == null) {
            return;
        }

        String likeCount = data.getLikesCount();
        // 取消点赞
        if (data.getLikeStatusSafe() == 1) {
            data.setLikeStatus(0);

            if (!TextUtils.isEmpty(likeCount)) {
                if (!likeCount.contains("k")) {
                    likeCount = String.valueOf(Integer.parseInt(likeCount) - 1);
                }
            } else {
                likeCount = "0";
            }
        } else {
            // 点赞
            data.setLikeStatus(1);

            if (!TextUtils.isEmpty(likeCount)) {
                if (!likeCount.contains("k")) {
                    likeCount = String.valueOf(Integer.parseInt(likeCount) + 1);
                }
            } else {
                likeCount = "1";
            }
        }
        data.setLikesCount(likeCount);
        adapter.notifyItemChanged(position, 666);
    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void showMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastHelper.showToast(msg);
        }
    }

    /**
     * Appends columnId, columnType and isFromVideoList=1, joined with & when a ? appears after the
     * first character and with ? otherwise. For example, a/b?id=7 with columnId 5 and columnType 2
     * gives a/b?id=7&columnId=5&columnType=2&isFromVideoList=1. Empty or null input is returned
     * unchanged.
     */
    private String appendColumnParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        StringBuilder stringBuilder = new StringBuilder(url);
        if (stringBuilder.indexOf("?") > 0) {
            stringBuilder.append("&");
        } else {
            stringBuilder.append("?");
        }
        stringBuilder.append("columnId=").append(columnId).append("&columnType=").append(columnType)
                .append("&isFromVideoList=1");
        return stringBuilder.toString();
    }

    /**
     * KEY_ID and KEY_TYPE must match the keys read in initArguments.
     */
    public static VerticalVideoListFragment newInstance(long columnId, int columnType) {
        VerticalVideoListFragment fragment = new VerticalVideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("KEY_ID", columnId);
        bundle.putInt("KEY_TYPE", columnType);
        fragment.setArguments(bundle);
        return fragment;
    }
}
