/*
 * Extends the live GSY player with a speed selector, share and small-window buttons, a compact
 * control bar for scroll-small and picture-in-picture modes, and playback reporting. Each
 * changeUiTo… override first lets the base class lay out its controls, then hides or shows the
 * extra views according to the show flags, the fullscreen state and the two compact modes. A
 * play-state listener collects pause and completion timestamps into two lists. onCompletion sends
 * them with the watch progress to AliLogReporter, then clears the lists and installs a new
 * listener. The flags, item and source should be set before playback, because the UI hooks and the
 * report read them later.
 */
package net.dravator.xinhuaen.mvp.ui.view.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.dravator.gsyplayer.LiveGSYVideoPlayer;
import com.dravator.gsyplayer.PlayerConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.utils.alilog.AliLogReporter;
import net.dravator.dao.utils.TimeFormatUtils;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.mvp.ui.view.floatvideo.FloatVideoLauncher;

public class BaseVideoPlayer extends LiveGSYVideoPlayer {

    protected TextView tvSpeed;
    protected ImageView ivShowSmall;
    protected ImageView ivShare;

    /**
     * Speed labels that onSpeedClick cycles through in this order; each is a float followed by
     * "x", which onSpeedClick strips before parsing.
     */
    private final List<String> speedOptions = Arrays.asList("1.0x", "1.25x", "1.5x", "2.0x", "0.75x");

    /**
     * These flags gate the extra buttons in every changeUiTo… override; showSmall defaults to on,
     * share and speed to off.
     */
    protected boolean showSmall = true;
    private boolean showShare = false;
    private boolean showSpeed = false;

    /**
     * When this or pipMode is set, the UI overrides hide the bottom bar, the small icon and the
     * back button, and use layoutSmallControl with its three buttons instead.
     */
    protected boolean scrollSmallVideoMode = false;
    protected RelativeLayout layoutSmallControl;
    protected ImageView ivSmallPlay;
    protected ImageView ivSmallClose;
    protected ImageView ivSmallScroll;

    private View.OnClickListener smallScrollClickListener;

    protected boolean pipMode = false;

    protected NewsData item;
    /**
     * actionTime, source and defaultVideoReportSource feed only the report built in
     * reportVideoPlayed.
     */
    private long actionTime;
    private int source;
    private Integer defaultVideoReportSource;
    private PlayerLogger completeCallBack;

    private PipPlayStateListener pipPlayStateListener;

    private PlayStateListener playStateListener;

    /**
     * Timestamps collected between completions; they are joined with commas into the report and
     * cleared after each onCompletion.
     */
    private final List<String> pauseTimes = new ArrayList<>();
    private final List<String> completeTimes = new ArrayList<>();

    /**
     * Set by setSource so that an explicit source, even 0, wins over the default and the item's
     * tag in getVideoReportSource.
     */
    private boolean sourceSet = false;


    /**
     * Every constructor installs the timestamp listener, so pauses are recorded from the first
     * playback on.
     */
    public BaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        initPlayStateListener();
    }

    public BaseVideoPlayer(Context context) {
        super(context);
        initPlayStateListener();
    }

    public BaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlayStateListener();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_base_video_player;
    }

    public void setShowSmall(boolean showSmall) {
        this.showSmall = showSmall;
    }

    public void setShowShare(boolean showShare) {
        this.showShare = showShare;
    }

    public void setScrollSmallVideoMode(boolean scrollSmallVideoMode) {
        this.scrollSmallVideoMode = scrollSmallVideoMode;
    }

    public void setShowSpeed(boolean showSpeed) {
        this.showSpeed = showSpeed;
    }

    public void setItem(NewsData item) {
        this.item = item;
    }

    public void setOnSmallScrollClickListener(final View.OnClickListener listener) {
        this.smallScrollClickListener = listener;
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();

        // Hidden in the normal state; the show variants below make them visible again.
        if (showSmall) setViewShowState(ivShowSmall, GONE);
        if (showShare && ivShare != null) setViewShowState(ivShare, GONE);
        if (showSpeed && tvSpeed != null) setViewShowState(tvSpeed, GONE);

        // In the compact modes the regular bottom bar, small icon and back button are hidden
        // whatever the show flags say, and the compact control layout is hidden as well.
        if (scrollSmallVideoMode || pipMode) {
            setViewShowState(mBottomContainer, GONE);
            setViewShowState(ivShowSmall, GONE);
            setViewShowState(getBackButton(), GONE);
            setViewShowState(layoutSmallControl, GONE);
        }
    }

    //显示播放组件
    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();

        // The small and share buttons appear only outside fullscreen, while the speed label
        // appears in both.
        if (showSmall) setViewShowState(ivShowSmall, isIfCurrentIsFullscreen() ? GONE : VISIBLE);
        if (showShare && ivShare != null) setViewShowState(ivShare, isIfCurrentIsFullscreen() ? GONE : VISIBLE);
        if (showSpeed && tvSpeed != null) setViewShowState(tvSpeed, VISIBLE);

        if (scrollSmallVideoMode || pipMode) {
            setViewShowState(mBottomContainer, GONE);
            setViewShowState(ivShowSmall, GONE);
            setViewShowState(getBackButton(), GONE);
            // The compact controls appear only in an inline scroll-small player; in fullscreen or
            // picture-in-picture they stay hidden.
            setViewShowState(layoutSmallControl, isIfCurrentIsFullscreen() || pipMode ? GONE : VISIBLE);
        }
    }

    //隐藏播放组件
    @Override
    protected void changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear();

        // This is the mirror of the show variant: every extra control is hidden.
        if (showSmall) setViewShowState(ivShowSmall, GONE);
        if (showShare && ivShare != null) setViewShowState(ivShare, GONE);
        if (showSpeed && tvSpeed != null) setViewShowState(tvSpeed, GONE);

        if (scrollSmallVideoMode || pipMode) {
            setViewShowState(mBottomContainer, GONE);
            setViewShowState(ivShowSmall, GONE);
            setViewShowState(getBackButton(), GONE);
            setViewShowState(layoutSmallControl, GONE);
        }
    }

    //显示播放组件
    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();

        // Same visibility rules as changeUiToPreparingShow, applied while playing.
        if (showSmall) setViewShowState(ivShowSmall, isIfCurrentIsFullscreen() ? GONE : VISIBLE);
        if (showShare && ivShare != null) setViewShowState(ivShare, isIfCurrentIsFullscreen() ? GONE : VISIBLE);
        if (showSpeed && tvSpeed != null) setViewShowState(tvSpeed, VISIBLE);

        if (scrollSmallVideoMode || pipMode) {
            setViewShowState(mBottomContainer, GONE);
            setViewShowState(ivShowSmall, GONE);
            setViewShowState(getBackButton(), GONE);
            setViewShowState(layoutSmallControl, isIfCurrentIsFullscreen() || pipMode ? GONE : VISIBLE);
        }
    }

    //隐藏播放组件
    @Override
    protected void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();

        if (showSmall) setViewShowState(ivShowSmall, GONE);
        if (showShare && ivShare != null) setViewShowState(ivShare, GONE);
        if (showSpeed && tvSpeed != null) setViewShowState(tvSpeed, GONE);

        if (scrollSmallVideoMode || pipMode) {
            setViewShowState(mBottomContainer, GONE);
            setViewShowState(ivShowSmall, GONE);
            setViewShowState(getBackButton(), GONE);
            setViewShowState(layoutSmallControl, GONE);
        }
    }

    //显示播放组件
    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();

        // Same rules while paused, so the speed and share buttons stay reachable.
        if (showSmall) setViewShowState(ivShowSmall, isIfCurrentIsFullscreen() ? GONE : VISIBLE);
        if (showShare && ivShare != null) setViewShowState(ivShare, isIfCurrentIsFullscreen() ? GONE : VISIBLE);
        if (showSpeed && tvSpeed != null) setViewShowState(tvSpeed, VISIBLE);

        if (scrollSmallVideoMode || pipMode) {
            setViewShowState(mBottomContainer, GONE);
            setViewShowState(ivShowSmall, GONE);
            setViewShowState(getBackButton(), GONE);
            setViewShowState(layoutSmallControl, isIfCurrentIsFullscreen() || pipMode ? GONE : VISIBLE);
        }
    }

    //隐藏播放组件
    @Override
    protected void changeUiToPauseClear() {
        super.changeUiToPauseClear();

        if (showSmall) setViewShowState(ivShowSmall, GONE);
        if (showShare && ivShare != null) setViewShowState(ivShare, GONE);
        if (showSpeed && tvSpeed != null) setViewShowState(tvSpeed, GONE);

        if (scrollSmallVideoMode || pipMode) {
            setViewShowState(mBottomContainer, GONE);
            setViewShowState(ivShowSmall, GONE);
            setViewShowState(getBackButton(), GONE);
            setViewShowState(layoutSmallControl, GONE);
        }
    }

    //显示播放组件
    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();

        // Buffering keeps the same controls visible as playing does.
        if (showSmall) setViewShowState(ivShowSmall, isIfCurrentIsFullscreen() ? GONE : VISIBLE);
        if (showShare && ivShare != null) setViewShowState(ivShare, isIfCurrentIsFullscreen() ? GONE : VISIBLE);
        if (showSpeed && tvSpeed != null) setViewShowState(tvSpeed, VISIBLE);

        if (scrollSmallVideoMode || pipMode) {
            setViewShowState(mBottomContainer, GONE);
            setViewShowState(ivShowSmall, GONE);
            setViewShowState(getBackButton(), GONE);
            setViewShowState(layoutSmallControl, isIfCurrentIsFullscreen() || pipMode ? GONE : VISIBLE);
        }
    }

    //隐藏播放组件
    @Override
    protected void changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear();

        if (showSmall) setViewShowState(ivShowSmall, GONE);
        if (showShare && ivShare != null) setViewShowState(ivShare, GONE);
        if (showSpeed && tvSpeed != null) setViewShowState(tvSpeed, GONE);

        if (scrollSmallVideoMode || pipMode) {
            setViewShowState(mBottomContainer, GONE);
            setViewShowState(ivShowSmall, GONE);
            setViewShowState(getBackButton(), GONE);
            setViewShowState(layoutSmallControl, GONE);
        }
    }

    //隐藏播放组件
    @Override
    protected void changeUiToCompleteClear() {
        super.changeUiToCompleteClear();

        // After completion all extras and the compact controls are hidden.
        if (showSmall) setViewShowState(ivShowSmall, GONE);
        if (showShare && ivShare != null) setViewShowState(ivShare, GONE);
        if (showSpeed && tvSpeed != null) setViewShowState(tvSpeed, GONE);

        if (scrollSmallVideoMode || pipMode) {
            setViewShowState(mBottomContainer, GONE);
            setViewShowState(ivShowSmall, GONE);
            setViewShowState(getBackButton(), GONE);
            setViewShowState(layoutSmallControl, GONE);
        }
    }


    @Override
    public void onCompletion() {
        // The completion timestamp is added before reportVideoPlayed so it appears in the report,
        // and the report is taken before the base class handles completion.
        completeTimes.add(TimeFormatUtils.getCurrentDateTimeChina());
        final long seconds = reportVideoPlayed();
        // Drops the listener installed by initPlayStateListener while the base class completes,
        // then starts fresh lists and a new listener for the next item.
        setPlayStateListener(null);
        super.onCompletion();
        pauseTimes.clear();
        completeTimes.clear();
        initPlayStateListener();
        onPlaybackFinished(seconds);

        // The logger is called only after the lists are reset and the new listener is installed.
        if (completeCallBack != null) {
            completeCallBack.log(mOriginUrl, mTitle, this);
        }

    }

    /**
     * Empty hook that onCompletion calls with the watched seconds from reportVideoPlayed; the
     * value is 0 when no item is set or the duration is 0.
     */
    protected void onPlaybackFinished(long seconds) {

    }

    @Override
    protected void hideAllWidget() {
        super.hideAllWidget();

        if (showSmall) setViewShowState(ivShowSmall, GONE);
        if (showShare && ivShare != null) setViewShowState(ivShare, GONE);
        if (showSpeed && tvSpeed != null) setViewShowState(tvSpeed, GONE);

        // Unlike the changeUiTo… overrides, this hides the bottom bar and the compact controls in
        // every mode, not only in scroll-small or picture-in-picture.
        setViewShowState(mBottomContainer, GONE);
        setViewShowState(ivShowSmall, GONE);
        setViewShowState(layoutSmallControl, GONE);
    }

    @Override
    protected void clickStartIcon() {
        super.clickStartIcon();

        // Starting or pausing from this player also closes any floating video shown by
        // FloatVideoLauncher.
        if (FloatVideoLauncher.isFloatShowing()) {
            FloatVideoLauncher.dismiss();
        }
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The fullscreen player is a separate instance, so the completion logger and speed flag
        // are copied onto it. Its label is set from the current speed (1.25 gives "1.25x"), so
        // onSpeedClick continues the cycle from there.
        GSYBaseVideoPlayer player = super.startWindowFullscreen(context, actionBar, statusBar);

        if (player != null && player instanceof BaseVideoPlayer) {
            final BaseVideoPlayer baseVideoPlayer = (BaseVideoPlayer) player;
            baseVideoPlayer.setCompleteCallBack(completeCallBack);
            baseVideoPlayer.setShowSpeed(showSpeed);
            final TextView tvSpeed = baseVideoPlayer.getTvSpeed();
            if (showSpeed && tvSpeed != null) {
                tvSpeed.setVisibility(VISIBLE);
                tvSpeed.setText(player.getSpeed() + "x");
            }
        }

        return player;
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        // Back in the normal window, the label takes the speed of the player that the base class
        // passes in.
        tvSpeed.setText(gsyVideoPlayer.getSpeed() + "x");
    }

    @Override
    protected void touchSurfaceMove(float deltaX, float deltaY, float y) {
        // Surface drags are passed on only when mChangePosition is already set or the player is
        // fullscreen; other drags in the inline window are ignored.
        if (mChangePosition || isIfCurrentIsFullscreen()) {
            super.touchSurfaceMove(deltaX, deltaY, y);
        }
    }

    public TextView getTvSpeed() {
        return tvSpeed;
    }

    /**
     * Moves to the label after the current one and wraps. "1.5x" at index 2 becomes "2.0x", parsed
     * to 2.0f; "0.75x" at index 4 gives 5, which wraps to "1.0x". A label not in the list gives
     * indexOf −1, so the cycle restarts at "1.0x".
     */
    private void onSpeedClick(View v) {
        final String speedStr = tvSpeed.getText().toString();
        int nextIndex = speedOptions.indexOf(speedStr) + 1;
        if (nextIndex >= speedOptions.size()) {
            nextIndex = 0;
        }
        final String nextSpeedStr = speedOptions.get(nextIndex);
        tvSpeed.setText(nextSpeedStr);
        final float speed = Float.parseFloat(nextSpeedStr.substring(0, nextSpeedStr.length() - 1));
        setSpeed(speed);


    }


    private void onShareClick(View v) {
        onShare();
    }

    /**
     * Empty hook called from the share button; subclasses supply the share action.
     */
    protected void onShare() {

    }

    private void onSmallPlayClick(View v) {
        clickStartIcon();
    }

    /**
     * Detaches the player from its container, hides the container and releases playback; nothing
     * happens when the player has no parent.
     */
    private void onSmallCloseClick(View v) {
        if (getParent() != null) {
            final ViewGroup parent = (ViewGroup) getParent();
            parent.removeView(this);
            parent.setVisibility(GONE);
            release();
        }
    }

    /**
     * Only forwards the click; the scroll action itself comes from setOnSmallScrollClickListener.
     */
    private void onSmallScrollClick(View v) {
        if (smallScrollClickListener != null) {
            smallScrollClickListener.onClick(v);
        }
    }

    /**
     * A wifi tip is needed only for URLs that are not local files or android.resource URIs, while
     * wifi is not connected and mNeedShowWifiTip is set.
     */
    private boolean isWifiTipNeeded() {
        return !mOriginUrl.startsWith("file") && !mOriginUrl.startsWith("android.resource") && !CommonUtil.isWifiConnected(getContext()) && mNeedShowWifiTip;
    }

    @Override
    protected boolean isShowNetConfirm() {
        // With the mobile check enabled, the confirm shows only if mobile playback has not been
        // allowed; with the check disabled, any needed wifi tip shows the confirm.
        return PlayerConfig.isMobilePlayCheckEnabled() ? (isWifiTipNeeded() && !PlayerConfig.isMobilePlayAllowed()) : isWifiTipNeeded();
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        layoutSmallControl = findViewById(R.id.layout_small_control);
        ivSmallPlay = findViewById(R.id.iv_small_play);
        ivSmallClose = findViewById(R.id.iv_small_close);
        ivSmallScroll = findViewById(R.id.iv_small_scroll);

        ivShowSmall = findViewById(R.id.icon_show_small);
        ivShare = findViewById(R.id.imageViewRight);
        tvSpeed = findViewById(R.id.tv_speed);


        // Each listener is attached only when the layout contains that view, so a missing speed,
        // share or compact button is skipped.
        if (tvSpeed != null) tvSpeed.setOnClickListener(this::onSpeedClick);
        if (ivShare != null) ivShare.setOnClickListener(this::onShareClick);
        if (ivSmallPlay != null) ivSmallPlay.setOnClickListener(this::onSmallPlayClick);
        if (ivSmallClose != null) ivSmallClose.setOnClickListener(this::onSmallCloseClick);
        if (ivSmallScroll != null) ivSmallScroll.setOnClickListener(this::onSmallScrollClick);
    }

    /**
     * Shows the controls of the current state again, after the scroll-small mode changed.
     */
    public void refreshControlLayout() {
        setStateAndUi(mCurrentState);
    }

    public ImageView getIvShowSmall() {
        return ivShowSmall;
    }

    public RelativeLayout getLayout_small_control() {
        return layoutSmallControl;
    }

    @Override
    protected void updateStartImage() {
        super.updateStartImage();
        // On every start-image update, keeps the compact play icon in step with the state and
        // tells the picture-in-picture listener whether playback is running.
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            ivSmallPlay.setImageResource(R.mipmap.ic_small_video_play);
        } else {
            ivSmallPlay.setImageResource(R.mipmap.ic_small_video_pause);
        }
        if (pipPlayStateListener != null) {
            pipPlayStateListener.onPlayStateChanged(mCurrentState == CURRENT_STATE_PLAYING);
        }
    }

    public void setPipMode(boolean pipMode) {
        this.pipMode = pipMode;
    }

    public void setPipPlayStateChangeListener(PipPlayStateListener listener) {
        pipPlayStateListener = listener;
    }

    public void setCompleteCallBack(PlayerLogger callBack) {
        this.completeCallBack = callBack;
    }

    public void hideControls() {
        hideAllWidget();
    }

    public void setActionTime(long actionTime) {
        this.actionTime = actionTime;
    }

    public void setSource(int source) {
        this.source = source;
        this.sourceSet = true;
    }

    /**
     * getVideoReportSource uses this only when setSource was never called.
     */
    protected void setDefaultVideoReportSource(int defaultVideoReportSource) {
        this.defaultVideoReportSource = defaultVideoReportSource;
    }

    public void setPlayStateListener(PlayStateListener listener) {
        this.playStateListener = listener;
    }

    public PlayStateListener getPlayStateListener() {
        return playStateListener;
    }

    /**
     * Replaces any current listener with one that appends a timestamp to pauseTimes on pause or
     * stop and to completeTimes on completion; resume records nothing.
     */
    public void initPlayStateListener() {
        setPlayStateListener(new PlayStateListener() {
            @Override
            public void onPaused() {
                pauseTimes.add(TimeFormatUtils.getCurrentDateTimeChina());
            }

            @Override
            public void onStopped() {
                pauseTimes.add(TimeFormatUtils.getCurrentDateTimeChina());
            }

            @Override
            public void onCompleted() {
                completeTimes.add(TimeFormatUtils.getCurrentDateTimeChina());
            }
        });
    }

    private long reportVideoPlayed() {
        // Without an item nothing is logged and 0 seconds are returned.
        if (item == null) return 0;
        final VideoPlayProgress videoPlayProgress = getVideoPlayProgress();
        // Timestamps are passed as comma-joined strings, and the pause count comes from the same
        // list.
        AliLogReporter.logVideoList(
                item.getIdSafe(),
                TextUtils.join(",", pauseTimes),
                TextUtils.join(",", completeTimes),
                videoPlayProgress.progress,
                item.getShowTypeSafe(),
                item.getContentTypeSafe(),
                item.getColumnIdSafe(),
                item.getColumnTypeSafe(),
                getVideoReportSource(),
                actionTime,
                pauseTimes.size(),
                videoPlayProgress.seconds,
                mOriginUrl
        );
        return videoPlayProgress.seconds;
    }

    private static class VideoPlayProgress {
        private final float progress;
        private final long seconds;


        private VideoPlayProgress(float progress, long seconds) {
            this.progress = progress;
            this.seconds = seconds;
        }
    }

    /**
     * Returns a fraction from 0 to 1 and whole seconds. At 30000 ms of a 120000 ms video the
     * result is 0.25 and 30; in the auto-complete state it is 1 and 120. A duration of 0 returns 0
     * and 0 before any division.
     */
    private VideoPlayProgress getVideoPlayProgress() {
        long totalDuration = getDuration();
        if (totalDuration == 0) return new VideoPlayProgress(0, 0);

        boolean completed = getCurrentState() == CURRENT_STATE_AUTO_COMPLETE;
        //用户中途退出则计算百分比，否则percent=1
        float percent = completed ? 1 : getCurrentPositionWhenPlaying() * 1f / getDuration();
        long timePointInSeconds = (completed ? getDuration() : getCurrentPositionWhenPlaying()) / 1000;

        return new VideoPlayProgress(percent == 0 ? 0 : percent, timePointInSeconds);
    }

    /**
     * Precedence is the source from setSource, then the default set by a subclass, then the item's
     * tag source, and otherwise -1.
     */
    private int getVideoReportSource() {
        if (sourceSet) return source;
        if (defaultVideoReportSource != null) return defaultVideoReportSource;
        if (item != null && item.getTagSource() != null) return item.getTagSource();
        return -1;
    }


    public interface PipPlayStateListener {
        void onPlayStateChanged(boolean playing);
    }

    /**
     * Every method defaults to doing nothing, so a listener overrides only the events it needs.
     */
    public interface PlayStateListener {

        default void onPaused() {

        }

        default void onStopped() {

        }

        default void onResumed() {

        }

        default void onCompleted() {

        }
    }
}
