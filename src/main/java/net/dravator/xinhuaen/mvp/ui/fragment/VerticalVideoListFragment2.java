/*
 * Plays videos one full-screen page at a time in a ViewPager2. The list comes from the hosting
 * VerticalVideoSpecialActivity, and load-more asks that activity for more items, which arrive
 * through appendData. PageChangeListener records each page change, starts playback only once the
 * swipe settles, and reports the watch time of the page that was left. The like, comment, share
 * and save buttons go to the presenter, CommentDialog, ShareDialog or BookmarkHelper and
 * CollectNewsDialog; their results update the NewsData objects in place and rebind the row with a
 * payload. The lifecycle methods pause and resume the shared GSY player only when its play tag is
 * this fragment's, and they skip this once while a comment dialog is open.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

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
import net.dravator.xinhuaen.mvp.ui.activity.VerticalVideoSpecialActivity;
import net.dravator.xinhuaen.mvp.ui.adapter.VerticalVideoAdapter;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshFooter;
import net.dravator.xinhuaen.mvp.ui.view.MySmartRefreshLayout;
import net.dravator.xinhuaen.mvp.ui.view.player.VerticalVideoPlayer;
import net.dravator.xinhuaen.mvp.ui.widget.dialog.CollectNewsDialog;
import net.dravator.xinhuaen.mvp.ui.widget.dialog.CommentDialog;

public class VerticalVideoListFragment2 extends BaseFragment<OperationPresenter> implements NotifyContract.NotifyView, OnItemChildClickListener {

    /**
     * These keys tie newInstance to initArguments; missing keys read back as 0.
     */
    private static final String KEY_INDEX = "KEY_INDEX";
    private static final String KEY_ID = "KEY_ID";
    private static final String KEY_TYPE = "KEY_TYPE";

    private MySmartRefreshLayout refreshLayout;
    private ViewPager2 viewPager;
    private VerticalVideoAdapter adapter;

    /**
     * Page to open on, also given to the adapter. autoPlayFirst acts only when it is -1.
     */
    private int initialIndex;
    private long columnId;
    private int columnType;
    /**
     * Row whose comment dialog was opened last; onCommentEvent bumps that row's count.
     */
    private int currentPosition;
    /**
     * Set when the comment dialog opens, so the next onPause and onResume leave the player alone.
     * onResume clears it.
     */
    private boolean isCommenting;
    private boolean isResumed;
    /**
     * Recorded by pausePlayer, whether or not it paused anything; resumePlayer resumes only when
     * it is true.
     */
    private boolean wasPlaying = false;
    /**
     * Together with watchedPosition, this marks when and on which page the current viewing
     * started; reportWatchTime reads both before each page switch and when the view is destroyed.
     */
    private long lastSwitchTime;
    private int watchedPosition;

    private CommentDialog commentDialog;

    public static VerticalVideoListFragment2 newInstance(int index, long columnId, int columnType) {
        VerticalVideoListFragment2 fragment = new VerticalVideoListFragment2();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_INDEX, index);
        bundle.putLong(KEY_ID, columnId);
        bundle.putInt(KEY_TYPE, columnType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vertical_video_list;
    }

    @Override
    protected void initArguments(Bundle arguments) {
        super.initArguments(arguments);
        if (arguments != null) {
            initialIndex = arguments.getInt(KEY_INDEX);
            columnId = arguments.getLong(KEY_ID);
            columnType = arguments.getInt(KEY_TYPE);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        findViews();
        // Registers onCommentEvent with the bus; onDestroyView unregisters it.
        RxBus.getDefault().register(this);

        initRefresh();
        initViewPager();

        // Starts the timer for the opening page. The pager was already moved to initialIndex in
        // initViewPager, and PageChangeListener skips that first selection, so these values hold
        // until the first swipe.
        lastSwitchTime = System.currentTimeMillis();
        watchedPosition = viewPager.getCurrentItem();
    }

    private void findViews() {
        refreshLayout = findViewById(R.id.refreshLayout);
        viewPager = findViewById(R.id.view_pager);
    }

    private void initRefresh() {
        // Pull-to-refresh is off; only the bottom load-more is used, and it goes to the host
        // activity.
        refreshLayout.setEnableRefresh(false);
        ListRefreshFooter footer = new ListRefreshFooter(context);
        footer.setmOnHintLoadMore(this::updateFooterText);
        refreshLayout.setRefreshFooter(footer);
        refreshLayout.setOnLoadMoreListener(this::onRefreshRequested);
    }

    /**
     * The footer hint shows successText while more items can load, and noStoryText otherwise.
     */
    private void updateFooterText(boolean shouldLoadMore, android.widget.TextView tvHint) {
        if (shouldLoadMore) {
            tvHint.setText(ListRefreshFooter.successText);
        } else {
            tvHint.setText(ListRefreshFooter.noStoryText);
        }
    }

    private void initViewPager() {
        adapter = new VerticalVideoAdapter(getTagName(), initialIndex);
        adapter.setOnItemChildClickListener(this);
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(new PageChangeListener());

        // 从 Activity 获取视频列表数据
        FragmentActivity activity = requireActivity();
        if (activity instanceof VerticalVideoSpecialActivity) {
            // The rows come from the host activity; under any other host the adapter starts empty.
            java.util.ArrayList<NewsData> dataList = ((VerticalVideoSpecialActivity) activity).getDataList();
            adapter.setList(dataList);
        }
        // 设置当前选中项，不使用平滑滚动
        viewPager.setCurrentItem(initialIndex, false);
    }

    /**
     * Only asks the host for more; new rows come back through appendData, and hideLoading ends the
     * footer animation.
     */
    private void onRefreshRequested(RefreshLayout refreshLayout) {
        FragmentActivity activity = requireActivity();
        if (activity instanceof VerticalVideoSpecialActivity) {
            ((VerticalVideoSpecialActivity) activity).loadMore();
        }
    }

    private void scrollToNext() {
        // Moves the pager one page forward with the default animated scroll, which then plays
        // through PageChangeListener.
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentEvent(CommentEvent event) {
        if (event == null) return;
        // Works on currentPosition, the row whose comment dialog was opened. Example: "12" becomes
        // "13", and an empty count becomes "1". A count containing "k" is left as it is. A count
        // that is not a number throws in parseInt, and the catch leaves it unchanged. Payload 777
        // goes to the adapter's partial bind.
        NewsData video = adapter.getItem(currentPosition);
        if (video == null) return;
        try {
            String commentCount = video.getCommentCount();
            if (!TextUtils.isEmpty(commentCount)) {
                if (!commentCount.contains("k")) {
                    video.setCommentCount(String.valueOf(Integer.parseInt(commentCount) + 1));
                }
            } else {
                video.setCommentCount("1");
            }
            adapter.notifyItemChanged(currentPosition, 777);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty batch also turns off load-more for good in this fragment; nothing here turns it
     * back on.
     */
    public void appendData(List<NewsData> data, boolean isPlayNext) {
        // A null or empty batch adds nothing and only calls refreshLayout.setEnableLoadMore(false).
        if (data == null || data.isEmpty()) {
            refreshLayout.setEnableLoadMore(false);
            return;
        }
        adapter.addData(data);
        // Auto-advance happens only while the fragment is resumed. The pager moves on 1500 ms
        // after the append, onto the first of the new rows when the user was on the last page.
        if (isResumed && isPlayNext) {
            viewPager.postDelayed(this::scrollToNext, 1500);
        }
    }

    /**
     * Matches rows by id and copies like, count, save and content state onto the adapter's own
     * objects, so rows keep their place. For each updated item, only the first matching row is
     * changed; items with no match are ignored. Every row is then rebound with payload 999.
     */
    public void syncItemStates(List<NewsData> updatedList) {
        List<NewsData> adapterData = adapter.getData();
        for (NewsData updated : updatedList) {
            for (int i = 0; i < adapterData.size(); i++) {
                NewsData existing = adapterData.get(i);
                if (existing.getIdSafe() == updated.getIdSafe()) {
                    existing.setLikeStatus(updated.getLikeStatus());
                    existing.setLikesCount(updated.getLikesCount());
                    existing.setShareCount(updated.getShareCount());
                    existing.setCommentCount(updated.getCommentCount());
                    existing.setNewsCollect(updated.getNewsCollectSafe());
                    existing.setHasContent(updated.getHasContent());
                    break;
                }
            }
        }
        adapter.notifyItemRangeChanged(0, adapterData.size(), 999);
    }

    /**
     * Null or empty URLs come back unchanged. "/v/1" becomes
     * "/v/1?columnId=5&columnType=2&isFromTopic=1", and "/v/1?p=2" gets the same parameters after
     * "&".
     */
    private String appendColumnParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        StringBuilder urlBuilder = new StringBuilder(url);
        if (urlBuilder.indexOf("?") > 0) {
            urlBuilder.append("&");
        } else {
            urlBuilder.append("?");
        }
        return urlBuilder.append("columnId=")
                .append(columnId)
                .append("&columnType=")
                .append(columnType)
                .append("&isFromTopic=1")
                .toString();
    }

    /**
     * Serves as the adapter's tag and the play tag that pausePlayer and resumePlayer compare, so
     * this fragment only controls playback it started.
     */
    protected String getTagName() {
        return getClass().getSimpleName();
    }

    /**
     * Releases every video in the shared manager before marking the new play position. It then
     * rebinds that row and jumps to it without animation.
     */
    public void playAt(int position) {
        GSYVideoManager.releaseAllVideos();
        adapter.setPlayPosition(position);
        adapter.notifyItemChanged(position);
        viewPager.setCurrentItem(position, false);
    }

    private void pausePlayer() {
        GSYVideoBaseManager player = GSYVideoManager.instance();
        wasPlaying = player.isPlaying();
        // Pauses only when the shared player is playing under this fragment's tag.
        if (wasPlaying && player.getPlayTag().equals(getTagName())) {
            GSYVideoManager.onPause();
        }
    }

    private void autoPlayFirst() {
        // Plays row 0 only when this adapter has no play position, the shared player has no tag,
        // and no initial index was given.
        if (adapter != null && adapter.getPlayPosition() == -1
                && TextUtils.isEmpty(GSYVideoManager.instance().getPlayTag())
                && initialIndex == -1) {
            playAt(0);
        }
    }

    private void resumePlayer() {
        // Resumes only what was playing under this tag at pause time; otherwise it tries
        // autoPlayFirst after 500 ms.
        if (wasPlaying && GSYVideoManager.instance().getPlayTag().equals(getTagName())) {
            GSYVideoManager.onResume();
        } else {
            // 延迟后尝试自动播放第一个视频
            viewPager.postDelayed(this::autoPlayFirst, 500);
        }
    }

    /**
     * Holds off playback until the swipe settles: onPageSelected stores the position, and
     * onPageScrollStateChanged starts it once the state reaches idle.
     */
    class PageChangeListener extends ViewPager2.OnPageChangeCallback {
        /**
         * -1 means no page is waiting to start.
         */
        private int pendingPosition = -1;
        private boolean skipNextSelect = true;  // 初始对齐时跳过首次回调

        public PageChangeListener() {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
            // Clearing the position after use keeps later idle states from restarting the same
            // page.
            if (state == ViewPager2.SCROLL_STATE_IDLE && pendingPosition >= 0) {
                resetPlayerAt(pendingPosition);
                pendingPosition = -1;
            }
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            if (skipNextSelect) {
                skipNextSelect = false;
                return;
            }

            pendingPosition = position;

            // 上报观看时长
            reportWatchTime();
            // Reset only after reportWatchTime, which reads the old start time and position.
            lastSwitchTime = System.currentTimeMillis();
            watchedPosition = position;
        }
    }

    /**
     * getViewByPosition finds the player and speed label in the bound row, and each is used only
     * when it has the expected type. The global auto-play flag is set before the player starts.
     */
    private void resetPlayerAt(int position) {
        if (adapter.getData().isEmpty()) {
            return;
        }
        View itemView = adapter.getViewByPosition(position, R.id.video_player);
        if (itemView instanceof VerticalVideoPlayer) {
            VerticalVideoPlayer player = (VerticalVideoPlayer) itemView;
            VideoAutoPlayState.setAutoPlay(true);
            player.startPlay();
        }
        // 重置倍速显示为默认值
        View speedView = adapter.getViewByPosition(position, R.id.tv_speed);
        if (speedView instanceof android.widget.TextView) {
            ((android.widget.TextView) speedView).setText("1.0x");
        }
    }

    /**
     * Only stays of 5000 ms or more count: 4999 ms reports nothing, and 5000 ms reports the
     * watched video's id, as text, with the WATCH_VIDEO event.
     */
    private void reportWatchTime() {
        long duration = System.currentTimeMillis() - lastSwitchTime;
        if (duration >= 5000 && adapter != null && viewPager != null) {
            NewsData currentVideo = adapter.getItem(watchedPosition);
            if (currentVideo != null) {
                IntegralHelper.INSTANCE.addIntegral(String.valueOf(currentVideo.getIdSafe()), IntegralEventType.WATCH_VIDEO);
            }
        }
    }

    @Override
    public void onEvent(Object data) {

    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        // Injects this fragment's dependencies from the app component, with a DataSourceModule
        // built around this view.
        DaggerTwoFragmentComponent.builder()
                .appComponent(appComponent)
                .dataSourceModule(new DataSourceModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onItemChildClick(final BaseQuickAdapter baseAdapter, View view, int position) {
        // Icon and label of each action share a handler; a null item ignores the tap.
        NewsData video = (NewsData) baseAdapter.getItem(position);
        if (video == null) {
            return;
        }

        if (view.getId() == R.id.iv_like || view.getId() == R.id.tv_like) {
            // The like state and count are changed in onMessageDeleted, not here.
            presenter.performAction(video.getIdSafe(), position);

        } else if (view.getId() == R.id.iv_comment || view.getId() == R.id.tv_comment) {
            // currentPosition is set before the dialog opens so that a later CommentEvent updates
            // this row.
            currentPosition = position;
            commentDialog = new CommentDialog(video);
            commentDialog.showDialog(getChildFragmentManager());
            isCommenting = true;

        } else if (view.getId() == R.id.iv_share || view.getId() == R.id.tv_share) {
            if (context != null && context instanceof Activity) {
                Activity activity = (Activity) context;
                // The share link carries the column parameters from appendColumnParams.
                ShareData shareData = new ShareData(video.getTitle(),video.getWxShareDesc(), appendColumnParams(video.getShareUrl()), video.getWxShareImg());
                shareData.showType = video.getShowTypeSafe();
                shareData.setOtherDesc(video.getRoundup());
                shareData.isCollected(video.getNewsCollectSafe());
                shareData.setOtherShareImg(video.getDetailImg());
                shareData.setPosterUrl(video.getSharePosterImg());
                shareData.setReleaseTimeDateType(video.getReleaseTimeDateType());
                ShareDialog shareDialog = new ShareDialog(activity);
                shareDialog.setSourceType(video.getContentTypeSafe());
                shareDialog.setShowFont(false);
                shareDialog.setWeChatShareEnabled(true);
                shareDialog.setHideSave(true);
                shareDialog.setContentId(video.getIdSafe());
                shareDialog.setShowPoster(video.getSharePosterSafe() == 1);
                shareDialog.initShareWithPoster(null, shareData);
                // The dialog is built in any case but shown only while the activity isn't
                // finishing.
                if (!activity.isFinishing()) {
                    shareDialog.show();
                }
            }

        } else if (view.getId() == R.id.iv_save || view.getId() == R.id.tv_save) {
            // An already saved video goes straight to BookmarkHelper, and the flag flips only on a
            // successful callback. An unsaved one goes through CollectNewsDialog, whose listener
            // flips the flag.
            if (video.getNewsCollectSafe()) {
                BookmarkHelper.INSTANCE.addBookmark(video.getIdSafe(), video.getShowTypeSafe(),
                        video.getContentTypeSafe(), "",
                        v -> onCollectResult(position, v));
            } else {
                CollectNewsDialog collectDialog = new CollectNewsDialog(video.getIdSafe(), video.getShowTypeSafe(), video.getContentTypeSafe());
                collectDialog.setListener(() -> collectAfterLogin(position));
                collectDialog.showDialog(getChildFragmentManager());
            }
        }
    }

    /**
     * Kotlin callback for the save request; position is the row index captured at tap time.
     */
    private kotlin.Unit onCollectResult(int position, Boolean success) {
        if (success) {
            toggleCollect(position);
        }
        return null;
    }

    private void collectAfterLogin(int position) {
        toggleCollect(position);
    }

    /**
     * Flips the saved flag locally and rebinds the row with payload 555; a row no longer present
     * is skipped.
     */
    private void toggleCollect(int position) {
        NewsData video = adapter.getItem(position);
        if (video == null) {
            return;
        }
        video.setNewsCollect(!video.getNewsCollectSafe());
        adapter.notifyItemChanged(position, 555);
    }
    @Override
    public void showLoading() {
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideLoading() {
        // Ends the load-more animation whatever the result.
        refreshLayout.finishLoadMore();
    }

    @Override
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastHelper.showToast(message);
        }
    }

    @Override
    public void launchActivity(Intent intent) {
    }

    @Override
    public void onMessageDeleted(int position) {
        NewsData video = adapter.getItem(position);
        if (video == null) {
            return;
        }
        int likeStatus = video.getLikeStatusSafe();
        String likes = video.getLikesCount();
        if (likeStatus == 1) { // Already liked
            video.setLikeStatus(0);
            if (!TextUtils.isEmpty(likes)) {
                if (!likes.contains("k")) { // 1k+
                    int likesInt = Integer.parseInt(likes) - 1;
                    video.setLikesCount(String.valueOf(likesInt));
                }
            } else {
                video.setLikesCount("0");
            }
        } else { // Not liked yet
            video.setLikeStatus(1);
            if (!TextUtils.isEmpty(likes)) {
                if (!likes.contains("k")) { // 1k+
                    int likesInt = Integer.parseInt(likes) + 1;
                    video.setLikesCount(String.valueOf(likesInt));
                }
            } else {
                video.setLikesCount("1");
            }
        }
        adapter.notifyItemChanged(position, 666);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.getDefault().unregister(this);
        // Reports the page open when the view goes away, using the same 5000 ms rule.
        reportWatchTime();
    }

    @Override
    public void onPause() {
        super.onPause();
        // isResumed gates the auto-advance in appendData.
        isResumed = false;
        if (!isCommenting) {
            pausePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        if (!isCommenting) {
            resumePlayer();
        }
        // Cleared on every resume, so only one pause and resume pair is skipped per comment
        // dialog.
        isCommenting = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded to the last comment dialog that was created.
        if (commentDialog != null) {
            commentDialog.onActivityResult(requestCode, resultCode, data);
        }
    }
}
